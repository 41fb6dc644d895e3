package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMAV;
import com.selmedor.xl.dataobj.tcMEV;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.AdapterMapping;
import com.selmedor.xl.vo.workflow.EmailNotification;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import javax.ejb.SessionBean;

/**
 * Workflow definition operations session bean. The routines below synchronise a task's
 * adapter variables and its email notifications with the database: rows are deleted,
 * updated or inserted as the task's in-memory definition requires, and failures are
 * reported as API exceptions.
 */
public class tcWorkflowDefinitionOperationsBean  extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf {

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	/**
	 * Returns the numeric form of a key for use in a query.
	 */
	private static String numericKey(String key) {
		// Parsing as a long puts only digits into the query text, with surrounding spaces trimmed
		// and leading zeros dropped, so " 007 " becomes "7". A key that is not a number throws
		// NumberFormatException, which the callers report as a processing error. A null key stays
		// null, and the query then compares with null and reads no rows.
		return key == null ? null : String.valueOf(Long.parseLong(key.trim()));
	}

	
	/**
	 * Compares adapter mappings provided for task and updates all changes in the database.
	 * @param  workflow  task's workflow definition
	 * @param  task  task definition whose adapter mappings will be updated in the DB.
	 * @throws Thor.API.Exceptions.tcAPIException if mappings cannot be updated.
	 */
	private void updateTaskAdapterVariables(WorkflowDefinition workflow, TaskDefinition task) throws tcAPIException {
		// tcAPIExceptions thrown inside pass through unchanged. Only data set and number format
		// failures are converted into TaskAdapterVariableError, and the return value then holds
		// just the task name.
		try {
			tcMAV mavObj = null;
			String milKey = task.getKey();
			AdapterMapping adapterMapping = null;
			// Only rows whose rml_key is null are read. Rows that carry one are never compared,
			// updated or deleted here.
			String msQueryString =
				"select mav.mav_key, mav.mil_key, mav.adv_key, mav.mav_map_to,"
					+ " mav.mav_map_qualifier, mav.mav_map_value, mav.mav_display_value, mav.mav_field_length,"
					+ " mav.mav_udf, mav.spd_key, mav.svd_key,mav.svr_key,"
					+ " mav.mav_map_old_value, mav.mav_map_child_table_name, mav.mav_rowver"
					+ " from mav where mav.mil_key="
					+ numericKey(milKey)
					+ " and mav.rml_key is null";
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), msQueryString);
			dataSet.executeQuery();
			String dbAdvKey;
			String dbMavKey;
			//obtain the adapter mappings defined for the task.
			HashSet adapterMappings = task.getTaskAdapterMappings();
			// A null set is treated as empty. Every row read above then fails to match and is
			// deleted.
			if(adapterMappings == null) {
				adapterMappings = new HashSet();//prevent NPE
			}
			//remove from the DB all adapter variables that were deleted, update the rest
			for (int i = 0; i < dataSet.getRowCount(); i++) {
				// The row must be selected before reading its columns, because the getters read
				// the current row.
				dataSet.goToRow(i);
				dbAdvKey = dataSet.getString("adv_key");
				dbMavKey = dataSet.getString("mav_key");
				boolean advFound = false;
				boolean mavFound = false;
				Iterator mappingsIt = adapterMappings.iterator();
				adapterMapping = null;
				// The search stops at the first mapping whose variable key equals the stored one.
				// If two mappings share a variable key, which one is compared depends on HashSet
				// iteration order.
				while(mappingsIt.hasNext()) {
					adapterMapping = (AdapterMapping)mappingsIt.next();
					String variableKey = adapterMapping.getAdapterVariableKey();
					String mavKey = adapterMapping.getKey();
					// A mapping with no variable key never matches a stored row.
					if(variableKey == null) {
						continue;
					} else if (!variableKey.equals(dbAdvKey)) {
						continue;
					}
					advFound = true;
					if (mavKey != null && mavKey.equals(dbMavKey)) {
						mavFound = true;
					}
					break;
				}
				// A stored row is kept only when the first mapping with the same adapter variable
				// key also has the same mapping key. If that mapping's key differs or is null, the
				// row is deleted. Such a mapping can then come back only through the insert pass
				// below, and only if its key is null or empty and it is mapped.
				if(!advFound || !mavFound) {
					// The row version read with the row is handed over along with the stored keys.
					mavObj = new tcMAV(this, dbMavKey, milKey, dbAdvKey, dataSet.getByteArray("mav_rowver"));
					if (!mavObj.delete()) {
						tcError[] maoErrors = mavObj.getRejections();
						tcError[] maoErrors1 = mavObj.getErrors();
						mavObj.removeErrorReceiver(this);
						msQueryString = "select adv_key,adv_name from adv where adv_key = " + dbAdvKey;
						tcDataSet dataSet1 = new tcDataSet();
						dataSet1.setQuery(getDataBase(), msQueryString);
						dataSet1.executeQuery();
						// If no adv row is found, the name stays empty and the message shows ''.
						String adapterVariableName = "";
						if (dataSet1.getRowCount() > 0) {
							dataSet1.goToRow(0);
							adapterVariableName = dataSet1.getString("adv_name");
						}
						HashMap objectMapToSend = new HashMap();
						objectMapToSend.put("task", task.getName());
						objectMapToSend.put("adapterVariableName", adapterVariableName);
						// Rejections take precedence over errors, and only the first entry of
						// either is reported. The generic code is used only when both arrays are
						// empty.
						if (maoErrors.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
								"maoErrors:"+maoErrors[0].isDescription));
							// Appending "" turns a null code or description into the text "null"
							// instead of failing.
							tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else if (maoErrors1.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"maoErrors1:"+maoErrors1[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"Error occurred while deleting adapter variable for task "+task.getName()));
							tcAPIException e = new tcAPIException("DeleteTaskAdapterVariableError", "Error occurred while deleting adapter variable '" + adapterVariableName + "' for task " + task.getName());
							e.setReturnValue(objectMapToSend);
							throw e;
						}
					}
				}
				//if mapping was found for this key, check for changes
				if(mavFound && adapterMapping != null) {
					mavObj = new tcMAV(this, dbMavKey, milKey, dbAdvKey, dataSet.getByteArray("mav_rowver"));
					mavObj.setString("mav_map_to", adapterMapping.getMapTo());
					mavObj.setString("mav_map_qualifier", adapterMapping.getMappingQualifier());
					mavObj.setString("mav_map_value", adapterMapping.getValue());
					mavObj.setString("mav_display_value", adapterMapping.getDisplayValue());
					mavObj.setString("mav_field_length", adapterMapping.getFieldLength());
					// Any stored value in this column is replaced with an empty string on every
					// update.
					mavObj.setString("mav_udf", "");//how and where we can get UDF value??
					mavObj.setString("spd_key", adapterMapping.getItResourceDefPropertyKey());
					mavObj.setString("svd_key", adapterMapping.getItResourceDefKey());
					mavObj.setString("svr_key", adapterMapping.getItResourceKey());
					mavObj.setString("mav_map_old_value", adapterMapping.getOldValue());
					mavObj.setString("mav_map_child_table_name", adapterMapping.getChildTableName());
					if (!mavObj.save()) {
						tcError[] maoErrors = mavObj.getRejections();
						tcError[] maoErrors1 = mavObj.getErrors();
						mavObj.removeErrorReceiver(this);
						msQueryString = "select adv_key,adv_name from adv where adv_key = " + dbAdvKey;
						tcDataSet dataSet1 = new tcDataSet();
						dataSet1.setQuery(getDataBase(), msQueryString);
						dataSet1.executeQuery();
						String adapterVariableName = "";
						if (dataSet1.getRowCount() > 0) {
							dataSet1.goToRow(0);
							adapterVariableName = dataSet1.getString("adv_name");
						}
						HashMap objectMapToSend = new HashMap();
						objectMapToSend.put("task", task.getName());
						objectMapToSend.put("adapterVariableName", adapterVariableName);
						if (maoErrors.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
								"maoErrors:"+maoErrors[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else if (maoErrors1.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"maoErrors1:"+maoErrors1[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"Error occurred while updating adapter variable for task "+task.getName()));
							tcAPIException e = new tcAPIException("UpdateTaskAdapterVariableError", "Error occurred while updating adapter variable '" + adapterVariableName + "' for task " + task.getName());
							e.setReturnValue(objectMapToSend);
							throw e;
						}
					}
				}
			}
				//check whether we have new variables mapped

			Iterator mappingsIt = adapterMappings.iterator();
			while(mappingsIt.hasNext()) {
				adapterMapping = (AdapterMapping)mappingsIt.next();
				String variableKey = adapterMapping.getAdapterVariableKey();
				// Unmapped mappings without a key are skipped, so no row is written for them.
				if(adapterMapping.isMapped()
					&& ( adapterMapping.getKey() == null || adapterMapping.getKey().equals("") ) ) {
					// No row exists yet, so the key is null and the row version is empty.
					mavObj = new tcMAV(this, null, milKey, variableKey, new byte[0]);
					mavObj.setString("mav_map_to", adapterMapping.getMapTo());
					mavObj.setString("mav_map_qualifier", adapterMapping.getMappingQualifier());
					mavObj.setString("mav_map_value", adapterMapping.getValue());
					mavObj.setString("mav_display_value", adapterMapping.getDisplayValue());
					mavObj.setString("mav_field_length", adapterMapping.getFieldLength());
					mavObj.setString("mav_udf", "");//how and where we can get UDF value??
					mavObj.setString("spd_key", adapterMapping.getItResourceDefPropertyKey());
					mavObj.setString("svd_key", adapterMapping.getItResourceDefKey());
					mavObj.setString("svr_key", adapterMapping.getItResourceKey());
					mavObj.setString("mav_map_old_value", adapterMapping.getOldValue());
					mavObj.setString("mav_map_child_table_name", adapterMapping.getChildTableName());
					if (!mavObj.save()) {
						tcError[] maoErrors = mavObj.getRejections();
						tcError[] maoErrors1 = mavObj.getErrors();
						mavObj.removeErrorReceiver(this);
						HashMap objectMapToSend = new HashMap();
						objectMapToSend.put("task", task.getName());
						objectMapToSend.put("adapterVariableName", adapterMapping.getAdapterVariableName());
						if (maoErrors.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
								"maoErrors:"+maoErrors[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else if (maoErrors1.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"maoErrors1:"+maoErrors1[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"Error occurred while inserting adapter variable for task "+task.getName()));
							tcAPIException e = new tcAPIException("InsertTaskAdapterVariableError", "Error occurred while inserting adapter variable '" +
								adapterMapping.getAdapterVariableName() + "' for task " + task.getName());
							e.setReturnValue(objectMapToSend);
							throw e;
						}
					}
				}
			}
		} catch (tcDataSetException dse) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
				"Error occurred while inserting adapter variable for task "+task.getName(),dse.getMessage()), dse);
			HashMap objectMapToSend = new HashMap();
			objectMapToSend.put("task", task.getName());
			tcAPIException e = new tcAPIException("TaskAdapterVariableError", "Error occurred while processing task adapter variable for task " + task.getName());
			e.setReturnValue(objectMapToSend);
			throw e;
		} catch (NumberFormatException nfe) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
				"Error occurred while inserting adapter variable for task "+task.getName(),nfe.getMessage()), nfe);
			HashMap objectMapToSend = new HashMap();
			objectMapToSend.put("task", task.getName());
			tcAPIException e = new tcAPIException("TaskAdapterVariableError", "Error occurred while processing task adapter variable for task " + task.getName());
			e.setReturnValue(objectMapToSend);
			throw e;
		}
	}


	/**
	 * Compares email notifications provided for task and updates all changes in the database.
	 * @param  workflow  workflow definition that is processed
	 * @param  task  task definition whose email notifications will be updated in the DB.
	 * @throws Thor.API.Exceptions.tcAPIException if mappings cannot be updated.
	 */
	private void updateTaskEmailNotifications(WorkflowDefinition workflow, TaskDefinition task) throws tcAPIException {
		// tcAPIExceptions thrown inside pass through unchanged. Only data set and number format
		// failures become TaskEmailNotificationError, carrying just the task name.
		try {
			tcMEV mevObj = null;
			String milKey = task.getKey();
			EmailNotification emailNot = null;
			String msQueryString =
					"select mev.mev_key, mev.mev_assignee, mev.mev_requester,"
					+ " mev.mev_user, mev.mev_usrmanager, mev.sta_key, mev.emd_key, mev.mev_rowver"
					+ " from mev where mev.mil_key="
					+ numericKey(milKey);
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), msQueryString);
			dataSet.executeQuery();
			String dbMevKey;
			String dbEmdKey;
			//obtain the email notifications defined for the task.
			HashSet notifications = task.getNotifications();
			// A null set is treated as empty. Every stored notification row for the task is then
			// deleted.
			if(notifications == null) {
				notifications = new HashSet();//prevent NPE
			}
			//remove from the DB all email notifications that were deleted, update the rest
			for (int i = 0; i < dataSet.getRowCount(); i++) {
				dataSet.goToRow(i);
				dbMevKey = dataSet.getString("mev_key");
				dbEmdKey = dataSet.getString("emd_key");
				boolean mevFound = false;
				Iterator mappingsIt = notifications.iterator();
				emailNot = null;
				// Notifications are matched on their mev key only. One with a null key never
				// matches a stored row.
				while(mappingsIt.hasNext()) {
					emailNot = (EmailNotification)mappingsIt.next();
					String mevKey = emailNot.getKey();
					if(mevKey == null) {
						continue;
					} else if (!mevKey.equals(dbMevKey)) {
						continue;
					}
					mevFound = true;
					break;
				}
				// Any stored row with no notification of the same key is deleted. Deletion stops
				// at the first failure, and rows already deleted stay deleted unless the enclosing
				// transaction undoes them.
				if(!mevFound) {
					mevObj = new tcMEV(this, dbMevKey, milKey, dbEmdKey, dataSet.getByteArray("mev_rowver"));
					if (!mevObj.delete()) {
						tcError[] maoErrors = mevObj.getRejections();
						tcError[] maoErrors1 = mevObj.getErrors();
						mevObj.removeErrorReceiver(this);
						msQueryString = "select emd_key,emd_name from emd where emd_key = " + dbEmdKey;
						tcDataSet dataSet1 = new tcDataSet();
						dataSet1.setQuery(getDataBase(), msQueryString);
						dataSet1.executeQuery();
						// If no emd row is found, the message shows an empty name.
						String emailDefName = "";
						if (dataSet1.getRowCount() > 0) {
							dataSet1.goToRow(0);
							emailDefName = dataSet1.getString("emd_name");
						}
						HashMap objectMapToSend = new HashMap();
						objectMapToSend.put("task", task.getName());
						objectMapToSend.put("notification", emailDefName);
						// Rejections take precedence over errors, and only the first entry is
						// reported. A null code or description becomes the text "null".
						if (maoErrors.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
								"maoErrors:"+maoErrors[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else if (maoErrors1.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
									"maoErrors1:"+maoErrors1[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
									"Error occurred while deleting email notification for task "+task.getName()));

							tcAPIException e = new tcAPIException("DeleteTaskEmailNotificationError", "Error occurred while deleting email notification " + emailDefName + " for task " + task.getName());
							e.setReturnValue(objectMapToSend);
							throw e;
						}
					}
				}
				//if mapping was found for this key, check for changes
				if(mevFound && emailNot != null) {
					// The email definition key comes from the in-memory notification and not from
					// the stored row, so an update can move the row to another template. The
					// delete above uses the stored emd key.
					mevObj = new tcMEV(this, dbMevKey, milKey, emailNot.getEmailTemplateKey(), dataSet.getByteArray("mev_rowver"));
					mevObj.setString("sta_key", emailNot.getStatusKey());
					mevObj.setBoolean("mev_assignee", emailNot.isAssignee());
					mevObj.setBoolean("mev_requester", emailNot.isRequester());
					mevObj.setBoolean("mev_user", emailNot.isUser());
					mevObj.setBoolean("mev_usrmanager", emailNot.isUserManager());
					if (!mevObj.save()) {
						tcError[] maoErrors = mevObj.getRejections();
						tcError[] maoErrors1 = mevObj.getErrors();
						mevObj.removeErrorReceiver(this);
						HashMap objectMapToSend = new HashMap();
						objectMapToSend.put("task", task.getName());
						// Unlike the delete path, the name reported here comes from the in-memory
						// notification rather than from a lookup in emd.
						objectMapToSend.put("notification", emailNot.getEmailTemplate());
						if (maoErrors.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
								"maoErrors:"+maoErrors[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else if (maoErrors1.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
									"maoErrors1:"+maoErrors1[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
									"Error occurred while updating email notification for task "+task.getName()));
							tcAPIException e = new tcAPIException("UpdateTaskEmailNotificationError", "Error occurred while updating email notification " + emailNot.getEmailTemplate() + " for task " + task.getName());
							e.setReturnValue(objectMapToSend);
							throw e;
						}
					}
				}
			}
				//check whether we have new email notifications defined
			Iterator mappingsIt = notifications.iterator();
			while(mappingsIt.hasNext()) {
				emailNot = (EmailNotification)mappingsIt.next();
				String mevKey = emailNot.getKey();
				// Only notifications with a null or empty key are inserted. Ones whose key matched
				// no stored row are ignored.
				if(mevKey != null && !mevKey.equals("")) {
					continue;
				}
				// No row exists yet, so the key is null and the row version is empty.
				mevObj = new tcMEV(this, null, milKey, emailNot.getEmailTemplateKey(), new byte[0]);
				mevObj.setString("mil_key", milKey);
				mevObj.setString("emd_key", emailNot.getEmailTemplateKey());
				mevObj.setString("sta_key", emailNot.getStatusKey());
				mevObj.setBoolean("mev_assignee", emailNot.isAssignee());
				mevObj.setBoolean("mev_requester", emailNot.isRequester());
				mevObj.setBoolean("mev_user", emailNot.isUser());
				mevObj.setBoolean("mev_usrmanager", emailNot.isUserManager());
				if (!mevObj.save()) {
					tcError[] maoErrors = mevObj.getRejections();
					tcError[] maoErrors1 = mevObj.getErrors();
					mevObj.removeErrorReceiver(this);
					HashMap objectMapToSend = new HashMap();
					objectMapToSend.put("task", task.getName());
					objectMapToSend.put("notification", emailNot.getEmailTemplate());
					if (maoErrors.length > 0) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
							"maoErrors:"+maoErrors[0].isDescription));
						tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
						e.setReturnValue(objectMapToSend);
						throw e;
					} else if (maoErrors1.length > 0) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
								"maoErrors1:"+maoErrors1[0].isDescription));
						tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
						e.setReturnValue(objectMapToSend);
						throw e;
					} else {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
								"Error occurred while inserting email notification for task "+task.getName()));

						tcAPIException e = new tcAPIException("InsertTaskEmailNotificationError", "Error occurred while inserting email notification " +
							emailNot.getEmailTemplate() + " for task " + task.getName());
						e.setReturnValue(objectMapToSend);
						throw e;
					}
				}
			}
		} catch (tcDataSetException dse) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
				"Error occurred while updating email notification for task "+task.getName()));
			HashMap objectMapToSend = new HashMap();
			objectMapToSend.put("task", task.getName());
			tcAPIException e = new tcAPIException("TaskEmailNotificationError", "Error occurred while processing task email notifications for task " + task.getName());
			e.setReturnValue(objectMapToSend);
			throw e;
		} catch (NumberFormatException nfe) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
				"Error occurred while updating email notification for task "+task.getName()));
			HashMap objectMapToSend = new HashMap();
			objectMapToSend.put("task", task.getName());
			tcAPIException e = new tcAPIException("TaskEmailNotificationError", "Error occurred while processing task email notifications for task " + task.getName());
			e.setReturnValue(objectMapToSend);
			throw e;
		}
	}
}
