/*
 * Checked exception holding a single public text, isMessage, null unless passed in. clone
 * duplicates the object and rethrows a clone failure as an Error.
 */
package Thor.API.Exceptions;

public final class tcGroupNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcGroupNotFoundException() {
		super();

	}

	public tcGroupNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcGroupNotFoundException lobjCopy = (tcGroupNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
