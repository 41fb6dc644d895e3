/*
 * Checked exception with a single public text, isMessage, filled only by the one-argument
 * constructor.
 */
package Thor.API.Exceptions;

public final class tcExistingAdministratorException extends Exception implements Cloneable {


	public String isMessage;

	public tcExistingAdministratorException() {
		super();

	}

	public tcExistingAdministratorException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Copy via Object.clone, give a non-null isMessage its own String, and turn any
			// CloneNotSupportedException into an unchecked Error.
			tcExistingAdministratorException lobjCopy = (tcExistingAdministratorException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
