/*
 * Rejects only null; isRequired returns true, so a CompositeValidator holding it is also required.
 */
package oracle.iam.rm.server_api.model;

public class NonNullValidator extends Validator {

   private static final long   serialVersionUID = 1L;

   public NonNullValidator( String violationMessage) {
      super( violationMessage);
   }

   protected boolean isValid( Object value) {
      return value != null;
   }

   public boolean isRequired() {
      return true;
   }
}
