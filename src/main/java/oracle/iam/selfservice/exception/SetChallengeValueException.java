package oracle.iam.selfservice.exception;

/**
 * The challenge answers of the signed-in user could not be stored.
 */
public class SetChallengeValueException extends Exception {

    public SetChallengeValueException(String message) {
        super(message);
    }

    public SetChallengeValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
