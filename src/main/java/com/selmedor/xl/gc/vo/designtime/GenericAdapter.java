/*
 * Holds the design-time configuration of one adapter: a target name, reconciliation and
 * provisioning switches, and four Provider slots for provisioning and reconciliation transport and
 * format. It also holds tuning numbers and several raw lists of field data. Each method only reads
 * or writes a field, with no checks between related values. The reconciliation and provisioning
 * flags each have two interchangeable accessor styles, get/set and enable/disable/is, which work
 * on the same field.
 */
package com.selmedor.xl.gc.vo.designtime;

import java.io.Serializable;
import java.util.ArrayList;

public class GenericAdapter implements Serializable {
	private String strTargetName;
	private boolean reconciliationEnabled;
	private boolean provisioningEnabled;
	private boolean trustedSourceReconciliation;
	
	/**
	 * These are package-private, so classes in this package can read and assign them directly
	 * without the accessors.
	 */
	Provider provTransport;
	Provider provFormat;
	Provider reconTransport;
	Provider reconFormat;
	/**
	 * Numeric settings default to zero until set, and nothing here enforces a range.
	 */
	int minReconEvent;
	double validationThreshold;
	int pageSize;
	/**
	 * Defaults to "Incremental", and allMultiAttributeData defaults to true, so a freshly built
	 * adapter carries these values even if it is never configured.
	 */
	String reconType = "Incremental";
	boolean allMultiAttributeData = true;
	
	private String sourceDateFormat;
	private String targetDateFormat;
	private String formName;
	/**
	 * All field lists start null, so callers must null-check a getter's result before iterating.
	 * The setters keep the caller's list by reference.
	 */
	private ArrayList targetField = null;
	private ArrayList reconFields = null;
	private ArrayList accountData = null;
	private ArrayList userdata = null;
	
	
	
	public void setReconciliationEnabled(boolean reconciliationEnabled) {
		this.reconciliationEnabled = reconciliationEnabled;
	}


	/**
	 * Returns the same field as isReconciliationEnabled.
	 */
	public boolean getReconciliationEnabled() {
		return reconciliationEnabled;
	}


	public void setProvisioningEnabled(boolean provisioningEnabled) {
		this.provisioningEnabled = provisioningEnabled;
	}


	public boolean getProvisioningEnabled() {
		return provisioningEnabled;
	}


	public void setTrustedSourceReconciliation(boolean trustedSourceReconciliation) {
		this.trustedSourceReconciliation = trustedSourceReconciliation;
	}


	public boolean getTrustedSourceReconciliation() {
		return trustedSourceReconciliation;
	}


	public void setTargetField(ArrayList targetField) {
		this.targetField = targetField;
	}


	public ArrayList getTargetField() {
		return targetField;
	}


	public void setReconFields(ArrayList reconFields) {
		this.reconFields = reconFields;
	}


	public ArrayList getReconFields() {
		return reconFields;
	}


	public void setAccountData(ArrayList accountData) {
		this.accountData = accountData;
	}


	public ArrayList getAccountData() {
		return accountData;
	}


	public void setUserdata(ArrayList userdata) {
		this.userdata = userdata;
	}


	public ArrayList getUserdata() {
		return userdata;
	}
/**
 * Declared mid-class but behaves like the other lists: it is null until setProvData stores the
 * caller's list.
 */
private ArrayList provData = null;
	
	public void setProvData(ArrayList targetData) {
		this.provData = targetData;
	}


	public ArrayList getProvData() {
		return provData;
	}


	public void setReconFormat(Provider reconFormat) {
		this.reconFormat = reconFormat;
	}


	public Provider getReconFormat() {
		return reconFormat;
	}


	public void setProvTransport(Provider provTransport) {
		this.provTransport = provTransport;
	}


	public Provider getProvTransport() {
		return provTransport;
	}


	public void setProvFormat(Provider provFormat) {
		this.provFormat = provFormat;
	}


	public Provider getProvFormat() {
		return provFormat;
	}


	public void setReconTransport(Provider reconTransport) {
		this.reconTransport = reconTransport;
	}


	public Provider getReconTransport() {
		return reconTransport;
	}


	
	
	public String getStrTargetName() {
		return strTargetName;
	}

	public void setStrTargetName(String _strTargetName) {
		this.strTargetName = _strTargetName;
	}

	

	/**
	 * Writes the same field as setReconciliationEnabled(true), and disableReconciliation is
	 * equivalent to passing false.
	 */
	public void enableReconciliation () {
		reconciliationEnabled = true;
	}

	public void disableReconciliation () {
		reconciliationEnabled = false;
	}

	public boolean isReconciliationEnabled () {
		return reconciliationEnabled;
	}

	/**
	 * Provisioning uses the same pairing: these methods and setProvisioningEnabled share one
	 * field.
	 */
	public void enableProvisioning () {
		provisioningEnabled = true;
	}

	public void disableProvisioning () {
		provisioningEnabled = false;
	}

	public boolean isProvisioningEnabled () {
		return provisioningEnabled;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getReconType() {
		return reconType;
	}

	public void setReconType(String reconType) {
		this.reconType = reconType;
	}

	public double getValidationThreshold() {
		return validationThreshold;
	}

	/**
	 * Accepts any double, with no bounds check.
	 */
	public void setValidationThreshold(double validationThreshold) {
		this.validationThreshold = validationThreshold;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}
	public int getMinReconEvent() {
		return minReconEvent;
	}

	public void setMinReconEvent(int minReconEvent) {
		this.minReconEvent = minReconEvent;
	}

	public boolean isAllMultiAttributeData() {
		return allMultiAttributeData;
	}

	public void setAllMultiAttributeData(boolean allMultiAttributeData) {
		this.allMultiAttributeData = allMultiAttributeData;
	}


	public String getSourceDateFormat() {
		return sourceDateFormat;
	}

	public void setSourceDateFormat(String sourceDateFormat) {
		this.sourceDateFormat = sourceDateFormat;
	}

	public String getTargetDateFormat() {
		return targetDateFormat;
	}

	public void setTargetDateFormat(String targetDateFormat) {
		this.targetDateFormat = targetDateFormat;
	}
}
