package Thor.API.Exceptions;

/**
 * This Exception thrown when trying to update stale data in user view.
 *
 *
 */
public final class tcStaleDataUpdateException extends Exception implements Cloneable
{
   public String isMessage;
   /**
    * Null until setFailedKeys is called.
    */
   long[] failedKeys;

   /**
    * No args constructor
    */
   public tcStaleDataUpdateException() {}

   /**
    * @param argMsg detail message
    */
   public tcStaleDataUpdateException(String argMsg) { isMessage=argMsg; }

   /**
    * Get user keys of updates that failed
    * @return array of keys
    */
   public long[] getFailedKeys() { return failedKeys; }

   /**
    * @param failedKeys The failedKeys to set.
    */
   public void setFailedKeys(long[] failedKeys) {
       // Stores the caller's array itself, so later changes the caller makes to it show up here.
       this.failedKeys = failedKeys;
   }

   /**
    * @return Shallow clone
    * @see java.lang.Object#clone()
    */
   public Object clone()
   {
      try
      {
         // super.clone copies the failedKeys reference, so the clone and the original share one
         // array.
         tcStaleDataUpdateException clone= (tcStaleDataUpdateException) super.clone();

         if(this.isMessage!=null) clone.isMessage=new String(this.isMessage);

         return(clone);
      }
      catch(CloneNotSupportedException e) { throw new Error(e.getMessage()); }
   }
}
