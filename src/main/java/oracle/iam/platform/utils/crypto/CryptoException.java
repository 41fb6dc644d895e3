/*
 * Checked exception for a value that could not be encrypted or decrypted, with a message and
 * optionally its cause.
 */
package oracle.iam.platform.utils.crypto;

/**
 * A value could not be encrypted or decrypted.
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
