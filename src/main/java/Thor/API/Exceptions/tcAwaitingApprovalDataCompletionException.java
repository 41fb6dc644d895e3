/*
 * Checked exception whose message is stored only in public isMessage, so callers must read that
 * field rather than getMessage.
 */
package Thor.API.Exceptions;

public final class tcAwaitingApprovalDataCompletionException extends Exception
  implements Cloneable
{
  public String isMessage;

  public tcAwaitingApprovalDataCompletionException()
  {
  }

  public tcAwaitingApprovalDataCompletionException(String message)
  {
    this.isMessage = message;
  }

  /**
   * Clones through Object.clone and re-creates the message string when it is non-null; a clone
   * failure is raised as Error.
   */
  public Object clone() {
    try {
      tcAwaitingApprovalDataCompletionException adce = (tcAwaitingApprovalDataCompletionException)super.clone();
      if (this.isMessage != null) {
        adce.isMessage = new String(this.isMessage);
      }
      return adce;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
