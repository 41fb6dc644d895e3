/*
 * Checked exception for a locked or invalid account. getUserDefinedChallengeQuestions raises it
 * from the API's matching exception, keeping message and cause.
 */
package oracle.iam.selfservice.exception;

/**
 * The user's account is locked or no longer valid.
 */
public class UserAccountInvalidException extends Exception {

    public UserAccountInvalidException(String message) {
        super(message);
    }

    public UserAccountInvalidException(Throwable cause) {
        super(cause);
    }

    public UserAccountInvalidException(String message, Throwable cause) {
        super(message, cause);
    }
}
