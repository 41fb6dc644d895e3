/*
 * Checked exception whose sole state is the public isMessage text. clone makes a field copy with a
 * new isMessage string and wraps any clone failure in an Error.
 */
package Thor.API.Exceptions;

public final class tcDuplicateUserException extends Exception implements Cloneable {


	public String isMessage;

	public tcDuplicateUserException() {
		super();

	}

	public tcDuplicateUserException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcDuplicateUserException lobjCopy = (tcDuplicateUserException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
