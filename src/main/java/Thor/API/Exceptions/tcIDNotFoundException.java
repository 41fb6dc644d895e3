/*
 * Checked exception storing its text only in the public isMessage field. clone gives the copy a
 * new isMessage String whenever the original is non-null.
 */
package Thor.API.Exceptions;

public final class tcIDNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcIDNotFoundException() {
		super();

	}

	public tcIDNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcIDNotFoundException lobjCopy = (tcIDNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
