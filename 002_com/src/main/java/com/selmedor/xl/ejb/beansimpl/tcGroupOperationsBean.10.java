package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSEL;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.DataObjectPermissions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.NoSuchRoleGrantException;
import oracle.iam.identity.exception.NoSuchRoleRelationshipException;
import oracle.iam.identity.exception.RoleDeleteException;
import oracle.iam.identity.exception.RoleGrantLookupException;
import oracle.iam.identity.exception.RoleGrantRevokeException;
import oracle.iam.identity.exception.RoleMemberException;
import oracle.iam.identity.exception.RoleRelationshipLookupException;
import oracle.iam.identity.exception.RoleRelationshipRemoveException;
import oracle.iam.identity.exception.UserMembershipException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.vo.Identity;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf {
	private static Logger apiLogger = com.selmedor.util.logging.Logger.getLogger( "Xellerate.APIs" );


    /**
     *  This method deletes a given group from the database.  The method
     *  throws an exception if the group ID provided does not exist.
     *
     * @param  piGroupKey                           Unique group ID of the group being deleted
     * @exception  tcGroupNotFoundException         If the group ID does not exist
     * @throws  tcAPIException                      If the deletion fails
     */
    public void deleteGroup (long piGroupKey)
        throws  tcAPIException, tcGroupNotFoundException {

    	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/deleteGroup"));

		RoleManagerResult roleManagerResult = null;
		try {
	
			//Call the 11g API to delete the role
			roleManagerResult = 
				getRoleManager().delete(piGroupKey+"");
		}
		
		catch (ValidationFailedException vfe) {
			throw new tcAPIException("Error deleting group: "+
				processFail(vfe)); 
		} catch (AccessDeniedException ade) {
			throw new tcAPIException("Error deleting group: "+
				processFail(ade)); 
		} catch (RoleDeleteException rde) {
			throw new tcAPIException("Error deleting group: "+
				processFail(rde)); 
		} catch (NoSuchRoleException nsre) {
			// An unknown key is the only failure reported as tcGroupNotFoundException. Every other
			// failure becomes tcAPIException.
			throw new tcGroupNotFoundException("No such group to delete: "+
				piGroupKey+": "+ processFail(nsre));
		}
		
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
			"tcGroupOperationsBean/deleteGroup"));
    }

    /**
     * This method deletes a set of groups from the database.  If any of the group IDs that
     * are provided do not exist in the database, a tcAPIException is thrown.
     *
     * @param groupKeys The array of group IDs being deleted
     * @throws tcAPIException A general exception with a descriptive message is caught
     */
    public void deleteGroups(long[] groupKeys)
        throws tcAPIException, tcGroupNotFoundException {
    	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/deleteGroups"));
    	
    	//Convert the group keys from an array of long's to a set of strings
    	Set<String> groups = new HashSet<String>(groupKeys.length);
    	for (long key : groupKeys) {
    		groups.add(""+key);
    	}
    	
    	RoleManagerResult roleManagerResult = null;
    	try {
    		//Call the 11g API to delete the roles
    		roleManagerResult = 
    			getRoleManager().delete(groups);
    	}
		
		catch (ValidationFailedException vfe) {
			throw new tcAPIException("Error deleting group: "+
				processFail(vfe)); 
		} catch (AccessDeniedException ade) {
			throw new tcAPIException("Error deleting group: "+
				processFail(ade)); 
		} catch (RoleDeleteException rde) {
			throw new tcAPIException("Error deleting group: "+
				processFail(rde)); 
		} catch (NoSuchRoleException nsre) {
			throw new tcAPIException("Error deleting group: "+processFail(nsre));
		}
    }
    
    /**
     * This method returns a ResultSet of all direct members (groups and users)
     * of a specified group.
     *
     * @param plGroupKey The ID of the group being considered
     * @return A tcResultSet containing the details of the members of the group
     * @throws tcAPIException An exception is thrown if processing fails
     * @throws tcGroupNotFoundException An exception is thrown if the group does not exist
     */
    public tcResultSet getAllMembers(long plGroupKey)
	    throws tcGroupNotFoundException, tcAPIException{

    	//Get a list of all the roles that belong to this role
    	List<? extends Identity> roles;
		try {
			// false is passed here, as in the paged overload. getAllMemberUsersAndGroups passes
			// true.
			roles = getMemberRolesAsIdentityList(plGroupKey, false); 
		}
		catch (NoSuchRoleRelationshipException nsrre) {
			throw new tcAPIException(processFail(nsrre));
		} catch (RoleRelationshipLookupException rrle) {
			throw new tcAPIException(processFail(rrle));
		} catch (AccessDeniedException ade) {
			throw new tcAPIException(processFail(ade));
		}
		
		/* Convert the role list into a dataset which can be passed to
		 * the old 9i api method it is used in.
		 */
		tcDataSet moDataSet = new tcDataSet();
		// With no groups, an empty dataset with group columns is still built, so user rows can be
		// appended by modifyDataSet and an empty result keeps the group layout.
		if (roles != null && roles.size() > 0) {
			moDataSet = getDataSet(roles, null, Entities.GROUP, true);
		}
		else{
			moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
		}

		//Now do the same as above but this time for users
		List<? extends Identity> users;
		try {
			users = getMemberUsersAsIdentityList(plGroupKey, false); 
		} catch (NoSuchRoleGrantException nsrge) {
			throw new tcAPIException(processFail(nsrge));
		} catch (RoleGrantLookupException rgle) {
			throw new tcAPIException(processFail(rgle));
		} catch (AccessDeniedException ade) {
			throw new tcAPIException(processFail(ade));
		}
		
		/*
		 * If there are users to be returned then add them to the results dataset
		 * which may already contain the group members
		 */
		if (users != null && users.size() > 0) {
			// modifyDataSet appends the user rows after any group rows already present.
			moDataSet = 
				modifyDataSet(moDataSet, users, null, Entities.USER);
		}

		return new tcMetaDataSet(moDataSet.getDataSetData(),getDataBase());
	}

    /**
     * This method returns a page of the direct members (groups first, then
     * users) of a specified group.
     *
     * @param plGroupKey Unique identifier of the group represented in the view
     * @param piPageIndex Page from which the user wishes to view the set
     * @param piPageSize Maximum number of entries the user wants displayed at
     * one time
     * @param psSortColumn Column by which the set should be sorted
     * @param pboolAsc If true, query sorted chronologically; if false, sorted
     * reverse chronologically
     * @return A tcResultSet containing the set of resources that can be viewed
     * @exception tcAPIException If the members cannot be retrieved
     * @exception tcGroupNotFoundException If the group does not exist
     */
    public tcResultSet getAllMembers(long plGroupKey, int piPageIndex, int piPageSize, String psSortColumn, boolean pboolAsc)
	throws tcAPIException, tcGroupNotFoundException {

    	//First of all, retrieve all the Roles that belong to this group
		List<? extends Identity> roles;
		try {
			roles = getMemberRolesAsIdentityList(plGroupKey, false); 
		}
		catch (NoSuchRoleRelationshipException nsrre) {
			throw new tcAPIException(processFail(nsrre));
		} catch (RoleRelationshipLookupException rrle) {
			throw new tcAPIException(processFail(rrle));
		} catch (AccessDeniedException ade) {
			throw new tcAPIException(processFail(ade));
		}
		
		/* Convert the role list into a dataset which can be passed to
		 * the old 9i api method it is used in.
		 */
		tcDataSet moDataSet = null;
		// The group rows are capped at piPageSize before users are considered.
		if (roles != null && roles.size() > 0) {
			moDataSet = getDataSetPaged(roles, null, Entities.GROUP, piPageSize, true);
		}
		else{
			moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
		}
		
		/*
		 * Now check to see if there are enough returned rows in the dataset
		 * to satisfy the request. If not then need to try and retrieve some 
		 * users to add to the dataset
		 */
		int rowsSoFar = piPageSize;
		try {
			rowsSoFar = moDataSet.getRowCount();
		} 
		catch (tcDataSetException tdse) {
			throw new tcAPIException(processFail(tdse));
		}
		// Users fill only what the group rows leave of the page. With a page of 10 and 4 group
		// rows, piPageSize becomes 6 for the user rows. When groups already fill the page, users
		// are never fetched.
		if (rowsSoFar < piPageSize) {
			//Try and get some users
			piPageSize = piPageSize - rowsSoFar;
			List<? extends Identity> users;
			try {
				users = getMemberUsersAsIdentityList(plGroupKey, false); 
			} catch (NoSuchRoleGrantException nsrge) {
				throw new tcAPIException(processFail(nsrge));
			} catch (RoleGrantLookupException rgle) {
				throw new tcAPIException(processFail(rgle));
			} catch (AccessDeniedException ade) {
				throw new tcAPIException(processFail(ade));
			}
			
			/*
			 * If there are users to be returned then add them to the results dataset
			 * which may already contain the group members
			 */
			if (users != null && users.size() > 0) {
				moDataSet = 
					modifyDataSetPaged(moDataSet, users, null, Entities.USER, piPageSize);
			}
		}

		return new tcMetaDataSet(moDataSet.getDataSetData(),getDataBase());
    }
    
    /**
     * This method removes the member users of a group and, if there are any
     * member users, also the relationships to its child groups.
     *
     * @param plGroupKey The unique ID of the group where all the members will
     * be removed from the group
     * @throws tcAPIException This exception is thrown if any of a variety of
     * exceptions occur during the course of the update; see exception details
     * for details
     */
    public void removeAllMembers(long plGroupKey)
	    throws tcGroupNotFoundException, tcAPIException {
    	
    	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
    		"tcGroupOperationsBean/removeAllMembers"));
    		
		List<User> identities = null;
		try {
			identities = getRoleManager().getRoleMembers(plGroupKey+"", 
				false);
			
			if (!identities.isEmpty()) {
				Set<String> userKeys = new HashSet<String>(identities.size());
				for (User identity : identities) {
					userKeys.add(identity.getEntityId());
				}
				
				//Now revoke the grants for all the users
				getRoleManager().revokeRoleGrant(plGroupKey+"", userKeys);
				
				
				//Now do the same for all the roles
				List<Role> roles = null;
				roles = getRoleManager().getRoleChildren(plGroupKey+"", true);
				Set<String> roleKeys = new HashSet<String>(roles.size());
				// Child relationships are removed one call at a time. If a later call fails, the
				// earlier ones stay removed.
				for (Role role : roles) {
					getRoleManager().removeRoleRelationship(plGroupKey+"", 
						role.getEntityId());
				}
			}
		} 
		catch (RoleMemberException rme) {
			throw new tcAPIException("Error removing group members: "+
				processFail(rme));
		} catch (AccessDeniedException ade) {
			throw new tcAPIException("Error removing group members: "+
				processFail(ade));
		} catch (ValidationFailedException vfe) {
			throw new tcAPIException("Error removing group members: "+
				processFail(vfe));
		} catch (RoleGrantRevokeException rgre) {
			throw new tcAPIException("Error removing group members: "+
				processFail(rgre));
		} catch (RoleRelationshipRemoveException rrre) {
			throw new tcAPIException("Error removing group members: "+
				processFail(rrre));
		}
    }

    /**
     * This method updates the security details for a Group for the Data Objects.
     *
     * @param piGroupKey Unique identifier of the group having its
     * security level updated
     * @param poDataObjectPermission The security details for every Data Object
     * being secured
     * @throws tcAPIException Thrown if the group information cannot be read
     * @throws tcDataObjectNotFoundException Thrown if no permissions are given
     * @throws tcGroupNotFoundException Thrown if the group does not exist
     * @throws tcBulkException Thrown if the update of any of the given
     * permissions fails
     */
    public void updateObjectPermissions(long piGroupKey,
			DataObjectPermissions[ ] poDataObjectPermission)
	throws tcAPIException,
	    tcGroupNotFoundException,
	    tcDataObjectNotFoundException,
	    tcBulkException {

    	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
			"tcGroupOperationsBean/updateObjectPermissions"));

		StringBuffer loQuery = null;
		tcDataSet moDataSet = null;
		long	lDataObjectKey = 0;

		// An empty array is rejected before the group is looked up, so it reports
		// tcDataObjectNotFoundException even for a group key that does not exist.
		if(poDataObjectPermission.length == 0) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcGroupOperationsBean/updateObjectPermissions" ,"nothing to update"));
			throw new tcDataObjectNotFoundException("nothing to update");
		}

		try	{
			moDataSet = new tcDataSet();
			// The group is checked once, before any permission row is touched, so an unknown group
			// fails without anything being saved. The key is a long, so the concatenated SQL
			// carries only a number.
			moDataSet.setQuery( getDataBase(),"select ugp_key from ugp where ugp_key="+piGroupKey);
			moDataSet.executeQuery();

			if (moDataSet.getRowCount() == 0 ) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/updateObjectPermissions","Group does not exist."));
				throw new tcGroupNotFoundException("Group does not exists");
			}
		}
		catch (tcDataSetException loEx)	{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcGroupOperationsBean/updateObjectPermissions","Error occurred while getting group information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcGroupOperationsBean/updateObjectPermissions",loEx.getMessage()),loEx);
			throw new tcAPIException("Error occurred while getting group information.");
		}

		// Failures are collected per data object key rather than thrown, so one bad entry does not
		// stop the others. All three maps share the same keys. A data object key repeated in the
		// array keeps only the failure recorded last.
		Hashtable<String, String> lohErrors 			= new Hashtable<String, String>();
		Hashtable<String, String> lohErrorCodes 		= new Hashtable<String, String>();
		Hashtable<String, String> lohErrorSeverities 	= new Hashtable<String, String>();
		// for each security record ...
		for(int i = 0; i < poDataObjectPermission.length; i++)
		{
			String curObjKey = null;
			try
			{
				// get the properties....
                lDataObjectKey = poDataObjectPermission[i].getDataObjectKey();
				boolean lbcanInsert = poDataObjectPermission[i].getPermission( "Insert" );
				boolean lbcanUpdate = poDataObjectPermission[i].getPermission( "Update" );
				boolean lbcanDelete = poDataObjectPermission[i].getPermission( "Delete" );
				curObjKey = Long.toString(lDataObjectKey);
				loQuery = new StringBuffer();
				loQuery.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
				loQuery.append("from sel sel where sel.ugp_key=");
				loQuery.append(piGroupKey);
				loQuery.append(" and sel.dob_key=");
				loQuery.append(lDataObjectKey);
				moDataSet = new tcDataSet();
				moDataSet.setQuery( getDataBase(), loQuery.toString());
				moDataSet.executeQuery();
                // The sel object is built from the key and row version read just above for this
                // group and data object.
                tcSEL loSEL = new tcSEL(this, moDataSet.getString("selKey"), Long.toString(piGroupKey), Long.toString(lDataObjectKey), moDataSet.getByteArray("selRowVer") );
                loSEL.setBoolean("sel_insert_allow",  lbcanInsert);
                loSEL.setBoolean("sel_update_allow", lbcanUpdate);
                loSEL.setBoolean("sel_delete_allow", lbcanDelete);
                // Errors left by earlier records are cleared, and this bean registers as receiver
                // before the save, so the arrays read below belong to this record.
                this.clearErrors();
                loSEL.addErrorReceiver(this);
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcGroupOperationsBean/updateObjectPermissions","updateObjectPermissions","sel.save()"));
				if (!loSEL.save())
				{
					tcError[] maoErrors = loSEL.getErrors();
					tcError[] maoRejections = loSEL.getRejections();
					loSEL.removeErrorReceiver(this);
					// Only the first error, or failing that the first rejection, is kept per key.
					// With neither, a generic message and an empty code are recorded and no
					// severity is stored.
					if(maoErrors.length>0){
						lohErrors.put(curObjKey,maoErrors[0].isDescription);
						lohErrorCodes.put(curObjKey,maoErrors[0].isCode);
						lohErrorSeverities.put(curObjKey,maoErrors[0].isSeverity);
					}
					else if (maoRejections.length > 0){
						lohErrors.put(curObjKey,maoRejections[0].isDescription);
						lohErrorCodes.put(curObjKey,maoRejections[0].isCode);
						lohErrorSeverities.put(curObjKey,maoRejections[0].isSeverity);
					}
					else{
						lohErrors.put(curObjKey,"Error occurred while updating data object permissions");
						lohErrorCodes.put(curObjKey,"");
					}
				}
				loSEL.removeErrorReceiver(this);
			}
			catch (tcDataSetException loEx)
			{
				// curObjKey is still null if the exception comes before the data object key is
				// read. The entry is then keyed by its array position, e.g. "unknown[2]".
				if (curObjKey != null) {
					lohErrors.put(curObjKey,loEx.toString());
					lohErrorCodes.put(curObjKey,"");
				}
				else{
					lohErrors.put("unknown["+i+"]",loEx.toString());
					lohErrorCodes.put("unknown["+i+"]","");
				}

			}
		}
		// The bulk exception is thrown only after every entry has been tried, and entries that
		// saved stay saved.
		if (lohErrors.size()>0){
			// The keys are fixed into one array first so that every value array lines up with it
			// by index.
			String[] laKeys = lohErrors.keySet().toArray(new String[]{});
			throw new tcBulkException("Error occurred while updating data object permissions",laKeys,getValuesFromKeySet(laKeys,lohErrors),getValuesFromKeySet(laKeys,lohErrorCodes),getValuesFromKeySet(laKeys,lohErrorSeverities) );
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
			"tcGroupOperationsBean/updateObjectPermissions"));
	}
	/**
	 * Returns the values in the order of paKeys. A key absent from the map gives null, as with the
	 * severities of entries that had no tcError.
	 */
	private String[] getValuesFromKeySet(String[] paKeys,Hashtable<String, String> phSourceHash){
		String values[] = new String[paKeys.length];
		for (int i=0;i<paKeys.length;i++){
			values[i] = phSourceHash.get(paKeys[i]);
		}
		return values;
	}
    /**
     * This method searches for groups matching the provided criteria of which
     * the given user is not yet a member.
     * If something goes wrong during this process, a tcAPIException is returned.
     *
     * @param phAttributeList A map of the attributes included in the query
     * @param plUserKey Unique identifier of the user
     * @return A ResultSet containing the group data found
     * @exception  tcAPIException  Thrown wherever the system cannot perform its
     * search due to technical or programmatic difficulty
     */
    public tcResultSet findUnAssignedGroups(Map phAttributeList, long plUserKey)
		throws tcAPIException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/findUnAssignedGroups"));
		
		try {
			tcDataSet moDataSet = null;
			
			//Map the search attributes to their 11g names
    		HashMap<String,Object> entityMap = 
    			get11gMapping(phAttributeList, Entities.GROUP);
    		
    		//Get the search criteria
    		SearchCriteria searchCriteria = 
    			get_11g_SearchCriteria(entityMap, null);
    		
    		//Define an ArrayList to store the returned results from the search
			ArrayList<Role> searchResult = null;
			
			// A null search criteria skips the search entirely and yields an empty group result
			// set.
			if (searchCriteria != null) {
				
				try {
					/*
					 *  Now call the 11g API and store the result in the ArrayList
					 *  defined above.
					 */
					searchResult = (ArrayList<Role>)getRoleManager()
						.getUnassignedUserMemberships(plUserKey+"", searchCriteria,
							null, null);
				}
				catch (AccessDeniedException ade) {
					throw new tcAPIException("Wrong permission value " +
						"while finding groups", ade);
				} 
				catch (UserMembershipException ume) {
					throw new tcAPIException("Error retrieving roles " +
						"for user", ume);
				}
				
				
				//Process the search results if there are any
				if (searchResult != null && searchResult.size() > 0) {
					/* 
					 * Convert to a dataset which can be used by the Thor api
					 */
					moDataSet = getDataSet(searchResult, null, Entities.GROUP);
				}
			}
			
			//If the dataset is not null then return it - else return an empty resultset
			if (moDataSet != null) {
				return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
			}
			else {
				moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
				return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
			}
		}
		catch (tcAPIException e)
		{
			
			// This also catches the tcAPIExceptions thrown inside the try, so their messages are
			// wrapped again with this prefix.
			throw new tcAPIException("Error occurred while find groups: "+processFail(e));
		}
		
    }
    
    /**
	 * Returns a tcResultSet containing group keys and names of groups related
	 * to the group specified
	 * 
	 * @param lGroupKey key value of the group being queried
	 * @throws tcAPIException
	 * @throws tcGroupNotFoundException
	 * @return tcResultSet object
	 */
	public tcResultSet getAllMemberUsersAndGroups(long lGroupKey)
			throws tcGroupNotFoundException, tcAPIException {
		
    	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/getAllMemberUsersAndGroups"));

    	//First of all, get a list of all children and descendants as a set of roles
    	List<? extends Identity> descendantRoles;
		try {
			descendantRoles = getMemberRolesAsIdentityList(lGroupKey, true);
		}
		catch (NoSuchRoleRelationshipException nsrre) {
			// Unlike getAllMembers, lookup failures here surface as tcGroupNotFoundException. Only
			// access denial becomes tcAPIException.
			throw new tcGroupNotFoundException("No such role relationship: "+nsrre);
		} catch (RoleRelationshipLookupException rrle) {
			throw new tcGroupNotFoundException("Error looking up role relationship: " +
				rrle);
		} catch (AccessDeniedException ade) {
			throw new tcAPIException("Access denied: "+ade);
		}
		
		//Now convert the list of roles to a dataset
		tcDataSet moDataSet = null;
		// Records whether a group dataset exists, which decides below whether users are appended
		// to it or form the dataset alone.
		boolean thereAreRoles = false;
		if (descendantRoles != null && descendantRoles.size() > 0) {
			thereAreRoles = true;
			moDataSet = getDataSet(descendantRoles, null, Entities.GROUP, true);
		}
		
		//Now get all the descendant users
		List<? extends Identity> descendantUsers;
		try {
			descendantUsers = getMemberUsersAsIdentityList(lGroupKey, true);
		} catch (NoSuchRoleGrantException nsrge) {
			throw new tcGroupNotFoundException("No such role grant: "+nsrge);
		} catch (RoleGrantLookupException rgle) {
			throw new tcGroupNotFoundException("Problem searching role grant: "+rgle);
		} catch (AccessDeniedException ade) {
			throw new tcAPIException("Access denied: "+ade);
		}
		
		/*
		 * If there are users to be returned then add them to the results dataset
		 * which may already contain the groups or may be empty
		 */
		if (thereAreRoles) {
			moDataSet = 
				modifyDataSet(moDataSet, descendantUsers, null, Entities.USER);
		}
		else {
			moDataSet = 
				getDataSet(descendantUsers, null, Entities.USER, false);
		}
		
		/*
		 * Now return the dataset as a resultset. If all is empty then return
		 *  an empty group dataset
		 */
		try {
			// An empty outcome still returns a dataset shaped for groups, so callers always see
			// the group layout when nothing matched.
			if (moDataSet == null || moDataSet.isEmpty()) {
				moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
			}
		}
		catch (tcDataSetException tdse) {
			// Only the emptiness check can raise tcDataSetException here, and it is turned into
			// tcAPIException with its localized message.
			throw new tcAPIException(tdse.getLocalizedMessage());
		}
		return new tcMetaDataSet(moDataSet.getDataSetData(), 
			getDataBase());
		
	}
	
	/**
	 * Returns a tcResultSet containing group keys, user keys and names of
	 * user and groups related to the group specified
	 * 
	 * @param lGroupKey key value of the group being queried
	 * @param lStartRecordNumber index of first record in the resultSet
	 * @param lPageSize maximum number of records in the resultSet
	 * @param poSortColumn string indicating the name of the column to be used to sort the resultSet
	 * @param boSortAscending Boolean indicating if the resultSet should be 
	 * order in ascending or descending order
	 * @throws tcAPIException
	 * @throws tcGroupNotFoundException
	 * @return tcResultSet object
	 */
	public tcResultSet getAllMemberUsersAndGroups(long lGroupKey, 
			int lStartRecordNumber, int lPageSize, String poSortColumn,
			boolean boSortAscending) throws tcAPIException,
			tcGroupNotFoundException {
		
		Set<String> retAttrs = null;

		String[] userFieldsList = new String[] { "Users.Key", "Users.User ID",
				"Users.First Name", "Users.Last Name" };
		String[] roleFieldsList = new String[] { "Groups.Key",
				"Groups.Group Name" };
		
		// The user lookup requests only the attributes behind the four user columns listed above.
		retAttrs = getSearchEntityAttributes(userFieldsList, Entities.USER);
		List<Identity> users = getPagedMemberUsers(lGroupKey,
				lStartRecordNumber, lPageSize, poSortColumn, boSortAscending,
				retAttrs);
		
		List<Identity> roles = getAllMemberRoles(lGroupKey);
		
		int numberOfUsersToReturn = users.size();
		int numberOfRolesToReturn = roles.size();
		
		//Decrement the number of each either users or roles
		//until the total equals the page size
		if (numberOfUsersToReturn + numberOfRolesToReturn > lPageSize) {
			boolean thereAreMoreUsers = numberOfUsersToReturn > 
				numberOfRolesToReturn ? true : false;
			if (thereAreMoreUsers) {
				numberOfUsersToReturn = numberOfRolesToReturn;
			}
			else{ 
				numberOfRolesToReturn = numberOfUsersToReturn;
			}
			while (numberOfUsersToReturn + numberOfRolesToReturn > 
				lPageSize) {
				numberOfUsersToReturn--;
				numberOfRolesToReturn--;
			}
		}
		
		tcDataSet moDataSet = null;
		boolean thereAreUsers = false;
		if (users.size() > 0) {
			thereAreUsers = true;
			moDataSet = getDataSetPaged(users, userFieldsList, Entities.USER,
					numberOfUsersToReturn, true);
		}
		if (roles.size() > 0 ) {
			if (thereAreUsers) {
				moDataSet = 
					modifyDataSetPaged(moDataSet, roles, roleFieldsList, Entities.GROUP, 
					lPageSize);
			}
			else {
				moDataSet = getDataSetPaged(roles, roleFieldsList, Entities.GROUP,
					numberOfUsersToReturn, true);
			}
		}

		try {
			if (moDataSet == null || moDataSet.isEmpty()) {
				moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
				return new tcMetaDataSet(moDataSet.getDataSetData(),
						getDataBase());
			} else {
				return new tcMetaDataSet(moDataSet.getDataSetData(),
						getDataBase());
			}
		}
		catch (tcDataSetException tdse) {
			// A failure while checking emptiness returns an empty group result instead of an
			// exception.
			moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
			return new tcMetaDataSet(moDataSet.getDataSetData(),
					getDataBase());
		}
	}
	
	/**
	 * Not supported; always throws an UnsupportedOperationException.
	 * 
	 * @param phAttributeList A map of the attributes included in the search
	 * @return never returns
	 * @throws UnsupportedOperationException always
	 */
	public tcResultSet getAdministrators(Map phAttributeList)
	throws UnsupportedOperationException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/getAdministratorsData"));
		// Logs entry before throwing, so calls still show in the debug log.
		throw new UnsupportedOperationException("getAdministrators(Map) is not supported in OIM 11g");
	}
	
	/**
	 * Not supported; always throws an UnsupportedOperationException.
	 * 
	 * @param phAttributeList A map of the attributes included in the query
	 * @return never returns
	 * @throws UnsupportedOperationException always
	 */
	public tcResultSet getUnassignedAdministrators(Map phAttributeList)
	throws UnsupportedOperationException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/getUnassignedAdministratorsData(plGroupKey, String)"));
		throw new UnsupportedOperationException("getUnassignedAdministrators(Map) is not supported in OIM 11g");
	}
}
