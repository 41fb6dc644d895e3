package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;
import javax.ejb.SessionBean;
import javax.naming.NamingException;

/**
 * Title: tcUserOperationsBean
 * Description: This class extends the tcBaseUtility class and implements the
 *              tcUserOperationsIntf and javax.ejb.SessionBean interfaces.
 *
 *
 * @see              Thor.API.Operations.tcUserOperationsIntf
 *
 */
public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf
{
    //Set up the logger for assigning it to AccountManagement
    private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

    /**
     * Updates the specified <code>User</code> (<code>USR</code>) record
     * with the values in the given mappings.
     * <p>
     * @param userData              the user data holding the user key and row version
     * @param mappings              the column/value mappings to apply
     * @param isAdmin               indicates this operation is being performed by an
     *                              authorized user[not a regular user]
     * @exception                   tcAPIException
     * @exception                   tcUserNotFoundException: When the user is deleted
     * @exception                   tcStaleDataUpdateException: When the passed row version is stale
     *
     */
    private void updateUserData(tcDataSetData userData, tcMapping[] mappings, boolean isAdmin)
    throws tcAPIException, tcUserNotFoundException, tcStaleDataUpdateException
    {
      try
      {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/updateUserData"));
        tcDataSet     map            = new tcDataSet();
        tcDataSet     systemMetaData = new tcDataSet();
        tcDataSet     updateData     = null;
        Connection    con            = null;

        try
        {
            updateData = new tcDataSet(userData);
            // The first tcUSR is used only to reject deleted users and to receive errors before
            // the version update.
            tcUSR usr = new tcUSR((tcOrbServerObject) getDataBase(),updateData.getString("usr_key"), updateData.getByteArray("usr_rowver"),isAdmin);
			// A deleted user is treated as not found
			if (usr.getString("USR_STATUS").equalsIgnoreCase("Deleted"))
			{
			  throw (new tcUserNotFoundException("User with key " + usr.getString("USR_KEY") + " does not exist."));
			}
            String mapNames = map.getColumnNames(getDataBase(),"usr");
            // Earlier errors are cleared before this object starts receiving errors, so save
            // failures reflect this call only.
            clearErrors();
            usr.addErrorReceiver(this);

            // Returns no rows; only the column metadata is used
            String strSql = "SELECT usr.usr_login, usr.usr_key," +
                        " usr.USR_LAST_NAME, usr.USR_FIRST_NAME," +
                        " usr.USR_MANAGER_KEY, mgr.usr_login as USR_MANAGER, " +
                        "usr.USR_TYPE, usr.USR_CREATED, usr.USR_LOCATION, usr.USR_FSS, " +
                        "usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, " +
                        "usr.USR_TODO, usr.USR_PASSWORD, usr.USR_STATUS, usr.USR_DISABLED, " +
                        "usr.ACT_KEY, usr.USR_LOCKED, usr.usr_emp_type, act.act_name, " +
                        "usr.USR_UPDATE_AD, usr.USR_EMAIL, usr.usr_start_date, usr.usr_end_date, " +
                        "usr.usr_provisioning_date, usr.usr_deprovisioning_date, " +
                        "usr.usr_provisioned_date, usr.usr_deprovisioned_date" +
                        ", usr.usr_middle_name" + mapNames + " FROM act act, " +
                        "usr usr left outer join usr mgr " +
                        "on usr.usr_manager_key=mgr.usr_key where 1=2";

            // The WHERE clause never matches, so the query returns no rows and only its column
            // metadata is used. mapNames is appended directly after usr_middle_name, so it must be
            // empty or start with its own separator.
            systemMetaData.setQuery(getDataBase(),strSql);
            systemMetaData.executeQuery();
            con = DirectDB.getConnection();

            // Bump the row version; if no row matches the old version the data is stale
            byte[] usMFArry = (byte[]) updateData.getByteArray("usr_rowver").clone();
            increaseRowVer(usMFArry);

            String mfQueryPortion = systemMetaData.getDbFormatter().format(usMFArry, 1);
            String mfWhereClause = systemMetaData.getDbFormatter().format(updateData.getByteArray("usr_rowver"), 1);
            strSql = "update usr set usr_rowver=" + mfQueryPortion +
                " where usr_rowver=" + mfWhereClause + " and usr_key=?";

            PreparedStatement sqlStmt = con.prepareStatement(strSql);
            sqlStmt.setString(1, updateData.getString("usr_key"));

            // Zero rows means no row had both this key and the old version, so the caller's data
            // is stale. The user key is reported as the only failed key.
            if(sqlStmt.executeUpdate()==0){
                tcStaleDataUpdateException ex = new tcStaleDataUpdateException("Data that is passed to the API is stale");
                long[] keyArry = new long[1];
                // The user key must parse as a long to be reported. A non-numeric key raises
                // NumberFormatException here.
                keyArry[0] = Long.parseLong(updateData.getString("usr_key"));
                ex.setFailedKeys(keyArry) ;
                throw ex;
            }

            // A second tcUSR is built after the version update, and the mapped values are applied
            // to it rather than to the first one.
            usr = new tcUSR((tcOrbServerObject)getDataBase(),
                            updateData.getString("usr_key"),
                            updateData.getByteArray("usr_rowver"),
                            isAdmin);

            usr.addErrorReceiver(this);

			// The given mappings are translated to column names before they are matched against
			// the usr columns.
			tcMapping[] map1 = getColumnNameMap(mappings);

			for(int temp=0;temp<map1.length;temp++){
                String mapName         = map1[temp].name;
                int tempcount = 0;

				for (tempcount = 0; tempcount < systemMetaData.getColumnCount(); tempcount++){
                    if(mapName.equalsIgnoreCase(systemMetaData.getColumnName(tempcount))){
                        break;
                    }
                    if (tempcount == systemMetaData.getColumnCount()-1)
                        continue;
                }

                // Columns whose data type code is 4 take a Timestamp. A null or empty value clears
                // the column. Any other value must be in the yyyy-mm-dd hh:mm:ss[.f] form, or
                // Timestamp.valueOf throws IllegalArgumentException.
                if(usr.hasColumn(mapName)&&(usr.getDataType(mapName)==4)){
                    if(map1[temp].value==null||map1[temp].value.equals(""))
                        usr.setString(mapName,"");
                    else
						usr.setTimestamp(mapName,Timestamp.valueOf(map1[temp].value));	
                }
                else if (usr.hasColumn(mapName)) {
                    usr.setString(mapName, map1[temp].value );
                }

            }

            long liUserKey = 0;
            long liUpdatedBy;

			try {
				// The session's database user must be a numeric key because it is recorded as the
				// updater for auditing. A non-numeric value becomes a tcAPIException.
				liUpdatedBy=Long.parseLong((getDataBase().getUser()));
			}
			catch (Exception e)
			{
				throw new tcAPIException(e.getMessage());
			}
			//added for auditing purposes
			AuditEngine audit=AuditEngine.getAuditEngine(getDataBase());
			// Every pushReason is matched by a popReason: before the error is thrown when save
			// fails, or after a successful save.
			audit.pushReason("API", liUpdatedBy);

            if (!usr.save())
		    {
				audit.popReason();
                tcError[] maoErrors = usr.getErrors();
                tcError[] maoRejections = usr.getRejections();
                usr.removeErrorReceiver(this);
							
                // Errors take precedence over rejections, and only the first entry of either is
                // turned into the exception.
                if(maoErrors.length>0)
                {	
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException ex = new tcAPIException();
					ex.SetErrorCode(maoErrors[0].isCode);
					ex.SetMessage(maoErrors[0].isDescription);
					ex.setSeverity(maoErrors[0].isSeverity);
                    throw ex;
                }
                else if(maoRejections.length>0)
                {
	                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException ex = new tcAPIException();
					ex.SetErrorCode(maoRejections[0].isCode);
					ex.SetMessage(maoRejections[0].isDescription);
					ex.setSeverity(maoRejections[0].isSeverity);
                    throw ex;
                }
                else
                {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "Error occurred while updating user."));
					throw (new tcAPIException("Error occurred while updating user."));
                }
            }
		    audit.popReason();
            usr.removeErrorReceiver(this);

        }
        catch(tcDataSetException e)
        {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "Error occurred while updating user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", e.getMessage()), e);
		   throw (new tcAPIException("Error occurred while updating user."));
        }
        catch(SQLException sqlex)
        {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "Error occurred while updating user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", sqlex.getMessage()), sqlex);
			throw (new tcAPIException("Error occurred while updating user."));
        }
        catch(NamingException e)
        {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "Error occurred while updating user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", e.getMessage()), e);
			throw (new tcAPIException("Error occurred while updating user."));
        }
        finally
        {
			// The connection is returned on every path, including the stale-data exception. It is
			// still null if the failure happened before it was obtained.
			DirectDB.returnConnection(con);
		}

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/updateUserData"));
      }
      catch (Throwable undeclared$)
      {
        // Every throwable, checked or not, is passed to rethrow$ so the method can keep its
        // declared throws list.
        throw rethrow$(undeclared$);
      }
	}


	/**
	 * A convenience method that enables an application for a user. 
     * <p>
	 * @param userKey       the User Key
	 * @param objectsKey    the key representing the entry in the OI table.
	 * @exception           tcObjectNotFoundException:When a property of Application Instance is not valid
	 * @exception			tcUserNotFoundException:When the user is not valid
	 * @exception           tcAPIException
	 */
	public void enableAppForUser(long userKey, long objectsKey) throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException	{
		
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/enableAppForUser"));
		tcDataSet tcds = new tcDataSet();
		try {
			String sql = "select usr_key from usr where usr_key = " +
                          userKey+" and usr_status != 'Deleted'";
		    tcds.setQuery(getDataBase(),sql);
			tcds.executeQuery();
			// A user with status Deleted counts as not existing.
			if (tcds.getRowCount() == 0) {
			  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser", "User with key '" + userKey + "' does not exist." ));	
			  throw (new tcUserNotFoundException("User with key '" +
													 userKey + "' does not exist."));
			}

			sql                   = "select oiu_key, oiu_rowver from oiu where "+
				                    "oiu_key=" + objectsKey ;
			tcds.setQuery(getDataBase(), sql);
			tcds.executeQuery();
			// The instance is looked up only by its key; its row version is read for the tcOIU
			// constructor.
			if (tcds.getRowCount()==0) {
			    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser", "Object instance for user with key '" + objectsKey + "' does not exist." ));
				throw (new tcObjectNotFoundException("Object instance for user with key '" +
											objectsKey + "' does not exist."));

			}
			tcOIU oiu = new tcOIU(this, tcds.getString("oiu_key"),tcds.getByteArray("oiu_rowver"));

			clearErrors();
			oiu.addErrorReceiver(this);
			// When enabling fails, the receiver is removed before any exception is thrown. On
			// success it is removed after the if block.
			if (!oiu.enableObjectInstance()) {
				tcError[] maoErrors            = oiu.getErrors();
				tcError[] maoRejections        = oiu.getRejections();
				oiu.removeErrorReceiver(this);
				if(maoErrors.length>0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser", "maoErrors:" + maoErrors[0].isDescription));
					tcAPIException ex = new tcAPIException();
					ex.SetErrorCode(maoErrors[0].isCode);
					ex.SetMessage(maoErrors[0].isDescription);
					ex.setSeverity(maoErrors[0].isSeverity);
					throw ex;
				}
				else if(maoRejections.length>0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser", "maoRejections:" + maoRejections[0].isDescription));
					tcAPIException ex = new tcAPIException();
					ex.SetErrorCode(maoRejections[0].isCode);
					ex.SetMessage(maoRejections[0].isDescription);
					ex.setSeverity(maoRejections[0].isSeverity);
					throw ex;
				}
				else {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser","Error occurred while enabling object instance for user."));
					throw (new tcAPIException("Error occurred while enabling object instance for user."));
				}
			  }
			  oiu.removeErrorReceiver(this);

		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser","Error occurred while enabling object instance for user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser", e.getMessage()), e);
		    throw (new tcAPIException("Error occurred while enabling object instance for user."));

        }

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/enableAppForUser"));

 }

