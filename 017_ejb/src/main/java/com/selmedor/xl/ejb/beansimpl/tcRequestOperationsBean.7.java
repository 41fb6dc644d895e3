package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcRQD;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.util.metadata.ProfileMetaData;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean serving request queries and profile modify requests against the current database.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean,
																	  tcRequestOperationsIntf
{

    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

	/**
	 * Builds the administrative groups of a request from its direct group assignments (rug) and
	 * from the groups of the queues it is in (qum through rqe). Each group ends with the OR of its
	 * write and delete flags. A NULL flag counts as "0".
	 */
	private tcDataSetData getRequestAdministrativeGroupsData( long reqKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestAdministrativeGroupsData"));
		tcDataSet requestDS = new tcDataSet();
		tcDataSet adminGroupsDS = new tcDataSet();
		tcDataSet qumDS = new tcDataSet();
		// These are the groups that will have both Write and Delete privileges
		Vector fullPrivilegeGroups = new Vector();

		// Keys of the groups whose privileges were merged with queue privileges
		Vector changedGroups = new Vector();

		// Groups with partial privileges, mapped to their write/delete flags
		HashMap privilegedGroups = new HashMap();

		try
		{
			//Check if this request actually exists
			String query = "select req_key from req where req_key=" + reqKey;
			requestDS.setQuery( getDataBase(), query );
			requestDS.executeQuery();
			// An unknown key raises tcRequestNotFoundException rather than returning an empty set
			// of groups.
			if(requestDS.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestAdministrativeGroupsData", "Request with key '" + reqKey + "' does not exist."));
				throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
			}

			query =
						"select rug.ugp_key, rug.rug_write, rug.rug_delete, ugp.ugp_name from rug rug, ugp ugp where rug.ugp_key=ugp.ugp_key and"
						+  " req_key=" + reqKey;
			adminGroupsDS.setQuery( getDataBase(), query );

			adminGroupsDS.executeQuery();

			for(int i = 0; i < adminGroupsDS.getRowCount(); i++)
			{
				adminGroupsDS.goToRow(i);
				String[] privileges = new String[2];
				if(adminGroupsDS.isNull("rug_write"))
					privileges[0] = "0";
				else
					privileges[0] = adminGroupsDS.getString("rug_write");

				if(adminGroupsDS.isNull("rug_delete"))
					privileges[1] = "0";
				else
					privileges[1] = adminGroupsDS.getString("rug_delete");


				// Add to the full-privilege list or the partial-privilege map
				if(privileges[0].equals("1") && privileges[1].equals("1"))
					fullPrivilegeGroups.add(adminGroupsDS.getString("ugp_key"));
				else
					privilegedGroups.put(adminGroupsDS.getString("ugp_key"), privileges);

			}

			query =
						"select qum.ugp_key, qum.qum_write, qum.qum_delete, ugp.ugp_name from qum qum, rqe rqe, ugp ugp where qum.ugp_key=ugp.ugp_key and rqe.que_key=qum.que_key and"
						+ " rqe.req_key=" + reqKey;
			qumDS.setQuery( getDataBase(), query );

			qumDS.executeQuery();

			for(int i = 0; i < qumDS.getRowCount(); i++)
			{
				qumDS.goToRow(i);
				String ugpKey = qumDS.getString("ugp_key");
				// Groups that already have both privileges are skipped, because OR-ing queue
				// privileges cannot raise them further.
				if(!fullPrivilegeGroups.contains(ugpKey))
				{
					// Get the privileges for this group and see if the group is already
					// assigned to this request
					String[] privileges = new String[2];
					if(qumDS.isNull("qum_write"))
						privileges[0] = "0";
					else
						privileges[0] = qumDS.getString("qum_write");

					if(qumDS.isNull("qum_delete"))
						privileges[1] = "0";
					else
						privileges[1] = qumDS.getString("qum_delete");

					// See if we have a group assigned to this request!
					String[] assignedPrivileges = (String[])privilegedGroups.get(ugpKey);

					// The group has neither a direct assignment nor an earlier queue row, so a row
					// is appended with its queue flags. A later queue row for the same group then
					// goes through the merge branch.
					if(assignedPrivileges == null)
					{
						// Group not yet assigned to this request: add it with the
						// privileges of its queue membership
						adminGroupsDS.insertRow();
						adminGroupsDS.setString("ugp_key", ugpKey);
						adminGroupsDS.setString("rug_write", privileges[0]);
						adminGroupsDS.setString("rug_delete", privileges[1]);
						adminGroupsDS.setString("ugp_name", qumDS.getString("ugp_name"));

						if(privileges[0].equals("1") && privileges[1].equals("1"))
							fullPrivilegeGroups.add(ugpKey);
						else
							privilegedGroups.put(ugpKey, privileges);
					}
					else if((privileges[0].equals("1") || privileges[1].equals("1")) &&
							(!(privileges[0].equals(assignedPrivileges[0]) && privileges[1].equals(assignedPrivileges[1]))))
					{
						changedGroups.add(ugpKey);

						// Flags are parsed as integers and OR-ed, so a privilege held through
						// either the direct assignment or the queue is kept. For example, assigned
						// write 1, delete 0 and queue write 0, delete 1 gives write 1, delete 1.
						privileges[0] = String.valueOf(Integer.parseInt(privileges[0]) | Integer.parseInt(assignedPrivileges[0]));
						privileges[1] = String.valueOf(Integer.parseInt(privileges[1]) | Integer.parseInt(assignedPrivileges[1]));

						if(privileges[0].equals("1") && privileges[1].equals("1"))
						{
							privilegedGroups.remove(ugpKey);
							fullPrivilegeGroups.add(ugpKey);
						}
						else
							privilegedGroups.put(ugpKey, privileges);

					}
				}
			}

			// Now go through the assigned Ugp's and set the privileges for the modified
			// groups
			for(int i = 0; i < adminGroupsDS.getRowCount(); i++)
			{
				adminGroupsDS.goToRow(i);
				if(changedGroups.contains(adminGroupsDS.getString("ugp_key")))
				{
					String[] privileges = (String[])privilegedGroups.get(adminGroupsDS.getString("ugp_key"));
					// A null here means the merge above raised the group to both privileges and
					// moved it from the partial map to the full list, so both flags are written as
					// 1.
					if(privileges==null)
					{
						adminGroupsDS.setString("rug_write", "1");
						adminGroupsDS.setString("rug_delete", "1");
					}
					else
					{
						adminGroupsDS.setString("rug_write", privileges[0]);
						adminGroupsDS.setString("rug_delete", privileges[1]);
					}
				}
			}
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestAdministrativeGroupsData"));
			// The result holds the direct assignments plus the rows inserted and edited above. No
			// save is called on this data set here.
			return adminGroupsDS.getDataSetData();
		}
		catch(tcDataSetException d)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestAdministrativeGroupsData", "Error occurred while getting administrative groups for request with key '" + reqKey + "'." ));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestAdministrativeGroupsData", d.getMessage()), d);
			throw new tcAPIException("Error occurred while getting administrative groups for request with key '" + reqKey + "'." );
		}

	}

	/**
	 * Wraps the history rows with metadata for the caller.
	 */
	public tcResultSet getRequestStatusHistory( long reqKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException
	{
		return new tcMetaDataSet(getRequestStatusHistoryData(reqKey), getDataBase());
	}

	private tcDataSetData getRequestStatusHistoryData( long reqKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestStatusHistoryData"));
		tcDataSet historyDS = new tcDataSet();
		try
		{
			//Check if this request actually exists
			String query = "select req_key from req where req_key=" + reqKey;
			historyDS.setQuery( getDataBase(), query );
			historyDS.executeQuery();
			if(historyDS.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestStatusHistoryData", "Request with key '" + reqKey + "' does not exist."));
				throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
			}

			// Only history entries whose object is named REQUEST, in any case, are returned,
			// ordered by creation time.
			query =
						"select rqh.rqh_key, rqh.rqh_status, rqh.rqh_create, usr.usr_login, usr.usr_key, "+
						"usr.usr_first_name, usr.usr_last_name from rqh rqh, usr usr, obj obj where rqh.rqh_createby=usr.usr_key and "+
						"rqh.obj_key=obj.obj_key and upper(obj.obj_name)='REQUEST' and rqh.req_key="+reqKey+"order by rqh.rqh_create";
			historyDS.setQuery( getDataBase(), query );

			historyDS.executeQuery();
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestStatusHistoryData"));
			return historyDS.getDataSetData();

		}
		catch(tcDataSetException d)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestStatusHistoryData", "Error occurred while getting request status history for request with key '" + reqKey + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestStatusHistoryData", d.getMessage()), d);
			throw new tcAPIException("Error occurred while getting request status history for request with key '" + reqKey + "'.");
		}

	}

	public tcResultSet getRequestObjectStatusHistory( long reqKey, long objInstanceKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException, Thor.API.Exceptions.tcRequestObjectInvalidException
	{
		return new tcMetaDataSet(getRequestObjectStatusHistoryData(reqKey, objInstanceKey), getDataBase());
	}

	/**
	 * Checks first that the request exists and then that the object instance is part of it. Each
	 * check has its own exception.
	 */
	private tcDataSetData getRequestObjectStatusHistoryData( long reqKey, long objInstanceKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException, Thor.API.Exceptions.tcRequestObjectInvalidException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData"));
		tcDataSet historyDS = new tcDataSet();
		// The same data set runs all three queries. Each setQuery replaces the previous result.
		try
		{
			//Check if this request actually exists
			String query = "select req_key from req where req_key=" + reqKey;
			historyDS.setQuery( getDataBase(), query );
			historyDS.executeQuery();
			if(historyDS.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData", "Request with key '" + reqKey + "' does not exist."));
				throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
			}

			//Check if this request has this object as part of it
			query = "select rqo.obj_key from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key=" +
					reqKey + " and rqo.obi_key=" + objInstanceKey;
			historyDS.setQuery(getDataBase(), query);
			historyDS.executeQuery();
			// An instance that is not part of this request raises tcRequestObjectInvalidException
			// instead of returning empty history.
			if(historyDS.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData", "Request with key '" + reqKey + "' for object instance with key '" + objInstanceKey + "' does not exist."));
				throw new tcRequestObjectInvalidException("Request with key '" + reqKey + "' for object instance with key '" + objInstanceKey + "' does not exist.");
			}

			query =
						"select rqh.rqh_key, rqh.rqh_status, rqh.rqh_create, usr.usr_login, usr.usr_key, "+
						"usr.usr_first_name, usr.usr_last_name from rqh rqh, usr usr where rqh.rqh_createby=usr.usr_key and "+
						"rqh.obi_key="+objInstanceKey+" and rqh.req_key="+reqKey+"order by rqh.rqh_create";
			historyDS.setQuery( getDataBase(), query );

			historyDS.executeQuery();
			reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData"));
			return historyDS.getDataSetData();

		}
		catch(tcDataSetException d)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData", "Error occurred while getting request status history for request with key '" + reqKey + "'."));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectStatusHistoryData", d.getMessage()), d);
			throw new tcAPIException("Error occurred while getting request status history for request with key '" + reqKey + "'.");
		}

	}

	public tcResultSet getRequestObjectTargetInstanceKeys( long reqKey, long objInstanceKey)
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException, Thor.API.Exceptions.tcRequestObjectInvalidException
	{
		return new tcMetaDataSet(getRequestObjectTargetInstanceKeysData(reqKey, objInstanceKey), getDataBase());
	}

	/**
	 * Only requests whose action is ADD are accepted, and the object instance must belong to the
	 * request. Target type U returns user rows and O returns organization rows. Any other type
	 * throws tcAPIException.
	 */
	private tcDataSetData getRequestObjectTargetInstanceKeysData( long reqKey, long objInstanceKey )
	throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcRequestNotFoundException, Thor.API.Exceptions.tcRequestObjectInvalidException
	{
		reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData"));
		tcDataSet ds = new tcDataSet();
		try
		{
			String query = "select req_key, req_target_type, req_obj_action from req where req_key=" + reqKey;
			ds.setQuery(getDataBase(), query);
			ds.executeQuery();
			if(ds.getRowCount() == 0)
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", "Request with key (" + reqKey + ") does not exist." ));
				throw new tcRequestNotFoundException("Request with key (" + reqKey + ") does not exist." );
			}
			// Read before the data set is reused, since the next setQuery replaces this row.
			String targetType = ds.getString("req_target_type");

			// Cannot use this method if the req_obj_action is not 'ADD'
			if(ds.getString("req_obj_action").equalsIgnoreCase("ADD"))
			{
				query = "select obi_key from rqo where obi_key=" + objInstanceKey + " and req_key=" + reqKey;
				ds.setQuery(getDataBase(), query);
				ds.executeQuery();

				if(ds.getRowCount() == 0)
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", "Request with key (" + reqKey + ") does not have an object instance with key " + objInstanceKey ));
					throw new tcRequestObjectInvalidException("Request with key (" + reqKey + ") does not have an object instance with key " + objInstanceKey );
				}

				if(targetType.equalsIgnoreCase("U"))		// Check if Target Type is User
				{
					query = "select oiu.oiu_key, usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name from "+
									"oiu oiu, usr usr where usr.usr_key=oiu.usr_key and oiu.obi_key=" + objInstanceKey;
				}
					else if(targetType.equalsIgnoreCase("O"))	// Check if Target Type is Organization
				{
					query = "select oio.oio_key, act.act_key, act.act_name from oio oio, act act where "+
									"act.act_key=oio.act_key and oio.obi_key=" + objInstanceKey;
				}
					else
				{
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", "Request with key (" + reqKey + ") does not have a valid target type"));
					throw new tcAPIException("Request with key (" + reqKey + ") does not have a valid target type" );
				}

				ds.setQuery(getDataBase(), query);
				ds.executeQuery();
				reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData"));
				return ds.getDataSetData();
			}
			else
			{
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", "Cannot retrieve target instance keys for Request with key (" + reqKey + ") as it is not of type 'ADD'"));
				throw new tcAPIException("Cannot retrieve target instance keys for Request with key (" + reqKey + ") as it is not of type 'ADD'");
			}
		}
		catch(tcDataSetException d)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", "Error occurred while getting objects for request with key '" + reqKey + "'." ));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getRequestObjectTargetInstanceKeysData", d.getMessage()), d);
			throw new tcAPIException("Error occurred while getting objects for request with key '" + reqKey + "'." );
		}

	}


	private String createProfileModifyRequest(tcMapping[] dataValues)
    throws Thor.API.Exceptions.tcRequiredDataMissingException,
        Thor.API.Exceptions.tcAPIException, tcOrganizationNotFoundException,tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException {

		Map dataMap = this.getMap(dataValues);

		return createProfileModifyRequest(dataMap);
	}

	/**
	 * Validates the values, builds the request data rows, creates the request, attaches and saves
	 * each row, and then completes creation. After that it may send an email. It returns the
	 * request number, not the key.
	 */
	public String createProfileModifyRequest(Map dataMap)
    throws Thor.API.Exceptions.tcRequiredDataMissingException,
        Thor.API.Exceptions.tcAPIException, tcOrganizationNotFoundException,tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest"));

		String userLogin = null;
	    String currentUser = null;
	    String requestNumber = null;

	    long reqKey = 0L;

	    Attribute attribute = null;

        ProfileMetaData defProfMetaData = FormManagementMetaData.getInstance().getDefaultProfileMetaData();

        if(dataMap.containsKey("Users.User ID"))
        	userLogin = (String)dataMap.get("Users.User ID");

	    try
	    {
	    	// A failure here is only logged. currentUser stays null and is still passed to
	    	// validation.
	    	currentUser = this.getDataBase().getUser();
	    }
		catch(Exception e)
		{
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest", "User Key Not Found"));
			reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest", e.getMessage()), e);
		}

		//	Validate the login and the other attribute values before creating the request
		validateAttributeValues(dataMap, userLogin, currentUser);

		// construct the RQD Objects and return the list. This list has all the tcRQD
		// Objects with the values. They need to saved to complete the Creation of
		// request

		List rqdList = constructRQDObjects(defProfMetaData, dataMap);

		//	Create the request in creation state; the tcRQD Objects are attached
		// to it below.

		tcREQ tcREQObject = createRequestForModifyEntity();

		reqKey = tcREQObject.getLong("req_key");
		requestNumber = tcREQObject.getString("req_number");
		int rqdListSize = rqdList.size();
		// The key is set on each row as a string because setString is used.
		String reqKeyStr = reqKey + "";

		// Associate each tcRQD Object with the request and save it.
		for(int i=0; i<rqdListSize; i++)
		{
				tcRQD reqDataObj = (tcRQD)rqdList.get(i);
				reqDataObj.setString("req_key",reqKeyStr);
				// A failed save throws before completeRequestCreation, so the request is never
				// completed.
				if(reqDataObj.save() != true)
				{
					String errMsg = "Failed to save Request Data for request: " + reqKeyStr;
					reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest", errMsg));
					throw new tcAPIException(errMsg);
				}
		}

		//	All request data is saved. Call complete request creation.
		tcREQ req = new tcREQ(this,reqKeyStr,tcREQObject.getByteArray("req_rowver"));
		req.completeRequestCreation();



        //	Now that the request is submitted start with post processing
        attribute = defProfMetaData.getUserForm().getEmailAttribute();

        // An email is sent only when the default user form defines an email attribute. The
        // recipient is whatever the data map holds under that attribute's name, which may be null.
        if(attribute != null)
        {
        	String notificationEmailId = (String)dataMap.get(attribute.getName());

        	String notificationFromEmailId = null;
			// Get the from email address from the request property setting.
        	tcDataSet reqProperty = new tcDataSet();
			reqProperty.setQuery(this.getDataBase(), "select pty_key, pty_value from pty  where pty_keyword = 'XL.ProfileEditEmailFromAddress'");
			try {
				reqProperty.executeQuery();
				if (reqProperty.getRowCount() != 0) {
	                notificationFromEmailId = reqProperty.getString("pty_value");
	                // An empty from-address property is treated like a missing one.
	                if (notificationFromEmailId != null && notificationFromEmailId.length() == 0)
	                   notificationFromEmailId = null;
	            }
			} catch (tcDataSetException e) {
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest", "Error while reading from property value"));
				reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest", e.getMessage()), e);
				// The request is already completed at this point, so this exception is thrown for
				// a request that exists.
				throw new tcAPIException("Error while reading from property value");
			}
			tcEmailNotificationUtil.sendEmailNotification( this.getDataBase(), notificationEmailId, notificationFromEmailId, "Profile Edit", reqKeyStr );
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/createProfileModifyRequest"));
		return requestNumber;
	}

    /**
     * Throws tcDuplicateUserException before any request is created when the new login is already
     * taken. The remaining attribute checks are delegated to tcRQD.
     */
    private void validateAttributeValues(Map dataMap, String userLogin, String currentUser)
		throws tcOrganizationNotFoundException, tcDuplicateUserException, tcInvalidManagerException, tcDataAccessException {
    	reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/validateAttributeValues"));

		Map tempDataHolderMap = null;
    	Attribute tempAttribute = null;

    	String currentUserLogin = tcUSR.getUserLogin(this.getDataBase(), currentUser);

    	// The requested login is compared in upper case, so changing only the case of an
    	// upper-case stored login is not treated as a new login. For example, stored JSMITH and
    	// requested jsmith skip the duplicate check. The check is also skipped when either login
    	// is null.
    	if(currentUserLogin != null && userLogin != null && !currentUserLogin.equals(userLogin.toUpperCase()))
    	{
    		if(!tcUSR.canCreateUserWithLoginID(this.getDataBase(), userLogin))
        	{
        		String errorMsg = "A user with the login " + userLogin.toUpperCase() + " already exists";
        		reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/validateAttributeValues", errorMsg));

        		throw new tcDuplicateUserException(errorMsg);
        	}
    	}

    	//	Pass the current user's key along for the attribute validation
    	tempDataHolderMap = new HashMap();
    	// The current user's key is passed to tcRQD validation under "Users.Key".
    	tempDataHolderMap.put("Users.Key", currentUser);

    	tcRQD.validateAttributeValues(this.getDataBase(), dataMap, tempDataHolderMap);

    	reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/validateAttributeValues"));
	}

}
