package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminGroupInvalidException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import Thor.API.Exceptions.tcDuplicateGroupException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidMemberGroupException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Exceptions.tcRuleNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcGroupOperations;
import com.selmedor.xl.ejb.interfaces.tcGroupOperationsLocal;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.vo.DataObjectPermissions;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
 Contains all the methods for managing tcGroup objects.  This class contains methods
 for creating, deleting, updating, and finding tcGroup objects.  It also
 contains methods for managing the groups' administrators and their object
 permissions.  Finally, you can also manage a group's membership.
 */
public class tcGroupOperationsClient extends tcBaseUtilityClient implements tcGroupOperationsIntf {
	
	/**
	 * Builds the client over an existing tcDataProvider. The label string goes to the base class
	 * unchanged and is the same in both constructors.
	 */
	public tcGroupOperationsClient(tcDataProvider db) {
		super(db,"User Management API Class");
	}
	
	/**
	 * Builds the client from an environment table instead of a data provider. Every method below
	 * reads isRemote(), which is inherited and not set in this class.
	 */
	public tcGroupOperationsClient(Hashtable env) {
		super(env,"User Management API Class");
	}
	

    /**
      Adds adminId as an administrator of groupId
      @param groupId group
      @param adminId group
     */
    public void addAdministrator(long groupId, long adminId, boolean canModify, boolean canDelete) throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException, tcAdminGroupInvalidException, tcAPIException {
        // Every method in this class has the same shape. When isRemote() is true the call goes
        // through the tcGroupOperations remote interface; otherwise it goes through
        // tcGroupOperationsLocal with identical arguments. Only RemoteException is caught, so the
        // checked exceptions in the throws clause, such as tcGroupNotFoundException, reach the
        // caller unchanged on either path.
        try {
	    	// The casts require getRemoteInterface() and getLocalInterface() to return these
	    	// interface types. Any other object fails here with ClassCastException before the
	    	// service is reached.
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addAdministrator(groupId, adminId, canModify, canDelete);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addAdministrator(groupId, adminId, canModify, canDelete);
		} catch (RemoteException re) {
			// detail is the cause carried inside the RemoteException and may be null, so it is
			// tested before toString() is called on it.
			if (re.detail != null) {
		 	 	// The cause is recognised by a substring test on its string form. The test
		 	 	// therefore fires when the fully qualified name appears anywhere in that text,
		 	 	// including inside a message. The literal must stay in step with the package and
		 	 	// class name of IllegalInputException.
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 // On a match the caller gets a new IllegalInputException with no message. The
		 		 // text of the remote cause is not carried over.
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			// Every other remote failure becomes tcAPIException. RemoteException.getMessage()
			// appends the nested cause's description when detail is set, so that text survives in
			// the message, while the cause object itself is not attached.
			throw new tcAPIException(re.getMessage());
		}
        
    }
    
    
    /**
     Adds all users/groups in the list parameter as administrators of groupId
     @param groupId group
     @param adminIds users
     */
    public void addAdministrators(long groupId, long[] adminIds, boolean[] canModifys, boolean[] canDeletes) throws tcAdminNotFoundException, tcAdminGroupInvalidException, tcGroupNotFoundException, tcAPIException, tcBulkException, tcAPIException {
        // adminIds, canModifys and canDeletes are forwarded exactly as given. This client makes no
        // length, null or duplicate check across the three arrays, so any such rule belongs to the
        // service.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addAdministrators(groupId, adminIds, canModifys, canDeletes);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addAdministrators(groupId, adminIds, canModifys, canDeletes);
		} catch (RemoteException re) {
			// This catch block is repeated in every method of the class. A change to the error
			// mapping has to be made in each copy, or local and remote callers will start to see
			// different exceptions from different methods.
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    /**
     Adds the member group memberGroupId to groupId
     @param groupId group
     @param memberGroupId group
     */
    public void addMemberGroup(long groupId, long memberGroupId) throws tcAPIException, tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException {
        // Nothing here compares groupId with memberGroupId. The declared
        // tcInvalidMemberGroupException can therefore only come from the service call.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addMemberGroup(groupId, memberGroupId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addMemberGroup(groupId, memberGroupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Adds all groups in the list parameter to groupId as member group
     @param groupId group
     */
    public void addMemberGroups(long groupId, long[] memberGroupIds) throws tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException, tcBulkException, tcAPIException {
        // tcBulkException is not raised anywhere in this method. It can only arise from the
        // service call and passes through unchanged, like the other checked exceptions.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addMemberGroups(groupId, memberGroupIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addMemberGroups(groupId, memberGroupIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Adds userId to groupId as a member
     @param groupId group
     @param userId user
     */
    public void addMemberUser(long groupId, long userId) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, tcAPIException {
        // The two-argument form calls the service's own two-argument overload, not the
        // three-argument one below. Whatever primary flag applies here is chosen by the service.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addMemberUser(groupId, userId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addMemberUser(groupId, userId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Adds userId to groupId as a member with the specified primary flag
     @param groupId group
     @param userId user
     */
    public void addMemberUser(long groupId, long userId, boolean isPrimary) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, tcAPIException {
        // isPrimary is forwarded unchanged to the three-argument overload of the service.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addMemberUser(groupId, userId, isPrimary);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addMemberUser(groupId, userId, isPrimary);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
	/**
     Adds all users in the list parameter to groupId as members
     @param groupId group
     */
    public void addMemberUsers(long groupId, long[] userIds) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, tcAPIException {
        // userIds goes through as given. Empty, null or repeated entries are not filtered in this
        // client.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addMemberUsers(groupId, userIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addMemberUsers(groupId, userIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
   /**
     Adds all users in the list parameter to groupId as members with the specified primary flag
     @param groupId group
     */
    public void addMemberUsers(long groupId, long[] userIds, boolean isPrimary) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, tcAPIException {
        // The single isPrimary flag applies to the whole userIds array in this call. There is no
        // per-user flag array in this overload.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addMemberUsers(groupId, userIds, isPrimary);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addMemberUsers(groupId, userIds, isPrimary);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    /**
     Creates a tcGroup  in the database
     @param attributes Map of attributes for the new tcGroup
     @return the new key for the specified  record
     */
    public long createGroup(Map attributes) throws tcAPIException, tcDuplicateGroupException, tcInvalidAttributeException, tcAPIException {
        // -1 is only an initial value to satisfy definite assignment. Both branches assign key and
        // the catch always throws, so -1 reaches the caller only if the service itself returns it.
        long key = -1;
        try {
	    	if (isRemote())
	    		key = ((tcGroupOperations)getRemoteInterface()).createGroup(attributes);
			else
				key = ((tcGroupOperationsLocal)getLocalInterface()).createGroup(attributes);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
        // The key is whatever the service returned for the new group. This method does not check
        // or adjust it.
        return key;
    }
    
    
    /**
     Decrements the priority of the member group memberGroupId in groupId
     @param groupId group
     @param memberGroupId group
     */
    public void decreaseMemberGroupPriority(long groupId, long memberGroupId) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException, tcAPIException {
        // Only the two keys are forwarded. How far the priority moves, and what happens at the
        // lowest priority, is decided by the service.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).decreaseMemberGroupPriority(groupId, memberGroupId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).decreaseMemberGroupPriority(groupId, memberGroupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Decrements the priority of the member user userId in the parent group groupId
     @param groupId group
     @param userId user
     */
    public void decreaseMemberUserPriority(long groupId, long userId) throws tcAPIException, tcUserNotFoundException, tcGroupNotFoundException, tcAPIException {
        // Same forwarding as the member-group version, but for a user member. Both keys go through
        // unchanged.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).decreaseMemberUserPriority(groupId, userId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).decreaseMemberUserPriority(groupId, userId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    } 
    
    /**
     Finds all tcGroup  in the database matching criteria specified in the attributes
     @param attributes Map of name/value search criteria for the database.
     @return a tcResultSet containing the records matching the specified attributes.
     */
    public tcResultSet findGroups(java.util.Map attributes) throws tcAPIException, tcAPIException {
        // rs starts as null only to satisfy definite assignment. It is returned only after one
        // branch has assigned it, since the catch always throws. A null result reaches the caller
        // only when the service itself returned null.
        tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).findGroups(attributes);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).findGroups(attributes);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    
    /**
     Finds all tcGroup  in the database matching criteria specified in the attributes. With "view", "write" or
     "delete" as permission, only the groups that the logged-in user's groups hold that right on are returned
     (case-insensitive); any other value, or null, gives the plain search.
     @param attributes Map of name/value search criteria for the database.
     @param permission the right ("view", "write" or "delete") the logged-in user's groups must hold on the groups returned
     @return a tcResultSet containing the records matching the specified attributes.
     */
    public tcResultSet findGroups(java.util.Map attributes, String permission) throws tcAPIException, tcAPIException {        
		// permission is passed through unchanged. No check is made here that it is a
		// known right, and null is forwarded as is.
		tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).findGroups(attributes, permission);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).findGroups(attributes, permission);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    
    /**
     Returns all the administrators of groupId.
     @param groupId group
     @return a tcResultSet containing the administrators for the specified tcGroup
     */
    public tcResultSet getAdministrators(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        // Same null rule as findGroups: the value returned is exactly what the service returned.
        tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAdministrators(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAdministrators(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    
    /**
     Returns all the member users that are not already assigned to groupId. The attributes list contains all the criteria for
     the resulting record/attribute set.
     @param groupId group
     @param attributes Map of name/value search criteria.
     @return a tcResultSet of member users not associated with the specified tcGroup
     */
    public tcResultSet getUnassignedMemberUsers(long groupId, Map attributes) throws tcGroupNotFoundException, tcAPIException, tcAPIException {
        // The attributes map is forwarded unchanged. On the remote path its keys and values travel
        // through RMI, so they must be serializable.
        tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedMemberUsers(groupId, attributes);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedMemberUsers(groupId, attributes);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    
    /**
     Returns all the member groups that are not already assigned to groupId. The attributes list contains all the criteria for the resulting record/attribute set.
     @param groupId group
     @param attributes Map of name/value search criteria.
     @return a tcResultSet of member groups not associated with the specified tcGroup
     */
    public tcResultSet getUnassignedMemberGroups(long groupId, Map attributes) throws tcGroupNotFoundException, tcAPIException, tcAPIException {
        // Same forwarding and serialization rule for the attributes map as
        // getUnassignedMemberUsers.
        tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedMemberGroups(groupId, attributes);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedMemberGroups(groupId, attributes);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    
    /**
     Returns all users and groups that are not administrators of groupId.
     @param groupId group
     @return a tcResultSet containing the unassigned administrators for the specified tcGroup
     */
    public tcResultSet getUnassignedAdministrators(long groupId) throws tcGroupNotFoundException, tcAPIException, tcAPIException {
        // This overload takes the group key. The Map overload further down goes to a different
        // service method.
        tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedAdministrators(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedAdministrators(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    
    /**
     Returns all the users that are members of groupId, including those that are in a child group.
      @param groupId group
      @return a tcResultSet containing all the member users for the specified tcGroup
     */    
    public tcResultSet getAllMemberUsers(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
       // This overload has no paging arguments and returns whatever set the service builds for the
       // whole group.
       tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllMemberUsers(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllMemberUsers(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     * Paged form of getAllMemberUsers. start, pageSize, sortColumn and isDescending are forwarded
     * unchanged, with no range check here for a negative start or a zero pageSize. A null
     * sortColumn is passed as is.
     */
    public tcResultSet getAllMemberUsers(long groupId, int start, int pageSize, String sortColumn, boolean isDescending) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
       tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllMemberUsers(groupId, start, pageSize, sortColumn, isDescending);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllMemberUsers(groupId, start, pageSize, sortColumn, isDescending);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     Returns the groups that are members of groupId.
     @param groupId group
     @return a tcResultSet containing the member groups of the specified tcGroup
     */    
    public tcResultSet getMemberGroups(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        // Returns the service's result unchanged. Whether nested child groups are included is
        // decided by the service, not by this client.
        tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getMemberGroups(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getMemberGroups(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     Returns member groups and their user members of groupId including those that are a member of a child group.
     @param groupId group
     @return a tcResultSet of all the member groups and their user members of the specified tcGroup
     */    
    public tcResultSet getAllMemberGroups(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        // Same null rule as the other lookups: rs is returned only after a branch has assigned it.
        tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllMemberGroups(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllMemberGroups(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     Returns member groups and their user members of groupId including those that are a member of a child group.
     @param groupId group
     @return a tcDataSetData of all the member groups and their user members of the specified tcGroup
     */    
    public tcDataSetData getAllMemberGroupsData(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        // Returns the service's tcDataSetData directly instead of a tcResultSet. Callers of the
        // two forms receive different types for what the documentation describes as the same
        // content.
        tcDataSetData rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllMemberGroupsData(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllMemberGroupsData(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    
    /**
     Returns the groups of which groupId is a member.
     @param groupId group
     @return return a tcResultSet of all the parent groups of the specified tcGroup
     */    
    public tcResultSet getAllParentGroups(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        // groupId is the child here. The lookup goes upward to the groups that contain it.
        tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllParentGroups(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllParentGroups(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
	/**
	 returns a boolean on if the user is a member of the group
	 @param groupId group
	 @param userId user	 
	 @return returns true if the user is a member of the group
	*/
	public Boolean isUserGroupMember(long groupId, long userId) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, tcAPIException {
		// The initial false is never returned, because both branches overwrite isMember and the
		// catch always throws. The caller receives the Boolean object from the service, so
		// unboxing it assumes the service does not return null.
		Boolean isMember = new Boolean(false);
		try {
	    	if (isRemote())
	    		isMember = ((tcGroupOperations)getRemoteInterface()).isUserGroupMember(groupId, userId);
			else
				isMember = ((tcGroupOperationsLocal)getLocalInterface()).isUserGroupMember(groupId, userId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		} 
		// This is the service's answer, not a value computed in this client.
		return isMember;
	}
    
    /**
     Returns all the user members of the specified groupId.
      @param groupId group
      @return a tcResultSet containing all the member users for the specified tcGroup
     */    
    public tcResultSet getMemberUsers(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        // Unlike getAllMemberUsers, this forwards to the service's direct-member lookup. The set
        // returned is the service's choice.
        tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getMemberUsers(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getMemberUsers(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     Increments the priority of memberGroupId in groupId
     @param groupId group
     @param memberGroupId group
     */
    public void increaseMemberGroupPriority(long groupId, long memberGroupId) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException, tcAPIException {
        // Mirrors decreaseMemberGroupPriority. Only the two keys are forwarded.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).increaseMemberGroupPriority(groupId, memberGroupId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).increaseMemberGroupPriority(groupId, memberGroupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    

    /**
     Increases the priority of the member userId in the parent group groupId
     @param groupId group
     @param userId user
     */
    public void increaseMemberUserPriority(long groupId, long userId) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, tcAPIException {
        // Mirrors decreaseMemberUserPriority. Only the two keys are forwarded.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).increaseMemberUserPriority(groupId, userId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).increaseMemberUserPriority(groupId, userId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Removes adminId as an administrator of groupId
     @param groupId group
     @param adminId group
     */
    public void removeAdministrator(long groupId, long adminId) throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException, tcAPIException {
        // The single-admin removal takes no permission flags, unlike addAdministrator.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeAdministrator(groupId, adminId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeAdministrator(groupId, adminId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    /**
      Removes all users/groups in the list parameter as administrators of groupId 
      @param groupId group
      @param adminIds groups
     */
    public void removeAdministrators(long groupId, long[] adminIds) throws tcAdminNotFoundException, tcGroupNotFoundException, tcAPIException, tcBulkException, tcAPIException {
        // adminIds is forwarded as given. Partial failure across the array is reported by the
        // service through the declared tcBulkException.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeAdministrators(groupId, adminIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeAdministrators(groupId, adminIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
}
    
    
    /**
     Removes the member group id memberGroupId from groupId
     @param groupId group
     @param memberGroupId group
     */
    public void removeMemberGroup(long groupId, long memberGroupId) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException, tcAPIException {
        // Only the two keys are forwarded. Any change to the priorities of the remaining member
        // groups is left to the service.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeMemberGroup(groupId, memberGroupId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeMemberGroup(groupId, memberGroupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    /**
      Removes the groups in the list parameter as member groups of groupId 
      @param groupId group
     */
    public void removeMemberGroups(long groupId, long[] memberGroupIds) throws tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException, tcBulkException, tcAPIException {
        // memberGroupIds goes through unchanged. Empty, null or duplicate entries are not handled
        // in this client.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeMemberGroups(groupId, memberGroupIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeMemberGroups(groupId, memberGroupIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    
    /**
     Removes the member user memberUserId from groupId
     @param groupId group
     @param memberUserId user
     */
    public void removeMemberUser(long groupId, long memberUserId) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, tcAPIException {
        // memberUserId names the user member to drop. It is forwarded unchanged.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeMemberUser(groupId, memberUserId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeMemberUser(groupId, memberUserId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    

    /**
      Removes the users in the list parameter as members of groupId 
      @param groupId group
     */
    public void removeMemberUsers(long groupId, long[] userIds) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, tcAPIException {
        // userIds is forwarded as given. This bulk removal does not declare tcBulkException,
        // unlike removeMemberGroups.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeMemberUsers(groupId, userIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeMemberUsers(groupId, userIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    /**
     Sets the priority of the specified member group of the group specified to the specified priority.
     @param groupId group
     @param memberGroupId group
     @param priority the new priority
     */
    public void setMemberGroupPriority(long groupId, long memberGroupId, int priority) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException, tcAPIException {
        // priority is forwarded as a raw int. No range or uniqueness check against the other
        // member groups is made here.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).setMemberGroupPriority(groupId, memberGroupId, priority);
			else
				((tcGroupOperationsLocal)getLocalInterface()).setMemberGroupPriority(groupId, memberGroupId, priority);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    
    /**
     Sets the priority of the specified member user in the parent group to the specified priority.
     @param groupId group
     @param userId user
     @param priority the new priority
     */
    public void setMemberUserPriority(long groupId, long userId, int priority) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, tcAPIException {
        // Same as setMemberGroupPriority, but for a user member. priority is not range-checked
        // here.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).setMemberUserPriority(groupId, userId, priority);
			else
				((tcGroupOperationsLocal)getLocalInterface()).setMemberUserPriority(groupId, userId, priority);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Updates the administrator group information for adminId and groupId
     @param groupId group
     @param adminId user
     @param canModify Administrator can modify group information
     @param canDelete Administrator can delete the group
     */
    public void updateAdministrator(long groupId, long adminId, boolean canModify, boolean canDelete) throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException, tcAPIException {
        // Both flags replace the stored ones as a pair. There is no way in this call to change
        // only one of them.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).updateAdministrator(groupId, adminId, canModify, canDelete);
			else
				((tcGroupOperationsLocal)getLocalInterface()).updateAdministrator(groupId, adminId, canModify, canDelete);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    /**
     Updates the administrative group information for all members in the list of adminIDs and groupId
     @param groupId group
     @param adminIds user array
     @param canModifys Boolean array of Administrator can modify group information
     @param canDeletes Boolean array of Administrator can delete the group
     */
    public void updateAdministrators(long groupId, long[] adminIds, boolean[] canModifys, boolean[] canDeletes) throws tcAdminNotFoundException, tcGroupNotFoundException, tcAPIException, tcBulkException, tcAPIException {
        // The three arrays are forwarded unchanged and their lengths are not compared here. The
        // index pairing between them is left to the service.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).updateAdministrators(groupId, adminIds, canModifys, canDeletes);
			else
				((tcGroupOperationsLocal)getLocalInterface()).updateAdministrators(groupId, adminIds, canModifys, canDeletes);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    /**
     Updates the information for the tcGroup specified by the attributes parameter and in the record for the key
     @param record tcResultSet containing the record to be updated
     @param attributes Map of name/value pairs containing attributes for the record
     */
    public void updateGroup(tcResultSet record, Map attributes) throws tcAPIException, tcGroupNotFoundException, tcStaleDataUpdateException, tcAPIException {        
        // record and attributes go through together. Nothing here compares record with current
        // data, so tcStaleDataUpdateException can only come from the service. On the remote path
        // both arguments must be serializable.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).updateGroup(record, attributes);
			else
				((tcGroupOperationsLocal)getLocalInterface()).updateGroup(record, attributes);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    /**
     Add a form to the selected group.
     @param groupId the unique key of the group
     @param formId the unique key of the form
     @param ownerFormId the unique key of the owner form, not the unique key of the form entity.
     @param mode  the mode of access
     @param sequence  where on the menus should this appear
     */
    public void addForm(long groupId, long formId, long ownerFormId, int mode, int sequence) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcAPIException {        
        // formId and ownerFormId are different keys, per the documentation above. mode and
        // sequence are forwarded as raw ints with no check of their allowed values.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addForm(groupId, formId, ownerFormId, mode, sequence);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addForm(groupId, formId, ownerFormId, mode, sequence);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    /**
     Adds a list of forms to the specified group
     @param groupId the unique key of the group
     @param formIds the array containing the unique keys of the forms to add
     @param ownerFormIds the array containing the unique keys of the owner forms
     @param modes  the modes of access
     @param sequences an array of where on the menus should each form appear
     */
    public void addForms(long groupId, long[] formIds, long[] ownerFormIds, int[] modes, int[] sequences) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException, tcAPIException {
        // Four parallel arrays are forwarded unchanged. This client never compares their lengths.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addForms(groupId, formIds, ownerFormIds, modes, sequences);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addForms(groupId, formIds, ownerFormIds, modes, sequences);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Remove the form from the selected group.
     @param groupId the unique key of the group
     @param formId the unique key of the form
     */
    public void removeForm(long groupId, long formId) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcAPIException {        
        // Only the form key is sent. ownerFormId, mode and sequence from addForm are not needed to
        // remove the form.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeForm(groupId, formId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeForm(groupId, formId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Removes a list of forms from the specified group
     @param groupId the unique key of the group
     @param formIds the array containing the unique keys of the forms to remove
     */
    public void removeForms(long groupId, long[] formIds) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException, tcAPIException {
        // formIds is forwarded as given. Partial failure is reported through tcBulkException from
        // the service.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeForms(groupId, formIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeForms(groupId, formIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Return all forms assigned to the specified group.
     @param groupId the unique key of the group
     @return a ResultSet containing all assigned forms
     */
    public tcResultSet getAssignedForms(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
		// Same null rule as the other lookups.
		tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAssignedForms(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAssignedForms(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     Return all forms not assigned to the specified group.
     @param groupId the unique key of the group
     @return a ResultSet containing all unassigned forms
     */
    public tcResultSet getUnassignedForms(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
		// The result is the service's complement of getAssignedForms for this group.
		tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedForms(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedForms(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     Return all available Forms.
     @return a ResultSet containing all available forms.
     */
    public tcResultSet getAllForms() throws tcAPIException, tcAPIException {
		// This lookup is not tied to a group, so its throws clause has no
		// tcGroupNotFoundException.
		tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllForms();
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllForms();
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     add a top level menu entry to the GUI
     @param groupId an unique key for the group to add it to
     @param formId the unique key of the form to make an entry for.
     */
    public void addMenuItem(long groupId, long formId) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcAPIException {
        // Menu items are keyed by form. The same formId used by addForm identifies the entry here.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addMenuItem(groupId, formId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addMenuItem(groupId, formId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     add a top level menu entries to the GUI for a group of forms.
     @param groupId an unique key for the group to add it to
     @param formIds the unique key of the forms to make an entry for.
     */
    public void addMenuItems(long groupId, long[] formIds) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException, tcAPIException {
        // formIds is forwarded unchanged. tcBulkException can only come from the service call.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addMenuItems(groupId, formIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addMenuItems(groupId, formIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Remove the Menu Item from the group
     @param groupId an unique key for the group to remove it from
     @param formId the unique key of the form whose entry is removed.
     */
    public void removeMenuItem(long groupId, long formId) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcAPIException {
        // Removes only the menu entry for the form. The form assignment made by addForm is a
        // separate call, removeForm.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeMenuItem(groupId, formId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeMenuItem(groupId, formId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    
    /**
     Remove the Menu Item from the group for each Id in the list.
     @param groupId an unique key for the group to remove them from
     @param formIds the unique keys of the forms whose entries are removed.
     */
    public void removeMenuItems(long groupId, long[] formIds) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException, tcAPIException {
        // formIds is forwarded as given, with no filtering of empty or duplicate entries.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeMenuItems(groupId, formIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeMenuItems(groupId, formIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     Return all top level menu items applied to the specific group
     @param groupId group ID
     @return a ResultSet of menu items
     */
    public tcResultSet getAssignedMenuItems(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
		// Same null rule as the other lookups.
		tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAssignedMenuItems(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAssignedMenuItems(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     Return all menu items not assigned to the specified group.
     @return a ResultSet containing the unassigned menu items.
     */
    public tcResultSet getUnassignedMenuItems(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
		// Returns the service's result unchanged. Nothing here relates it to getAssignedMenuItems.
		tcResultSet rs = null;
         try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedMenuItems(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedMenuItems(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     Return all forms that may be added to the menu.
     @return a ResultSet containing all available forms.
     */
    public tcResultSet getAllMenuItems() throws tcAPIException, tcAPIException {
		// Not tied to a group, so tcGroupNotFoundException is not declared.
		tcResultSet rs = null;
         try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllMenuItems();
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllMenuItems();
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
    * Adds the specified Policy to the group.
    *
    * @param policyId the unique key for the Policy
    * @param groupId the unique key for the group
    */
	public void addProvisionPolicy(long groupId, long policyId) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException, tcAPIException {
	 	// The argument order is groupId first and then policyId. This is the opposite of the order
	 	// of the @param tags above.
	 	try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addProvisionPolicy(groupId, policyId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addProvisionPolicy(groupId, policyId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	}
	
	 /**
	 * Adds the specified list of Policies to the group.
	 *
	 * @param policyIds the unique keys for the Policies
	 * @param groupId the unique key for the group
	 */
	 public void addProvisionPolicies(long groupId, long[] policyIds) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException, tcBulkException, tcAPIException {
	  	 // policyIds is forwarded as given. Partial failure comes back through tcBulkException
	  	 // from the service.
	  	 try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addProvisionPolicies(groupId, policyIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addProvisionPolicies(groupId, policyIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	 }
	  
	/**
	* Removes the specified Policy from the group.
	*
	* @param policyId the unique key for the Policy
	* @param groupId the unique key for the group
	*/
	public void removeProvisionPolicy(long groupId, long policyId) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException, tcAPIException {
	    // Argument order is groupId, then policyId, as in addProvisionPolicy.
	    try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeProvisionPolicy(groupId, policyId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeProvisionPolicy(groupId, policyId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	}
	
	/**
	 * Removes the specified list of Policies from the group.
	 *
	 * @param policyIds the array of unique key for the Policy
	 * @param groupId the unique key for the group
	 */
	 public void removeProvisionPolicies(long groupId, long[] policyIds) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException, tcBulkException, tcAPIException {
	  	  // policyIds is forwarded unchanged, with no null or empty check here.
	  	  try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeProvisionPolicies(groupId, policyIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeProvisionPolicies(groupId, policyIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	 }
	
	/**
	* Returns a list of all Policies assigned to the group.
	*
	* @param groupId the key for the group
	* @return A tcResultSet containing all assigned Policies
	*/
	public tcResultSet getAssignedProvisionPolicies(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
		// Same null rule as the other lookups.
		tcResultSet rs = null;
	    try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAssignedProvisionPolicies(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAssignedProvisionPolicies(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
	/**
	* Returns a list of all Policies available to be added to the group.
	*
	* @param groupId the key for the group
	* @return A tcResultSet containing all unassigned Policies
	*/
	public tcResultSet getUnassignedProvisionPolicies(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
		// Returns the service's result unchanged. The result for a group depends on what is
		// already assigned to it.
		tcResultSet rs = null;
	    try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedProvisionPolicies(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedProvisionPolicies(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
	 /**
	 * Returns a list of all Policies.
	 *
	 * @return A tcResultSet containing all Policies
	 */
	public tcResultSet getAllProvisionPolicies() throws tcAPIException, tcAPIException {
		// Not tied to a group, so tcGroupNotFoundException is not declared.
		tcResultSet rs = null;
	    try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllProvisionPolicies();
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllProvisionPolicies();
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
	/**
	* Adds the specified Rule to the group.
	*
	* @param ruleId the unique key for the Rule
	* @param groupId the unique key for the group
	*/
	public void addMembershipRule(long groupId, long ruleId) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, tcAPIException {
	    // groupId comes first and ruleId second, the reverse of the @param order above.
	    try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addMembershipRule(groupId, ruleId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addMembershipRule(groupId, ruleId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	}
	
	/**
	* Adds the specified list of Rules to the group.
	*
	* @param ruleIds the unique array of keys for the Rules
	* @param groupId the unique key for the group
	*/
	 public void addMembershipRules(long groupId, long[] ruleIds) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, tcBulkException, tcAPIException {
	   	  // ruleIds is forwarded as given. tcBulkException can only come from the service call.
	   	  try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addMembershipRules(groupId, ruleIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addMembershipRules(groupId, ruleIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	 }  
	  
	/**
	* Removes the specified Rule from the group.
	*
	* @param ruleId the unique key for the Rule
	* @param groupId the unique key for the group
	*/
	public void removeMembershipRule(long groupId, long ruleId) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, tcAPIException {
	    // Argument order is groupId, then ruleId, as in addMembershipRule.
	    try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeMembershipRule(groupId, ruleId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeMembershipRule(groupId, ruleId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	}
	
	/**
	 * Removes the specified list of Rules from the group.
	 *
	 * @param ruleIds the array of unique keys for the Rules
	 * @param groupId the unique key for the group
	 */
	 public void removeMembershipRules(long groupId, long[] ruleIds) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, tcBulkException, tcAPIException {
	 	 // ruleIds is forwarded unchanged, with no filtering of empty or duplicate entries.
	 	 try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeMembershipRules(groupId, ruleIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeMembershipRules(groupId, ruleIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	 }
	
	/**
	* Returns a list of all Rules assigned to the group.
	*
	* @param groupId the key for the group
	* @return A tcResultSet containing all assigned Rules
	*/
	public tcResultSet getAssignedMembershipRules(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
		// Same null rule as the other lookups.
		tcResultSet rs = null;
    	try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAssignedMembershipRules(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAssignedMembershipRules(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
	/**
	* Returns a list of all Rules not assigned to the group.
	*
	* @param groupId the key for the group
	* @return A tcResultSet containing all unassigned Rules
	*/
	public tcResultSet getUnassignedMembershipRules(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
		// Returns the service's result unchanged.
		tcResultSet rs = null;
    	try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedMembershipRules(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedMembershipRules(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
	/**
	* Returns a list of all Rules available
	*
	* @return A tcResultSet containing all available Rules
	*/
	public tcResultSet getAllMembershipRules() throws tcAPIException, tcAPIException {
		// Not tied to a group, so tcGroupNotFoundException is not declared.
		tcResultSet rs = null;
    	try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllMembershipRules();
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllMembershipRules();
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
	/**
	* Adds the specified ObjectID with the given permissions to the group.
	*
	* @param objectId the unique key for the DataObjectPermissions
	* @param groupId the unique key for the group
	*/
	public void addObjectPermission(long groupId, long objectId, boolean canRead, boolean canWrite, boolean canDelete) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcAPIException {
	    // The three flags are forwarded as a set. Nothing here rejects a combination such as
	    // canDelete without canRead.
	    try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addObjectPermission(groupId, objectId, canRead, canWrite, canDelete);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addObjectPermission(groupId, objectId, canRead, canWrite, canDelete);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	}
	
	/**
	* Adds the specified list of ObjectIDs with the given permissions to the group.
	*
	* @param objectIds the unique keys for the DataObjectPermissions
	* @param groupId the unique key for the group
	*/
	 public void addObjectPermissions(long groupId, long[] objectIds, boolean[] canRead, boolean[] canWrite, boolean[] canDelete) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcBulkException, tcAPIException {
	   	 // objectIds and the three flag arrays are forwarded unchanged. Their lengths are not
	   	 // compared in this client.
	   	 try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addObjectPermissions(groupId, objectIds, canRead, canWrite, canDelete);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addObjectPermissions(groupId, objectIds, canRead, canWrite, canDelete);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	 }
	  
	/**
	* Removes the specified ObjectID from the group.
	*
	* @param objectId the unique key for the DataObjectPermissions
	* @param groupId the unique key for the group
	*/
	public void removeObjectPermission(long groupId, long objectId) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcAPIException {
	    // Only the object key is sent. The permission flags given when the permission was added
	    // are not needed to remove it.
	    try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeObjectPermission(groupId, objectId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeObjectPermission(groupId, objectId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	}
	
	/**
	 * Removes the ObjectPermissions from the group.
	 *
	 * @param objectIds the array of ObjectIDs to remove
	 * @param groupId the unique key for the group
	 */
	 public void removeObjectPermissions(long groupId, long[] objectIds) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcBulkException, tcAPIException {
	 	 // objectIds is forwarded as given. Partial failure is reported through tcBulkException
	 	 // from the service.
	 	 try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeObjectPermissions(groupId, objectIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeObjectPermissions(groupId, objectIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	 }
	
	/**
	* Returns a list of all DataObjectPermissions assigned to the group.
	*
	* @param groupId the key for the group
	* @return A tcResultSet containing all assigned DataObjectPermissions
	*/
	public tcResultSet getAssignedObjectPermissions(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
		// This overload takes the group key. The Map overload near the end of the class goes to a
		// different service method.
		tcResultSet rs = null;
	    try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAssignedObjectPermissions(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAssignedObjectPermissions(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
	/**
	* Returns a list of all DataObjectPermissions available to be added to the group.
	*
	* @param groupId the key for the group
	* @return A tcResultSet containing all unassigned DataObjectPermissions
	*/
	public tcResultSet getUnassignedObjectPermissions(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
		// Same null rule as the other lookups. The Map overload below goes to a different service
		// method.
		tcResultSet rs = null;
	    try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedObjectPermissions(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedObjectPermissions(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
	 /**
	 * Returns a list of all DataObjectPermissions.
	 *
	 * @return A tcResultSet containing all DataObjectPermissions
	 */
	public tcResultSet getAllObjectPermissions() throws tcAPIException, tcAPIException {
		// Not tied to a group, so tcGroupNotFoundException is not declared.
		tcResultSet rs = null;
	    try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllObjectPermissions();
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllObjectPermissions();
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
	
	/**
	 * Updates the specified objectPermissionId so it has the permissions listed.
	 *
	 * @param attributes Map with all the attributes for the DataObjectPermissions
	 * @param objectPermissionId the unique key for the objectPermissionId being updated
	 * @param groupId the unique key for the group
	 */
	public void updateObjectPermission(long groupId, long objectPermissionId, Map attributes) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcAPIException {
		// The new permissions arrive as an attributes map rather than as flags. On the remote path
		// its keys and values must be serializable.
		try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).updateObjectPermission(groupId, objectPermissionId, attributes);
			else
				((tcGroupOperationsLocal)getLocalInterface()).updateObjectPermission(groupId, objectPermissionId, attributes);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	}
	
	/**
	* Removes the specified Group from the database.
	*
	* @param groupId the unique key for the group
	*/
    public void deleteGroup(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
    	// The group key is forwarded unchanged. What happens to the group's members,
    	// administrators and assignments is decided by the service.
    	try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).deleteGroup(groupId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).deleteGroup(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     * Removes all of the indicated groups.
     *
     * @param groupIds array of Group Ids to remove from the system
     */
    public void deleteGroups(long[] groupIds) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
    	// groupIds is forwarded as given. This bulk call declares no tcBulkException, so a failure
    	// is reported through the other declared exceptions.
    	try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).deleteGroups(groupIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).deleteGroups(groupIds);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }
    
    /**
     * Returns a list of both the User Members and Group Members
     * that are members of the specified groupId.
     *
     * @param groupId the Group ID to return the information from
     * @return A tcResultSet containing all information of members of the groupId
     */
    public tcResultSet getAllMembers(long groupId) throws tcGroupNotFoundException, tcAPIException, tcAPIException {
	    // Unpaged form. The paged overload below takes the same groupId plus view arguments.
	    tcResultSet rs = null;
	    try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllMembers(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllMembers(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
    /**
     * Returns a page of both the User Members and Group Members
     * that are members of the specified groupId.
     *
     * @param groupId the Group ID to return the information from
     * @param start the row to set the view at (start at 0)
     * @param pageSize the size of the view
     * @param sortColumn the column of the result set to sort by
     * @param isDescending whether to sort in descending order
     * @return A tcResultSet containing all information of members of the groupId
     */
    public tcResultSet getAllMembers(long groupId, int start, int pageSize, String sortColumn, boolean isDescending) throws tcGroupNotFoundException, tcAPIException, tcAPIException {
	    // The view arguments are forwarded unchanged. A negative start or a non-positive pageSize
	    // is not rejected here, and a null sortColumn is passed as is.
	    tcResultSet rs = null;
	    try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllMembers(groupId, start, pageSize, sortColumn, isDescending);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllMembers(groupId, start, pageSize, sortColumn, isDescending);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
	}
	
    /**
     * Removes all of the members of a group
     *
     * @param groupId the unique key of the group to remove the members
     */
    public void removeAllMembers(long groupId) throws tcGroupNotFoundException, tcAPIException, tcAPIException {
	    // Takes only the group key and no member list. The removal covers whatever the service
	    // counts as members of the group.
	    try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeAllMembers(groupId);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeAllMembers(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
	}

    /**
     * Updates an array of DataObjectPermissions for the group specified,
     *
     * @param dataObjectPermissions an array of DataObjectPermissions to be updated
     * @param groupId the unique key for the group
     */
     public void updateObjectPermissions(long groupId, DataObjectPermissions[] dataObjectPermissions) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcBulkException, tcAPIException {
        // The array and every DataObjectPermissions element are passed as given. On the remote
        // path they travel through RMI and so must be serializable.
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).updateObjectPermissions(groupId, dataObjectPermissions);
			else
				((tcGroupOperationsLocal)getLocalInterface()).updateObjectPermissions(groupId, dataObjectPermissions);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
     }
    
    /**
     * Finds groups matching the attributes that are not assigned to the given user.
     */
    public tcResultSet findUnAssignedGroups(Map attributes, long userKey) throws tcAPIException, tcAPIException {        
        // userKey is the user against whom assignment is tested, not a group key, so
        // tcGroupNotFoundException is not declared.
        tcResultSet rs = null;
        try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).findUnAssignedGroups(attributes, userKey);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).findUnAssignedGroups(attributes, userKey);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }

    /**
     * Returns the reports assigned to groupId as the service reports them. rs follows the same
     * null rule as the other lookups.
     */
    public tcResultSet getAssignedReports(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        tcResultSet rs = null;
        
         try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAssignedReports(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAssignedReports(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }

    /**
     * Returns the reports not assigned to groupId. rs stays null only if the service returns null.
     */
    public tcResultSet getUnassignedReports(long groupId) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        tcResultSet rs = null;
         try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedReports(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedReports(groupId);
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }

    /**
     * reportIds is forwarded unchanged, with no check for empty or duplicate keys here.
     * tcBulkException can only come from the service call.
     */
    public void addReports(long groupId, long[] reportIds) throws tcAPIException, tcGroupNotFoundException, tcBulkException, tcAPIException {
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).addReports(groupId, reportIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).addReports(groupId, reportIds);			
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }

    /**
     * Reverse of addReports. reportIds goes through as given.
     */
    public void removeReports(long groupId, long[] reportIds) throws tcAPIException, tcGroupNotFoundException, tcBulkException, tcAPIException {
        try {
	    	if (isRemote())
	    		((tcGroupOperations)getRemoteInterface()).removeReports(groupId, reportIds);
			else
				((tcGroupOperationsLocal)getLocalInterface()).removeReports(groupId, reportIds);			
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
    }

    /**
     * Unpaged form. The paged overload below takes the same groupId plus view arguments.
     */
    public tcResultSet getAllMemberUsersAndGroups(long groupId) throws tcGroupNotFoundException, tcAPIException, tcAPIException {
    	tcResultSet rs = null;
         try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllMemberUsersAndGroups(groupId);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllMemberUsersAndGroups(groupId);			
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }

    /**
     * The paging arguments are forwarded unchanged, with no range check on start or pageSize in
     * this client.
     */
    public tcResultSet getAllMemberUsersAndGroups(long groupId, int start, int pageSize, String sortColumn, boolean isDescending) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
    	tcResultSet rs = null;
         try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAllMemberUsersAndGroups(groupId, start, pageSize, sortColumn, isDescending);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAllMemberUsersAndGroups(groupId, start, pageSize, sortColumn, isDescending);			
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
    
    /**
     * Looks up administrators by an attributes map instead of a group key. The map must be
     * serializable on the remote path. tcGroupNotFoundException can only come from the service.
     */
    public tcResultSet getAdministrators(Map attributes) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
    	tcResultSet rs = null;
         try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAdministrators(attributes);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAdministrators(attributes);			
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }

    /**
     * group_key is a Map here, not a long. It is forwarded unchanged to the service's Map
     * overload, not to the long overload above.
     */
    public tcResultSet getUnassignedAdministrators(Map group_key) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        tcResultSet rs = null;
         try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedAdministrators(group_key);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedAdministrators(group_key);			
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }

    /**
     * Searches by a map instead of a group key and forwards to the service's Map overload. Its
     * keys and values must be serializable on the remote path.
     */
    public tcResultSet getAssignedObjectPermissions(Map searchAttributes) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        tcResultSet rs = null;
         try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getAssignedObjectPermissions(searchAttributes);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getAssignedObjectPermissions(searchAttributes);			
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }

    /**
     * Map form of getUnassignedObjectPermissions. searchAttributes is forwarded unchanged and is
     * not checked for null here.
     */
    public tcResultSet getUnassignedObjectPermissions(Map searchAttributes) throws tcAPIException, tcGroupNotFoundException, tcAPIException {
        tcResultSet rs = null;
         try {
	    	if (isRemote())
	    		rs = ((tcGroupOperations)getRemoteInterface()).getUnassignedObjectPermissions(searchAttributes);
			else
				rs = ((tcGroupOperationsLocal)getLocalInterface()).getUnassignedObjectPermissions(searchAttributes);			
		} catch (RemoteException re) {
			if (re.detail != null) {
		 	 	int errLoc = re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException");
		 		 if (errLoc >= 0)
					throw new IllegalInputException();
		 	}	 	         
			throw new tcAPIException(re.getMessage());
		}
		return rs;
    }
     
}
