package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcObjectNotAssignedException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOC;
import com.selmedor.xl.dataobj.tcPOF;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AccessPolicyResourceData;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import javax.ejb.SessionBean;

public class tcAccessPolicyOperationsBean extends tcBaseUtility implements
		SessionBean, tcAccessPolicyOperationsIntf {

	/**
	 * All access policy operations log under the "Xellerate.Policies" category.
	 */
	private static com.selmedor.util.logging.Logger logger = com.selmedor.util.logging.Logger
			.getLogger("Xellerate.Policies");

	@Override
	public AccessPolicyResourceData[] getDataSpecifiedForObjects(
			long policyKey) throws tcPolicyNotFoundException, tcAPIException {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug",
				"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects"));
		AccessPolicyResourceData[] objects = null;
		try {
			// Retrieve the forms specified for the policy and load the data of each one
			tcResultSet tmpResultSet = getDataSpecifiedFor(policyKey);
			// The array is sized to the row count and filled in row order. A policy with no forms
			// gives an empty array.
			objects = new AccessPolicyResourceData[tmpResultSet.getRowCount()];
			for (int i = 0; i < tmpResultSet.getRowCount(); i++) {
				tmpResultSet.goToRow(i);
				// Each element is loaded separately by object and form key, so one form adds one
				// call per row.
				objects[i] = this
						.getDataSpecifiedForObject(policyKey, tmpResultSet
								.getLongValue("Objects.Key"), tmpResultSet
								.getLongValue("Structure Utility.Key"));
			}
		} catch (tcColumnNotFoundException e) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
					"Error occurred while getting the data Specified for forms in policy "
							+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while getting the data Specified for forms in policy "
							+ policyKey);
		} catch (tcObjectNotAssignedException e) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
					"Error occurred while getting the data Specified for forms in policy "
							+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while getting the data Specified for forms in policy "
							+ policyKey);
		}
		logger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"tcAccessPolicyOperationsBean/getDataSpecifiedForObjects"));
		return objects;
	}

	@Override
	public void setDataSpecifiedForObjects(long policyKey,
			AccessPolicyResourceData[] resourceData)
			throws tcPolicyNotFoundException, tcObjectNotAssignedException,
			tcAPIException {
		// Elements are applied in array order, and an exception from one element leaves the later
		// ones unprocessed.
		for (int i = 0; i < resourceData.length; i++) {
			long objKey = resourceData[i].getObjectKey();
			long formKey = resourceData[i].getFormDefinitionKey();
			this.setDataSpecifiedForObject(policyKey, objKey, formKey,
					resourceData[i]);
		}
	}

	/**
	 * Validation runs before any delete, so a missing policy or unassigned object leaves the data
	 * untouched.
	 */
	@Override
	public void removeDataSpecifiedForObject(long policyKey, long objectKey, long formKey) throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException {
		evaluateChange(policyKey, objectKey,  formKey);
		removeDataSpecifiedForObjectInternal(policyKey, objectKey, formKey);
	}

	private void removeDataSpecifiedForObjectInternal(long policyKey, long objectKey, long formKey) throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal"));
		String query = "select pol_key, pol_rowver from pol where pol_key = "
			+ policyKey;
		try {
			tcDataSet tmpDS = new tcDataSet();
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			// The policy must exist before the assignment is checked, so a bad policy key reports
			// tcPolicyNotFoundException rather than tcObjectNotAssignedException.
			if (tmpDS.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal",
						"Access Policy not found with policy key: " + policyKey));
				throw new tcPolicyNotFoundException(
						"Access Policy not found with policy key: " + policyKey);
			}
			tmpDS = null;
			tmpDS = new tcDataSet();
			query = "select pop.pol_key, pop.obj_key, obj.obj_name from pop pop, obj obj where pop.pol_key = " +
			policyKey + " and pop.obj_key=" + objectKey + " and obj.obj_key=" + objectKey;
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			// The join with obj also requires the object itself to exist. A policy row for a
			// deleted object counts as not assigned.
			if (tmpDS.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal",
										"Object with key = "
												+ objectKey
												+ " is not assigned to policy = "
												+ policyKey));
				throw new tcObjectNotAssignedException("Object with key = "
						+ objectKey + " is not assigned to policy = "
						+ policyKey);
			}
			tmpDS = null;
			tmpDS = new tcDataSet();
			// Removes the stored field values of this form for the policy and object. Each row is
			// read with its row version because the tcPOF constructor takes it.
			query = "select pof_key, pol_key, obj_key, sdk_key, pof_rowver from pof where " +
			"pol_key=" + policyKey + " and obj_key = " + objectKey + " and sdk_key =" + formKey;
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			for(int i=0;i<tmpDS.getRowCount();i++){
				tmpDS.goToRow(i);
				tcPOF POFObj = new tcPOF(this,tmpDS.getString("pof_key"), tmpDS.getString("pol_key"), tmpDS.getString("obj_key"),
						tmpDS.getString("sdk_key"), tmpDS.getByteArray("pof_rowver"));
				POFObj.delete();
			}
			tmpDS = null;
			tmpDS = new tcDataSet();
			// Child form rows are matched on their parent form key, so removing a form also
			// removes the data of its child forms.
			query = "select poc_key, pol_key, obj_key, sdk_key, poc_parent_sdk_key, poc_rowver from poc where " +
			"pol_key=" + policyKey + " and obj_key = " + objectKey + " and poc_parent_sdk_key =" + formKey;
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			for(int i=0;i<tmpDS.getRowCount();i++){
				tmpDS.goToRow(i);
				tcPOC POCObj = new tcPOC(this,tmpDS.getString("poc_key"), tmpDS.getString("pol_key"), tmpDS.getString("obj_key"),
						tmpDS.getString("sdk_key"), tmpDS.getString("poc_parent_sdk_key"), tmpDS.getByteArray("poc_rowver"));
				POCObj.delete();
			}
		} catch (tcDataSetException e) {
			// Marks the container transaction for rollback, so deletes already done in this call
			// are undone together with the failure.
			this.getSessionContext().setRollbackOnly();
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal",
									"Error occurred while deleting the data for a form in policy "
											+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while deleting the data for a form in policy "
							+ policyKey);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAccessPolicyOperationsBean/removeDataSpecifiedForObjectInternal"));
	}

	/**
	 * The property defaults to "FALSE" when absent, and only "true" in any case turns it on.
	 */
	private boolean isEnhanced(){
		String accessPolicyMultipleResourceEnhancement =
			APIUtils.getPTYProperty(getDataBase(), "XL.AllowAPBasedMultipleAccountProvisioning", "FALSE");
		if(accessPolicyMultipleResourceEnhancement.equalsIgnoreCase("true")){
			return true;
		}
		return false;
	}

	/**
	 * A column counts as a discriminator only when its sdp_property_value is "true" in any case
	 * and the multiple-account property is also on. A missing or blank value gives false.
	 */
	private boolean evaluateDiscriminator(String sdcKey) throws tcDataSetException{
		String query = "select sdp_property_value from sdp_discriminator_v where sdc_key=? ";
		PreparedStatementUtil statement = new PreparedStatementUtil();
		statement.setStatement(this.getDataBase(), query);
		statement.setString(1, sdcKey);
		try {
			statement.execute();
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAccessPolicyOperationsBean/evaluateDiscriminator", e.getMessage()), e);
		}
		tcDataSet sdcdData = statement.getDataSet();
		String sdpValue = sdcdData.getString("sdp_property_value");
		if(sdpValue != null && !sdpValue.trim().equals("")){
			if(isEnhanced() && sdpValue.equalsIgnoreCase("true")){
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Checks the policy exists, then that the object is assigned to it, then that no discriminator
	 * field of the form would change. Each failure is thrown before the next check runs.
	 */
	private void evaluateChange(long policyKey, long objectKey, long formKey, AccessPolicyResourceData resourceData) throws tcAPIException, tcObjectNotAssignedException, tcPolicyNotFoundException{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAccessPolicyOperationsBean/evaluateChange"));
		PreparedStatementUtil statement = null;
		String query = "select pol_key, pol_rowver from pol where pol_key =?";
		try {
			tcDataSet tmpDS = null;
			statement = new PreparedStatementUtil();
			statement.setStatement(this.getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.execute();
			tmpDS = statement.getDataSet();
			if (tmpDS.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAccessPolicyOperationsBean/evaluateChange",
						"Access Policy not found with policy key: " + policyKey));
				throw new tcPolicyNotFoundException(
						"Access Policy not found with policy key: " + policyKey);
			}
			tmpDS = null;
			tmpDS = new tcDataSet();
			query = "select pol_key, obj_key from pop where pol_key =? and obj_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(this.getDataBase(), query);
			statement.setLong(1, policyKey);
			statement.setLong(2, objectKey);
			statement.execute();
			tmpDS = statement.getDataSet();
			if (tmpDS.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAccessPolicyOperationsBean/evaluateChange",
										"Object with key = "
												+ objectKey
												+ " is not assigned to policy = "
												+ policyKey));
				throw new tcObjectNotAssignedException("Object with key = "
						+ objectKey + " is not assigned to policy = "
						+ policyKey);
			}
			tmpDS = null;
			// Stored field values are loaded once here and looked up per column in the loop below.
			query = "select pof_key,  pof_field_name, pof_field_value, pof_rowver from pof where obj_key=? and sdk_key=? and pol_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(this.getDataBase(), query);
			statement.setLong(1, objectKey);
			statement.setLong(2, formKey);
			statement.setLong(3, policyKey);
			statement.execute();
			tmpDS = statement.getDataSet();
			HashMap parentData = resourceData.getFormData();
			Iterator iter = parentData.keySet().iterator();
			tcDataSet sdKData = new tcDataSet();
			sdKData.setQuery(this.getDataBase(), "select sdk_key, sdk_active_version from sdk where sdk_key="+formKey);
			sdKData.executeQuery();
			// The whole call fails before any column is compared if the form data does not pass
			// checkColumnsInSDC against the form's active version.
			if(!this.checkColumnsInSDC(formKey, sdKData.getLong("sdk_active_version"), parentData)){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluateChange", " One or more columns in the form data do not exists in the database"));
				throw new tcAPIException(" One or more columns in the form data do not exists in the database");
			}
			while(iter.hasNext()){
				String columnName = (String)iter.next();
				String value = null;
				query = "select sdc_key, sdc_field_type, sdc_variant_type from sdc where sdc_name=? and sdk_key=? and sdc_version=?";
				statement = new PreparedStatementUtil();
				statement.setStatement(this.getDataBase(),query);
				statement.setString(1, columnName);
				statement.setLong(2, formKey);
				// The column lookup uses the form's active version, so columns from other versions
				// are not found.
				statement.setString(3, sdKData.getString("sdk_active_version"));
				statement.execute();
				tcDataSet sdcData = statement.getDataSet();
				boolean isDiscriminable = evaluateDiscriminator(sdcData.getString("sdc_key"));
				String sdcVariantType = sdcData.getString("sdc_variant_type");
				// Timestamp.valueOf accepts only "yyyy-[m]m-[d]d hh:mm:ss[.f...]", so a date-only
				// value makes it throw and the fallback below adds midnight. The result is
				// normalized, e.g. "2010-05-01" becomes "2010-05-01 00:00:00.0", and that
				// normalized text is what gets compared with the stored value.
				if (sdcVariantType.equalsIgnoreCase("Date") && !isNullOrEmpty((String)parentData.get(columnName))) {
					try {
						value = Timestamp.valueOf((String)parentData.get(columnName)).toString();
					} catch (java.lang.IllegalArgumentException ex) {
						// Date given without a time part
						value = Timestamp.valueOf(parentData.get(columnName) + " 00:00:00.000000000").toString();
					}
				} else {
					value = (String) parentData.get(columnName);
				}
				int ind;
				// A negative index means the policy holds no stored value for this column yet, so
				// a new column is never rejected here, discriminator or not.
				if((ind = getColumnIndex(columnName, tmpDS)) >=0){
					tmpDS.goToRow(ind);
					// Only a discriminator column whose stored value differs, ignoring case,
					// blocks the change. Other columns may change freely.
					if(!value.equalsIgnoreCase(tmpDS.getString("pof_field_value")) && isDiscriminable){
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluateChange","The discriminator field " + columnName + " value is different than the existing one"));
						throw new tcAPIException("The discriminator field " + columnName + " value is different than the existing one");
					}
				}
			}
		} catch (tcDataSetException e) {
			this.getSessionContext().setRollbackOnly();
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcAccessPolicyOperationsBean/evaluateChange",
									"Error occurred while setting the data for a form in policy "
											+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/evaluateChange",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while setting the data for a form in policy "
							+ policyKey);
		} catch (tcDataAccessException e) {
			this.getSessionContext().setRollbackOnly();
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcAccessPolicyOperationsBean/evaluateChange",
									"Error occurred while setting the data for a form in policy "
											+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/evaluateChange",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while setting the data for a form in policy "
							+ policyKey);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAccessPolicyOperationsBean/evaluateChange"));
	}

	/**
	 * Same policy and assignment checks as the variant above, without comparing any form data,
	 * since a removal carries none.
	 */
	private void evaluateChange(long policyKey, long objectKey, long formKey) throws tcAPIException, tcObjectNotAssignedException, tcPolicyNotFoundException{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcAccessPolicyOperationsBean/evaluateChange"));
		String query = "select pol_key, pol_rowver from pol where pol_key = "
			+ policyKey;
		try {
			tcDataSet tmpDS = new tcDataSet();
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			if (tmpDS.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAccessPolicyOperationsBean/evaluateChange",
						"Access Policy not found with policy key: " + policyKey));
				throw new tcPolicyNotFoundException(
						"Access Policy not found with policy key: " + policyKey);
			}
			tmpDS = null;
			tmpDS = new tcDataSet();
			query = "select pol_key, obj_key from pop where pol_key = " +
			policyKey + " and obj_key=" + objectKey;
			tmpDS.setQuery(this.getDataBase(), query);
			tmpDS.executeQuery();
			if (tmpDS.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcAccessPolicyOperationsBean/evaluateChange",
										"Object with key = "
												+ objectKey
												+ " is not assigned to policy = "
												+ policyKey));
				throw new tcObjectNotAssignedException("Object with key = "
						+ objectKey + " is not assigned to policy = "
						+ policyKey);
			}
			tcDataSet sdKData = new tcDataSet();
			sdKData.setQuery(this.getDataBase(), "select sdk_key, sdk_active_version from sdk where sdk_key="+formKey);
			sdKData.executeQuery();
		} catch (tcDataSetException e) {
			this.getSessionContext().setRollbackOnly();
			logger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcAccessPolicyOperationsBean/evaluateChange",
									"Error occurred while setting the data for a form in policy "
											+ policyKey));
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcAccessPolicyOperationsBean/evaluateChange",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while setting the data for a form in policy "
							+ policyKey);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcAccessPolicyOperationsBean/evaluateChange"));
	}

}
