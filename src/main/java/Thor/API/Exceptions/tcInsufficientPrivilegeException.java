/*
 * Checked exception carrying its text only in the public isMessage field, because each constructor
 * calls super() with no message.
 */
package Thor.API.Exceptions;

public final class tcInsufficientPrivilegeException extends Exception implements Cloneable {


	public String isMessage;

	public tcInsufficientPrivilegeException() {
		super();

	}

	public tcInsufficientPrivilegeException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Object.clone copies the fields, then isMessage gets a fresh String when set;
			// CloneNotSupportedException is rethrown as an unchecked Error.
			tcInsufficientPrivilegeException lobjCopy = (tcInsufficientPrivilegeException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
