/*
 * Signals an invalid request. Its text lives only in public isMessage, so getMessage() returns
 * null.
 */
package Thor.API.Exceptions;

/**
 * This exception thrown when request is invalid
 *
 */
public final class tcRequestInvalidException extends Exception implements Cloneable
{
   public String isMessage;

   public tcRequestInvalidException() {}
   public tcRequestInvalidException(String argMsg) { isMessage=argMsg; }

   /**
    * Makes a shallow copy via Object.clone and gives a non-null isMessage a fresh String.
    */
   public Object clone()
   {
      try
      {
         tcRequestInvalidException clone= (tcRequestInvalidException) super.clone();

         if(this.isMessage!=null) clone.isMessage=new String(this.isMessage);

         return(clone);
      }
      catch(CloneNotSupportedException e) { throw new Error(e.getMessage()); }
   }
}
