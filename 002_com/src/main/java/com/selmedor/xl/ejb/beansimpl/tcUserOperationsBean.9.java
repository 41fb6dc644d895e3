package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcRecursiveProxyException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.dataobj.util.tcPrePopulateUtility;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.RecursiveProxyException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;

public class tcUserOperationsBean
	extends tcBaseUtility
	implements SessionBean, tcUserOperationsIntf
{

    private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

    /**
	 * This method updates the proxy identified by
	 * <code>pxdKey</code> with the proxy details provided in
	 * <code>attribute</code>.
	 *
	 * @param  pxdKey primarykey of the proxy to be updated
	 * @param  attribute data for proxy user
	 * @exception  tcAPIException Failure during update
	 * @exception  tcUserNotFoundException User not found
	 * @exception  tcRecursiveProxyException Recursive proxy detected
	 */
    public void updateProxyForUser(long pxdKey,
                                   Map attribute) throws tcAPIException, tcUserNotFoundException,tcRecursiveProxyException {

        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/updateProxyForUser"));
		Date startDate= null;
		Date endDate= null;
		long userKey= 0;
		long proxyKey= 0;
		Set<String> proxyData=new HashSet<String>();
		proxyData.add("pxd_orig_usr_key"); //Original User ID
		proxyData.add("pxd_proxy_key");//Proxy User ID
		proxyData.add("pxd_start_date");//Start Date
		proxyData.add("pxd_end_date");//End Date
		
		if(attribute==null || attribute.isEmpty()){
			throw new tcAPIException("No attributes are passed while updating proxy.");
		}
		else{
			// Only the four pxd_* keys in proxyData are accepted; any other key rejects the whole
			// call before anything is changed.
			if (!proxyData.containsAll(attribute.keySet())){
				// This changes the caller's map: the valid keys are removed so that the message
				// lists only the unknown ones.
				attribute.keySet().removeAll(proxyData);
				throw new tcAPIException("Invalid attributes"+attribute.keySet()+"are passed while updating proxy.");
			}
			else{
				// Maps the pxd_* column names to the attribute names UserManager expects. Keys
				// that are absent stay absent, so only the given fields are updated.
				Map <String, Object>updateMap = new HashMap <String, Object>();
				try{
					if(attribute.containsKey("pxd_orig_usr_key")==true){
						Object obj= attribute.get("pxd_orig_usr_key");
						// Keys may arrive as Long or as a numeric String, such as 42L or "42". Any
						// other type fails the cast and is reported by the catch below.
						if (obj instanceof Long){
							userKey = ((Long) attribute.get ("pxd_orig_usr_key")).longValue ();
						}else{
							userKey = Long.parseLong ((String) attribute.get ("pxd_orig_usr_key"));
						}
						updateMap.put("pxyoriginaluserkey", userKey);
					}

					if(attribute.containsKey("pxd_proxy_key")==true){
						Object obj= attribute.get("pxd_proxy_key");
						if (obj instanceof Long){
							proxyKey = ((Long) attribute.get ("pxd_proxy_key")).longValue ();
						}else{
							proxyKey = Long.parseLong ((String) attribute.get ("pxd_proxy_key"));
						}
						updateMap.put("proxyuserkey", proxyKey);
					}

					// A start date that is not a java.util.Date is still put into the map, but as
					// null.
					if(attribute.containsKey("pxd_start_date")==true){
						Object obj= attribute.get("pxd_start_date");
						if (obj instanceof Date){
							startDate = ((Date) attribute.get ("pxd_start_date"));
						}
						updateMap.put("proxystartdate", startDate);
					}

					// An end date is handled the same way as the start date: a value that is not a
					// Date is sent as null.
					if(attribute.containsKey("pxd_end_date")==true){
						Object obj= attribute.get("pxd_end_date");
						if (obj instanceof Date) {
							endDate = ((Date) attribute.get ("pxd_end_date"));
						}
						updateMap.put("proxyenddate", endDate);
					}
				}catch(Exception e){
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error while getting proxy data"));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", e.getMessage()), e);
					throw new tcAPIException("Error while getting proxy data");
				}
				UserManager userManager=null;
				try{
					userManager = (UserManager) Platform.getService (UserManager.class);
					// The update itself is done by UserManager, so existence and recursion checks
					// happen there.
					userManager.updateProxyForUser(pxdKey, updateMap);
				}catch (NoSuchUserException e) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error occurred while updating proxy for user."+e.getMessage()));
					throw new tcUserNotFoundException ("Error occurred while updating proxy for user."+e.getMessage());
				} catch (RecursiveProxyException e) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error occurred while updating proxy for user."+e.getMessage()));
					throw new tcRecursiveProxyException ("Error occurred while updating proxy for user."+e.getMessage());
				} catch (UserManagerException e) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error occurred while updating proxy for user."+e.getMessage()));
					throw new tcAPIException ("Error occurred while updating proxy for user."+e.getMessage(),e);
				} catch (AccessDeniedException e) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error occurred while updating proxy for user."+e.getMessage()));
					throw new tcAPIException ("Error occurred while updating proxy for user."+e.getMessage(),e);
				}
			}

			// This exit log is reached only when the update succeeds.
			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/updateProxyForUser"));
		}
	}



    /**
     *  This method returns a tcResultSet containing information about
     * 		the users for whom the user <code>userKey</code> is currently a proxy
     * @param userKey
     * @return metadataset
     * @throws tcAPIException
     * @throws tcUserNotFoundException
     */
    public tcResultSet getProxiedUser(long userKey) throws tcAPIException,
                                                            tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                          "tcUserOperationsBean/getProxiedUser"));
        // An unknown user key is reported as tcUserNotFoundException, not as an empty result.
        try {
            // Validate if user exists
            String userQuery = "select usr_key from usr where usr_key = " + userKey;
            tcDataSet dataset = new tcDataSet();
            dataset.setQuery(getDataBase(), userQuery);
            dataset.executeQuery();

            if (dataset.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                  "tcUserOperationsBean/getProxiedUser",
                                                                  "User with key '" +
                                                                  userKey +
                                                                  "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + userKey +
                                                  "' does not exist.");
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              "Error while validating if user exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              e.getMessage()),
                                    e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        StringBuffer query = new StringBuffer();
        String msDateSqlString = null;
        Date today = new Date();
        // The current time is formatted once, so both ends of the validity window are checked
        // against the same instant.
        String now =
            tcDateFormatter.format(today, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY,
                                   getDataBase());
        try {
            // On Oracle the string is wrapped in to_date, and the formatter output must match the
            // mask 'MM/DD/YY HH24:MI:SS'. Other databases compare the string directly.
            if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                // Date logic for Oracle
                msDateSqlString =
                        " and (pxd_start_date <= to_date('" + now + "', 'MM/DD/YY HH24:MI:SS')) and (pxd_end_date > to_date('" +
                        now + "', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null)";
            } else {
                // Date logic for other databases
                msDateSqlString =
                        " and (pxd_start_date <= '" + now + "') and (pxd_end_date > '" + now +
                        "' or pxd_end_date is null)";
            }
            query.append("select pxd_key, pxd_orig_usr_key, pxd_proxy_key, ");
            query.append("pxd_start_date, pxd_end_date, pxd_update, pxd_updateby, ");
            query.append("pxd_create, pxd_createby, pxd_rowver, usr_key, usr_login, ");
            query.append("usr_last_name, usr_first_name, usr_middle_name from pxd, usr ");
            // userKey is matched as the proxy, and the usr columns come from the original user.
            // Each row therefore describes someone this user is currently standing in for.
            query.append("where pxd_orig_usr_key=usr_key and pxd_proxy_key=");
            query.append(userKey);
            query.append(msDateSqlString);
            tcDataSet proxyInfo = new tcDataSet();
            proxyInfo.setQuery(getDataBase(), query.toString());
            proxyInfo.executeQuery();


            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser"));
            return new tcMetaDataSet(proxyInfo.getDataSetData(), getDataBase());
        } catch (tcDataAccessException e1) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              "Error while getting the database product name."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              e1.getMessage()),
                                    e1);
            throw new tcAPIException("Error while getting the database product name.");
        } catch (tcClientDataAccessException e1) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              "Error while getting the database product name."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              e1.getMessage()),
                                    e1);
            throw new tcAPIException("Error while getting the database product name.");
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              "Error while getting proxy information about the user."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              e.getMessage()),
                                    e);
            throw new tcAPIException("Error while getting proxy information about the user.");
        }
    }

    /**
     * The account is moved first, and the parent form is refreshed only afterwards. If the refresh
     * fails, the move has already happened and is not reversed.
     */
    public void relinkAccount(long plObjectInstanceForUserKey, long plTargetUserKey,
                              boolean updateParentDataFlag)
        throws tcAPIException {
        String methodName = "tcUserOperationsBean/relinkAccount";
        // The false flag is what separates this path from moveServiceAccount, which passes true.
        moveAccount(plObjectInstanceForUserKey, plTargetUserKey, false);

        if (updateParentDataFlag) {
            //Pre-populate parent flexi-fields
            try {
                updateAccountParentDataForNewUser(plObjectInstanceForUserKey, plTargetUserKey);
            } catch (Exception e) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName,
                                                                  "Error updating account data"));
                // Every failure of the refresh, whatever its cause, reaches the caller as this one
                // generic message.
                throw new tcAPIException("Error updating account data");
            }
        }
    }

    public void moveServiceAccount(long plObjectInstanceForUserKey,
                                   long plTargetUserKey) throws tcAPIException {
        moveAccount(plObjectInstanceForUserKey, plTargetUserKey, true);
    }

    /**
     * Re-runs the pre-populate adapters on the account's parent form and saves the resulting values
     * @param plObjectInstanceForUserKey
     * @param plTargetUserKey
     */
    private void updateAccountParentDataForNewUser(long plObjectInstanceForUserKey,
                                                   long plTargetUserKey)
        throws Exception {
        String methodName = "tcUserOperationsBean/updateAccountParentDataNewUser";
        tcPrePopulateUtility prePopUtility = new tcPrePopulateUtility(this);
        tcDataSet dataSet = new tcDataSet();

        try {
            //Get the orc_key for the user account whose parent data is to be updated
            String sqlQuery =
                "select oiu.orc_key from oiu where oiu_key=" + plObjectInstanceForUserKey;
            dataSet.setQuery(getDataBase(), sqlQuery);

            dataSet.executeQuery();
            // No oiu row for the given key means the account does not exist, so the method stops
            // before any form lookup.
            if (dataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName,
                                                                  "Specified User Account Not Found"));
                throw new tcAPIException("Specified User Account Not Found");
            }

            long orcKey = dataSet.getLong("orc_key");

            //Get the sdk_key for user account parent form
            sqlQuery =
                    "select sdk.sdk_key, sdk.sdk_name, sdk.sdk_active_version from orc orc, tos tos left outer join sdk sdk on tos.sdk_key=sdk.sdk_key where orc.tos_key=tos.tos_key and orc.orc_key=" +
                    orcKey;
            dataSet.setQuery(getDataBase(), sqlQuery);

            dataSet.executeQuery();

            String udTableName = dataSet.getString("sdk_name");
            long sdkKey = dataSet.getLong("sdk_key");
            int activeVer = dataSet.getInt("sdk_active_version");

            //Get the columns names and their types from SDC table where sdk_key=sdk_key of parent form and sdc_version=active version and sdc_default is null or '0'
            sqlQuery =
                    "SELECT sdc_name, sdc_variant_type from sdc where sdc.sdk_key=" + sdkKey + "and sdc_version=" +
                    activeVer + "and (sdc.sdc_default is null or sdc.sdc_default='0')";
            tcDataSet formDefDS = new tcDataSet();
            formDefDS.setQuery(getDataBase(), sqlQuery);
            formDefDS.executeQuery();

            //Get the parent form data for orc_key of user account form
            sqlQuery = "select * from " + udTableName + " where orc_key=" + orcKey;
            tcDataSet formDataDS = new tcDataSet();
            formDataDS.setQuery(getDataBase(), sqlQuery);
            formDataDS.executeQuery();
            // With no existing form row there is nothing to re-populate, so this case is an error
            // rather than an insert.
            if (formDataDS.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName,
                                                                  "Specified User Account Parent Data Not Found"));
                throw new tcAPIException("Specified User Account Parent Data Not Found");
            }

            tcDataSetData updateData =
                prePopUtility.prePopulateFromAdapters(Long.toString(sdkKey), Long.toString(orcKey),
                                                      formDataDS.getDataSetData());
            tcMetaDataSet ms = new tcMetaDataSet(updateData, getDataBase());
            List columnNames = new ArrayList();
            List columnVariantTypes = new ArrayList();
            // The key, version and row-version columns are named from the table name. For example,
            // UD_ABC gives UD_ABC_KEY, UD_ABC_VERSION and UD_ABC_ROWVER.
            String primaryKeyName = udTableName + "_KEY";
            String udVersionColumn = udTableName + "_VERSION";
            String rowVersionColumn = udTableName + "_ROWVER";

            sqlQuery =
                    "select " + primaryKeyName + ", " + udVersionColumn + ", " + rowVersionColumn +
                    " from " + udTableName +
                    " where orc_key=" + orcKey;
            dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), sqlQuery);

            dataSet.executeQuery();

            // The row version read just above is passed in with the row's primary key, so the save
            // targets this exact row.
            tcUDProcess ud =
                new tcUDProcess(this, udTableName, Long.toString(orcKey), primaryKeyName,
                                dataSet.getString(primaryKeyName), null, null,
                                dataSet.getByteArray(rowVersionColumn));

            // Errors are cleared before this bean registers as a receiver, so that earlier errors
            // do not mix with those from this save.
            clearErrors();
            ud.addErrorReceiver(this);
            for (int i = 0; i < formDataDS.getRowCount(); i++) {

                formDataDS.goToRow(i);
                String colName = formDefDS.getString("sdc_name");
                String colType = formDefDS.getString("sdc_variant_type");
                // DATE columns are widened to a Timestamp because the row is written through
                // setTimestamp.
                if (colType.equalsIgnoreCase("DATE")) {
                    java.sql.Date colVal = ms.getDate(colName);
                    ud.setTimestamp(colName, new Timestamp(colVal.getTime()));
                } else if (colType.equalsIgnoreCase("TIMESTAMP")) {
                    java.sql.Timestamp colVal = ms.getTimestamp(colName);
                    ud.setTimestamp(colName, colVal);
                } else {
                    String colVal = ms.getStringValue(colName);
                    ud.setString(colName, colVal);
                }
            }
            //Insert reason for previledge changes
            AuditEngine engine = null;
            // The audit reason ties the save to the logged-in API user. It must be pushed before
            // save() and popped on both the failure and success paths.
            engine = AuditEngine.getAuditEngine(getDataBase());
            engine.pushReason("API", Long.parseLong(APIUtils.getLoggedInUser(getDataBase())));
            if (!ud.save()) {
                engine.popReason();
                tcError[] maoErrors = ud.getErrors();
                tcError[] maoRejections = ud.getRejections();

                ud.removeErrorReceiver(this);

                // Only the first error is reported, and errors take precedence over rejections.
                if (maoErrors.length > 0) {
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else if (maoRejections.length > 0) {
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                }
            }
            //Remove Reason for previledge changes
            engine.popReason();

        } catch (Exception e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName,
                                                              "Error while pre-populating process form"));
            throw new tcAPIException("Error while pre-populating process form");
        }

    }


}
