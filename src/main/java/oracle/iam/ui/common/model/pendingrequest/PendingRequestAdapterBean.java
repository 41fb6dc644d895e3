package oracle.iam.ui.common.model.pendingrequest;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;
import oracle.jbo.domain.Date;

/**
 * Adapter that is used to take the Pending Requests data to and from the UI.
 */

public class PendingRequestAdapterBean extends StaticModelAdapterBean {

    /**
     * Bump this if the serialized form of the bean changes.
     */
    private static final long serialVersionUID = 3L;
    /**
     * Request ID which is displayed in the UI
     */
    @ModelAttr
    private String pendingRequestID;
    /**
     * Request Type which is displayed in the UI
     */
    @ModelAttr
    private String pendingRequestRequestType;
    /**
     * Request Status which is displayed in the UI
     */
    @ModelAttr
    private String pendingRequestStatus;
    /**
     * Request Generation Date which is displayed in the UI
     */
    @ModelAttr
    private Date pendingRequestDateRequest;
    
    /**
     * Holds "byMe" or "forMe", telling which query produced the row; the data provider sets it
     * when building the bean.
     */
    @ModelAttr
    private String requestRaisedFlag;

    /**
     * Wraps an existing row, passing the deferable choice through to the superclass.
     */
    public PendingRequestAdapterBean(Row r, boolean deferable) 
    {
        super(r,deferable);
    }

    public PendingRequestAdapterBean(Row r) 
    {
        super(r);
    }

    /**
     * Empty bean that the data provider fills through the setters below.
     */
    public PendingRequestAdapterBean() 
    {
        super();
    }
                        
    public void setPendingRequestID(String pendingRequestID) 
    {
        this.pendingRequestID = pendingRequestID;
    }

    /**
     * Returns the RequestID of the request
     * @return
     */
    public String getPendingRequestID() 
    {
        return pendingRequestID;
    }
    
    public void setPendingRequestStatus(String pendingRequestStatus) 
    {
        this.pendingRequestStatus = pendingRequestStatus;
    }
    
    /**
     * Returns the Status of the request
     * @return
     */
    public String getPendingRequestStatus() 
    {
        return pendingRequestStatus;
    }
    

    public void setPendingRequestDateRequest(Date pendingRequestDateRequest) 
    {
        this.pendingRequestDateRequest = pendingRequestDateRequest;
    }
    
    /**
     * Returns the Request Generation date of the request
     * @return
     */
    public Date getPendingRequestDateRequest() 
    {
        return pendingRequestDateRequest;
    }

    public void setRequestRaisedFlag(String requestRaisedFlag) {
        this.requestRaisedFlag = requestRaisedFlag;
    }

    public String getRequestRaisedFlag() {
        return requestRaisedFlag;
    }

    public void setPendingRequestRequestType(String pendingRequestRequestType) {
        this.pendingRequestRequestType = pendingRequestRequestType;
    }

    /**
     * Returns the Request Type of the request
     * @return
     */
    public String getPendingRequestRequestType() {
        return pendingRequestRequestType;
    }
}
