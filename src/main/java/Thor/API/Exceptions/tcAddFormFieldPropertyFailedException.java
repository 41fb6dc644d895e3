/*
 * Checked exception whose constructor argument shadows the field, so the explicit this in the
 * constructor is what stores the text in public isMessage.
 */
package Thor.API.Exceptions;

public final class tcAddFormFieldPropertyFailedException extends Exception
  implements Cloneable
{
  public String isMessage;

  public tcAddFormFieldPropertyFailedException()
  {
  }

  public tcAddFormFieldPropertyFailedException(String isMessage)
  {
    this.isMessage = isMessage;
  }

  /**
   * Shallow copy with a duplicated message string; CloneNotSupportedException cannot occur, since
   * the class is Cloneable.
   */
  public Object clone() {
    try {
      tcAddFormFieldPropertyFailedException iffe = (tcAddFormFieldPropertyFailedException)super.clone();
      if (this.isMessage != null) {
        iffe.isMessage = new String(this.isMessage);
      }
      return iffe;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
