/*
 * Checked exception holding its text in the public isMessage field, which stays null after the
 * no-argument constructor.
 */
package Thor.API.Exceptions;

public final class tcInvalidMemberGroupException extends Exception implements Cloneable {


	public String isMessage;

	public tcInvalidMemberGroupException() {
		super();

	}

	public tcInvalidMemberGroupException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Field copy first, then a fresh isMessage String; any clone failure becomes an
			// unchecked Error carrying the failure's message.
			tcInvalidMemberGroupException lobjCopy = (tcInvalidMemberGroupException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
