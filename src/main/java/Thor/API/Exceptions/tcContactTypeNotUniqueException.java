/*
 * Checked exception keeping its text in the public isMessage field rather than in Throwable's
 * message, which remains null since each constructor calls super() with no arguments.
 */
package Thor.API.Exceptions;

public final class tcContactTypeNotUniqueException extends Exception implements Cloneable {


	public String isMessage;

	public tcContactTypeNotUniqueException() {
		super();

	}

	public tcContactTypeNotUniqueException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			// Duplicate the fields, then give a non-null isMessage its own String instance.
			tcContactTypeNotUniqueException lobjCopy = (tcContactTypeNotUniqueException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
