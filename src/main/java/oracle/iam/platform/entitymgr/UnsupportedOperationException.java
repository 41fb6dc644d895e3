/*
 * Checked exception that callers must declare or catch. Code in this package using the simple name
 * gets this class, not java.lang.UnsupportedOperationException.
 */
package oracle.iam.platform.entitymgr;

/**
 * The entity manager does not support the operation.
 */
public class UnsupportedOperationException extends Exception {

    public UnsupportedOperationException(String message) {
        super(message);
    }

    public UnsupportedOperationException(Throwable cause) {
        super(cause);
    }

    public UnsupportedOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
