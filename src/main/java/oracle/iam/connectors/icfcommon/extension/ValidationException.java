/*
 * Thrown by Validation.validate, with a message naming the field, its value and the pattern it
 * failed.
 */
package oracle.iam.connectors.icfcommon.extension;

import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;

/**
 * A reconciled object failed a validation of its object type; it is skipped.
 */
public class ValidationException extends IntegrationException {

    public ValidationException(String message) {
        super(message);
    }
}
