/*
 * Holds one entitlement granted to a user, with its account, application, status, date and keys,
 * in @ModelAttr fields set through plain setters; the entitlements data provider in this document
 * builds one per entitlement instance with the no-argument constructor.
 */
package oracle.iam.ui.common.model.myaccess.entitlements;

import java.util.Date;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class MyAccessEntitlementsAdapterBean extends StaticModelAdapterBean {

	private static final long serialVersionUID = 1L;

	@ModelAttr
	private String entitlementName;
	/**
	 * Display name of the application instance whose account has a process instance key equal to
	 * the entitlement's, ignoring case; null when no account matches.
	 */
	@ModelAttr
	private String accountName;
	@ModelAttr
	private String description;
	/**
	 * Stays null when the matching account has no provisioned date, because the provider sets it
	 * only for a non-null date.
	 */
	@ModelAttr
	private Date provisionedOn;
	@ModelAttr
	private String resourceName;
	/**
	 * Localized text for the account status: the provider trims the status and turns spaces into
	 * underscores to form the bundle key, so "Pending Approval" is looked up as
	 * "Pending_Approval".
	 */
	@ModelAttr
	private String status;
	@ModelAttr
	private String type;
	@ModelAttr
	private String entitlementId;
	@ModelAttr
	private String userId;
	@ModelAttr
	private String entitlementInsKey;
	/**
	 * Empty string, not "0", when the entitlement instance has no request key.
	 */
	@ModelAttr
	private String requestKey;

	public MyAccessEntitlementsAdapterBean() {
		super();
	}

	public MyAccessEntitlementsAdapterBean(Row r) {
		super(r);
	}

	public void setEntitlementName(String entitlementName) {
		this.entitlementName = entitlementName;
	}

	public String getEntitlementName() {
		return entitlementName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setEntitlementId(String entitlementId) {
		this.entitlementId = entitlementId;
	}

	public String getEntitlementId() {
		return entitlementId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setEntitlementInsKey(String entitlementInsKey) {
		this.entitlementInsKey = entitlementInsKey;
	}

	public String getEntitlementInsKey() {
		return entitlementInsKey;
	}

	public void setProvisionedOn(Date provisionedOn) {
		this.provisionedOn = provisionedOn;
	}

	public Date getProvisionedOn() {
		return provisionedOn;
	}

	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

	public String getRequestKey() {
		return requestKey;
	}
}
