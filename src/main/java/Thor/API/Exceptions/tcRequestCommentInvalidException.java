/*
 * Signals invalid request comments. The one-argument constructor keeps the text only in public
 * isMessage, leaving getMessage() null.
 */
package Thor.API.Exceptions;

/**
 * This Exception thrown when request comments are invalid
 *
 */
public final class tcRequestCommentInvalidException extends Exception implements Cloneable
{
   public String isMessage;

   public tcRequestCommentInvalidException() {}
   public tcRequestCommentInvalidException(String argMsg) { isMessage=argMsg; }

   /**
    * Copies fields via Object.clone, then gives the copy its own String for a non-null isMessage.
    */
   public Object clone()
   {
      try
      {
         tcRequestCommentInvalidException clone= (tcRequestCommentInvalidException) super.clone();

         if(this.isMessage!=null) clone.isMessage=new String(this.isMessage);

         return(clone);
      }
      catch(CloneNotSupportedException e) { throw new Error(e.getMessage()); }
   }
}
