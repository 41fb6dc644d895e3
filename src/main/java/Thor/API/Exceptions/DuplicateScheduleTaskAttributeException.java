/*
 * Checked exception whose message lives only in isMessage, which is null when the no-argument
 * constructor is used.
 */
package Thor.API.Exceptions;

public class DuplicateScheduleTaskAttributeException extends Exception implements Cloneable
{
  public String isMessage;

  public DuplicateScheduleTaskAttributeException(String message)
  {
    this.isMessage = message;
  }

  public DuplicateScheduleTaskAttributeException() {
  }

  /**
   * Returns an Object.clone copy in which the non-null message is replaced by an equal new String.
   */
  public Object clone() {
    try {
      DuplicateScheduleTaskAttributeException dstae = (DuplicateScheduleTaskAttributeException)super.clone();
      if (this.isMessage != null) {
        dstae.isMessage = new String(this.isMessage);
      }
      return dstae;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
