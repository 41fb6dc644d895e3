/*
 * Server exception carrying a map of violations, kept as given and returned by getViolations only
 * as an unmodifiable view that tracks later changes to the map.
 */
package oracle.iam.rm.server_api.model;

import java.util.Collections;
import java.util.Map;

import oracle.iam.rm.server_api.ServerException;

public class ValidationException extends ServerException {

   private Map violations;

   public ValidationException( String msg, Map violations) {
      super( msg);
      this.violations = violations;
   }

   public ValidationException( Map violations) {
      this.violations = violations;
   }

   public Map getViolations() {
      return Collections.unmodifiableMap( violations);
   }
}
