/*
 * Holds the summary of one catalog request for display. RequestDetailsDataProvider.search creates
 * one bean with the no-argument constructor and fills it through the setters, converting request
 * timestamps to oracle.jbo.domain.Date first. Fields marked @ModelAttr are the bean's model
 * attributes, and requestEntities is declared as an accessor whose elements are
 * RequestEntityAdapterBean. Every setter stores the given reference as is and every getter returns
 * it, with no checks.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import java.util.List;

import oracle.iam.ui.platform.model.common.ModelAccessorAttr;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;
import oracle.jbo.domain.Array;
import oracle.jbo.domain.Date;

public class RequestDetailsAdapterBean extends StaticModelAdapterBean{
    
    private static final long serialVersionUID = 1L;
    @ModelAttr
    private String requestId;
    @ModelAttr
    private String justification;
    @ModelAttr
    private String status;
    @ModelAttr
    private Date effectiveDate;
    @ModelAttr
    private Date dateRequested;
    @ModelAttr
    private String requester;
    /**
     * RequestDetailsDataProvider.search sets neither this nor subRequests, so on the beans it
     * builds both stay null.
     */
    @ModelAttr
    private Array beneficiaryList;
    @ModelAttr
    private Array subRequests;
    @ModelAttr
    private String parentRequestId;
    @ModelAttr
    private String requestType;
    /**
     * search always sets this to true or false, never null, depending on whether RequestUtil
     * reports the request as withdrawable.
     */
    @ModelAttr
    private Boolean showWithdrawButton;
    /**
     * search sets an empty string when the request has not failed. Otherwise it sets the
     * childFound or noDetails value, or the server error messages, each followed by a newline.
     */
    @ModelAttr
    private String requestError;
    
    /**
     * Filled only through setRequestEntities; RequestDetailsDataProvider.getRequestEntities
     * returns a list of this element type, but search does not attach it.
     */
    @ModelAccessorAttr(type = RequestEntityAdapterBean.class)
    private List<RequestEntityAdapterBean> requestEntities;

    /**
     * Delegates the row and the defer flag to the matching StaticModelAdapterBean constructor.
     */
    public RequestDetailsAdapterBean(Row row, boolean deferChildren){
        super(row, deferChildren);
    }

    public RequestDetailsAdapterBean(Row row){
        super(row);
    }
    
    /**
     * The form search uses before filling each field through the setters.
     */
    public RequestDetailsAdapterBean(){
        super();
    }

    public void setRequestId(String requestId){
        this.requestId = requestId;
    }

    public String getRequestId(){
        return requestId;
    }

    public void setJustification(String justification){
        this.justification = justification;
    }

    public String getJustification(){
        return justification;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public String getStatus(){
        return status;
    }

    public void setEffectiveDate(Date effectiveDate){
        this.effectiveDate = effectiveDate;
    }

    public Date getEffectiveDate(){
        return effectiveDate;
    }

    public void setDateRequested(Date dateRequested){
        this.dateRequested = dateRequested;
    }

    public Date getDateRequested(){
        return dateRequested;
    }

    public void setRequester(String requester){
        this.requester = requester;
    }

    public String getRequester(){
        return requester;
    }

    public void setBeneficiaryList(Array beneficiaryList){
        this.beneficiaryList = beneficiaryList;
    }

    public Array getBeneficiaryList(){
        return beneficiaryList;
    }

    public void setSubRequests(Array subRequests){
        this.subRequests = subRequests;
    }

    public Array getSubRequests(){
        return subRequests;
    }

    public void setParentRequestId(String parentRequestId){
        this.parentRequestId = parentRequestId;
    }

    public String getParentRequestId(){
        return parentRequestId;
    }
    
    public void setRequestEntities(List<RequestEntityAdapterBean> requestEntities){
        this.requestEntities = requestEntities;
    }

    public List<RequestEntityAdapterBean> getRequestEntities(){
        return requestEntities;
    }

    public void setRequestType(String requestType){
        this.requestType = requestType;
    }

    public String getRequestType(){
        return requestType;
    }

    public void setShowWithdrawButton(Boolean showWithdrawButton){
        this.showWithdrawButton = showWithdrawButton;
    }

    public Boolean getShowWithdrawButton(){
        return showWithdrawButton;
    }

    public void setRequestError(String requestError){
        this.requestError = requestError;
    }

    public String getRequestError(){
        return requestError;
    }
}
