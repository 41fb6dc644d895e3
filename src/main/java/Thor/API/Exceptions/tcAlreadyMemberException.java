/*
 * Checked exception holding an optional message in public isMessage, which the inherited
 * getMessage does not read.
 */
package Thor.API.Exceptions;

public final class tcAlreadyMemberException extends Exception
  implements Cloneable
{
  public String isMessage;

  public tcAlreadyMemberException()
  {
  }

  public tcAlreadyMemberException(String message)
  {
    this.isMessage = message;
  }

  /**
   * Copies through Object.clone and gives the copy a separate message String when one is set.
   */
  public Object clone() {
    try {
      tcAlreadyMemberException ame = (tcAlreadyMemberException)super.clone();
      if (this.isMessage != null) {
        ame.isMessage = new String(this.isMessage);
      }
      return ame;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
