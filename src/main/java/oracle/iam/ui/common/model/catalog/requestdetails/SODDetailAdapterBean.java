package oracle.iam.ui.common.model.catalog.requestdetails;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/*
 * Datatype class to represent the SOD check details of a request entity.
 */
public class SODDetailAdapterBean extends StaticModelAdapterBean {

	private static final long serialVersionUID = 1L;

	@ModelAttr
	private String lastupdated;
	@ModelAttr
	private String result;
	@ModelAttr
	private String status;
	@ModelAttr
	private String trackingId;
	@ModelAttr
	private String violations;

	public SODDetailAdapterBean() {
	}

	/**
	 * Builds the bean from a row through the base class, which handles the field mapping.
	 */
	public SODDetailAdapterBean(Row r) {
		super(r);
	}

	/**
	 * @param lastupdated the lastupdated to set
	 */
	public void setLastupdated(String lastupdated) {
		this.lastupdated = lastupdated;
	}

	/**
	 * @return the lastupdated
	 */
	public String getLastupdated() {
		return lastupdated;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param trackingId the trackingId to set
	 */
	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * @return the trackingId
	 */
	public String getTrackingId() {
		return trackingId;
	}

	/**
	 * @param violations the violations to set
	 */
	public void setViolations(String violations) {
		this.violations = violations;
	}

	/**
	 * @return the violations
	 */
	public String getViolations() {
		return violations;
	}

}
