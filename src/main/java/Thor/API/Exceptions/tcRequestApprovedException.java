/*
 * Signals a change to a request that is already approved. The detail text is held in public
 * isMessage, not handed to the Exception constructor.
 */
package Thor.API.Exceptions;

/**
 * This Exception thrown when attempt to modify the request that's already approved
 *
 */
public final class tcRequestApprovedException extends Exception implements Cloneable
{
   public String isMessage;

   public tcRequestApprovedException() {}
   public tcRequestApprovedException(String argMsg) { isMessage=argMsg; }

   /**
    * Makes a shallow clone through Object.clone; a non-null isMessage is copied into a new String.
    */
   public Object clone()
   {
      try
      {
         tcRequestApprovedException clone= (tcRequestApprovedException) super.clone();

         if(this.isMessage!=null) clone.isMessage=new String(this.isMessage);

         return(clone);
      }
      catch(CloneNotSupportedException e) { throw new Error(e.getMessage()); }
   }
}
