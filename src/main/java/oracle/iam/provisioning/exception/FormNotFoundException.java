/*
 * Checked exception for a form key that matches no form; findChildForms throws it for an unknown
 * parent form key.
 */
package oracle.iam.provisioning.exception;

/**
 * The form is not found.
 */
public class FormNotFoundException extends Exception {

    public FormNotFoundException(String message) {
        super(message);
    }

    public FormNotFoundException(Throwable cause) {
        super(cause);
    }

    public FormNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
