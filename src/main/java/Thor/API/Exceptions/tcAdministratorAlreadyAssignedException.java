/*
 * Checked exception whose one-argument constructor stores the text in the public isMessage field
 * and passes nothing to Exception.
 */
package Thor.API.Exceptions;

public final class tcAdministratorAlreadyAssignedException extends Exception
  implements Cloneable
{
  public String isMessage;

  public tcAdministratorAlreadyAssignedException()
  {
  }

  public tcAdministratorAlreadyAssignedException(String message)
  {
    this.isMessage = message;
  }

  /**
   * Shallow Object.clone copy with a fresh message String; the Error branch cannot run for a
   * Cloneable class.
   */
  public Object clone() {
    try {
      tcAdministratorAlreadyAssignedException aaae = (tcAdministratorAlreadyAssignedException)super.clone();
      if (this.isMessage != null) {
        aaae.isMessage = new String(this.isMessage);
      }
      return aaae;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
