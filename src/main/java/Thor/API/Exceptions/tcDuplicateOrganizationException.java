/*
 * Checked exception that keeps its text in the public isMessage field, not in Throwable's message,
 * which stays null because each constructor calls plain super().
 */
package Thor.API.Exceptions;

public final class tcDuplicateOrganizationException extends Exception implements Cloneable {


	public String isMessage;

	public tcDuplicateOrganizationException() {
		super();

	}

	public tcDuplicateOrganizationException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Field-by-field copy followed by a new String for a non-null isMessage.
			tcDuplicateOrganizationException lobjCopy = (tcDuplicateOrganizationException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
