/*
 * Accepts null, the empty string, or a String whose first and last characters satisfy the
 * configured whitespace rules; non-String values fail.
 */
package oracle.iam.rm.server_api.model;

public class WhitespaceValidator extends Validator {
   
   private static final long serialVersionUID = 1L;
   private boolean allowLeadingSpaces;
   private boolean allowTrailingSpaces;
   
   public WhitespaceValidator( String violationMessage, boolean allowLeadingSpaces, boolean allowTrailingSpaces) {
      super( violationMessage);
      this.allowLeadingSpaces = allowLeadingSpaces;
      this.allowTrailingSpaces = allowTrailingSpaces;
   }
   
   protected boolean isValid( Object value) {
      if( value != null) {
         if( !( value instanceof String)) {
            return false;
         }
         String string = ((String) value);
         // The empty check guards charAt, which would throw on a zero-length string.
         if( string.length() == 0) {
            return true;
         }
         // Only the end characters are examined, so with leading whitespace forbidden and trailing
         // allowed, " a" fails and "a " passes; a lone " " fails when either kind is forbidden.
         if( !allowLeadingSpaces && Character.isWhitespace( string.charAt( 0))) {
            return false;
         }
         if( !allowTrailingSpaces && Character.isWhitespace( string.charAt( string.length() - 1))) {
            return false;
         }
      }
      
      return true;
   }
   
   public boolean isAllowLeadingSpaces() {
      return allowLeadingSpaces;
   }

   public boolean isAllowTrailingSpaces() {
      return allowTrailingSpaces;
   }

}
