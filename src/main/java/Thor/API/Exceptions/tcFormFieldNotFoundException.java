/*
 * Checked exception whose only state is the public isMessage text, since super() is called without
 * a message. clone copies it and wraps any clone failure in an Error.
 */
package Thor.API.Exceptions;

public final class tcFormFieldNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcFormFieldNotFoundException() {
		super();

	}

	public tcFormFieldNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcFormFieldNotFoundException lobjCopy = (tcFormFieldNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
