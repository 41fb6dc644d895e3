/*
 * Checked exception keeping its text in the public isMessage field; Throwable.getMessage() returns
 * null because both constructors call super() with no argument.
 */
package Thor.API.Exceptions;

public final class tcEventNotFoundException extends Exception implements Cloneable {


	public String isMessage;

	public tcEventNotFoundException() {
		super();

	}

	public tcEventNotFoundException(String isMessage) {
		super();

		this.isMessage = isMessage;
	}


	public Object clone() {

		try {

			tcEventNotFoundException lobjCopy = (tcEventNotFoundException)super.clone();
			if (this.isMessage != null) lobjCopy.isMessage = new String(this.isMessage);
		  return lobjCopy;
		}
		catch(CloneNotSupportedException e) {
		   throw new Error(e.getMessage());
		}
	}



}
