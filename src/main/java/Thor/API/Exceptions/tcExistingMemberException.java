/*
 * Checked exception whose text sits only in the public isMessage field while Throwable's message
 * stays null. clone returns a copy holding its own isMessage string.
 */
package Thor.API.Exceptions;

public final class tcExistingMemberException extends Exception implements Cloneable {


	public String isMessage;

	public tcExistingMemberException() {
		super();

	}

	public tcExistingMemberException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcExistingMemberException lobjCopy = (tcExistingMemberException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
