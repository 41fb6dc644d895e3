/*
 * Checked exception that keeps its text in public isMessage, leaving the inherited getMessage
 * returning null.
 */
package Thor.API.Exceptions;

public final class tcAdminNotFoundException extends Exception
  implements Cloneable
{
  public String isMessage;

  public tcAdminNotFoundException()
  {
  }

  public tcAdminNotFoundException(String message)
  {
    this.isMessage = message;
  }

  /**
   * Clones the exception and duplicates the message string; any clone failure is raised as Error.
   */
  public Object clone() {
    try {
      tcAdminNotFoundException anfe = (tcAdminNotFoundException)super.clone();
      if (this.isMessage != null) {
        anfe.isMessage = new String(this.isMessage);
      }
      return anfe;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
