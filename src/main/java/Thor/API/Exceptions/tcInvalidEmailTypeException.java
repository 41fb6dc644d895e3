/*
 * Checked exception with a single public text, isMessage; the constructors pass no message to
 * super(), so readers must use that field.
 */
package Thor.API.Exceptions;

public final class tcInvalidEmailTypeException extends Exception implements Cloneable {


	public String isMessage;

	public tcInvalidEmailTypeException() {
		super();

	}

	public tcInvalidEmailTypeException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// The copy gets a new isMessage String when the original is non-null, and a clone
			// failure is wrapped in an Error.
			tcInvalidEmailTypeException lobjCopy = (tcInvalidEmailTypeException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
