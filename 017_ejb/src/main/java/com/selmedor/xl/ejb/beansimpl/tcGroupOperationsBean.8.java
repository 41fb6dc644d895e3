package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcGPG;
import com.selmedor.xl.dataobj.tcGPP;
import com.selmedor.xl.dataobj.tcUSG;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends tcBaseUtility
    implements SessionBean, tcGroupOperationsIntf
{
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Sets the priority of a member group within a group.
     *
     * @param groupKey
     * @param memberGroupKey
     * @param priority
     * @exception tcAPIException
     * @exception tcGroupNotFoundException
     * @exception tcMemberGroupNotFoundException
     */
    
    public void setMemberGroupPriority(long groupKey, long memberGroupKey, int priority) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority"));
        byte rowVer[] = {};
        long auditKey = 0L;
        try
        {
            tcDataSet data = new tcDataSet();
            data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + memberGroupKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "Member Group Not Found"));
                throw new tcMemberGroupNotFoundException();
            }
            // The membership row is read for its row version; passing it to tcGPG lets save()
            // detect that the row changed since this read.
            data.setQuery(getDataBase(), "select ugp_key, gpg_ugp_key, gpg_rowver from gpg where ugp_key=" + groupKey + " and gpg_ugp_key=" + memberGroupKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "Group key doesn't correspond to Member Group key"));
                throw new tcAPIException("Group key doesn't correspond to Member Group key");
            }
            // The row version comes from the first row of the last query; if save() fails it is
            // turned into one of the exceptions below.
            rowVer = data.getByteArray("gpg_rowver");
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "Error occurred while setting member group priority"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", e.getMessage()), e);
            throw new tcAPIException("Error occurred while setting member group priority");
        }
        tcGPG adp = new tcGPG((tcOrbServerObject)getDataBase(), Long.toString(memberGroupKey), Long.toString(groupKey), rowVer);
        adp.setPriority(priority);
        adp.addErrorReceiver(this);
        try
        {
            // The audit reason needs the acting user as a number; a user id that is not numeric
            // ends the call here, before anything is saved.
            auditKey = Long.parseLong(getDataBase().getUser());
        }
        catch (Exception e)
        {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
        // Every push is matched by exactly one popReason on both the failure and success branches,
        // so the audit reason never leaks into later work on the same engine.
        engine.pushReason("API", auditKey);
        // When save() fails, errors are reported before rejections and only the first entry of
        // each is used; if both are empty a generic message is thrown.
        if (!adp.save())
        {
            // The reason is popped before the exceptions below are built, since each of them
            // leaves the method.
            engine.popReason();
            tcError errors[] = adp.getErrors();
            tcError rejected[] = adp.getRejections();
            if (errors.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "maoErrors:" + errors[0].isDescription));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(errors[0].isCode);
                e.SetMessage(errors[0].isDescription);
                e.setSeverity(errors[0].isSeverity);
                throw e;
            }
            if (rejected.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "maoRejections:" + rejected[0].isDescription));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(rejected[0].isCode);
                e.SetMessage(rejected[0].isDescription);
                e.setSeverity(rejected[0].isSeverity);
                throw e;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority", "Error occurred while setting member group priority"));
            throw new tcAPIException("Error occurred while setting member group priority");
        }
        else
        {
            engine.popReason();
            adp.removeErrorReceiver(this);
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/setMemberGroupPriority"));
            return;
        }
    }

    /**
     * Sets the priority of a user's membership in a group.
     *
     * @param groupKey
     * @param userKey
     * @param priority
     * @exception tcAPIException
     * @exception tcGroupNotFoundException
     * @exception tcUserNotFoundException
     */
    public void setMemberUserPriority(long groupKey, long userKey, int priority) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/setMemberUserPriority"));
        byte rowVer[] = {};
        long auditKey = 0L;
        try
        {
            tcDataSet data = new tcDataSet();
            data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            data.setQuery(getDataBase(), "select usr_key from usr where usr_key=" + userKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "User Not Found"));
                throw new tcUserNotFoundException();
            }
            // As with group members, the usg row must already exist; this call only changes the
            // priority of an existing membership and never creates one.
            data.setQuery(getDataBase(), "select ugp_key, usr_key, usg_rowver from usg where ugp_key=" + groupKey + " and usr_key=" + userKey);
            data.executeQuery();
            if (data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "Group and User keys do not correspond"));
                throw new tcAPIException("Group and User keys do not correspond");
            }
            rowVer = data.getByteArray("usg_rowver");
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "Error occurred while setting member user priority"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", e.getMessage()), e);
            throw new tcAPIException("Error occurred while setting member user priority");
        }
        tcUSG adp = new tcUSG((tcOrbServerObject)getDataBase(), Long.toString(userKey), Long.toString(groupKey), rowVer);
        adp.setPriority(priority);
        adp.addErrorReceiver(this);
        try
        {
            // The same numeric user-id rule as in setMemberGroupPriority applies to the audit
            // reason.
            auditKey = Long.parseLong(getDataBase().getUser());
        }
        catch (Exception e)
        {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
        engine.pushReason("API", auditKey);
        // Failure handling mirrors setMemberGroupPriority: first error, then first rejection, then
        // a generic message.
        if (!adp.save())
        {
            engine.popReason();
            tcError errors[] = adp.getErrors();
            tcError rejected[] = adp.getRejections();
            if (errors.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "maoErrors:" + errors[0].isDescription));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(errors[0].isCode);
                e.SetMessage(errors[0].isDescription);
                e.setSeverity(errors[0].isSeverity);
                throw e;
            }
            if (rejected.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "maoRejections:" + rejected[0].isDescription));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(rejected[0].isCode);
                e.SetMessage(rejected[0].isDescription);
                e.setSeverity(rejected[0].isSeverity);
                throw e;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/setMemberUserPriority", "Error occurred while setting member user priority"));
            throw new tcAPIException("Error occurred while setting member user priority");
        }
        else
        {
            engine.popReason();
            adp.removeErrorReceiver(this);
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/setMemberUserPriority"));
            return;
        }
    }

    /**
     * updateAdministrator
     *
     * 
	 * @param groupKey
     * @param adminGroupKey
     * @param write - set the admin privilage of the group
     * @param delete - set the admin privilage of the group
     * @exception tcAPIException thrown if other application exception.
     * @exception tcGroupNotFoundException thrown if group not found.
     * @exception tcAdminNotFoundException thrown if admin group not found.
     */
    public void updateAdministrator(long groupKey, long adminGroupKey,
								    boolean write, boolean delete)
		throws tcAPIException, tcGroupNotFoundException,
				tcAdminNotFoundException
     {
		  apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/updateAdministrator"));
		  byte rowVer[] = {};
		  long userKey = 0L;
		  try
		  {
			tcDataSet data = new tcDataSet();
			data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+groupKey);
			data.executeQuery();
			if(data.getRowCount()==0){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "Group Not Found"));
		  	throw new tcGroupNotFoundException();
			}

			data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+adminGroupKey);
			data.executeQuery();
			if(data.getRowCount()==0){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "Admin Not Found"));
		  	throw new tcAdminNotFoundException();
			}
			// Only an existing gpp link can be updated; if the admin group is not already an
			// administrator of the group, nothing is written.
			data.setQuery( getDataBase(), "select ugp_key, gpp_ugp_key, gpp_rowver from gpp where ugp_key="
						+groupKey +" and gpp_ugp_key="+adminGroupKey);
			data.executeQuery();
			if(data.getRowCount()==0){
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "Group key doesn't correspond to Administrator Group key"));
		  	throw new tcAPIException(
						"Group key doesn't correspond to Administrator Group key");
			}
			rowVer = data.getByteArray("gpp_rowver");
		  }
		  catch (tcDataSetException e)
		  {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "Error occurred while updating administrator"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", e.getMessage()), e);
			throw new tcAPIException("Error occurred while updating administrator");
		 }
		 // tcGPP takes the admin group key first and the group key second, matching gpp_ugp_key
		 // and ugp_key in the query above.
		 tcGPP adp = new tcGPP((tcOrbServerObject)getDataBase(), Long.toString(adminGroupKey),Long.toString(groupKey), rowVer);

		 // The flags are stored as the strings "1" and "0" in gpp_write and gpp_delete.
		 if(write )
			adp.setString("gpp_write","1");
		 else
			adp.setString("gpp_write","0");
		 if(delete)
			adp.setString("gpp_delete","1");
		 else
			adp.setString("gpp_delete","0");
		 adp.addErrorReceiver(this);
		 try{
			userKey = Long.parseLong(getDataBase().getUser());
		}catch(Exception e){
			 throw new tcAPIException(e.getMessage());
		}

		AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
		engine.pushReason("API",userKey);

		// The failure path reports the first error, then the first rejection, then a generic
		// message, after popping the audit reason.
		if(!adp.save()){
			engine.popReason();
		    tcError errors[] = adp.getErrors();
            tcError rejected[] = adp.getRejections();
            if(errors.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "maoErrors:" + errors[0].isDescription));
				tcAPIException e = new tcAPIException();
				e.SetErrorCode(errors[0].isCode);
				e.SetMessage(errors[0].isDescription);
				e.setSeverity(errors[0].isSeverity);
				throw e;
            }
            if(rejected.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "maoRejections:" + rejected[0].isDescription));
				tcAPIException e = new tcAPIException();
				e.SetErrorCode(rejected[0].isCode);
				e.SetMessage(rejected[0].isDescription);
				e.setSeverity(rejected[0].isSeverity);
				throw e;
            }

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrator", "Error occurred while updating administrator"));
			tcAPIException e = new tcAPIException("Error occurred while updating administrator");
			throw e;
		}
		else{
			engine.popReason();
			adp.removeErrorReceiver(this);
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/updateAdministrator"));
			return;
		}
    }

    /**
     * updateAdministrators
     *
     * @param groupKey - Group key
     * @param adminGroupKeys - keys of the administrator groups of the group to be updated.
     * @param write - write privileges, one per administrator group
     * @param delete - delete privileges, one per administrator group
     * @exception tcAdminNotFoundException thrown if no keys are given or an admin group does not exist.
     * @exception tcGroupNotFoundException thrown if group not found.
     * @exception tcAPIException thrown if other application exception.
     * @exception tcBulkException thrown if updating one or more of the administrator groups failed.
     */
    public void updateAdministrators(long groupKey,
									 long adminGroupKeys[],
 									 boolean[]write,
									 boolean[]delete)
    	throws tcAdminNotFoundException, tcGroupNotFoundException
			   ,tcAPIException, tcBulkException
    {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/updateAdministrators"));
        StringBuffer qs = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet data = new tcDataSet();

        // An empty array is rejected up front because "in()" with no values is not valid SQL. A
        // null array throws NullPointerException here instead.
        if (adminGroupKeys.length == 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "nothing to update"));
            throw new tcAdminNotFoundException("nothing to update");
        }
        // Builds a comma-separated key list, for example {5, 9, 12} gives "5, 9, 12" for the IN
        // clause below.
        keys.append(adminGroupKeys[0]);
        for (int i = 1; i < adminGroupKeys.length; i++)
        {
            keys.append(", ");
            keys.append(adminGroupKeys[i]);
        }

        qs.append("select ugp_key from ugp where ugp_key in(");
        qs.append(keys.toString());
        qs.append(")");
        try
        {
			data.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="+groupKey);
			data.executeQuery();
            if(data.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
			data.setQuery(getDataBase(), qs.toString());
            data.executeQuery();
            int count = data.getRowCount();
			// The IN query returns one row per distinct existing key, so a duplicate key in
			// adminGroupKeys makes the count smaller than the array length and is reported as a
			// missing admin group even when every key exists.
			if(count != adminGroupKeys.length)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException(
						"One or many of the Admin group keys do not exist.");
            }
        }
        catch(tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "Error occurred while getting group information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", e.getMessage()), e);
            throw new tcAPIException(
					"Error occurred while getting group information.");
        }
        long userKey = 0;
		try
		{
			userKey = Long.parseLong(getDataBase().getUser());
		}
		catch(Exception e)
		{
			throw new tcAPIException(e.getMessage());
		}

        AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());

        Hashtable message = new Hashtable();
		Hashtable code = new Hashtable();
        Hashtable severity = new Hashtable();
		tcDataSet datasetGroup = new tcDataSet();

		for(int i = 0; i < adminGroupKeys.length; i++)
		{
			String numkey = null;
			try{
				numkey=Long.toString(adminGroupKeys[i]);
				datasetGroup.setQuery( getDataBase(), "select ugp_key, gpp_ugp_key, gpp_rowver from gpp where ugp_key="
							+groupKey +" and gpp_ugp_key="+numkey);
				datasetGroup.executeQuery();
				if(datasetGroup.getRowCount()==0){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "Group key = " + numkey + "is not an admin of the specified group"));
					// This tcAPIException is not a tcDataSetException, so it is not caught by the
					// handler below; it leaves the loop at once, and rows already saved for
					// earlier keys stay saved.
					throw new tcAPIException(
					"Group key = " + numkey +
					"is not an admin of the specified group");
				}

				byte rowVer[] = {};
				rowVer = datasetGroup.getByteArray("gpp_rowver");
				tcGPP adp = new tcGPP((tcOrbServerObject)getDataBase(), numkey, Long.toString(groupKey), rowVer);
				// write and delete are read by the same index as adminGroupKeys, so both arrays
				// must be at least as long as adminGroupKeys or this line throws
				// ArrayIndexOutOfBoundsException.
				adp.setBoolean("gpp_write", write[i]);
				adp.setBoolean("gpp_delete", delete[i]);
				// Errors held by this bean are cleared before each row so a receiver left over
				// from an earlier key does not carry over.
				clearErrors();
				adp.addErrorReceiver(this);
				engine.pushReason("API",userKey);
				if(!(adp.save())){
					tcError errors[] = adp.getErrors();
           			tcError rejected[] = adp.getRejections();
					adp.removeErrorReceiver(this);
           			if(errors.length > 0)
           			{
               			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "maoErrors:" + errors[0].isDescription));
	       				message.put(numkey, errors[0].isDescription);
	       				code.put(numkey, errors[0].isCode);
				   		severity.put(numkey, errors[0].isSeverity);
               		}
           			else if(rejected.length > 0)
           			{
               			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "maoRejections:" + rejected[0].isDescription));
	       				message.put(numkey, rejected[0].isDescription);
	       				code.put(numkey, rejected[0].isCode);
				   		severity.put(numkey, rejected[0].isSeverity);
           			}
					else{
               			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "Error occurred while updating an Admin group."));
	   					message.put(numkey, "Error occurred while updating an Admin group.");
	   					// No severity is stored on this path, so severity can hold fewer entries
	   					// than message; the value read for such a key depends on
	   					// getVlauesFromKeySet.
	   					code.put(numkey, "");

					}

				}
				// On both the save and the failed-save path the reason pushed for this row is
				// popped here, so each iteration leaves the audit engine as it found it.
				engine.popReason();
				adp.removeErrorReceiver(this);
			}catch(tcDataSetException e){

				// numkey stays null only if the failure came before the key was turned into a
				// string; then a synthetic key such as "unknown[2]" is used so the entry is still
				// reported.
				if(numkey!=null){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", e.getMessage()), e);
					message.put(numkey, e.toString());
					code.put(numkey, "");
				}else{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "unknown[" + i + "]"));
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", e.getMessage()), e);
					message.put("unknown[" + i + "]", e.toString());
					code.put("unknown[" + i + "]", "");
				}
			}
		}
        if (message.size() > 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/updateAdministrators", "Error occurred while updating Admin groups"));
            // The key array is built once and used to read all three tables, so message, code and
            // severity line up by index for each failed key.
            String keyset[] = ((String[])message.keySet().toArray(new String[0]));
            throw new tcBulkException("Error occurred while updating Admin groups",
					keyset,
					getVlauesFromKeySet(keyset, message),
					getVlauesFromKeySet(keyset, code),getVlauesFromKeySet(keyset, severity));
        }
        else
        {
        	apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/updateAdministrators"));
            return;
        }
   }

	/**
	 * The update function below takes in a tcResultSet backed by a tcMetaDataSet
	 * 
	 * @param resultsData
	 * @param map
	 * @exception tcAPIException
	 * @exception tcGroupNotFoundException
	 * @exception tcStaleDataUpdateException
	 */

	public void updateGroup(tcResultSet resultsData, Map map)
		throws tcAPIException, tcGroupNotFoundException,
			   tcStaleDataUpdateException
	{
		// resultsData must be a tcMetaDataSet or the cast throws ClassCastException; map is
		// translated by getMapping before it reaches the overload that takes the dataset data.
		updateGroup(((tcMetaDataSet) resultsData).getDataSetData(),
					getMapping(map));
		return;
	}
}
