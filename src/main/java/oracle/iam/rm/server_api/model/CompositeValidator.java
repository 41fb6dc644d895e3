/*
 * Combines several validators into one: a value is checked against each member in array order, and
 * the first violation message found is returned, so later members are not consulted. The composite
 * counts as required when at least one member does.
 */
package oracle.iam.rm.server_api.model;

public class CompositeValidator extends Validator {

   private static final long   serialVersionUID = 1L;
   private Validator[]  validators;
   private boolean      required = false;

   public CompositeValidator( Validator[] validators) { 
      this.validators = validators;
      // Whether the composite is required is fixed here from the members at construction; an empty
      // array yields a composite that is not required and accepts everything.
      for( int i = 0; i < validators.length; ++i) {
         if( validators[i].isRequired()) {
            this.required = true;
            break;
         }
      }
   }

   public String validate( Object value) {
      for( int i = 0; i < this.validators.length; ++i) {
         String msg = this.validators[i].validate( value);
         if( msg != null) {
            return msg;
         }
      }
      return null;
   }

   protected boolean isValid( Object value) {
      for( int i = 0; i < this.validators.length; ++i) {
         if( !this.validators[i].isValid( value)) {
            return false;
         }
      }
      return true;
   }

   public Validator[] getValidators() {
      return this.validators;
   }

   public boolean isRequired() {
      return this.required;
   }

}
