/*
 * Accepts null or a String whose length falls within the inclusive bounds minLength to maxLength;
 * non-String values always fail.
 */
package oracle.iam.rm.server_api.model;

public class StringLengthValidator extends Validator {
   
   private static final long serialVersionUID = 1L;
   private int minLength;
   private int maxLength;

   public StringLengthValidator( String violationMessage, int minLength, int maxLength) {
      super( violationMessage);
      this.minLength = minLength;
      this.maxLength = maxLength;
   }

   protected boolean isValid( Object value) {
      if( value != null) {
         if( !( value instanceof String)) {
            return false;
         }
         String string = (String) value;
         // Length is String.length, counted in UTF-16 units; with bounds 1 and 3, "" fails, "abc"
         // passes and "abcd" fails.
         if( string.length() < minLength) {
            return false;
         }
         if( string.length() > maxLength) {
            return false;
         }
      }
      
      return true;
   }
   
   public int getMinLength() {
      return minLength;
   }
   
   public int getMaxLength() {
      return maxLength;
   }

}
