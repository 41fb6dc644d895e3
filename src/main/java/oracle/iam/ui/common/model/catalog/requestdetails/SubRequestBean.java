/*
 * Holds a sub request's id, its parent request's id and its beneficiary as a serializable value
 * object. The values are filled either through the three-argument constructor or through the
 * setters, and none of them is checked.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import java.io.Serializable;

/**
 * Simple datatype Java Bean class for a sub request.
 *
 */
public class SubRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String requestId;
	private String parentRequestId;
	private String beneficiary;
	
	public SubRequestBean() {
		
	}

	/**
	 * Arguments go in the order request id, parent request id, beneficiary, matching the fields.
	 */
	public SubRequestBean(String requestId, String parentRequestId,
			String beneficiary) {
		this.requestId = requestId;
		this.parentRequestId = parentRequestId;
		this.beneficiary = beneficiary;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setParentRequestId(String parentRequestId) {
		this.parentRequestId = parentRequestId;
	}

	public String getParentRequestId() {
		return parentRequestId;
	}

	public void setBeneficiary(String beneficiary) {
		this.beneficiary = beneficiary;
	}

	public String getBeneficiary() {
		return beneficiary;
	}

}