/**
	 * A convenience method that enables multiple applications for a user.
     * <p>
	 * @param userKey       the User Key
	 * @param datas         An array of keys that represent the application instances to
     *                      be enabled to the user.
	 * @exception           tcObjectNotFoundException:When a property of Application Instance is not valid
	 * @exception			tcUserNotFoundException:When the user is not valid
	 * @exception           tcAPIException
	 * @exception			tcBulkException
	 */
	public void enableAppsForUser(long userKey, long[] datas) throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException
	{
		
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/enableAppsForUser"));
		StringBuffer buff = new StringBuffer();
		tcDataSet tcds      = new tcDataSet();

		StringBuffer fails = new StringBuffer();
		try {
			String sql = "select usr_key from usr where usr_key = " +
                            userKey+" and usr_status != 'Deleted'";
			tcds.setQuery(getDataBase(),sql);
			tcds.executeQuery();
			if (tcds.getRowCount() == 0) {
			    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "User with key '" + userKey + "' does not exist." ));
				throw (new tcUserNotFoundException("User with key '" +
															 userKey + "' does not exist."));
			}

			// An empty array is rejected before the IN list is built, because no key can be
			// listed.
			if (datas.length==0) {
			    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "nothing to enable"));
				throw (new tcObjectNotFoundException("nothing to enable"));
			}

			// The keys are joined with commas, for example {5, 7, 9} becomes "5, 7, 9" inside
			// in(...).
			fails.append(datas[0]);
			for (int i=1; i<datas.length; i++)
			{
				fails.append(", ");
				fails.append(datas[i]);
			}
			buff.append("select oiu_key, oiu_rowver from oiu where ");
			buff.append("oiu_key in(");
			buff.append(fails);
			buff.append(")");

			tcds.setQuery(getDataBase(), buff.toString());
			tcds.executeQuery();
			// The row count must equal the number of keys passed in. A missing instance, or a key
			// given twice (which returns one row), fails the whole call before anything is
			// enabled.
			if (tcds.getRowCount() != datas.length) {
			    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "One or more Object instance for user does not exist." ));
				throw (new tcObjectNotFoundException("One or more Object instance for user does not exist."));
			}
		}
		catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser","Error occurred while getting user information."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", e.getMessage()), e);
		   throw (new tcAPIException("Error occurred while getting user information."));
		}

		// These three tables share keys: each failed instance key maps to its description, code
		// and severity.
		java.util.Hashtable failDescription = new java.util.Hashtable();
		java.util.Hashtable failCode = new java.util.Hashtable();
		java.util.Hashtable failSeverity = new java.util.Hashtable();

		// Row i holds whatever order the query returned, not necessarily datas[i]. Failures are
		// therefore recorded under the key read from the row.
		for (int i=0; i<datas.length; i++) {
            String key = null;
			try {
				tcds.goToRow(i);
				key = tcds.getString("oiu_key");

				tcOIU oiu = new tcOIU(this,key,tcds.getByteArray("oiu_rowver"));
				// Each instance gets its own clear and receiver cycle, so one failure is recorded
				// and the loop goes on with the rest.
				clearErrors();
				oiu.addErrorReceiver(this);
				if (!oiu.enableObjectInstance()) {
					tcError[] maoErrors            = oiu.getErrors();
					tcError[] maoRejections        = oiu.getRejections();
					oiu.removeErrorReceiver(this);
					if(maoErrors.length>0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "maoErrors:" + maoErrors[0].isDescription));
						failDescription.put(key, maoErrors[0].isDescription);
						failCode.put(key, maoErrors[0].isCode);
						failSeverity.put(key, maoErrors[0].isSeverity);
					}
					else if(maoRejections.length>0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "maoRejections:" + maoRejections[0].isDescription));
						failDescription.put(key, maoRejections[0].isDescription);
						failCode.put(key, maoRejections[0].isCode);
						failSeverity.put(key, maoRejections[0].isSeverity);
					}
					else {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser","Error occurred while enabling object instance for user."));
						failDescription.put(key, "Error occurred while enabling object instance for user.");
						// No severity is stored in this branch; the code is set to an empty
						// string.
						failCode.put(key, "");
					}
				}
				oiu.removeErrorReceiver(this);

			}
			catch (tcDataSetException e) {
				// The key is null when goToRow or getString failed. The row position is then used
				// as a placeholder key, for example unknown[2].
				if (key != null)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", e.getMessage()), e);
					failDescription.put(key, e.toString());
					failCode.put(key, "");
				}
				else
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "unknown[" + i + "]"));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", e.getMessage()), e);
					failDescription.put("unknown["+i+"]", e.toString());
					failCode.put("unknown["+i+"]", "");
				}
			}
		}

		// Any recorded failure turns the whole call into one tcBulkException. Instances that were
		// enabled before or after the failure stay enabled.
		if (failDescription.size() > 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "Error occurred while enabling one or more object instance"));
			// Hashtable key order is arbitrary, but every array passed to tcBulkException is built
			// from this one key array, so keys, descriptions, codes and severities stay aligned by
			// index.
			String[] fatalErrorKeys = (String[])  failDescription.keySet().toArray(new String[0]);
			String[] fatalErrors    = getVlauesFromKeySet(fatalErrorKeys, failDescription);
			// The first description in key order becomes the exception message when it is
			// non-empty. Otherwise a generic message is used.
			String errorCode = fatalErrors[0];
			if ((errorCode == null) || (errorCode == "")){
			 	throw(new tcBulkException("Error occurred while enabling one or more object instance", fatalErrorKeys, getVlauesFromKeySet(fatalErrorKeys, failDescription), getVlauesFromKeySet(fatalErrorKeys, failCode), getVlauesFromKeySet(fatalErrorKeys, failSeverity)));
			} else {
				throw(new tcBulkException(fatalErrors[0], fatalErrorKeys, getVlauesFromKeySet(fatalErrorKeys, failDescription), getVlauesFromKeySet(fatalErrorKeys, failCode), getVlauesFromKeySet(fatalErrorKeys, failSeverity)));
			}
		}

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/enableAppsForUser"));

  	}

	
}
