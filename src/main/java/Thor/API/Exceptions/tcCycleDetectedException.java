/*
 * Checked exception with a single public text, isMessage, set only by the one-argument
 * constructor. clone copies the object, and any CloneNotSupportedException surfaces as an Error
 * instead.
 */
package Thor.API.Exceptions;

public final class tcCycleDetectedException extends Exception implements Cloneable {


	public String isMessage;

	public tcCycleDetectedException() {
		super();

	}

	public tcCycleDetectedException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcCycleDetectedException lobjCopy = (tcCycleDetectedException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
