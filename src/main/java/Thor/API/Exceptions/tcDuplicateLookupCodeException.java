/*
 * Checked exception whose sole state is the public isMessage text, left null by the no-argument
 * constructor. clone returns a copy, and if cloning is refused it throws an Error carrying that
 * failure's message.
 */
package Thor.API.Exceptions;

public final class tcDuplicateLookupCodeException extends Exception implements Cloneable {


	public String isMessage;

	public tcDuplicateLookupCodeException() {
		super();

	}

	public tcDuplicateLookupCodeException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcDuplicateLookupCodeException lobjCopy = (tcDuplicateLookupCodeException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
