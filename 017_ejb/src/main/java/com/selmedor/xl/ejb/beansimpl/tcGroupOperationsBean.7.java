package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidMemberGroupException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcGPG;
import com.selmedor.xl.dataobj.tcUSG;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

/**
 * Session bean that removes member groups and member users from a user group, checking the keys in
 * the ugp, usr, usg and gpg tables before deleting through tcGPG and tcUSG objects.
 */
public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean,tcGroupOperationsIntf
{
   private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	/**
	 * Removes each group in groupKeyArray from the member groups of groupKey. Existence checks
	 * fail fast, while delete failures are collected per key and reported together in one
	 * tcBulkException.
	 */
	public void removeMemberGroups(long groupKey, long[] groupKeyArray)
    throws tcGroupNotFoundException, tcInvalidMemberGroupException,
    tcMemberGroupNotFoundException, tcAPIException, tcBulkException
  {
  	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/removeMemberGroups"));
		StringBuffer lsQuery=new StringBuffer();
    StringBuffer lsCmdText=new StringBuffer();
		tcDataSet lDataSet=new tcDataSet();
    String lsGroupKey;

    // An empty array is rejected before any query runs, and it is reported as
    // tcGroupNotFoundException.
    if(groupKeyArray.length==0)
    {
    	 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","nothing to remove"));
       throw new tcGroupNotFoundException("nothing to remove");
    }
    // Builds the comma list for the IN clause, e.g. {3, 7, 9} becomes "3, 7, 9".
    lsCmdText.append(groupKeyArray[0]);
    for(int i=1;i<groupKeyArray.length;i++)
    {
      lsCmdText.append(", ");
      lsCmdText.append(groupKeyArray[i]);
    }
    // Build the query for the group to remove, to check if they exists or not
    lsQuery.append("select ugp_key from ugp where ugp_key in(");
    lsQuery.append(lsCmdText.toString());
    lsQuery.append(")");
    try
    {
      //check that the parent group exists
      lDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
      lDataSet.executeQuery();
      if(lDataSet.getRowCount()==0)
      {
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","Group Does not exists"));
      	throw new tcGroupNotFoundException("Group Does not exists");
      }
      lDataSet.setQuery(getDataBase(),lsQuery.toString());
      lDataSet.executeQuery();
      // An IN query returns each existing row once, so duplicate keys also fail this check. For
      // example, {5, 5} yields 1 row against a length of 2.
      if(lDataSet.getRowCount() != groupKeyArray.length)
      {
        // one or many member group keys do not exist
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","One or many of the member group keys do not exist."));
        throw new tcMemberGroupNotFoundException("One or many of the member group keys do not exist.");
      }
    }
    catch(tcDataSetException e)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","Error occurred while getting group information."));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups",e.getMessage()), e);
      throw new tcAPIException("Error occurred while getting group information.");
    }

    //Lets delete the member groups using maoObject
    long lRevisionKey=0;
    try
    {
    	// The audit revision key is the database user parsed as a long. A non-numeric user ends
    	// the call with tcAPIException before anything is deleted.
    	lRevisionKey=Long.parseLong(getDataBase().getUser());
		}
    catch(Exception e)
    {
    	throw new tcAPIException(e.getMessage());
    }
    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
    Hashtable lOrderTblUgpErrors=new  Hashtable();
    Hashtable lOrderTblUgpErrorCodes=new  Hashtable();
    Hashtable lOrderTblUgpSeverity=new  Hashtable();
    tcDataSet lGpgDataSet=new tcDataSet();
    // The loop does not stop at the first failing key. Each failure is recorded under its key, and
    // the loop moves on to the next entry.
    for(int i=0;i < groupKeyArray.length;i++)
   	{
    	// Reset so the catch block can tell whether the failing entry's key was already known.
    	lsGroupKey=null;
    	try
    	{
        lsGroupKey=Long.toString(groupKeyArray[i]);
    		// The member link must exist in gpg for this exact parent and child pair. Its
    		// gpg_rowver is read here and handed to the delete object.
    		lGpgDataSet.setQuery(getDataBase(),"select ugp_key, gpg_rowver from gpg where ugp_key="+groupKey+" and gpg_ugp_key="+lsGroupKey);
    		lGpgDataSet.executeQuery();
    		if(lGpgDataSet.getRowCount()==0)
    		{
        	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","Group key = "+lsGroupKey+"is not a member of the specified group"));
    		  // Only tcDataSetException is caught inside the loop, so this exception ends the
    		  // whole call instead of being collected.
    		  throw new tcAPIException("Group key = "+lsGroupKey+"is not a member of the specified group");
    		}
        tcGPG lGPGObj=new tcGPG((tcOrbServerObject)getDataBase(),lsGroupKey,Long.toString(groupKey),lGpgDataSet.getByteArray("gpg_rowver"));
    		// Errors are cleared and this bean is attached as the receiver for each new tcGPG, so
    		// errors are gathered per object.
    		clearErrors();
    		lGPGObj.addErrorReceiver(this);

    		// Every pushReason here is paired with the popReason after the delete result is
    		// handled.
    		auditEngine.pushReason("Manual", lRevisionKey);

    		if(lGPGObj.delete()==false)
        {
        	tcError maoErrors[]=lGPGObj.getErrors();
          tcError maoRejections[]=lGPGObj.getRejections();
          lGPGObj.removeErrorReceiver(this);
          // Only the first error is kept, and errors take precedence over rejections. Severity is
          // stored only for these two cases.
          if(maoErrors.length>0)
          {
          	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","maoErrors:"+maoErrors[0].isDescription));
            lOrderTblUgpErrors.put(lsGroupKey, maoErrors[0].isDescription);
            lOrderTblUgpErrorCodes.put(lsGroupKey,maoErrors[0].isCode);
            lOrderTblUgpSeverity.put(lsGroupKey,maoErrors[0].isSeverity);
          }
          else if(maoRejections.length>0)
          {
          	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","maoRejections:"+maoRejections[0].isDescription));
            lOrderTblUgpErrors.put(lsGroupKey, maoRejections[0].isDescription);
            lOrderTblUgpErrorCodes.put(lsGroupKey,maoRejections[0].isCode);
            lOrderTblUgpSeverity.put(lsGroupKey,maoRejections[0].isSeverity);
          }
          else
          {
          	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","Error occurred while deleting a member group."));
            lOrderTblUgpErrors.put(lsGroupKey, "Error occurred while deleting a member group.");
            // The generic failure stores an empty code and no severity entry.
            lOrderTblUgpErrorCodes.put(lsGroupKey,"");
          }
        }
    		auditEngine.popReason();
    		lGPGObj.removeErrorReceiver(this);
    	}
    	catch(tcDataSetException e)
      {
      	// When the key was not yet set, the entry is stored as "unknown[i]" so that it still gets
      	// a distinct key.
      	if(lsGroupKey!=null)
        {
      		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups",e.getMessage()),e);
      		lOrderTblUgpErrors.put(lsGroupKey, e.toString());
          lOrderTblUgpErrorCodes.put(lsGroupKey,"");
        }
        else
        {
        	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","unknown["+i+"]"));
        	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups",e.getMessage()),e);
          lOrderTblUgpErrors.put("unknown["+i+"]", e.toString());
          lOrderTblUgpErrorCodes.put("unknown["+i+"]","");
        }
      }
    }
    // The bulk exception is raised only after every key has been attempted. Its key, message, code
    // and severity arrays all follow the order of lsErrorKeys.
    if(lOrderTblUgpErrors.size()>0)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberGroups","Error occurred while deleting member groups"));
      String lsErrorKeys[]=(String[])lOrderTblUgpErrors.keySet().toArray(new String[0]);
      
      throw new tcBulkException("Error occurred while deleting member groups",lsErrorKeys,getVlauesFromKeySet(lsErrorKeys,lOrderTblUgpErrors),
      getVlauesFromKeySet(lsErrorKeys,lOrderTblUgpErrorCodes),getVlauesFromKeySet(lsErrorKeys,lOrderTblUgpSeverity));
    }
    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/removeMemberGroups"));
  }

  /**
   * Removes one user from groupKey. The group is checked first, then the user, then the usg
   * membership row.
   */
  public void removeMemberUser(long groupKey, long userKey)
    throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException
  {
  	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/removeMemberUser"));
		// Stays empty unless a membership row is found; it is then replaced by that row's
		// usg_rowver.
		byte[] lRowverKey=new byte[0];
    try
    {
    	tcDataSet lDataSet=new tcDataSet();
      //check for group and user
    	lDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
      lDataSet.executeQuery();
      if(lDataSet.getRowCount()==0)
      {
      	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","Group Not Found"));
        throw new tcGroupNotFoundException();
      }
    	lDataSet.setQuery(getDataBase(),"select usr_key from usr where usr_key="+userKey);
      lDataSet.executeQuery();
      if(lDataSet.getRowCount()==0)
      {
      	 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","User Not Found"));
      	 throw new tcUserNotFoundException();
      }
      // check for usg key is existing or not
      lDataSet.setQuery(getDataBase(),"select ugp_key, usr_key, usg_rowver from usg where ugp_key="+groupKey+" and usr_key="+userKey);
      lDataSet.executeQuery();
  		// With no membership row, a group that has subgroups is reported with the
  		// FirstRemoveExistSubgroupToDeleteParentGroup message. Otherwise the keys are reported as
  		// not corresponding.
  		if(lDataSet.getRowCount()==0)
      {
      	// no membership row: if the group has subgroups, report those first
        lDataSet.setQuery(getDataBase(),"select gpg_ugp_key from gpg where ugp_key="+groupKey);
        lDataSet.executeQuery();
        if(lDataSet.getRowCount()>0)
        {
        	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","Please remove the subgroups then remove the parent group"));
          throw new tcAPIException("FirstRemoveExistSubgroupToDeleteParentGroup");
        }
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","Group and User keys do not correspond"));
      	throw new tcAPIException("Group and User keys do not correspond");
      }
      // The row version of the membership row is passed to tcUSG for the delete.
      lRowverKey=lDataSet.getByteArray("usg_rowver");

      // Check if the user is a member of the Group
      StringBuffer cmdStr = new StringBuffer();
      cmdStr.append("select usr_key from usg where usr_key = ")
          .append(userKey)
          .append(" and ugp_key = ")
          .append(groupKey);

      lDataSet.setQuery(getDataBase(), cmdStr.toString());
      lDataSet.executeQuery();
      if(lDataSet.getRowCount()==0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberUser", "User is Not a member of the Group"));
        throw new tcAPIException("User is Not a member of the Group");
      }
    }
    // This is tcDataset exception
    catch(tcDataSetException e)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","Error occurred while removing member user"));
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser",e.getMessage()), e);
      throw new tcAPIException("Error occurred while removing member user");
    }
    // The delete object is built only after every check above has passed.
    tcUSG roUSGObject=new tcUSG((tcOrbServerObject)getDataBase(),Long.toString(userKey),Long.toString(groupKey),lRowverKey);
    roUSGObject.addErrorReceiver(this);
    //Getting RevisionKey
    long lRevisionKey=0;
    try
    {
    	lRevisionKey=Long.parseLong(getDataBase().getUser());
    }
    catch(Exception e)
    {
    	throw new tcAPIException(e.getMessage());
    }
    //delete USG object using maoObject
    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());

    auditEngine.pushReason("Manual", lRevisionKey);

    if(roUSGObject.delete()==false)
    {
    	// The reason is popped before the exception is built, so the audit reason stack stays
    	// balanced on the failure path too.
    	auditEngine.popReason();
      tcError maoErrors[]=roUSGObject.getErrors();
      tcError maoRejections[]=roUSGObject.getRejections();
    	// Errors win over rejections, and only the first entry's code, description and severity
    	// reach the caller.
    	if(maoErrors.length>0)
      {
      	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","maoErrors:"+maoErrors[0].isDescription));
        tcAPIException lData=new tcAPIException();
        lData.SetErrorCode(maoErrors[0].isCode);
        lData.SetMessage(maoErrors[0].isDescription);
        lData.setSeverity(maoErrors[0].isSeverity);
        throw lData;
      }
      else if(maoRejections.length>0)
      {
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","maoRejections:"+maoRejections[0].isDescription));
        tcAPIException lData1=new tcAPIException();
        lData1.SetErrorCode(maoRejections[0].isCode);
        lData1.SetMessage(maoRejections[0].isDescription);
        lData1.setSeverity(maoRejections[0].isSeverity);
        throw lData1;
      }
      else
      {
      	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUser","Error occurred while removing member user"));
        throw new tcAPIException("Error occurred while removing member user");
      }
    }
    auditEngine.popReason();
    roUSGObject.removeErrorReceiver(this);
  	apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/removeMemberUser"));
  }

  /**
   * Removes every user in userKeyArray from groupKey. All deletes run inside one transaction, and
   * the first failure rolls it back.
   */
  public void removeMemberUsers(long groupKey, long[] userKeyArray)
    throws tcAPIException, tcGroupNotFoundException,
    tcUserNotFoundException
  {
  	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/removeMemberUsers"));
		byte[] lRowverKey=new byte[0];
		StringBuffer lsQuery=new StringBuffer();
    StringBuffer lsCmdText=new StringBuffer();
		tcDataSet lDataSet=new tcDataSet();

    try
    {
      //check for group
      lDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key="+groupKey);
      lDataSet.executeQuery();
      if(lDataSet.getRowCount()==0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",groupKey+" is not a valid Group"));
        throw new tcGroupNotFoundException(groupKey+" is not a valid Group");
      }

      // The group is validated before the array, so a missing group is reported even when the
      // array is empty.
      if(userKeyArray.length==0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","no users to remove"));
        throw new tcUserNotFoundException("no users to remove");
      }
      lsCmdText.append(userKeyArray[0]);
      for(int i=1;i<userKeyArray.length;i++)
      {
        lsCmdText.append(", ");
        lsCmdText.append(userKeyArray[i]);
      }
    // Build the query for the user to remove, to check if they exists or not
      lsQuery.append("select usr_key as usrKey ");
      lsQuery.append("from usr where usr_key in(");
      lsQuery.append(lsCmdText.toString());
      lsQuery.append(")");
      try
      {
          lDataSet.setQuery(getDataBase(),lsQuery.toString());
          lDataSet.executeQuery();
          // Duplicate user keys make the row count smaller than the array length, so they are
          // reported as missing users.
          if(lDataSet.getRowCount() != userKeyArray.length)
          {
            // one or many user keys do not exist
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","One or many of the user keys do not exist."));
            throw new tcUserNotFoundException("One or many of the user keys do not exist.");
          }

        // Check if the users are members of the Group
          StringBuffer cmdStr = new StringBuffer();
          cmdStr.append("select usr_key from usg where usr_key in (")
                .append(lsCmdText.toString())
                .append(") and ugp_key = ")
                .append(groupKey);

          lDataSet.setQuery(getDataBase(), cmdStr.toString());
          lDataSet.executeQuery();
          // This fails only when none of the users are members. Individual non-members are caught
          // by the per-user query in the loop below.
          if(lDataSet.getRowCount()==0)
          {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberUser", "One of the User is Not a member of the Group"));
            throw new tcAPIException("One of the User is Not a member of the Group");
          }
      }
      catch(tcDataSetException e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","Error occurred while getting group information."));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",e.getMessage()), e);
        throw new tcAPIException("Error occurred while getting group information.");
      }
    //Getting RevisionKey
    long lRevisionKey=0;
    try
    {
    	lRevisionKey=Long.parseLong(getDataBase().getUser());
    }
    catch(Exception e)
    {
    	throw new tcAPIException(e.getMessage());
    }
    //delete USG object using maoObject
    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());

    // Remove all memberships in one transaction
    getDataBase().startTransaction(true);
    // Each user's membership row is read again inside the transaction to get its current
    // usg_rowver.
    for(int i=0;i<userKeyArray.length;i++)
    {
      tcDataSet usgDataSet = new tcDataSet();
      usgDataSet.setQuery(getDataBase(),
      "select ugp_key, usr_key, usg_rowver from usg where ugp_key="
      +groupKey+" and usr_key="+userKeyArray[i]);
      usgDataSet.executeQuery();
      // A user without a membership row ends the call here through tcAPIException. The outer
      // catches cover only the data-access and dataset exception types.
      if(usgDataSet.getRowCount()==0)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","Group and User keys do not correspond"));
        throw new tcAPIException("Group and User keys do not correspond");
      }
      // the query above returns the single membership row of this user
      usgDataSet.goToRow(0);
      lRowverKey = usgDataSet.getByteArray("usg_rowver");

      tcUSG roUSGObject=new tcUSG((tcOrbServerObject)getDataBase(),Long.toString(userKeyArray[i]),Long.toString(groupKey),lRowverKey);
      roUSGObject.addErrorReceiver(this);

      // Every pushReason here is paired with a popReason on both the success and the failure path.
      auditEngine.pushReason("Manual", lRevisionKey);

      if(roUSGObject.delete()==false)
      {
        auditEngine.popReason();
        tcError maoErrors[]=roUSGObject.getErrors();
        tcError maoRejections[]=roUSGObject.getRejections();
        roUSGObject.removeErrorReceiver(this);
        // Rollback and commit are applied only while a user transaction is active on the
        // connection.
        if(getDataBase().isUserTransaction())
        {
            getDataBase().rollbackTransaction();
        }
        // Errors win over rejections, and only the first entry's code and description are passed
        // to the caller.
        if(maoErrors.length>0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","maoErrors:"+maoErrors[0].isDescription));
          throw new tcAPIException(maoErrors[0].isCode,maoErrors[0].isDescription);
        }
        else if(maoRejections.length>0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","maoRejections:"+maoRejections[0].isDescription));
          throw new tcAPIException(maoRejections[0].isCode,maoRejections[0].isDescription);
        }
        else
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","Error occurred while removing member user "+userKeyArray[i]));
          throw new tcAPIException("Error occurred while removing member user "+userKeyArray[i]);
        }
      }
      auditEngine.popReason();
      roUSGObject.removeErrorReceiver(this);
    }
    // The commit is reached only after every user's delete has succeeded.
    if(getDataBase().isUserTransaction())
        getDataBase().commitTransaction();
    }
    catch(tcDataAccessException e)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",e.getMessage()), e);
      throw new tcAPIException(e.toString());
    }
    catch(tcClientDataAccessException e)
    {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",e.getMessage()), e);
      throw new tcAPIException(e.toString());
    }
    catch(tcDataSetException e)
    {
      // Dataset failures roll back the open transaction before being reported. A failure during
      // rollback is reported in place of the original error.
      try
      {
        if(getDataBase().isUserTransaction())
        {
            getDataBase().rollbackTransaction();
        }
      }
      catch(tcDataAccessException ex)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",ex.getMessage()), ex);
        throw new tcAPIException(ex.toString());
      }
      catch(tcClientDataAccessException ex)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers",ex.getMessage()), ex);
        throw new tcAPIException(ex.toString());
      }
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMemberUsers","Error occurred while removing users from group."));
      throw new tcAPIException("Error occurred while removing users from group.");
    }

  	apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/removeMemberUsers"));
  }

}
