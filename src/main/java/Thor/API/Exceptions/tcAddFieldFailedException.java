/*
 * Checked exception whose text sits only in public isMessage; the no-argument constructor leaves
 * it null.
 */
package Thor.API.Exceptions;

public final class tcAddFieldFailedException extends Exception
  implements Cloneable
{
  public String isMessage;

  public tcAddFieldFailedException()
  {
  }

  public tcAddFieldFailedException(String message)
  {
    this.isMessage = message;
  }

  /**
   * Object.clone copy whose non-null message is replaced by an equal new String; a clone failure
   * becomes an Error.
   */
  public Object clone() {
    try {
      tcAddFieldFailedException af = (tcAddFieldFailedException)super.clone();
      if (this.isMessage != null) {
        af.isMessage = new String(this.isMessage);
      }
      return af;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
