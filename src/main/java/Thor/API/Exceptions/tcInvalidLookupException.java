/*
 * Checked exception storing one public text, isMessage, null unless given. clone duplicates it
 * along with that text and rethrows any CloneNotSupportedException as an Error.
 */
package Thor.API.Exceptions;

public final class tcInvalidLookupException extends Exception implements Cloneable {


	public String isMessage;

	public tcInvalidLookupException() {
		super();

	}

	public tcInvalidLookupException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcInvalidLookupException lobjCopy = (tcInvalidLookupException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
