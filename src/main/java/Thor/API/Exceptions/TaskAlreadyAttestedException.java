/*
 * Checked exception whose only state is the public isMessage text, set by the one-argument
 * constructor.
 */
package Thor.API.Exceptions;

public class TaskAlreadyAttestedException extends Exception implements Cloneable
{
  public String isMessage;

  public TaskAlreadyAttestedException(String message)
  {
    this.isMessage = message;
  }

  public TaskAlreadyAttestedException() {
  }

  /**
   * Clones through Object.clone, then gives the copy a separate message String when one exists.
   */
  public Object clone() {
    try {
      TaskAlreadyAttestedException taae = (TaskAlreadyAttestedException)super.clone();
      if (this.isMessage != null) {
        taae.isMessage = new String(this.isMessage);
      }
      return taae;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
