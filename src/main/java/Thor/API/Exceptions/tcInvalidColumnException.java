/*
 * Checked exception keeping its text in the public isMessage field while getMessage() stays null.
 * clone makes an independent copy of the object and its text.
 */
package Thor.API.Exceptions;

public final class tcInvalidColumnException extends Exception implements Cloneable {


	public String isMessage;

	public tcInvalidColumnException() {
		super();

	}

	public tcInvalidColumnException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcInvalidColumnException lobjCopy = (tcInvalidColumnException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
