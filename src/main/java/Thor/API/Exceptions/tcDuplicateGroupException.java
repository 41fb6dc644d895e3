/*
 * Checked exception with only a public isMessage text; each constructor calls super() with no
 * message, so callers read isMessage rather than getMessage().
 */
package Thor.API.Exceptions;

public final class tcDuplicateGroupException extends Exception implements Cloneable {


	public String isMessage;

	public tcDuplicateGroupException() {
		super();

	}

	public tcDuplicateGroupException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Copy all fields, then replace a non-null isMessage with an equal new String.
			tcDuplicateGroupException lobjCopy = (tcDuplicateGroupException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
