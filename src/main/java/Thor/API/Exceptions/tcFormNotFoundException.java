/*
 * Checked exception with its text in the public isMessage field; getMessage() stays null. clone
 * returns a copy owning a fresh isMessage string.
 */
package Thor.API.Exceptions;

public final class tcFormNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcFormNotFoundException() {
		super();

	}

	public tcFormNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcFormNotFoundException lobjCopy = (tcFormNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
