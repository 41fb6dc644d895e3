package oracle.iam.selfservice.exception;

/**
 * Storing the signed-in user's challenge answers failed.
 */
public class SetChallengeValueException extends Exception {

    public SetChallengeValueException(String message) {
        super(message);
    }

    public SetChallengeValueException(Throwable cause) {
        super(cause);
    }

    public SetChallengeValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
