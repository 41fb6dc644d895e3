/*
 * Carries a request data validator's refusal, which RequestLifeCycle.validate turns into an
 * OIMServiceException with the same message. Besides the message, it may hold an error code and
 * the values the message was made with.
 */
package oracle.iam.request.exception;

/**
 * The data of a request failed a request data validator; the request is refused. It carries the
 * message template's code and the values the message was made with.
 */
public class InvalidRequestDataException extends Exception {

    private String errorCode;

    /**
     * Both fields stay null with the first three constructors; only the last two constructors or
     * the setters fill them.
     */
    private Object[] errorData;

    public InvalidRequestDataException(String message) {
        super(message);
    }

    public InvalidRequestDataException(Throwable cause) {
        super(cause);
    }

    public InvalidRequestDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidRequestDataException(String errorCode, String message, Object[] errorData) {
        super(message);
        this.errorCode = errorCode;
        this.errorData = errorData;
    }

    public InvalidRequestDataException(String errorCode, String message, Object[] errorData, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorData = errorData;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Object[] getErrorData() {
        return errorData;
    }

    public void setErrorData(Object[] errorData) {
        this.errorData = errorData;
    }
}
