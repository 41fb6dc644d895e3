package Thor.API.Exceptions;

/**
 * This Exception thrown when attempt to get a property that is not  assigned
 *
 */
public final class tcPropertyNotAssignedException extends Exception implements Cloneable
{
   /**
    * Holds the detail text. It is not passed to the superclass, so getMessage() stays null.
    */
   public String isMessage;

   public tcPropertyNotAssignedException() {}
   public tcPropertyNotAssignedException(String argMsg) { isMessage=argMsg; }

   public Object clone()
   {
      try
      {
         tcPropertyNotAssignedException clone= (tcPropertyNotAssignedException) super.clone();

         // The text is copied only when set, so a null message stays null in the clone.
         if(this.isMessage!=null) clone.isMessage=new String(this.isMessage);

         return(clone);
      }
      catch(CloneNotSupportedException e) { throw new Error(e.getMessage()); }
   }
}
