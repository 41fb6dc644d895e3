/*
 * Checked exception whose only state is the public isMessage text, set by the one-argument
 * constructor. clone returns a copy with its own isMessage String.
 */
package Thor.API.Exceptions;

public final class tcInvalidAttributeException extends Exception implements Cloneable {


	public String isMessage;

	public tcInvalidAttributeException() {
		super();

	}

	public tcInvalidAttributeException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcInvalidAttributeException lobjCopy = (tcInvalidAttributeException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
