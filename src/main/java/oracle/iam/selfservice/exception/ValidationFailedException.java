/*
 * Extends OIMServiceException. AuthenticatedSelfServiceImpl throws it for a wrong current
 * password, a mismatched confirmation, a policy refusal, a wrong answer count or an unknown
 * question.
 */
package oracle.iam.selfservice.exception;

/**
 * A self-service input (a password, an e-mail address, challenge answers ...) was refused by its checks.
 */
public class ValidationFailedException extends oracle.iam.exception.OIMServiceException {

    public ValidationFailedException(String message) {
        super(message);
    }

    public ValidationFailedException(Throwable cause) {
        super(cause);
    }

    public ValidationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
