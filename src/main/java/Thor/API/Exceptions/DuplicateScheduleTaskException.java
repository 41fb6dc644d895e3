/*
 * Checked exception that carries an optional text in the public isMessage field instead of the
 * Throwable detail message.
 */
package Thor.API.Exceptions;

public class DuplicateScheduleTaskException extends Exception implements Cloneable
{
  public String isMessage;

  public DuplicateScheduleTaskException(String message)
  {
    this.isMessage = message;
  }

  public DuplicateScheduleTaskException() {
  }

  /**
   * Copies via Object.clone and duplicates the message string; any clone failure becomes an Error.
   */
  public Object clone() {
    try {
      DuplicateScheduleTaskException dste = (DuplicateScheduleTaskException)super.clone();
      if (this.isMessage != null) {
        dste.isMessage = new String(this.isMessage);
      }
      return dste;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
