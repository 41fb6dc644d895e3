/*
 * Checked exception holding its text in the public isMessage field, null unless given to the
 * constructor.
 */
package Thor.API.Exceptions;

public final class tcDeleteNotAllowedException extends Exception implements Cloneable {


	public String isMessage;

	public tcDeleteNotAllowedException() {
		super();

	}

	public tcDeleteNotAllowedException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// After the field copy, a non-null isMessage becomes a new String; the checked clone
			// failure is turned into an Error so clone declares no exceptions.
			tcDeleteNotAllowedException lobjCopy = (tcDeleteNotAllowedException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
