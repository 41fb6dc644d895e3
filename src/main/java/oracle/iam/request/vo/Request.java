package oracle.iam.request.vo;

import java.io.Serializable;

/**
 * A request as the request engine keeps it: its key, id, model, status and data.
 */
public class Request extends RequestData implements Serializable {

    private long requestKey;

    private String requestID;

    private String requestStatus;

    private String requesterKey;

    public long getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(long requestKey) {
        this.requestKey = requestKey;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getRequesterKey() {
        return requesterKey;
    }

    public void setRequesterKey(String requesterKey) {
        this.requesterKey = requesterKey;
    }
}
