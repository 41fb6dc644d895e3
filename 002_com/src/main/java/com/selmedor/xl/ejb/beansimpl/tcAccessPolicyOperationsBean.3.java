package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcObjectNotAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOL;
import com.selmedor.xl.dataobj.tcPOP;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AccessPolicyResourceData;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean for access policy operations. Every failure is logged before an API exception is
 * thrown, and attribute maps are checked against a fixed column list before anything is written
 * through tcPOL or tcPOP.
 */
public class tcAccessPolicyOperationsBean
        extends tcBaseUtility
        implements SessionBean, tcAccessPolicyOperationsIntf {

    /**
     * Name of the pop column that assignObjects accepts as an attribute, alongside pop_note and
     * pop_denial. Changing it changes both the metadata query and which attribute passes
     * validation.
     */
    public static String POLICY_NLA_ACTION_FLAG = "pop_revoke_object";

    private static Logger logger = Logger.getLogger("Xellerate.Policies");

    /**
     * Builds the action array from revokeObjectIfNotApply and hands it to the overload that takes
     * action types. resourceData is applied only after that call returns a key.
     * revokeObjectIfNotApply must not be null, since its length is read unconditionally.
     */
    public long createAccessPolicy(Map attributeList, long[] provObjKeys, boolean[] revokeObjectIfNotApply, long[] denyObjKeys, long[] groupKeys, AccessPolicyResourceData[] resourceData) throws tcObjectNotFoundException, tcGroupNotFoundException, tcInvalidAttributeException, tcObjectNotAssignedException, tcAPIException {
    	long key = 0;
    	try {
    	//convert the boolean array to PolicyNLAObjectActionType
    	
	    	ArrayList<PolicyNLAObjectActionType> actionIfPolNotApplyList = new ArrayList<PolicyNLAObjectActionType>();
	    	// Index i of the input maps to index i of the result: true becomes REVOKE and false
	    	// becomes DISABLE. For example, {true, false} gives {REVOKE, DISABLE}.
	    	for(int i =0; i <revokeObjectIfNotApply.length; i++){
	    		if(revokeObjectIfNotApply[i]) {
	    			actionIfPolNotApplyList.add(i, PolicyNLAObjectActionType.REVOKE);
	    		}else {
	    			actionIfPolNotApplyList.add(i, PolicyNLAObjectActionType.DISABLE);
	    		}
	    	}
	    	
	    	PolicyNLAObjectActionType [] actionIfPolNAArray = new PolicyNLAObjectActionType[revokeObjectIfNotApply.length];
	    	// The presized array has exactly the list's length, so toArray fills and returns that
	    	// same array.
	    	actionIfPolNAArray = actionIfPolNotApplyList.toArray(actionIfPolNAArray);
	       
	    	
	    	key = createAccessPolicy(attributeList, provObjKeys, actionIfPolNAArray, denyObjKeys, groupKeys);
        
	    	// Null or empty resource data skips this step, so the policy is created with no data
	    	// specified for its objects.
	    	if (resourceData != null && resourceData.length > 0) {
	    		setDataSpecifiedForObjects(key, resourceData);
	    	}
    	} catch(tcPolicyNotFoundException e){
    		logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", e.getMessage()), e);            
    		throw new tcAPIException(e.toString());
    	}
        
    	return key;
    }

    /**
     * Updates one policy row. The key and row version come from the result set, and the new values
     * come from attributeList. The result set must be a tcMetaDataSet, because its data set is
     * read directly.
     */
    public void updateAccessPolicy(tcResultSet accessPolicyResultSet, Map attributeList) throws tcPolicyNotFoundException, tcInvalidAttributeException, tcAPIException {
        logger.debug(LoggerMessages.getMessage ("EnteredMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy"));
        tcDataSet allColumns=new tcDataSet();
        try{
            tcDataSet policyDS=new tcDataSet(((tcMetaDataSet) accessPolicyResultSet).getDataSetData());
            String query="";
                //check if policy exist
                try{
                    query="select pol_key from pol where pol_key=?";
                    tcDataSet polkeyDS=null;
                    PreparedStatementUtil statement=new PreparedStatementUtil();
                    statement.setStatement(getDataBase(), query);
                    statement.setString(1,policyDS.getString("pol_key"));                
                    try {
                        statement.execute();
                    } catch (tcDataAccessException e) {
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy", e.getMessage()), e);                    
                    }
                    polkeyDS=statement.getDataSet();
                    // Exactly one pol row must match the key from the result set.
                    if(polkeyDS.getRowCount()!=1){                    
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy",
                                "Access Policy not found with policy key: "+policyDS.getString("pol_key")));
                        throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyDS.getString("pol_key"));                
                    }                
                }catch(Exception e){
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy","Error occurred while verifying policy key"));
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy", e.getMessage()), e);                    
                    throw new tcAPIException("Error occurred while verifying policy key");
                }            
            // The policy is built from the key and the pol_rowver value carried in the result set,
            // not from a fresh read.
            tcPOL policy = new tcPOL((tcOrbServerObject)getDataBase(), policyDS.getString("pol_key"), policyDS.getByteArray("pol_rowver"));
            // Errors left from an earlier call are cleared before this bean registers as the
            // policy's error receiver, so only this save's errors are read below.
            clearErrors();
            policy.addErrorReceiver(this);
            // "where 1=2" returns no rows. The query is run only for its column names, and those
            // are the attributes an update may set. Any mapped name outside this list is rejected.
            query = "SELECT pol_key, pol_priority, pol_name, pol_description, pol_note, pol_request,pol_retrofit_policy FROM pol where 1=2";
            allColumns.setQuery(getDataBase(), query);
            allColumns.executeQuery();
            PreparedStatementUtil statement=new PreparedStatementUtil();
            statement.setStatement(getDataBase(), query);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy", e.getMessage()), e);
            }
            allColumns=statement.getDataSet();
            // Only the strings "0" and "1" are accepted for the two flag attributes. An absent key
            // is simply not checked.
            if( attributeList.containsKey("Access Policies.Retrofit Flag")){
                String strRetroFitFlag = attributeList.get("Access Policies.Retrofit Flag").toString();
                if(strRetroFitFlag != null && !strRetroFitFlag.equals("1") && !strRetroFitFlag.equals("0")){
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy",
                            "The value for attribute 'Access Policies.Retrofit Flag' can be be 0 or 1. The value passed is "+ strRetroFitFlag));
                    throw new tcInvalidAttributeException("The value for attribute 'Access Policies.Retrofit Flag' can be be 0 or 1. The value passed is "+ strRetroFitFlag);
                }
            }

            if( attributeList.containsKey("Access Policies.By Request")){
                String strByRequestFlag = attributeList.get("Access Policies.By Request").toString();
                if(strByRequestFlag != null && !strByRequestFlag.equals("1") && !strByRequestFlag.equals("0")){
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy",
                            "The value for attribute 'Access Policies.By Request' can be be 0 or 1. The value passed is "+ strByRequestFlag));
                    throw new tcInvalidAttributeException("The value for attribute 'Access Policies.By Request' can be be 0 or 1. The value passed is "+ strByRequestFlag);
                }
            }
            // Attribute names are turned into column names first, so every check below works on
            // column names.
            tcMapping[] paoAttributeList = getColumnNameMap(getMapping(attributeList));
            for(int mnLoop = 0; mnLoop < paoAttributeList.length; mnLoop++){
                String mapName = paoAttributeList[mnLoop].name;
                // The loop stops at the first matching column and throws only when it reaches the
                // last column without a match. With 7 columns, a name matching column 2 leaves at
                // i=2. A name matching column 6 leaves before the body runs. A name matching none
                // throws at i=6.
                for(int i = 0; i < allColumns.getColumnCount() && !mapName.equalsIgnoreCase(allColumns.getColumnName(i)); i++)
                {
                    if(i == allColumns.getColumnCount()-1) {
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy", "'" + mapName + "' is " + "not a valid attribute name."));
                        throw new tcInvalidAttributeException("'" + mapName + "' is " + "not a valid attribute name.");
                    }
                }
                // data type 4 is a timestamp column
                if(policy.getDataType(mapName) == 4)
                {
                    // Null or empty clears the timestamp. Any other value must parse with
                    // Timestamp.valueOf, as in "yyyy-mm-dd hh:mm:ss". Otherwise an unchecked
                    // IllegalArgumentException leaves this method.
                    if(paoAttributeList[mnLoop].value == null || paoAttributeList[mnLoop].value.equals(""))
                        policy.setString(mapName, "");
                    else
                        policy.setTimestamp(mapName, Timestamp.valueOf(paoAttributeList[mnLoop].value));
                } else {
                    policy.setString(mapName, paoAttributeList[mnLoop].value);
                }
            }
            // Only the first error is reported, and errors take precedence over rejections. The
            // error receiver is removed before any throw, so the bean does not stay registered on
            // the policy.
            if(!policy.save())
            {
                tcError maoErrors[] = policy.getErrors();
                tcError maoRejections[] = policy.getRejections();
                policy.removeErrorReceiver(this);
                if(maoErrors.length > 0)
                {
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "maoErrors: " + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isCode, maoErrors[0].isDescription);
                }
                if(maoRejections.length > 0)
                {
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "maoRejections: " + maoRejections[0].isDescription));
                    throw new tcAPIException(maoRejections[0].isCode, maoRejections[0].isDescription);
                } else
                {
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "Error occurred while updating policy."));                
                    throw new tcAPIException("Error occurred while updating policy.");
                }
            }
            policy.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage ("LeftMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy"));
        }catch(tcDataSetException e){
            logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy","Error occurred while updating policy."));
            logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/updateAccessPolicy", e.getMessage()), e);                            
            throw new tcAPIException("Error occurred while updating policy.");
        }
        return;
    }

    /**
     * Assigns each object to the policy, one tcPOP per object, applying the same attributes to all
     * of them. Each object's failure is collected rather than stopping the loop. A single
     * tcBulkException reports all failures once every object has been tried.
     */
    public void assignObjects(long policyKey, long[] objectKeys, Map attributeList) throws tcPolicyNotFoundException, tcBulkException, tcInvalidAttributeException, tcAPIException {
        logger.debug(LoggerMessages.getMessage ("EnteredMethodDebug", "tcAccessPolicyOperationsBean/assignObjects"));
        String polName=null;
        HashMap errors=new HashMap();
        Hashtable errorCodes=new Hashtable();
        Hashtable errorSeverity=new Hashtable();
        tcDataSet allColumns=new tcDataSet();
        // A null or empty key array returns at once, without checking that the policy exists.
        if(objectKeys != null && objectKeys.length != 0){
            try{
                String query="";
                //check if policy exist
                try{
                    // pol_name is fetched here only for the info log of assigned objects below.
                    query="select pol_key,pol_name from pol where pol_key=?";
                    tcDataSet polkeyDS=null;
                    PreparedStatementUtil statement=new PreparedStatementUtil();
                    statement.setStatement(getDataBase(), query);
                    statement.setLong(1,policyKey);                
                    try {
                        statement.execute();
                    } catch (tcDataAccessException e) {
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", e.getMessage()), e);                    
                    }
                    polkeyDS=statement.getDataSet();
                    if(polkeyDS.getRowCount()!=1){                    
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects",
                                "Access Policy not found with policy key: "+policyKey));
                        throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyKey);                
                    }
                    polName=polkeyDS.getString("pol_name");
                }catch(Exception e){
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects","Error occurred while verifying policy key"));
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", e.getMessage()), e);
                    throw new tcAPIException("Error occurred while verifying policy key");
                }            
                // A metadata-only query, as in updateAccessPolicy. Only these three pop columns
                // may be set per assignment.
                query = "SELECT pop_note, pop_denial, "
                        +POLICY_NLA_ACTION_FLAG	
                        +" FROM pop where 1=2";
                PreparedStatementUtil statement=new PreparedStatementUtil();
                statement.setStatement(getDataBase(), query);
                statement.execute();
                allColumns=statement.getDataSet();
                tcMapping[] paoAttributeList = getColumnNameMap(getMapping(attributeList));
                for(int mnLoop = 0; mnLoop < paoAttributeList.length; mnLoop++){
                    String mapName = paoAttributeList[mnLoop].name;
                    for(int i = 0; i < allColumns.getColumnCount() && !mapName.equalsIgnoreCase(allColumns.getColumnName(i)); i++){
                        if(i == allColumns.getColumnCount()-1) {
                            logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "'" + mapName + "' is " + "not a valid attribute name."));
                            throw new tcInvalidAttributeException("'" + mapName + "' is " + "not a valid attribute name.");
                        }
                    }
                    if (mapName.equalsIgnoreCase("pol_key")){
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "Policy key should not be supplied as an attribute."));                    
                        throw new tcAPIException ("Policy key should not be supplied as an attribute.");
                    }
                    if (mapName.equalsIgnoreCase("obj_key")){
                        logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "Object key should not be supplied as an attribute."));                    
                        throw new tcAPIException ("Object key should not be supplied as an attribute.");
                    }
                }
                for(int i=0; i<objectKeys.length;i++){
                    tcPOP policyObj = new tcPOP((tcOrbServerObject)getDataBase(), Long.toString(objectKeys[i]), Long.toString(policyKey), new byte[0]);
                    // Cleared for every object, so one object's errors are never read for the
                    // next.
                    clearErrors();
                    policyObj.addErrorReceiver(this);
                    for(int j = 0; j < paoAttributeList.length; j++){
                        String mapName = paoAttributeList[j].name;
                        // data type 4 is a timestamp column
                        if(policyObj.getDataType(mapName) == 4){
                            if(paoAttributeList[j].value == null || paoAttributeList[j].value.equals(""))
                                policyObj.setString(mapName, "");
                            else
                                policyObj.setTimestamp(mapName, Timestamp.valueOf(paoAttributeList[j].value));
                        } else {
                            policyObj.setString(mapName, paoAttributeList[j].value);
                        }
                    }
                    // Errors are keyed by the object key as a decimal string. That is the same
                    // form as obj_key read back below, which lets successful objects be told apart
                    // from failed ones.
                    if(!policyObj.save()){
                        tcError maoErrors[] = policyObj.getErrors();
                        tcError maoRejections[] = policyObj.getRejections();
                        policyObj.removeErrorReceiver(this);
                        if(maoErrors.length > 0){
                            // For each object, only the first error or, failing that, the first
                            // rejection is kept.
                            errors.put(Long.toString(objectKeys[i]),maoErrors[0].isDescription);
                            errorCodes.put(Long.toString(objectKeys[i]),maoErrors[0].isCode);
                            errorSeverity.put(Long.toString(objectKeys[i]),maoErrors[0].isSeverity);
                        }else if(maoRejections.length > 0){
                            errors.put(Long.toString(objectKeys[i]),maoRejections[0].isDescription);
                            errorCodes.put(Long.toString(objectKeys[i]),maoRejections[0].isCode);
                            errorSeverity.put(Long.toString(objectKeys[i]),maoRejections[0].isSeverity);
                        }else{
                            errors.put(Long.toString(objectKeys[i]),"Error occurred while assigning object to policy.");
                            logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects","Error occurred while assigning object to policy."));                            
                        }
                    }
                    policyObj.removeErrorReceiver(this);
                }
                //log the names of the objects assigned without errors
                try
                {
                    // This logging step is wrapped on its own, so a failure here is logged and
                    // never changes the outcome of the assignment.
                    StringBuffer objNameList = new StringBuffer();
                    query = "select obj_key, obj_name from obj where obj_key in (" + getCommaDelimitedString(objectKeys)+ ")";
                    tcDataSet objDs = new tcDataSet();
                    objDs.setQuery(getDataBase(),query);
                    objDs.executeQuery();
                    // Names follow the row order of the query, not the order of objectKeys. Keys
                    // with no obj row are left out. For example, keys 5, 6 and 7 with 6 failing
                    // log the names for 5 and 7 only.
                    for(int i=0; i < objDs.getRowCount(); i++)
                    {
                        objDs.goToRow(i);
                        String objKey = objDs.getString("obj_key");
                        if (!errors.containsKey(objKey))
                        {
                            if (objNameList.length() != 0)
                            {
                                objNameList.append(',');
                            }
                            objNameList.append(objDs.getString("obj_name"));

                        }
                    }
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "AccessPolProvObjAddInfo", ""));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "polName", polName));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "objNameList", objNameList.toString()));
                    logger.info(LoggerMessages.getMessage("AccessPolProvObjAddInfo", polName, objNameList.toString()));
                    
                } catch (Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects",  e.getMessage()), e);
                }
                if(errors.size()>0){
                    logger.error(LoggerMessages.getMessage ("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects","Error occurred assigning one or more objects to policy"));
                    // errors is not changed between these calls, so the keys, the messages and the
                    // codes and severities looked up by keyArray line up by index.
                    String [] keyArray = (String[]) errors.keySet().toArray(new String[0]);
                    throw new tcBulkException("Error occurred assigning one or more objects to policy", (String[]) errors.keySet().toArray(new String[0]), (String[]) errors.values().toArray(new String[0]), getVlauesFromKeySet(keyArray,errorCodes),getVlauesFromKeySet(keyArray,errorSeverity));
                }
            }catch(tcDataSetException e){
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects","Error occurred while assigning object to policy."));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", e.getMessage()), e);
                throw new tcAPIException("Error occurred while assigning object to policy.");
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects","Error occurred while assigning object to policy."));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", e.getMessage()), e);
                throw new tcAPIException("Error occurred while assigning object to policy.");
            }        
        }
        return;
    }
}
