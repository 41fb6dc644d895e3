package oracle.iam.rm.server_api.model;

import java.io.Serializable;

/**
 *  The base class for general validator classes.<p>
 *  
 *  Validators describe rules a value has to satisfy, e.g. being required,
 *  having a certain maximum length or being of a certain type.
 */
public class Validator implements Serializable {

   public Validator() {
   }

   protected Validator( String _violationMessage) {
      violationMessage = _violationMessage;
   }

   /*========================================================================
    *  Constants
    *=======================================================================*/

   private static final long serialVersionUID = 1L;

   /*========================================================================
    *  Public
    *=======================================================================*/

   /**
    * Validate the given value. Returns null if the value is valid,
    * otherwise a violation message.
    */
   public String validate( Object value) {
      // Returns the stored message, which is null when the no-argument constructor was used, so a
      // failure can then look the same as success.
      if( !isValid( value))
         return violationMessage;
      return null;
   }

   /* Template method */
   protected boolean isValid( Object value) {
      return true;
   }

   /**
    * Used by CompositeValidator to derive its own flag; only NonNullValidator overrides it to
    * true.
    */
   public boolean isRequired() {
      return false;
   }

   protected String getViolationMessage() {
      return( violationMessage);
   }

   /*========================================================================
    *  Instance fields
    *=======================================================================*/

   private String violationMessage;

}
