/*
 * Stand-in for the access server SDK's CryptoException (Oracle-made, not served): the assertion could not be encrypted.
 */
package oracle.security.am.common.dap.exceptions;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
