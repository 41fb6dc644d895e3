/*
 * Checked exception that stores its optional text in public isMessage rather than passing it to
 * Exception, so Throwable's getMessage returns null.
 */
package Thor.API.Exceptions;

public class AttestationRecordNotDelegatedException extends Exception implements Cloneable
{
  public String isMessage;

  public AttestationRecordNotDelegatedException(String message)
  {
    this.isMessage = message;
  }

  public AttestationRecordNotDelegatedException() {
  }

  /**
   * Copies the exception through Object.clone and gives the copy its own String when the message
   * is non-null.
   */
  public Object clone() {
    try {
      AttestationRecordNotDelegatedException arnde = (AttestationRecordNotDelegatedException)super.clone();
      if (this.isMessage != null) {
        arnde.isMessage = new String(this.isMessage);
      }
      return arnde;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
