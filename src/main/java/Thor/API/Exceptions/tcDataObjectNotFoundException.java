/*
 * Checked exception carrying one public text, isMessage, while Throwable's message stays null.
 * clone yields an independent object with a fresh copy of that text.
 */
package Thor.API.Exceptions;

public final class tcDataObjectNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcDataObjectNotFoundException() {
		super();

	}

	public tcDataObjectNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcDataObjectNotFoundException lobjCopy = (tcDataObjectNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
