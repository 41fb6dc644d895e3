/*
 * Checked exception holding optional text in a public field that callers read directly, because
 * the inherited getMessage does not return it.
 */
package Thor.API.Exceptions;

public class DuplicateITResourceInstanceException extends Exception implements Cloneable
{
  public String isMessage;

  public DuplicateITResourceInstanceException(String message)
  {
    this.isMessage = message;
  }

  public DuplicateITResourceInstanceException() {
  }

  /**
   * Shallow copy with a separate message String; CloneNotSupportedException cannot occur here,
   * since the class is Cloneable.
   */
  public Object clone() {
    try {
      DuplicateITResourceInstanceException dirie = (DuplicateITResourceInstanceException)super.clone();
      if (this.isMessage != null) {
        dirie.isMessage = new String(this.isMessage);
      }
      return dirie;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
