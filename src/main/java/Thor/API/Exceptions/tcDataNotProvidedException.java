/*
 * Checked exception whose text lives only in the public isMessage field. The no-argument
 * constructor leaves that field null, and getMessage() from Throwable always returns null here.
 */
package Thor.API.Exceptions;

public final class tcDataNotProvidedException extends Exception implements Cloneable {


	public String isMessage;

	public tcDataNotProvidedException() {
		super();

	}

	public tcDataNotProvidedException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Shallow copy through Object.clone, with isMessage re-created as a new String when
			// present.
			tcDataNotProvidedException lobjCopy = (tcDataNotProvidedException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
