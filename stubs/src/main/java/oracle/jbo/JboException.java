/*
 * Stand-in for the business-components framework's JboException (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

import java.text.MessageFormat;

/** The framework's unchecked exception: a message (with parameters), an error code and detail exceptions. */
public class JboException extends RuntimeException {
    private String errorCode;
    private Object[] params;
    private Object[] details;

    public JboException(String message) {
        this(message, null, null);
    }

    public JboException(String message, String errorCode, Object[] params) {
        super(message);
        this.errorCode = errorCode;
        this.params = params;
    }

    public JboException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        if (cause != null) {
            details = new Object[] { cause };
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object[] getErrorParameters() {
        return params;
    }

    public Object[] getDetails() {
        return details;
    }

    /** Adds an exception to the details. */
    public void addToExceptions(Throwable detail) {
        Object[] now = details == null ? new Object[0] : details;
        Object[] more = new Object[now.length + 1];
        System.arraycopy(now, 0, more, 0, now.length);
        more[now.length] = detail;
        details = more;
    }

    public void setExceptions(Object[] details) {
        this.details = details;
    }

    public String getMessage() {
        String msg = super.getMessage();
        if (msg != null && params != null && params.length > 0) {
            return MessageFormat.format(msg, params);
        }
        return msg;
    }
}
