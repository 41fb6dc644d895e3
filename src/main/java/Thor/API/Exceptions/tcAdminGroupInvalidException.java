/*
 * Checked exception carrying an optional message in the public isMessage field instead of the
 * Throwable detail message.
 */
package Thor.API.Exceptions;

public final class tcAdminGroupInvalidException extends Exception
  implements Cloneable
{
  public String isMessage;

  public tcAdminGroupInvalidException()
  {
  }

  public tcAdminGroupInvalidException(String message)
  {
    this.isMessage = message;
  }

  /**
   * Returns a copy made by Object.clone, with its own String for a non-null message.
   */
  public Object clone() {
    try {
      tcAdminGroupInvalidException agie = (tcAdminGroupInvalidException)super.clone();
      if (this.isMessage != null) {
        agie.isMessage = new String(this.isMessage);
      }
      return agie;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
