/*
 * Holds one service error as three immutable strings, any of which may be null;
 * OIMServiceException builds these and keeps them in a list.
 */
package oracle.iam.exception;

import java.io.Serializable;

/**
 * One error a service reports: its code, the message in the server's language and the message in the
 * caller's language.
 */
public class OIMError implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String errorCode;
    private final String errorMessage;
    /**
     * The one-message constructors of OIMServiceException pass the same text here and as
     * errorMessage, with a null error code.
     */
    private final String localizedMessage;

    public OIMError(String errorCode, String errorMessage, String localizedMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.localizedMessage = localizedMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getLocalizedMessage() {
        return localizedMessage;
    }
}
