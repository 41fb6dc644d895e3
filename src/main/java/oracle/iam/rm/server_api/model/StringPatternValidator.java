/*
 * Accepts null or a String that the regular expression in pattern matches in full; non-String
 * values fail.
 */
package oracle.iam.rm.server_api.model;

import java.util.regex.Pattern;

public class StringPatternValidator extends Validator {
   
   private static final long serialVersionUID = 1L;
   private String pattern;
   
   public StringPatternValidator( String violationMessage, String pattern) {
      super( violationMessage);
      this.pattern = pattern;
   }

   protected boolean isValid( Object value) {
      if( value != null) {
         if( !( value instanceof String)) {
            return false;
         }
         // Pattern.matches compiles the expression on every call and needs the whole string to
         // match, so the pattern "[a-z]+" rejects "ab1".
         if( !Pattern.matches( pattern, (String) value)) {
            return false;
         }
      }
      
      return true;
   }
   
   public String getPattern() {
      return pattern;
   }

}
