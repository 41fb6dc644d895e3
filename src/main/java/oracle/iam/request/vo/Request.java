package oracle.iam.request.vo;

import java.io.Serializable;

import oracle.iam.platform.authopss.vo.OperationContext;

/**
 * A request as the request engine keeps it: its key, id, model, status, requester and data.
 */
public class Request extends BasicRequest implements Serializable {

    private long requestKey;

    private String requesterKey;

    private OperationContext requestContext;

    public long getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(long requestKey) {
        this.requestKey = requestKey;
    }

    public String getRequesterKey() {
        return requesterKey;
    }

    public void setRequesterKey(String requesterKey) {
        this.requesterKey = requesterKey;
    }

    public OperationContext getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(OperationContext requestContext) {
        this.requestContext = requestContext;
    }
}
