/*
 * Checked exception whose text lives only in the public isMessage field, since Throwable's message
 * is never set by its constructors.
 */
package Thor.API.Exceptions;

public final class tcInvalidManagerException extends Exception implements Cloneable {


	public String isMessage;

	public tcInvalidManagerException() {
		super();

	}

	public tcInvalidManagerException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Copy via Object.clone, then give a non-null isMessage its own String instance.
			tcInvalidManagerException lobjCopy = (tcInvalidManagerException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
