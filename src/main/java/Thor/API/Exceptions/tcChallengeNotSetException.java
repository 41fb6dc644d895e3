/*
 * Checked exception holding one text in the public isMessage field, which stays null after the
 * no-argument constructor.
 */
package Thor.API.Exceptions;

public final class tcChallengeNotSetException extends Exception implements Cloneable {


	public String isMessage;

	public tcChallengeNotSetException() {
		super();

	}

	public tcChallengeNotSetException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


  public Object clone() {

    try {

      // Object.clone copies the fields first, then isMessage is replaced by a new equal String; a
      // clone failure is rethrown as an unchecked Error.
      tcChallengeNotSetException lobjCopy = (tcChallengeNotSetException)super.clone();
      if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
      return lobjCopy;
    }
    catch(CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }



}
