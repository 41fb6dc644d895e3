/*
 * Checked exception whose only state is the public isMessage text, null when built with no
 * arguments.
 */
package Thor.API.Exceptions;

public final class tcAttributeMissingException extends Exception
  implements Cloneable
{
  public String isMessage;

  public tcAttributeMissingException()
  {
  }

  public tcAttributeMissingException(String message)
  {
    this.isMessage = message;
  }

  /**
   * Object.clone copy whose non-null message is replaced by an equal new String; a clone failure
   * becomes an Error.
   */
  public Object clone() {
    try {
      tcAttributeMissingException ame = (tcAttributeMissingException)super.clone();
      if (this.isMessage != null) {
        ame.isMessage = new String(this.isMessage);
      }
      return ame;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
