/*
 * Checked exception for a disabled account. getUserDefinedChallengeQuestions raises it from the
 * API's matching exception, keeping that exception's message and cause.
 */
package oracle.iam.selfservice.exception;

/**
 * The user's account is disabled.
 */
public class UserAccountDisabledException extends Exception {

    public UserAccountDisabledException(String message) {
        super(message);
    }

    public UserAccountDisabledException(Throwable cause) {
        super(cause);
    }

    public UserAccountDisabledException(String message, Throwable cause) {
        super(message, cause);
    }
}
