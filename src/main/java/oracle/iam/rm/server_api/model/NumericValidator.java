/*
 * Accepts null or any Number whose double value lies within the inclusive range from minValue to
 * maxValue; values of other classes are rejected.
 */
package oracle.iam.rm.server_api.model;

public class NumericValidator extends Validator {
   
   private static final long serialVersionUID = 1L;
   private double minValue;
   private double maxValue;
   
   public NumericValidator( String violationMessage, double minValue, double maxValue) {
      super( violationMessage);
      this.minValue = minValue;
      this.maxValue = maxValue;
   }

   protected boolean isValid( Object value) {
      if( value != null) {
         if( !( value instanceof Number)) {
            return false;
         }
         Number number = (Number) value;
         // Both bounds are compared via doubleValue, so with min 0 and max 10 the Long 10 passes
         // while the Double 10.5 fails.
         if( number.doubleValue() < minValue) {
            return false;
         }
         if( number.doubleValue() > maxValue) {
            return false;
         }
      }
      
      return true;
   }
   
   public double getMinValue() {
      return minValue;
   }
   
   public double getMaxValue() {
      return maxValue;
   }

}
