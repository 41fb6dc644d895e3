/*
 * Checked exception carrying its optional text in the public isMessage field, while the Exception
 * superclass is constructed without a message.
 */
package Thor.API.Exceptions;

public final class tcAwaitingObjectDataCompletionException extends Exception
  implements Cloneable
{
  public String isMessage;

  public tcAwaitingObjectDataCompletionException()
  {
  }

  public tcAwaitingObjectDataCompletionException(String message)
  {
    this.isMessage = message;
  }

  /**
   * Shallow copy from Object.clone with a duplicated message String; the Error branch cannot run
   * while the class implements Cloneable.
   */
  public Object clone() {
    try {
      tcAwaitingObjectDataCompletionException aodce = (tcAwaitingObjectDataCompletionException)super.clone();
      if (this.isMessage != null) {
        aodce.isMessage = new String(this.isMessage);
      }
      return aodce;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
