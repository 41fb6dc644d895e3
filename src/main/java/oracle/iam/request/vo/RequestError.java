/*
 * Pairs a request id with the error messages recorded for it. The only constructor stores the list
 * it is given, so the empty list the field starts with is always replaced.
 */
package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The error messages a failed request recorded.
 */
public class RequestError implements Serializable {

    private String requestId;

    private List<String> errorMessages = new ArrayList<String>();

    public RequestError(String requestId, List<String> errorMessages) {
        this.requestId = requestId;
        this.errorMessages = errorMessages;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }
}
