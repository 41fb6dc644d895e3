/*
 * Checked exception for a keyword with no PTY row; SystemConfigurationServiceImpl never throws it
 * on its own but places it as the cause of a SystemConfigurationServiceException.
 */
package oracle.iam.conf.exception;

/**
 * No system property has the given keyword.
 */
public class NoSuchSystemPropertyExistException extends Exception {

    public NoSuchSystemPropertyExistException(String message) {
        super(message);
    }

    public NoSuchSystemPropertyExistException(Throwable cause) {
        super(cause);
    }

    public NoSuchSystemPropertyExistException(String message, Throwable cause) {
        super(message, cause);
    }
}
