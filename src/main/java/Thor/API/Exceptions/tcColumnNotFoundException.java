/*
 * Checked exception storing its text only in the public isMessage field, since super() is called
 * without arguments. clone returns a copy that has its own isMessage string.
 */
package Thor.API.Exceptions;

public final class tcColumnNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcColumnNotFoundException() {
		super();

	}

	public tcColumnNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcColumnNotFoundException lobjCopy = (tcColumnNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
