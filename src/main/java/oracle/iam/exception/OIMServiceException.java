/*
 * Carries the errors of a failed service call as a list of OIMError; every constructor except the
 * list one adds one error made from the exception's message.
 */
package oracle.iam.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * A service call that failed with one or more errors.
 */
public class OIMServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final List<OIMError> errors = new ArrayList<OIMError>();

    public OIMServiceException(String message) {
        super(message);
        errors.add(new OIMError(null, message, message));
    }

    public OIMServiceException(List<OIMError> errors) {
        // An empty list gives a null message and no errors; otherwise the first error's message
        // becomes the exception message.
        super(errors.isEmpty() ? null : errors.get(0).getErrorMessage());
        this.errors.addAll(errors);
    }

    public List<OIMError> getErrors() {
        // Returns the list itself, so changes a caller makes show in this exception.
        return errors;
    }

    public OIMServiceException(Throwable cause) {
        super(cause);
        // With only a cause, getMessage() is the cause's toString(), so that text becomes the
        // recorded error.
        errors.add(new OIMError(null, getMessage(), getMessage()));
    }

    public OIMServiceException(String message, Throwable cause) {
        super(message, cause);
        errors.add(new OIMError(null, message, message));
    }
}
