/*
 * Checked exception that keeps its optional text in the public isMessage field rather than in the
 * Exception superclass.
 */
package Thor.API.Exceptions;

public final class tcAttributeNotFoundException extends Exception
  implements Cloneable
{
  public String isMessage;

  public tcAttributeNotFoundException()
  {
  }

  public tcAttributeNotFoundException(String message)
  {
    this.isMessage = message;
  }

  /**
   * Returns a shallow copy with its own message String; CloneNotSupportedException cannot occur,
   * since the class is Cloneable.
   */
  public Object clone() {
    try {
      tcAttributeNotFoundException anfe = (tcAttributeNotFoundException)super.clone();
      if (this.isMessage != null) {
        anfe.isMessage = new String(this.isMessage);
      }
      return anfe;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
