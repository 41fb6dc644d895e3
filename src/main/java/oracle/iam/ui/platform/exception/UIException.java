/*
 * An unchecked exception that carries a string error code, kept both as its own field and as the
 * message passed to the superclass.
 */
package oracle.iam.ui.platform.exception;

import oracle.iam.platformservice.exception.OIMGenericExceptionIntf;

/**
 * A failure of a web screen itself; its error code is the key of its message in the screens' own
 * message bundles.
 */
public class UIException extends OIMRuntimeException implements OIMGenericExceptionIntf {

    private static final long serialVersionUID = 1L;

    private final String errorCode;

    public UIException(String errorCode) {
        // The same code is passed up as the message, so no separate message text is kept.
        super(errorCode);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
