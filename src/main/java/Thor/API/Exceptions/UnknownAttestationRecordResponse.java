/*
 * Checked exception with its optional text in the public isMessage field, which the inherited
 * getMessage does not read.
 */
package Thor.API.Exceptions;

public class UnknownAttestationRecordResponse extends Exception implements Cloneable
{
  public String isMessage;

  public UnknownAttestationRecordResponse(String message)
  {
    this.isMessage = message;
  }

  public UnknownAttestationRecordResponse() {
  }

  /**
   * Shallow copy from Object.clone plus a fresh message String; the Error branch cannot run for a
   * Cloneable class.
   */
  public Object clone() {
    try {
      UnknownAttestationRecordResponse unknownterar = (UnknownAttestationRecordResponse)super.clone();
      if (this.isMessage != null) {
        unknownterar.isMessage = new String(this.isMessage);
      }
      return unknownterar;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
