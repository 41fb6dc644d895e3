/*
 * Stand-in for the access server SDK's InvalidDAPFormatException (Oracle-made, not served): the assertion could not be built: a field is missing.
 */
package oracle.security.am.common.dap.exceptions;

public class InvalidDAPFormatException extends Exception {
    public InvalidDAPFormatException(String message) {
        super(message);
    }

    public InvalidDAPFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
