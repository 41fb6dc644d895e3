/*
 * Checked exception keeping its optional text in public isMessage, while the Exception superclass
 * holds no message.
 */
package Thor.API.Exceptions;

public class MissingResponsesException extends Exception implements Cloneable
{
  public String isMessage;

  public MissingResponsesException(String message)
  {
    this.isMessage = message;
  }

  public MissingResponsesException() {
  }

  /**
   * Shallow Object.clone copy whose non-null message is replaced by a new String of equal content.
   */
  public Object clone() {
    try {
      MissingResponsesException mre = (MissingResponsesException)super.clone();
      if (this.isMessage != null) {
        mre.isMessage = new String(this.isMessage);
      }
      return mre;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
