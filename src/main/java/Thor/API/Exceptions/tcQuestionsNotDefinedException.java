/*
 * Signals that no password reset questions exist. The message text sits in public isMessage, and
 * getMessage() stays null.
 */
package Thor.API.Exceptions;

/**
 * This Exception thrown when no password reset questions found
 *
 */
public final class tcQuestionsNotDefinedException extends Exception implements Cloneable
{
   public String isMessage;

   public tcQuestionsNotDefinedException() {}
   public tcQuestionsNotDefinedException(String argMsg) { isMessage=argMsg; }

   /**
    * Object.clone makes the shallow copy; a non-null isMessage is then duplicated as a new String.
    */
   public Object clone()
   {
      try
      {
         tcQuestionsNotDefinedException clone= (tcQuestionsNotDefinedException) super.clone();

         if(this.isMessage!=null) clone.isMessage=new String(this.isMessage);

         return(clone);
      }
      catch(CloneNotSupportedException e) { throw new Error(e.getMessage()); }
   }
}
