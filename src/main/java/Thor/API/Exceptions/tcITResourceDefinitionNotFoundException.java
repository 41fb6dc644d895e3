/*
 * Checked exception whose text lives in the public isMessage field rather than Throwable's
 * message, which stays null because both constructors call plain super().
 */
package Thor.API.Exceptions;

public final class tcITResourceDefinitionNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcITResourceDefinitionNotFoundException() {
		super();

	}

	public tcITResourceDefinitionNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Shallow copy via Object.clone, then a new String for a non-null isMessage; a clone
			// failure becomes an Error.
			tcITResourceDefinitionNotFoundException lobjCopy = (tcITResourceDefinitionNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
