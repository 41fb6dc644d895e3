/*
 * Abstract base for plugins whose subclasses build a proxy user list through getProxyList. Its
 * helpers fetch the current user's profile, the users that user manages directly, and the users
 * who share the same manager, each through the user operations API that getUtility supplies.
 * getPeers depends on getCurrentUserManagerKey, which depends on getCurrentUserProfile. API and
 * column errors are logged and swallowed, so callers get null, an empty array, a partly filled
 * array or 0 instead of an exception.
 */
package com.selmedor.xl.dataobj.plugins;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;

public abstract class CustomUserProxyPlugin extends AbstractBasePlugin
{
	private static Logger logger;
	
	static
	{
		logger = Logger.getLogger("Xellerate.Server");
	}

	public CustomUserProxyPlugin(String currentUsrLogin)
    {
		super(currentUsrLogin);
	}
	
	/**
	 * Searches users whose "Users.User ID" equals the current login. Returns null if the API call
	 * throws.
	 */
	public tcResultSet getCurrentUserProfile()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CustomUserProxyPlugin/getCurrentUserProfile"));
        
		tcResultSet rsUserDetails = null;
        tcUserOperationsIntf userUtility = null;
        
		try
		{
			userUtility = (tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf");
	        java.util.HashMap searchUserDetailsParams = new HashMap();
	        searchUserDetailsParams.put("Users.User ID", getCurrentUsrLogin());
	        rsUserDetails = userUtility.findUsers(searchUserDetailsParams);
		}
		catch (tcAPIException e)
		{
			logger.error("tcAPIException occured while getting current user profile", e);
			e.printStackTrace();
		}
		
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "CustomUserProxyPlugin/getCurrentUserProfile"));
        
        return rsUserDetails;
    }
	
	/**
	 * Returns the keys of users whose manager key equals the current user's key, fetching only the
	 * "Users.Key" column. For example, three direct reports give an array of three keys, and none
	 * give an empty array. The result is null if the search fails, and holds zeros after the
	 * failing row if a column read fails partway.
	 */
	public long[] getDirectManagedUsers()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CustomUserProxyPlugin/getDirectManagedUsers"));
        
        tcUserOperationsIntf userUtility = null;
        tcResultSet rsDirectManagedUsers = null;
        long directManagedUsrKeys[] = null;
        
		try
		{
			userUtility = (tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf");
			
			java.util.HashMap searchUserDetailsParams = new HashMap();
			// The search value is the key written as a decimal string.
			searchUserDetailsParams.put("Users.Manager Key", getCurrentUserKey()+"");
			rsDirectManagedUsers = userUtility.findUsersFiltered(searchUserDetailsParams, new String[] { "Users.Key"});
			directManagedUsrKeys = new long[rsDirectManagedUsers.getRowCount()];
			for(int i=0; i<rsDirectManagedUsers.getRowCount(); i++)
			{
				rsDirectManagedUsers.goToRow(i);
				directManagedUsrKeys[i] = rsDirectManagedUsers.getLongValue("Users.Key");
			}
		}
		catch (tcColumnNotFoundException e)
		{
			logger.error("tcColumnNotFoundException occured while getting current user's direct managed users", e);
			e.printStackTrace();
		}
		catch (tcAPIException e)
		{
			logger.error("tcAPIException occured while getting current user's direct managed users", e);
			e.printStackTrace();
		}
        
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "CustomUserProxyPlugin/getDirectManagedUsers"));
        
        return directManagedUsrKeys;
        
    }
	
	/**
	 * Returns the keys of the other users who share the current user's manager. A manager key of 0
	 * returns an empty array at once; that key comes back when the profile has no rows or the
	 * lookup failed.
	 */
	public long[] getPeers()
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CustomUserProxyPlugin/getPeers"));
        
        tcUserOperationsIntf userUtility = null;
		tcResultSet rsPeerUsers = null;
        long peerUserKeys[] = null;
        
        try
        {
        	userUtility = (tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf");

            java.util.HashMap searchUserDetailsParams = new HashMap();
            
            long currentUsrManagerKey = getCurrentUserManagerKey();
            
            if(currentUsrManagerKey==0)
            	return new long[0];
			
			searchUserDetailsParams.put("Users.Manager Key", currentUsrManagerKey+"");
			rsPeerUsers = userUtility.findUsersFiltered(searchUserDetailsParams, new String[] { "Users.Key"});
			// Leaves one slot out because the current user, who reports to the same manager, is
			// expected among the rows. For example, 4 rows give an array of 3.
			peerUserKeys = new long[rsPeerUsers.getRowCount()-1];
			int idx = 0;
			
			long currentUsrKey = getCurrentUserKey();

			for(int i=0; i<rsPeerUsers.getRowCount(); i++)
			{
				rsPeerUsers.goToRow(i);
				long peerUsrKey = rsPeerUsers.getLongValue("Users.Key");
				// Skips the current user, so idx fills only the slots left for peers.
				if(peerUsrKey != currentUsrKey)
					peerUserKeys[idx++] = peerUsrKey;
			}
		}
		catch (tcColumnNotFoundException e)
		{
			logger.error("tcColumnNotFoundException occured while getting current user peers", e);
			e.printStackTrace();
		}
		catch (tcAPIException e)
		{
			logger.error("tcAPIException occured while getting current user peers", e);
			e.printStackTrace();
		}
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "CustomUserProxyPlugin/getPeers"));
        
        return peerUserKeys;
        
    }
	
	/**
	 * Subclasses supply the proxy user keys; the helpers above are available for building them.
	 */
	public abstract long[] getProxyList();
	
	/**
	 * Reads "Users.Manager Key" from the first profile row. Returns 0 when there are no rows, the
	 * column is missing or the API call throws.
	 */
	public long getCurrentUserManagerKey()
    {
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CustomUserProxyPlugin/getCurrentUserManagerKey"));
        
        long uMgrKey = 0;
        tcResultSet rsUserDetails = null;
        
		try
		{
			rsUserDetails = getCurrentUserProfile();
			if(rsUserDetails.getRowCount()>0)
			{
				rsUserDetails.goToRow(0);
	            uMgrKey = rsUserDetails.getLongValue("Users.Manager Key");
			}
		}
		catch (tcColumnNotFoundException e)
		{
			logger.error("tcColumnNotFoundException occured while getting current user manager key", e);
			e.printStackTrace();
		}
		catch (tcAPIException e)
		{
			logger.error("tcAPIException occured while getting current user manager key", e);
			e.printStackTrace();
		}
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "CustomUserProxyPlugin/getCurrentUserManagerKey"));
        
        return uMgrKey;
        
    }

}
