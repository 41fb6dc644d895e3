/*
 * Checked exception with one public text field, isMessage, which is null after the no-argument
 * constructor. Throwable's own message is never set.
 */
package Thor.API.Exceptions;

public final class tcITResourceNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcITResourceNotFoundException() {
		super();

	}

	public tcITResourceNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Duplicate the fields and re-create a non-null isMessage as its own String.
			tcITResourceNotFoundException lobjCopy = (tcITResourceNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
