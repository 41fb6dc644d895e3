/*
 * Checked exception holding one public text, isMessage, which is null after the no-argument
 * constructor; Throwable's message is never set.
 */
package Thor.API.Exceptions;

public final class tcEventDataReceivedException extends Exception implements Cloneable {


	public String isMessage;

	public tcEventDataReceivedException() {
		super();

	}

	public tcEventDataReceivedException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Object.clone copies the fields, then a non-null isMessage is replaced by an equal
			// new String.
			tcEventDataReceivedException lobjCopy = (tcEventDataReceivedException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
