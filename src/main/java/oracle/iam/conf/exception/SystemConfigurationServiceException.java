/*
 * Checked exception that carries every system property lookup failure; callers tell a missing
 * keyword from a database or naming failure only by the type of its cause, so code that wraps it
 * must keep the cause.
 */
package oracle.iam.conf.exception;

/**
 * A system configuration (system property) operation failed; the cause tells why, e.g. NoSuchSystemPropertyExistException.
 */
public class SystemConfigurationServiceException extends Exception {

    public SystemConfigurationServiceException(String message) {
        super(message);
    }

    public SystemConfigurationServiceException(Throwable cause) {
        super(cause);
    }

    public SystemConfigurationServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
