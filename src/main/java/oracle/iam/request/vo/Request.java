/*
 * Holds one request as the engine keeps it: a numeric key, the requester, the operation context,
 * creation and execution dates, and links to a parent request and child requests. Getters return
 * the stored objects, so dates and lists handed out are shared with the bean.
 */
package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.iam.platform.authopss.vo.OperationContext;

/**
 * A request as the request engine keeps it: its key, id, model, status, requester and data.
 */
public class Request extends BasicRequest implements Serializable {

    /**
     * A primitive, so a request never keyed reads 0; getRequestKey boxes it, so the Long returned
     * is never null.
     */
    private long requestKey;

    private String requesterKey;

    private OperationContext requestContext;

    private Date creationDate;

    private Date executionDate;

    /**
     * Parent and children are set independently: setting one side never updates the other, so
     * callers building a tree must link both.
     */
    private Request parentRequest;

    private List<Request> childRequests = new ArrayList<Request>();

    public Long getRequestKey() {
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

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /** When the request was carried out; null while it is not. */
    public Date getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Date executionDate) {
        this.executionDate = executionDate;
    }

    public Request getParentRequest() {
        return parentRequest;
    }

    public void setParentRequest(Request parentRequest) {
        this.parentRequest = parentRequest;
    }

    public List<Request> getChildRequests() {
        return childRequests;
    }

    public void setChildRequests(List<Request> childRequests) {
        this.childRequests = childRequests;
    }
}
