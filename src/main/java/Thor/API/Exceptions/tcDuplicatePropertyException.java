/*
 * Checked exception with one public text field, isMessage, set by the one-argument constructor and
 * null otherwise.
 */
package Thor.API.Exceptions;

public final class tcDuplicatePropertyException extends Exception implements Cloneable {


	public String isMessage;

	public tcDuplicatePropertyException() {
		super();

	}

	public tcDuplicatePropertyException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// The copy is made by Object.clone and then gets its own isMessage String;
			// CloneNotSupportedException is rethrown as an unchecked Error.
			tcDuplicatePropertyException lobjCopy = (tcDuplicatePropertyException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
