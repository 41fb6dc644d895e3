/*
 * Holds the status details of one registration request as a bean of @ModelAttr fields with plain
 * getters and setters, used by the track-registration view and entity.
 * TrackRegistrationDataProvider.search sets all six fields from the first status summary the
 * request service returns, and TrackRegistrationEOImpl builds one from a row.
 */
package oracle.iam.ui.common.model.trackregistration;

import java.sql.Timestamp;
import java.util.Date;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class TrackRegistrationAdapterBean extends StaticModelAdapterBean {

    private static final long serialVersionUID = -3243904434864147055L;

    /**
     * Request id as given in the search criteria, not read back from the summary;
     * TrackRegistrationEOImpl.createPrimaryKey builds keys from a request id alone.
     */
    @ModelAttr
    private String requestId;

    /**
     * Localized status label, or the raw status text when the bundle has no non-blank text for it.
     */
    @ModelAttr
    private String requestStatus;

    @ModelAttr
    private Timestamp modifiedDate;

    /**
     * Typed as Date; search stores here the same modified-on Timestamp it puts in modifiedDate,
     * which fits because Timestamp extends Date.
     */
    @ModelAttr
    private Date modifiedDateStr;

    /**
     * Stage label, localized only when the raw stage text equals the raw status text, otherwise
     * the raw stage.
     */
    @ModelAttr
    private String requestStage;

    @ModelAttr
    private Date submittedDate;

    public TrackRegistrationAdapterBean(Row r, boolean forDelete) {
        super(r, forDelete);

    }

    public TrackRegistrationAdapterBean(Row r) {
        super(r);
    }

    public TrackRegistrationAdapterBean() {
        super();
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setModifiedDate(Timestamp modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Timestamp getModifiedDate() {
        return modifiedDate;
    }

    public void setRequestStage(String requestStage) {
        this.requestStage = requestStage;
    }

    public String getRequestStage() {
        return requestStage;
    }

    public void setSubmittedDate(Date submittedDate) {
        this.submittedDate = submittedDate;
    }

    public Date getSubmittedDate() {
        return submittedDate;
    }


    public void setModifiedDateStr(Date modifiedDateStr) {
        this.modifiedDateStr = modifiedDateStr;
    }

    public Date getModifiedDateStr() {
        return modifiedDateStr;
    }
	
}
