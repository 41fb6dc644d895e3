package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcRuleNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRGP;
import com.selmedor.xl.dataobj.tcSEL;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

/**
 * This bean has operations that work with groups.
 * 
 * High Level Description	: Session bean that is used to perform Group operations in Xellerate.
*  
*/

public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf {
	
	private static Logger rulLogger = Logger.getLogger("Xellerate.Rules");
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	
	/**
Removes the specified Membership rules.
o If any of the rules in the list does not exist in Xellerate, this method returns 
the tcRuleNotFoundException. 
o If an error is encountered in processing of the entries in the list, this method returns the entry 
with the error in the tcBulkException.
	*/
	public void removeMembershipRules(long groupKey,long[] ruleKey)throws tcAPIException,
	tcGroupNotFoundException,
	tcRuleNotFoundException,
	tcBulkException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/removeMembershipRules"));
		String lookUpString;
		StringBuffer tmpRuleKey=new StringBuffer();
		tcDataSet rulesDataSet= new tcDataSet();
		StringBuffer grpName=null;
		StringBuffer successRules=new StringBuffer();


		// An empty array is rejected here because the IN list built below would otherwise be
		// "in()", which is not a valid query.
		if(ruleKey.length==0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","nothing to remove"));
			throw new tcRuleNotFoundException("nothing to remove");
		}
		else
		{
			// Builds a comma-separated key list. For example, {3, 7, 12} becomes "3, 7, 12" and
			// the lookup ends with "in(3, 7, 12)".
			tmpRuleKey.append(ruleKey[0]);
			for(int i=1;i<ruleKey.length;i++)
			{
				tmpRuleKey.append(", ");
				tmpRuleKey.append(ruleKey[i]);
			}
		}
		lookUpString="select rul.rul_key, rul.rul_name from rul rul where rul.rul_type='General' and rul.rul_key in(";
		lookUpString+=tmpRuleKey.toString();
		lookUpString+=")";
		try {
			// The group check and the rule lookup share rulesDataSet. The rule query must run
			// second, because the loop below reads rule rows from this same data set.
			rulesDataSet.setQuery(getDataBase(),"select ugp_key, ugp_name from ugp where ugp_key=" + groupKey);
			rulesDataSet.executeQuery();
			// grpName is set only on this path. The success log line further down relies on it
			// being non-null, which holds because the method has already thrown otherwise.
			if(rulesDataSet.getRowCount()!=0)
				grpName=new StringBuffer (rulesDataSet.getString("ugp_name"));
			else
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}

			rulesDataSet.setQuery(getDataBase(),lookUpString);
			rulesDataSet.executeQuery();
			// A duplicate key in ruleKey makes the IN list return fewer rows than the array
			// length, so a repeated key is reported as a missing rule. A key that is not a
			// 'General' rule is reported the same way.
			if(rulesDataSet.getRowCount() != ruleKey.length)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","One or many of the rule keys do not exist."));
				throw new tcRuleNotFoundException("One or many of the rule keys do not exist.");
			}
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","Error occurred while getting the group and rule information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules",e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting the group and rule information.");
		}
		String rul_key,rul_name;
		byte[] rgp_rowver;
		Hashtable errorMsgs=new Hashtable();
		Hashtable errorCodes=new Hashtable();
		Hashtable errorLevels=new Hashtable();

		tcDataSet RGPDataSet=new tcDataSet();

		// Row i of rulesDataSet is paired with position i of ruleKey only by count, not by key.
		// The count check above guarantees exactly ruleKey.length rows, so goToRow(i) stays in
		// range, but the rows come back in whatever order the query returns.
		for(int i=0;i<ruleKey.length;i++) {
			rul_key=null;
			rgp_rowver=null;
			// Each rule is processed on its own. A tcDataSetException is recorded against that
			// rule and the loop moves on, so one failure does not stop the remaining deletions.
			try{
				rulesDataSet.goToRow(i);
				rul_key=new String(rulesDataSet.getString("rul_key"));
				rul_name=new String(rulesDataSet.getString("rul_name"));
				// The row version read here is passed to tcRGP so the delete works on the
				// membership row as it was just read.
				RGPDataSet.setQuery(getDataBase(),"select rgp.rgp_rowver as rgpRowVer from rgp rgp where rgp.ugp_key="+groupKey+" and rgp.rul_key="+rul_key);
				RGPDataSet.executeQuery();
				if(RGPDataSet.getRowCount()!=0){
					rgp_rowver=RGPDataSet.getByteArray("rgpRowVer");
				}
				else
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","Membership Rule with key = " + rul_key +" is not assigned to the specified Group"));
					// A rule that exists but is not assigned to the group raises tcAPIException.
					// This is not caught by the tcDataSetException handler, so it ends the whole
					// call at once. Deletions already made for earlier keys remain, and errors
					// collected so far are not reported.
					throw new tcAPIException("Membership Rule with key = " + rul_key +" is not assigned to the specified Group" );
				}
				tcRGP currentRGP=new tcRGP((tcOrbServerObject)getDataBase(),rul_key,Long.toString(groupKey),rgp_rowver);
				// Errors from any earlier object are cleared before this tcRGP registers the bean
				// as its error receiver, so only this delete's errors are seen.
				clearErrors();
				currentRGP.addErrorReceiver(this);
				if(currentRGP.delete()==false)
				{
					tcError[] maoErrors = currentRGP.getErrors();
					tcError[] maoRejections = currentRGP.getRejections();
					// The receiver is removed here and again below. The second call runs on both
					// the failure and success paths.
					currentRGP.removeErrorReceiver(this);
					// Only the first error is kept, and errors take precedence over rejections.
					// The fallback branch records no severity, so errorLevels may lack an entry
					// for that key.
					if(maoErrors.length>0)
					{
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","maoErrors:"  +maoErrors[0].isDescription));
						errorMsgs.put(rul_key,maoErrors[0].isDescription);
						errorCodes.put(rul_key,maoErrors[0].isCode);
						errorLevels.put(rul_key, maoErrors[0].isSeverity);
					}
					else if(maoRejections.length>0)
					{
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","maoRejections:"  + maoRejections[0].isDescription));
						errorMsgs.put(rul_key,maoRejections[0].isDescription);
						errorCodes.put(rul_key,maoRejections[0].isCode);
						errorLevels.put(rul_key,maoRejections[0].isSeverity);
					}
					else
					{
						apiLogger.error(
								LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMembershipRules",
											"Error occurred while removing a membership rule item."));
						errorMsgs.put(rul_key,"Error occurred while removing a membership rule item.");
						errorCodes.put(rul_key,"");
					}
				}else{
					if (successRules.length()>0)
						successRules.append(',');
					successRules.append(rul_name);
				}
				currentRGP.removeErrorReceiver(this);
			}catch(tcDataSetException e){
				// rul_key is null only when the failure happened before the key was read. In that
				// case the entry is filed under "unknown[i]" so it still appears in the bulk
				// exception.
				if(rul_key!=null){
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules",e.getMessage()),e);
					errorMsgs.put(rul_key,e.toString());
					errorCodes.put(rul_key,"");
				}
				else{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","unknown[" + i + "]"));
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules",e.getMessage()),e);
					errorMsgs.put("unknown[" + i + "]",e.toString());
					errorCodes.put("unknown[" + i + "]","");
				}
			}
		}
		// Names of rules that were actually removed are logged to the rules log even when other
		// rules in the same call failed.
		if (successRules.length()>0)
			rulLogger.info(LoggerMessages.getMessage("MemRulesRemoveToGroupInfo",
						grpName.toString(), successRules.toString()));
		if(errorMsgs.size()>0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRules","Error occurred while removing membership rules"));
			// All three arrays passed to tcBulkException follow this one key order, so messages,
			// codes and levels line up by position.
			String[] keyValues = (String[]) errorMsgs.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while removing membership rules",
					keyValues,
					getVlauesFromKeySet(keyValues,errorMsgs),
					getVlauesFromKeySet(keyValues,errorCodes),
					getVlauesFromKeySet(keyValues,errorLevels));
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/removeMembershipRules"));
	}
	
	/**
	 * Wraps the assigned-rule rows in a tcMetaDataSet bound to the current database.
	 */
	public tcResultSet getAssignedMembershipRules(long groupKey) throws tcAPIException,
	tcGroupNotFoundException{
	    return new tcMetaDataSet(getAssignedMembershipRulesData(groupKey),getDataBase());	 
	}
	
	/**
Returns the list of Membership Rules assigned to the specified Xellerate Group.
o If the Group does not exist, this method returns the tcGroupNotFoundException.
	 */
	private tcDataSetData getAssignedMembershipRulesData(long groupKey)throws tcAPIException,
	tcGroupNotFoundException{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/getAssignedMembershipRulesData"));
		// The existence check runs first, so an unknown group is reported as
		// tcGroupNotFoundException rather than as an empty result.
		String selectMembershipRulesQuery = "";
		tcDataSet assignedMembershipRulesDataSet= new tcDataSet();
		try {
			tcDataSet tmpDataSet= new tcDataSet();
			tmpDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key=" + groupKey);
			tmpDataSet.executeQuery();
			if(tmpDataSet.getRowCount()==0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAssignedMembershipRulesData","Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			else{
				// rgp_rowver is returned with each row so callers hold the version of each
				// assignment.
				selectMembershipRulesQuery = "select ugp_key,rgp.rul_key,rul_name,rgp_rowver ";
				selectMembershipRulesQuery += "from rul rul,rgp rgp ";
				selectMembershipRulesQuery += "where rgp.rul_key = rul.rul_key and ugp_key=" ;
				selectMembershipRulesQuery +=  groupKey ;
				
					assignedMembershipRulesDataSet.setQuery(getDataBase(),selectMembershipRulesQuery);
					assignedMembershipRulesDataSet.executeQuery();
					apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getAssignedMembershipRulesData"));
					return assignedMembershipRulesDataSet.getDataSetData();
			}
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAssignedMembershipRulesData","Error occurred while selecting assigned Membership Rules"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAssignedMembershipRulesData",e.getMessage()),e);
			throw new tcAPIException("Error occurred while selecting assigned Membership Rules");
		}
	}
	/**
Returns the list of unassigned Membership Rules to the specified Xellerate Group.
o If the Group does not exist, this method returns the tcGroupNotFoundException.
o This method returns the list of unassigned Membership Rules (for the specified Xellerate Group)	
	 */
	
	public tcResultSet getUnassignedMembershipRules(long groupKey) throws tcAPIException,
	tcGroupNotFoundException{
	    // Wraps the unassigned-rule rows in a tcMetaDataSet bound to the current database.
	    return new tcMetaDataSet(getUnassignedMembershipRulesData(groupKey),getDataBase());	    
	}
	
	private tcDataSetData getUnassignedMembershipRulesData(long groupKey)throws tcAPIException,
	tcGroupNotFoundException{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/getUnassignedMembershipRulesData"));
		String selectMembershipRulesQuery = "";
		tcDataSet unassignedMembershipRulesDataSet= new tcDataSet();
		try {
			tcDataSet tmpDataSet= new tcDataSet();
			tmpDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key=" + groupKey);
			tmpDataSet.executeQuery();
			if(tmpDataSet.getRowCount()==0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedMembershipRulesData","Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			else{
				// Only 'General' rules are listed. Any rule already linked to the group through
				// rgp is excluded, even if it is not of type 'General'.
				selectMembershipRulesQuery = "select rul.rul_key, rul.rul_name, rul.rul_type from rul rul ";
				selectMembershipRulesQuery +=  "where rul.rul_type='General'";
				selectMembershipRulesQuery += " and rul.rul_key not in( ";
				selectMembershipRulesQuery += "select distinct(rul.rul_key) from rul rul,rgp rgp ";
				selectMembershipRulesQuery += "where rgp.rul_key = rul.rul_key and ugp_key=";
				selectMembershipRulesQuery +=  groupKey ;
				selectMembershipRulesQuery += ")";
				unassignedMembershipRulesDataSet.setQuery(getDataBase(),selectMembershipRulesQuery);
				unassignedMembershipRulesDataSet.executeQuery();
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getUnassignedMembershipRulesData"));
				return unassignedMembershipRulesDataSet.getDataSetData();
			}
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedMembershipRulesData","Error occurred while selecting unassigned Membership Rules"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedMembershipRulesData",e.getMessage()),e);
			throw new tcAPIException("Error occurred while selecting unassigned Membership Rules");
		}

	}

	/*getAllMembershipRules()
Returns the list of Membership Rules in Xellerate.
o This method returns the list of all Membership Rules.	
	*/
	public tcResultSet getAllMembershipRules()throws tcAPIException{
	    // Wraps all 'General' rules in a tcMetaDataSet bound to the current database.
	    return new tcMetaDataSet(getAllMembershipRulesData(),getDataBase());
	}
	
	private tcDataSetData getAllMembershipRulesData()throws tcAPIException{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/getAllMembershipRulesData"));
		// Returns every 'General' rule, whether or not it is assigned to any group. This is the
		// same filter used by removeMembershipRules to decide which keys are valid.
		String selectMembershipRulesQuery = "select rul_key,rul_name from rul where rul_type='General'";
		tcDataSet allMembershipRulesDataSet= new tcDataSet();
		try {
			allMembershipRulesDataSet.setQuery(getDataBase(),selectMembershipRulesQuery);
			allMembershipRulesDataSet.executeQuery();
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getAllMembershipRulesData"));
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getAllMembershipRulesData"));
			return allMembershipRulesDataSet.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAllMembershipRulesData","Error occurred while selecting all Membership Rules"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAllMembershipRulesData",e.getMessage()),e);
			throw new tcAPIException("Error occurred while selecting all Membership Rules");
		}

	}
	
	/*
	 addObjectPermission(long ugpKey, long objKey, boolean insert, boolean update, boolean delete)
	 Adds permissions to the specified Data Object for a Xellerate Group.
	 o If Group or the Data Object does not exist in Xellerate, this method returns the tcGroupNotFoundException or
	 tcDataObjectNotFoundException.
	
		*/
	public void addObjectPermission(long ugpKey, long objKey, boolean insert, boolean update, boolean delete)throws tcAPIException,
	tcGroupNotFoundException,
	tcDataObjectNotFoundException{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/addObjectPermission"));
		// Both the group and the data object must exist before any permission row is built. An
		// unknown key throws its matching not-found exception before save is attempted.
		try {
			tcDataSet tmpDataSet= new tcDataSet();
			tmpDataSet.setQuery(getDataBase(),"select ugp_key from ugp where ugp_key=" + ugpKey);
			tmpDataSet.executeQuery();
			if(tmpDataSet.getRowCount()==0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			tmpDataSet.setQuery(getDataBase(),"select dob.dob_key from dob dob where dob.dob_key=" + objKey);
			tmpDataSet.executeQuery();
			if(tmpDataSet.getRowCount()==0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","Data Object Not Found."));
				throw new tcDataObjectNotFoundException ();
			}
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","Error occurred checking group and rule existence"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission",e.getMessage()),e);
			throw new tcAPIException("Error occurred checking group and rule existence");
		}

		// The tcSEL is built with an empty key string and an empty row version, and is then saved
		// with the three flags below.
		tcSEL currentSEL = new tcSEL ((tcOrbServerObject)getDataBase(),"",Long.toString(ugpKey),Long.toString(objKey), new byte[0]);
		currentSEL.setBoolean("SEL_INSERT_ALLOW",insert);
		currentSEL.setBoolean("SEL_UPDATE_ALLOW",update);
		currentSEL.setBoolean("SEL_DELETE_ALLOW",delete);
		currentSEL.addErrorReceiver(this);		
		// Only the first error or rejection is turned into the thrown tcAPIException, and errors
		// take precedence over rejections. When save fails, the method throws before the error
		// receiver is removed below.
		if(currentSEL.save()==false)
		{
		    tcError[] tcEs = currentSEL.getErrors();
		    tcError[] maoRejections = currentSEL.getRejections();	        
		    if(tcEs.length>0)
		    {
		    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","maoErrors:"  +tcEs[0].isDescription));
		        tcAPIException e=new tcAPIException();
		        e.SetErrorCode(tcEs[0].isCode);
		        e.SetMessage(tcEs[0].isDescription);
		        e.setSeverity(tcEs[0].isSeverity);
		        throw e;
		    }
		    else if(maoRejections.length>0)
		    {
		    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","maoRejections:"    + maoRejections[0].isDescription));
		        tcAPIException e=new tcAPIException();
		        e.SetErrorCode(maoRejections[0].isCode);
		        e.SetMessage(maoRejections[0].isDescription);
		        e.setSeverity(maoRejections[0].isSeverity);
		        throw e;
		    }
		    else
		    {
		    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addObjectPermission","Error occurred while adding Object Permissions"));
		        throw new tcAPIException ("Error occurred while adding Object Permissions");
		    }
		}	    
		currentSEL.removeErrorReceiver(this);	    
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/addObjectPermission"));
	}
}
