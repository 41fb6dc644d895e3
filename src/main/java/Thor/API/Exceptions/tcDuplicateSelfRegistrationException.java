/*
 * Checked exception storing its text only in the public isMessage field. The constructors pass
 * nothing to super(), so Throwable's message is null.
 */
package Thor.API.Exceptions;

public final class tcDuplicateSelfRegistrationException extends Exception implements Cloneable {


	public String isMessage;

	public tcDuplicateSelfRegistrationException() {
		super();

	}

	public tcDuplicateSelfRegistrationException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Duplicate the fields, then give a non-null isMessage a fresh String; cloning failure
			// becomes an Error.
			tcDuplicateSelfRegistrationException lobjCopy = (tcDuplicateSelfRegistrationException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
