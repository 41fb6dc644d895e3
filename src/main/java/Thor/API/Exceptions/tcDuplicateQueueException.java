/*
 * Checked exception whose text sits in the public isMessage field while getMessage() stays null,
 * since super() gets no message. clone copies the object along with that text.
 */
package Thor.API.Exceptions;

public final class tcDuplicateQueueException extends Exception implements Cloneable {


	public String isMessage;

	public tcDuplicateQueueException() {
		super();

	}

	public tcDuplicateQueueException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcDuplicateQueueException lobjCopy = (tcDuplicateQueueException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
