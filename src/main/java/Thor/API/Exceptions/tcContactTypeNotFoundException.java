/*
 * Checked exception with one public text field, isMessage; Throwable's own message stays null
 * because each constructor calls plain super().
 */
package Thor.API.Exceptions;

public final class tcContactTypeNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcContactTypeNotFoundException() {
		super();

	}

	public tcContactTypeNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// The copy starts as a field-by-field duplicate; a non-null isMessage then gets a new
			// String, and a null one stays null.
			tcContactTypeNotFoundException lobjCopy = (tcContactTypeNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
