package oracle.iam.ui.common.model.catalog.requestdetails;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/*
 * Datatype class to represent beans used to display Sub Request while 
 * hierarchical grouping  
 *
 */
public class SubRequestDetailsAdapterBean extends StaticModelAdapterBean {

	private static final long serialVersionUID = 2L;

	@ModelAttr
	private String requestId;
	@ModelAttr
	private String beneficiary;
	@ModelAttr
	private String parentRequestId;
	@ModelAttr
	private String requestedResourceType;
	@ModelAttr
	private String requestedResourceName;
	@ModelAttr
	private String requestStatus;

	/**
	 * @param row
	 * @param deferChildren
	 */
	public SubRequestDetailsAdapterBean(Row row, boolean deferChildren) {
		super(row, deferChildren);
	}

	/**
	 * @param row
	 */
	public SubRequestDetailsAdapterBean(Row row) {
		super(row);
	}

	/**
	 * The no-argument constructor leaves every field null, for beans filled through the setters.
	 */
	public SubRequestDetailsAdapterBean() {
		
	}
	/**
	 * @param requestId
	 *            the requestId to set
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * @return the requestId
	 */
	public String getRequestId() {
		return requestId;
	}

	/**
	 * @param beneficiary
	 *            the beneficiary to set
	 */
	public void setBeneficiary(String beneficiary) {
		this.beneficiary = beneficiary;
	}

	/**
	 * @return the beneficiary
	 */
	public String getBeneficiary() {
		return beneficiary;
	}

	/**
	 * @param parentRequestId
	 *            the parentRequestId to set
	 */
	public void setParentRequestId(String parentRequestId) {
		this.parentRequestId = parentRequestId;
	}

	/**
	 * @return the parentRequestId
	 */
	public String getParentRequestId() {
		return parentRequestId;
	}

	/**
	 * @param requestedResourceType
	 *            the requestedResourceType to set
	 */
	public void setRequestedResourceType(String requestedResourceType) {
		this.requestedResourceType = requestedResourceType;
	}

	/**
	 * @return the requestedResourceType
	 */
	public String getRequestedResourceType() {
		return requestedResourceType;
	}

	/**
	 * @param requestedResourceName
	 *            the requestedResourceName to set
	 */
	public void setRequestedResourceName(String requestedResourceName) {
		this.requestedResourceName = requestedResourceName;
	}

	/**
	 * @return the requestedResourceName
	 */
	public String getRequestedResourceName() {
		return requestedResourceName;
	}

	/**
	 * @param requestStatus
	 *            the requestStatus to set
	 */
	public void setRequestStatus(String requestStatus) {
		this.requestStatus = requestStatus;
	}

	/**
	 * @return the requestStatus
	 */
	public String getRequestStatus() {
		return requestStatus;
	}

}
