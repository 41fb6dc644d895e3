/*
 * Unchecked exception whose error list starts with one OIMError made from the message (null first
 * argument, the message as the other two); getErrors hands out that same list, so callers can add
 * further errors to it.
 */
package oracle.iam.platform.utils;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.exception.OIMError;

/**
 * An unchecked failure of the platform that carries the errors it reports.
 */
public class SuperRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final List<OIMError> errors = new ArrayList<OIMError>();

    public SuperRuntimeException(String message) {
        super(message);
        errors.add(new OIMError(null, message, message));
    }

    public SuperRuntimeException(String message, Throwable cause) {
        super(message, cause);
        errors.add(new OIMError(null, message, message));
    }

    public List<OIMError> getErrors() {
        return errors;
    }
}
