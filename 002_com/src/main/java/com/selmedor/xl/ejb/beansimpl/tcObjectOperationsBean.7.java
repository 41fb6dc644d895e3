package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIO;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.GPPReplacementUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import javax.ejb.SessionBean;

/**
 * Session bean implementation of the object (resource) operations, such as
 * lookups of unassigned authorizers and audit objectives, and bulk enable,
 * disable and revoke actions on resource instances for users and
 * organizations.
 */
public class tcObjectOperationsBean extends tcBaseUtility implements
		SessionBean, tcObjectOperationsIntf {
	/**
	 * Resource management logs the lookup methods, and object management logs the bulk actions.
	 */
	private static Logger resMgmtLogger = Logger.getLogger("Xellerate.ResourceManagement");
	private static Logger objMgmtLogger = Logger.getLogger("Xellerate.ObjectManagement");

	/**
	 * Gets the unassigned Group list for the Application
	 * 
	 * @param plObjectKey
	 * @return a <code>tcResultSet<code> containing the unassigned list
	 * @throws tcAPIException
	 * @throws tcObjectNotFoundException
	 * 
	 */
	public tcResultSet getUnassignedAuthorizers(long plObjectKey, String groupName)
			throws tcAPIException, tcObjectNotFoundException {
		tcDataSet moDataSet = null;
                PreparedStatementUtil psu=new PreparedStatementUtil();
                List<String> params=new ArrayList<String>();
		resMgmtLogger
				.debug(LoggerMessages
						.getMessage(
								"EnteredMethodDebug",
								"tcObjectOperationsBean/getUnassignedAuthorizers"));		
		try {
            String whereClause= GPPReplacementUtil.getVisibleRolesWhereClause();
			// The visible-roles clause comes first. The groups already linked to the object in oba
			// are excluded.
			String query = "SELECT ugp_key , ugp_name, ugp_display_name " + " FROM ugp WHERE  "+whereClause+
			               " and ugp_key not in (SELECT distinct(ugp_key) FROM oba oba WHERE oba.obj_key= ?)";
			   // A null or empty name adds no name filter. Runs of '*' become a single '%', for
			   // example "adm**n*" becomes "adm%n%". A name that is only wildcards ends up as "%"
			   // and also adds no filter.
			   if(groupName != null && !"".equals(groupName)){
			    	groupName = groupName.replaceAll("[*]+", "%");
			    	if(!groupName.equals("%")){
			    		// A name with '%' after conversion, including a literal '%' from the
			    		// caller, uses a case-insensitive LIKE. Otherwise it uses a
			    		// case-insensitive exact match.
			    		if(groupName.indexOf("%") !=-1){
			    			query += " and UPPER(ugp_name) like UPPER(?)";
			    			params.add(groupName);
			    		} else {
			    			query += " and UPPER(ugp_name)= UPPER(?)";
			    			params.add(groupName);
			    		}
			    	}
		       }
		            psu.setStatement(this.getDataBase(),query);
		            psu.setLong(1,plObjectKey);
		            // Parameter 1 is always the object key. Parameter 2 is bound only when a name
		            // filter was appended, and at most one is ever added.
		            if(!params.isEmpty() && params.size()==1){
		            	psu.setString(2,params.get(0));
		            }
			        psu.execute();
			        moDataSet=psu.getDataSet();			      
		} catch (Exception e) {
			resMgmtLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcObjectOperationsBean/getUnassignedAuthorizers",
									"Error occurred while obtaining the unassigned authorizers list"));
			resMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/getUnassignedAuthorizers", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while obtaining the unassigned authorizers list");
		}
		resMgmtLogger
				.debug(LoggerMessages
						.getMessage(
								"LeftMethodDebug",
								"tcObjectOperationsBean/getUnassignedAuthorizers"));
		// Wraps the raw rows in a tcMetaDataSet bound to this bean's database.
		return (new tcMetaDataSet(((tcDataSet)moDataSet).getDataSetData(), this.getDataBase()));
	}

	/**
	 * 
	 * Gets the list of unassigned Audit Objectives
	 * 
	 * @param plObjectKey
	 * @return a <code>tcResultSet<code> containing the unassigned Audit Objectives list
	 * @throws tcAPIException
	 * @throws tcObjectNotFoundException
	 * 
	 */
	public tcResultSet getUnassignedAuditObjectives(long plObjectKey)
			throws tcAPIException, tcObjectNotFoundException {
		tcDataSet moDataSet = new tcDataSet();

		resMgmtLogger
				.debug(LoggerMessages
						.getMessage(
								"EnteredMethodDebug",
								"tcObjectOperationsBean/getUnassignedAuditObjectives"));

		try {
			tcDataSet GroupsDataSet = null;
			GroupsDataSet = tcUSR
					.getMemberOf(this.getDataBase(), this.getDataBase().getUser());
			APIUtils.dataSetToArrayList(GroupsDataSet, "ugp_key");
			// Returns lookup values of the audit objective type that are not yet linked to this
			// object in rao. The key is a long, so only its digits reach the query text.
			String query = "select lkv.lkv_key, lkv.lkv_encoded, lkv.lkv_decoded "
					+ "from lku lku, lkv lkv "
					+ "where lku.lku_key = lkv.lku_key "
					+ "and lku.lku_type_string_key = 'Lookups.Resource Audit Objective.Type' "
					+ "and lkv.lkv_key not in (SELECT distinct(rao.lkv_key) "
					+ "FROM rao rao WHERE rao.obj_key= " + plObjectKey + " )";
			moDataSet.setQuery(this.getDataBase(), query);

			moDataSet.executeQuery();
		} catch (Exception e) {
			resMgmtLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcObjectOperationsBean/getUnassignedAuditObjectives",
									"Error occurred while obtaining the unassigned audit objectives list"));
			resMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/getUnassignedAuditObjectives", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while obtaining the unassigned audit objectives list");
		}
		resMgmtLogger
				.debug(LoggerMessages
						.getMessage(
								"LeftMethodDebug",
								"tcObjectOperationsBean/getUnassignedAuditObjectives"));
		// Wraps the raw rows in a tcMetaDataSet bound to this bean's database.
		return (new tcMetaDataSet(((tcDataSet)moDataSet).getDataSetData(), this.getDataBase()));
	}

	/**
	 * Disables resource instances for users.
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plUserKeys
	 *            User Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcUserNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void disableAppsForUsers(long[] paObjectInstanceKeys,
			long[] plUserKeys) throws tcObjectNotFoundException,
			tcUserNotFoundException, tcAPIException, tcBulkException {
		actionAppsForUsers(paObjectInstanceKeys, plUserKeys, "disable");
	}

	/**
	 * Disables resource instances for organizations.
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plOrganizationKeys
	 *            Organization Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcOrganizationNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void disableAppsForOrganizations(long[] paObjectInstanceKeys,
			long[] plOrganizationKeys) throws tcObjectNotFoundException,
			tcOrganizationNotFoundException, tcAPIException, tcBulkException {
		actionAppsForOrganizations(paObjectInstanceKeys, plOrganizationKeys,
				"disable");
	}

	/**
	 * Enables resource instances for users.
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plUserKeys
	 *            User Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcUserNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void enableAppsForUsers(long[] paObjectInstanceKeys, long[] plUserKeys)
			throws tcObjectNotFoundException, tcUserNotFoundException,
			tcAPIException, tcBulkException {
		actionAppsForUsers(paObjectInstanceKeys, plUserKeys, "enable");
	}

	/**
	 * Enables resource instances for organizations.
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plOrganizationKeys
	 *            Organization Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcOrganizationNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void enableAppsForOrganizations(long[] paObjectInstanceKeys,
			long[] plOrganizationKeys) throws tcObjectNotFoundException,
			tcOrganizationNotFoundException, tcAPIException, tcBulkException {
		actionAppsForOrganizations(paObjectInstanceKeys, plOrganizationKeys,
				"enable");
	}

	/**
	 * Revokes resource instances for users.
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plUserKeys
	 *            User Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcUserNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void revokeAppsForUsers(long[] paObjectInstanceKeys, long[] plUserKeys)
			throws tcObjectNotFoundException, tcUserNotFoundException,
			tcAPIException, tcBulkException {
		actionAppsForUsers(paObjectInstanceKeys, plUserKeys, "revoke");
	}

	/**
	 * Revokes resource instances for organizations
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plOrganizationKeys
	 *            Organization Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcOrganizationNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void revokeAppsForOrganizations(long[] paObjectInstanceKeys,
			long[] plOrganizationKeys) throws tcObjectNotFoundException,
			tcOrganizationNotFoundException, tcAPIException, tcBulkException {
		actionAppsForOrganizations(paObjectInstanceKeys, plOrganizationKeys,
				"revoke");
	}

	/**
	 * Shared worker for the user enable, disable and revoke calls. It first loads every oiu row
	 * whose obi_key is in the instance list and whose usr_key is in the user list, then applies
	 * the action row by row. Keys with no matching oiu row are skipped without being reported. A
	 * failed lookup aborts with tcAPIException before any row is touched.
	 */
	private void actionAppsForUsers(long[] paObjectInstanceKeys,
			long[] plUserKeys, String action) throws tcObjectNotFoundException,
			tcUserNotFoundException, tcAPIException, tcBulkException {
		objMgmtLogger
				.debug(LoggerMessages.getMessage("EnteredMethodDebug",
						"tcObjectOperationsBean/actionAppsForUsers"));

		tcDataSet moDataSet = new tcDataSet();
		try {
			String obiKeyList = "";
			String targetKeyList = "";

			// Joins the keys with commas, for example {3, 7, 9} gives "3,7,9". A null array fails
			// inside this try and surfaces as tcAPIException.
			for (int i = 0; i < paObjectInstanceKeys.length; i++) {
				if (i == paObjectInstanceKeys.length - 1) {
					obiKeyList += (new Long(paObjectInstanceKeys[i])).toString();
				} else {
					obiKeyList += (new Long(paObjectInstanceKeys[i])).toString()
							+ ",";
				}
			}

			for (int i = 0; i < plUserKeys.length; i++) {
				if (i == plUserKeys.length - 1) {
					targetKeyList += (new Long(plUserKeys[i])).toString();
				} else {
					targetKeyList += (new Long(plUserKeys[i])).toString() + ",";
				}
			}

			String query = "select oiu_key,oiu_rowver from oiu where obi_key in ("
					+ obiKeyList + ") and usr_key in (" + targetKeyList + ")";

			moDataSet.setQuery(this.getDataBase(), query);
			moDataSet.executeQuery();
		} catch (Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForUsers", "Error while in "
							+ action + " Apps For Users"));
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForUsers", e.getMessage()),
					e);
			throw new tcAPIException("Error while in " + action
					+ " Apps For Users");
		}

		Hashtable errors = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable errorSeverity = new Hashtable();

		try {
			// Each row has its own try, so one failing instance does not stop the rest. Failures
			// are collected by oiu_key and reported together after the loop.
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				try {
					moDataSet.goToRow(i);
					// Resets this bean's error state before each row, since the bean is registered
					// below as the error receiver for the instance.
					this.clearErrors();

					tcOIU moOIU = new tcOIU(this, moDataSet.getString("oiu_key"),
							moDataSet.getByteArray("oiu_rowver"));
					moOIU.addErrorReceiver(this);

					boolean success = false;
					// Any action string other than the three below leaves success false, so every
					// row is recorded as failed.
					if (action.equals("enable")) {
						success = moOIU.enableObjectInstance();
					} else if (action.equals("disable")) {
						success = moOIU.disableObjectInstance();
					} else if (action.equals("revoke")) {
						success = moOIU.revokeObjectInstance();
					}

					if (!success) {
                        tcError[] maoErrors = moOIU.getErrors();
						tcError[] maoRejections = moOIU.getRejections();
						
						moOIU.removeErrorReceiver(this);

						// Errors take precedence over rejections, and only the first entry is
						// kept. The fallback branch records just a message, with no code or
						// severity.
						if (maoErrors.length > 0) {
                        	errors.put(moDataSet.getString("oiu_key"), maoErrors[0].isDescription);
							errorCodes.put(moDataSet.getString("oiu_key"), maoErrors[0].isCode);
							errorSeverity.put(moDataSet.getString("oiu_key"), maoErrors[0].isSeverity);
						} else if (maoRejections.length > 0) {
							errors.put(moDataSet.getString("oiu_key"), maoRejections[0].isDescription);
							errorCodes.put(moDataSet.getString("oiu_key"), maoRejections[0].isCode);
							errorSeverity.put(moDataSet.getString("oiu_key"), maoRejections[0].isSeverity);
						} else {
							objMgmtLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcObjectOperationsBean/actionAppsForUsers",
											"Error occurred while in " + action
													+ " object instance for user."));
							errors.put(moDataSet.getString("oiu_key"), "Error occurred while in "
						              + action + " object instance for user.");
						}
					}

					moOIU.removeErrorReceiver(this);
				} catch (Exception e) {
					objMgmtLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcObjectOperationsBean/actionAppsForUsers", e
									.getMessage()), e);
					// An exception records only the message text, under the same oiu_key, and no
					// code or severity. If reading oiu_key here throws as well, the outer catch
					// turns it into tcAPIException.
					errors.put(moDataSet.getString("oiu_key"), e.toString());
				}
			}
		} catch (Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForUsers",
					"Error occurred while performing " + action + " operation"));
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForUsers", e.getMessage()),
					e);
			throw new tcAPIException("Error occurred while performing " + action
					+ " operation");
		}

		if (errors.size() > 0) {
			objMgmtLogger.error(LoggerMessages
					.getMessage(
							"ErrorMethodDebug",
							"tcObjectOperationsBean/actionAppsForUsers",
							"Error occurred while performing " + action
									+ " operation on one or more resource instances."));
			// Codes and severities are fetched for this same key array, so each position lines up
			// with the keys passed to the exception.
			String[] keyArray=(String[])errors.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while performing " + action
					+ " operation on one or more resource instances.",
					(String[]) errors.keySet().toArray(new String[0]),
					(String[]) errors.values().toArray(new String[0]),getVlauesFromKeySet(keyArray,errorCodes),getVlauesFromKeySet(keyArray,errorSeverity));
		}

		objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcObjectOperationsBean/actionAppsForUsers"));
	}

	/**
	 * Organization counterpart of actionAppsForUsers. It matches oio rows by obi_key and act_key
	 * against the organization keys, with the same per-row handling and bulk reporting.
	 */
	private void actionAppsForOrganizations(long[] paObjectInstanceKeys,
			long[] plOrganizationKeys, String action)
			throws tcObjectNotFoundException, tcOrganizationNotFoundException,
			tcAPIException, tcBulkException {
		objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcObjectOperationsBean/actionAppsForOrganizations"));

		tcDataSet moDataSet = new tcDataSet();
		try {
			String obiKeyList = "";
			String targetKeyList = "";

			for (int i = 0; i < paObjectInstanceKeys.length; i++) {
				if (i == paObjectInstanceKeys.length - 1) {
					obiKeyList += (new Long(paObjectInstanceKeys[i])).toString();
				} else {
					obiKeyList += (new Long(paObjectInstanceKeys[i])).toString()
							+ ",";
				}
			}

			for (int i = 0; i < plOrganizationKeys.length; i++) {
				if (i == plOrganizationKeys.length - 1) {
					targetKeyList += (new Long(plOrganizationKeys[i])).toString();
				} else {
					targetKeyList += (new Long(plOrganizationKeys[i])).toString()
							+ ",";
				}
			}

			String query = "select oio_key,oio_rowver from oio where obi_key in ("
					+ obiKeyList
					+ ") and act_key in ("
					+ targetKeyList
					+ ")";

			moDataSet.setQuery(this.getDataBase(), query);
			moDataSet.executeQuery();
		} catch (Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForOrganizations",
					"Error occurred while performing " + action + " operation"));
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForOrganizations", e
							.getMessage()), e);
			throw new tcAPIException("Error occurred while performing " + action
					+ " operation");
		}

		Hashtable errors = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable errorSeverity = new Hashtable();

		try {
			// Per-row try, so one failing instance does not stop the others; failures are keyed by
			// oio_key.
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				try {
					moDataSet.goToRow(i);
					this.clearErrors();

					tcOIO moOIO = new tcOIO(this, moDataSet.getString("oio_key"),
							moDataSet.getByteArray("oio_rowver"));
					moOIO.addErrorReceiver(this);

					boolean success = false;
					if (action.equals("enable")) {
						success = moOIO.enableObjectInstance();
					} else if (action.equals("disable")) {
						success = moOIO.disableObjectInstance();
					} else if (action.equals("revoke")) {
						success = moOIO.revokeObjectInstance();
					}

					if (!success) {
						tcError[] maoErrors = moOIO.getErrors();
						tcError[] maoRejections = moOIO.getRejections();
						
						moOIO.removeErrorReceiver(this);

						// Errors take precedence over rejections, and only the first entry is
						// kept. The fallback branch has no code or severity.
						if (maoErrors.length > 0) {
							errors.put(moDataSet.getString("oio_key"), maoErrors[0].isDescription);
							errorCodes.put(moDataSet.getString("oio_key"), maoErrors[0].isCode);
							errorSeverity.put(moDataSet.getString("oio_key"), maoErrors[0].isSeverity);
						} else if (maoRejections.length > 0) {
							errors.put(moDataSet.getString("oio_key"), maoRejections[0].isDescription);
							errorCodes.put(moDataSet.getString("oio_key"), maoRejections[0].isCode);
							errorSeverity.put(moDataSet.getString("oio_key"), maoRejections[0].isSeverity);
						} else {
							objMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcObjectOperationsBean/actionAppsForOrganizations",
									"Error occurred while performing " + action
											+ " operation."));
							errors.put(moDataSet.getString("oio_key"), "Error occurred while performing "
											+ action + " operation.");
						}
					}
					moOIO.removeErrorReceiver(this);
				} catch (Exception e) {
					objMgmtLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcObjectOperationsBean/actionAppsForOrganizations",
							e.getMessage()), e);
					errors.put(moDataSet.getString("oio_key"), e.toString());
				}
			}
		} catch (Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForOrganizations",
					"Error orrcured while performing " + action + " operation"));
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForOrganizations", e
							.getMessage()), e);
			throw new tcAPIException("Error orrcured while performing " + action
					+ " operation");
		}

		if (errors.size() > 0) {
			objMgmtLogger.error(LoggerMessages
					.getMessage(
							"ErrorMethodDebug",
							"tcObjectOperationsBean/actionAppsForOrganizations",
							"Error occurred while performing " + action
									+ " operation on one or more resource instances."));
			// Codes and severities are fetched for this key array, so they align with the keys
			// passed to the exception.
			String[] keyArray=(String[])errors.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while performing " + action
					+ " operation on one or more resource instances.",
					(String[]) errors.keySet().toArray(new String[0]),
					(String[]) errors.values().toArray(new String[0]),getVlauesFromKeySet(keyArray,errorCodes),getVlauesFromKeySet(keyArray,errorSeverity));
		}
	}

	
}
