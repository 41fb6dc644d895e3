/*
 * Checked exception carrying one public text, isMessage, set by the one-argument constructor and
 * otherwise null.
 */
package Thor.API.Exceptions;

public final class tcFormEntryNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcFormEntryNotFoundException() {
		super();

	}

	public tcFormEntryNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// A field-by-field duplicate is taken first, then a non-null isMessage becomes a new
			// equal String.
			tcFormEntryNotFoundException lobjCopy = (tcFormEntryNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
