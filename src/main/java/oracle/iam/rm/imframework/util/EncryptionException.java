/*
 * Checked exception with a message and an optional wrapped cause, which the second constructor
 * takes first.
 */
package oracle.iam.rm.imframework.util;

public class EncryptionException extends Exception {

	private static final long serialVersionUID = 4605882878391183713L;

	public EncryptionException(String msg) {
		super(msg);
	}

	public EncryptionException(Throwable cause, String msg) {
		super(msg, cause);
	}
}
