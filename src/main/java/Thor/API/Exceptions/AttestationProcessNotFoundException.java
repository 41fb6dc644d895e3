/*
 * Checked exception whose text is kept only in the public isMessage field; the Exception
 * superclass is built without it.
 */
package Thor.API.Exceptions;

public class AttestationProcessNotFoundException extends Exception implements Cloneable
{
  public String isMessage;

  public AttestationProcessNotFoundException(String message)
  {
    this.isMessage = message;
  }

  public AttestationProcessNotFoundException() {
  }

  /**
   * Object.clone gives a shallow copy, then the message gets a fresh String; the Error branch
   * cannot run while the class implements Cloneable.
   */
  public Object clone() {
    try {
      AttestationProcessNotFoundException apnfe = (AttestationProcessNotFoundException)super.clone();
      if (this.isMessage != null) {
        apnfe.isMessage = new String(this.isMessage);
      }
      return apnfe;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
