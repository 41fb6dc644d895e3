/*
 * A checked exception carrying only a message, so callers that create forms must catch it or
 * declare it.
 */
package oracle.iam.ui.formservice.model.exception;

/** A form is refused because a form of that name exists. */
public class DuplicateFormCreationException extends Exception {
    public DuplicateFormCreationException(String message) {
        super(message);
    }
}
