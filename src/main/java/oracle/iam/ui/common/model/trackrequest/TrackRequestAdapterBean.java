/*
 * Carries one tracked request as a bean of @ModelAttr fields with plain getters and setters,
 * holding ids, status, creation date, model name, display labels and two flags. Every value is a
 * String except creationDate. No setter here validates or converts its input, and setting one
 * field never changes another.
 */
package oracle.iam.ui.common.model.trackrequest;

import java.util.Date;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class TrackRequestAdapterBean extends StaticModelAdapterBean  {
    private static final long serialVersionUID = 1L;
    
    public TrackRequestAdapterBean() {
    }

    public TrackRequestAdapterBean(Row r, boolean forDelete) {
        super(r, forDelete);
    }

    public TrackRequestAdapterBean(Row r) {
        super(r);
    }
    
    /**
     * Request id, spelled reqID here unlike requestId in TrackRegistrationAdapterBean, so its
     * accessors are getReqID and setReqID.
     */
    @ModelAttr
    private String reqID;
	@ModelAttr
    private String requestStatus;

    /**
     * Requester_User_ID and requesterUserID are two separate fields with their own accessors;
     * setting one leaves the other as it was.
     */
    @ModelAttr
    private String Requester_User_ID;

	@ModelAttr
    private Date creationDate;
	
	@ModelAttr
	private String requestModelName;
	
	/**
	 * requestRaisedFlag and isWithdrawVisible are Strings rather than booleans, so callers compare
	 * their text values.
	 */
	@ModelAttr
	private String requestRaisedFlag;
	
	@ModelAttr
	private String isWithdrawVisible;
	
	@ModelAttr
	private String requesterUserID;
	
	@ModelAttr
	private String requestBeneficiaryUserID;
    /**
     * displayStatus and displayType are label fields kept apart from requestStatus; setting
     * requestStatus does not update displayStatus.
     */
    @ModelAttr
	private String displayStatus;
	
    @ModelAttr
	private String displayType;
	
	
	public void setReqID(String reqID) {
	    this.reqID = reqID;
	}
	
	public String getReqID() {
	    return reqID;
	}

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequester_User_ID(String Requester_User_ID) {
        this.Requester_User_ID = Requester_User_ID;
    }

    public String getRequester_User_ID() {
        return Requester_User_ID;
    }

    public void setRequestModelName(String requestModelName) {
        this.requestModelName = requestModelName;
    }

    public String getRequestModelName() {
        return requestModelName;
    }

    public void setRequestRaisedFlag(String requestRaisedFlag) {
        this.requestRaisedFlag = requestRaisedFlag;
    }

    public String getRequestRaisedFlag() {
        return requestRaisedFlag;
    }

    public void setIsWithdrawVisible(String isWithdrawVisible) {
        this.isWithdrawVisible = isWithdrawVisible;
    }

    public String getIsWithdrawVisible() {
        return isWithdrawVisible;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setRequesterUserID(String requesterUserID) {
        this.requesterUserID = requesterUserID;
    }

    public String getRequesterUserID() {
        return requesterUserID;
    }

    public void setRequestBeneficiaryUserID(String requestBeneficiaryUserID) {
        this.requestBeneficiaryUserID = requestBeneficiaryUserID;
    }

    public String getRequestBeneficiaryUserID() {
        return requestBeneficiaryUserID;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getDisplayType() {
        return displayType;
    }
}
