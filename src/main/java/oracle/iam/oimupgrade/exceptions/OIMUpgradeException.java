/*
 * Checked failure of an upgrade step; the constructors that take a cause keep the underlying I/O
 * or XML exception.
 */
package oracle.iam.oimupgrade.exceptions;

/**
 * A step of the upgrade failed.
 */
public class OIMUpgradeException extends Exception {

    public OIMUpgradeException(String message) {
        super(message);
    }

    public OIMUpgradeException(Throwable cause) {
        super(cause);
    }

    public OIMUpgradeException(String message, Throwable cause) {
        super(message, cause);
    }
}
