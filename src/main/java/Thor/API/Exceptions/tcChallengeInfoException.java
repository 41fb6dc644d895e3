/*
 * Checked exception whose only state is the public isMessage field. Both constructors call super()
 * with no message, so Throwable.getMessage() returns null and readers must use isMessage instead.
 */
package Thor.API.Exceptions;

public final class tcChallengeInfoException extends Exception implements Cloneable {


	public String isMessage;

	public tcChallengeInfoException() {
		super();

	}

	public tcChallengeInfoException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcChallengeInfoException lobjCopy = (tcChallengeInfoException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
