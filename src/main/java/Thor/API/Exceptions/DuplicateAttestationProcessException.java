/*
 * Checked exception with a public isMessage field that the one-argument constructor sets and the
 * no-argument one leaves null.
 */
package Thor.API.Exceptions;

public class DuplicateAttestationProcessException extends Exception implements Cloneable
{
  public String isMessage;

  public DuplicateAttestationProcessException(String message)
  {
    this.isMessage = message;
  }

  public DuplicateAttestationProcessException() {
  }

  /**
   * The clone keeps every field of the original and re-creates only the message string; a clone
   * failure is raised as Error.
   */
  public Object clone() {
    try {
      DuplicateAttestationProcessException dape = (DuplicateAttestationProcessException)super.clone();
      if (this.isMessage != null) {
        dape.isMessage = new String(this.isMessage);
      }
      return dape;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
