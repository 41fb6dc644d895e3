/*
 * Checked exception for a user with no challenge questions set. getChallengeValuesForSelf builds
 * it from the API's message only, with no cause attached.
 */
package oracle.iam.selfservice.exception;

/**
 * The user has not set the challenge questions the operation needs.
 */
public class QuestionsNotDefinedException extends Exception {

    public QuestionsNotDefinedException(String message) {
        super(message);
    }

    public QuestionsNotDefinedException(Throwable cause) {
        super(cause);
    }

    public QuestionsNotDefinedException(String message, Throwable cause) {
        super(message, cause);
    }
}
