package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOG;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends tcBaseUtility 
    implements SessionBean, tcGroupOperationsIntf
{
    private static Logger polLogger = 
            Logger.getLogger("Xellerate.Policies");
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");




    public void addProvisionPolicies(long groupKey, long[] polKeys)
        throws tcAPIException, tcGroupNotFoundException, 
               tcPolicyNotFoundException, tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addProvisionPolicies"));
        StringBuffer sbQuery = new StringBuffer();
        StringBuffer sbKeyList = new StringBuffer();
        tcDataSet rs = new tcDataSet();
        String pogTmpInfo = null;
        String groupInfo = null;
        // An empty key array would yield an "in()" clause with no values, so it is rejected before
        // any query is built.
        if (polKeys.length == 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","nothing to add"));
            throw new tcPolicyNotFoundException("nothing to add");
        }
        sbKeyList.append(polKeys[0]);
        for (int i = 1; i < polKeys.length; ++i)
        {
            sbKeyList.append(", ");
            sbKeyList.append(polKeys[i]);
        }
        sbQuery.append(
            "select pol.pol_key, pol.pol_name from pol pol where pol.pol_key in(");
        sbQuery.append( sbKeyList.toString() );
        sbQuery.append( ")");
        try
        {
            rs.setQuery(getDataBase(), 
                "select ugp_key, ugp_name from ugp where ugp_key=" + groupKey );
            rs.executeQuery();
            if (rs.getRowCount() == 0){
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            groupInfo = rs.getString("ugp_name");

            rs.setQuery(getDataBase(), sbQuery.toString());
            rs.executeQuery();
            // The count must equal polKeys.length exactly, so a missing key or a key repeated in
            // polKeys both fail here before any change is made.
            if (rs.getRowCount()!=polKeys.length)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","One or many of the policy keys do not exist."));
                throw new tcPolicyNotFoundException(
                            "One or many of the policy keys do not exist.");
            }
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","Error occurred while getting the group and policy item information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies",e.getMessage()),e);
            throw new tcAPIException(
                "Error occurred while getting the group and policy item information.");
        }

        // Per-policy failures are collected and reported together as a bulk exception
        Hashtable htDescriptions = new Hashtable();
        Hashtable htCodes = new Hashtable();
        Hashtable htSeverities = new Hashtable();
        tcDataSet dsAdditionVal = new tcDataSet();
        StringBuffer polEventInfo = new StringBuffer();

        for (int i=0; i<polKeys.length; ++i)
        {
            String polKey=null;
            try
            {
                // The policy rows are read back by position, not matched to polKeys; the earlier
                // count check guarantees only that there are polKeys.length rows, so a duplicate
                // key in polKeys makes the count differ and is rejected as not found.
                rs.goToRow(i);
                polKey = new String( rs.getString("pol_key") );
                pogTmpInfo = new String( rs.getString("pol_name"));
                // A new assignment carries an empty row version, unlike the removal paths, which
                // pass the stored pog_rowver.
                tcPOG pogTmp = new tcPOG((tcOrbServerObject)getDataBase(),
                                polKey, Long.toString(groupKey),
                                new byte[0] );
                // Errors are cleared before each save so a failure reported for one policy does
                // not carry over into the next one.
                clearErrors();
                pogTmp.addErrorReceiver(this);
                    
                // A failed save does not stop the loop; the remaining policies are still attempted
                // and the failures are reported together at the end.
                if ( !pogTmp.save() )
                {
                    tcError[] maoErrors = pogTmp.getErrors();
                    tcError[] maoRejections = pogTmp.getRejections();
                    
                    pogTmp.removeErrorReceiver(this);
                    // Only the first error is recorded, and errors take precedence over
                    // rejections; a failure with neither gets a generic description and an empty
                    // code but no severity entry.
                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","maoErrors:" + maoErrors[0].isDescription));
                        htDescriptions.put(polKey, maoErrors[0].isDescription);
                        htCodes.put(polKey, maoErrors[0].isCode);
                        htSeverities.put(polKey, maoErrors[0].isSeverity);
                    }
                    else if (maoRejections.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","maoRejections:" + maoRejections[0].isDescription));
                        htDescriptions.put(polKey, 
                            maoRejections[0].isDescription);
                        htCodes.put(polKey, maoRejections[0].isCode);
                        htSeverities.put(polKey, maoRejections[0].isSeverity);
                    }
                    else
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","Error occurred while adding a policy item."));
                        htDescriptions.put(polKey, 
                            "Error occurred while adding a policy item.");
                        htCodes.put(polKey, "");
                    }
                }
                
                pogTmp.removeErrorReceiver(this);
                // Policy names are joined with commas for the audit log, e.g. "P1,P2". A name is
                // appended even when its save failed, since this runs after the failure branch.
                if (polEventInfo.length() > 0)
                {
                    polEventInfo.append(',');
                }

                polEventInfo.append( pogTmpInfo );

            }
            catch (tcDataSetException e)
            {
                // polKey is still null when reading the row failed, so the failure is keyed by
                // loop index, e.g. "unknown[2]", to keep it distinct from other entries.
                if (polKey != null)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies",e.getMessage()),e);
                    htDescriptions.put(polKey, e.toString());
                    htCodes.put(polKey, "");
                }
                else
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","unknown[" + i +"]"));
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies",e.getMessage()),e);
                    htDescriptions.put("unknown[" + i +"]", 
                        e.toString());
                    htCodes.put("unknown[" + i +"]", "");
                }
            }
        }
        if (polEventInfo.length() > 0)
        {
            polLogger.info(LoggerMessages.getMessage("AccessPolAddFromGrpInfo", groupInfo, polEventInfo.toString()));
        }        
        
        // Any recorded failure raises a bulk exception after all policies were tried, so
        // successful additions stay in place.
        if (htDescriptions.size() > 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addProvisionPolicies","Error occurred while adding policy items."));
            // The same key array is used to pull values from all three tables so that
            // descriptions, codes and severities line up by position.
            String[] keys = (String[])(htDescriptions.keySet().toArray(new String[0]));
            throw new tcBulkException(
                "Error occurred while adding policy items.", keys, 
                getVlauesFromKeySet(keys, htDescriptions),
                getVlauesFromKeySet(keys, htCodes),
                getVlauesFromKeySet(keys, htSeverities));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addProvisionPolicies"));
    }
    /**
     * Removes a single policy from a group. Failures are thrown right away as a tcAPIException
     * carrying the first error or rejection's code, message and severity.
     */
    public void removeProvisionPolicy(long groupKey, long polKey)
        throws tcAPIException, tcGroupNotFoundException, 
               tcPolicyNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy"));
        try
        {
            tcDataSet rs = new tcDataSet();
            tcDataSet rsPol = new tcDataSet();
            String groupName = null;
            rs.setQuery( getDataBase(), "select ugp_key, ugp_name from ugp where ugp_key=" + groupKey);
            rs.executeQuery();
            if ( rs.getRowCount() == 0 )
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy","Group does not exist."));
                throw new tcGroupNotFoundException();
            }
    
            groupName = rs.getString("ugp_name");

            // The stored row version is read so the delete is checked against the current
            // assignment row.
            String query = 
            "select pol.pol_name, pog_rowver as pogRowVer from pog, pol where pog.pol_key=pol.pol_key and pog.ugp_key=" + groupKey + " and pog.pol_key=" + polKey;
            rsPol.setQuery(getDataBase(), query );
            rsPol.executeQuery();

            

            // The result of rsPol is not checked for rows, so a policy that is not assigned to the
            // group reaches this point without a row to read from.
            tcPOG pogTmp = new tcPOG((tcOrbServerObject)getDataBase(), Long.toString(polKey), 
                                     Long.toString(groupKey),
                                     rsPol.getByteArray("pogRowVer"));

            clearErrors();
            pogTmp.addErrorReceiver(this);
            if ( !pogTmp.delete() )
            {
                tcError[] maoErrors = pogTmp.getErrors();
                tcError[] maoRejections = pogTmp.getRejections();
                    
                pogTmp.removeErrorReceiver(this);
                if (maoErrors.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy","maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = 
                        new tcAPIException();
                    e.SetErrorCode(maoErrors[0].isCode);
                    e.SetMessage(maoErrors[0].isDescription);
                    e.setSeverity(maoErrors[0].isSeverity);
                    throw e;
                }
                else if (maoRejections.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy","maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException e = 
                        new tcAPIException();
                    e.SetErrorCode(maoRejections[0].isCode);
                    e.SetMessage(maoRejections[0].isDescription);
                    e.setSeverity(maoRejections[0].isSeverity);
                    throw e;
                }
                else
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy","Error occurred while deleting Policy."));
                    throw new tcAPIException(
                        "Error occurred while deleting Policy.");
                }
            }
            pogTmp.removeErrorReceiver(this);

            // Logged only after a successful delete; every failure path above throws first.
            polLogger.info(LoggerMessages.getMessage("AccessPolGrpRemoveInfo", rsPol.getString("pol_name"), groupName));

        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy","Error occurred while removing Policy from group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy",e.getMessage()),e);
            throw new tcAPIException(
                "Error occurred while removing Policy from group");
        }    
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeProvisionPolicy"));
    }

    /**
     * Removes several policies from a group. The group and all policy keys are checked before any
     * delete, then each policy is removed independently and the failures are gathered into one
     * bulk exception.
     */
    public void removeProvisionPolicies(long groupKey, long[] polKeys)
        throws tcAPIException, tcGroupNotFoundException, 
               tcPolicyNotFoundException, tcBulkException
    {
        
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies"));
        StringBuffer sbQuery = new StringBuffer();
        StringBuffer sbKeyList = new StringBuffer();
        tcDataSet rs = new tcDataSet();
        String groupInfo = null;
        // An empty key array would yield an "in()" clause with no values, so it is rejected up
        // front.
        if (polKeys.length == 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","nothing to remove"));
            throw new tcPolicyNotFoundException("nothing to remove");
        }
        sbKeyList.append(polKeys[0]);
        for (int i = 1; i < polKeys.length; ++i)
        {
            sbKeyList.append(", ");
            sbKeyList.append(polKeys[i]);
        }
        sbQuery.append("select pol_key, pol_name from pol where pol_key in(");
        sbQuery.append( sbKeyList.toString() );
        sbQuery.append( ")");
        try
        {
            rs.setQuery(getDataBase(), 
                "select ugp_key, ugp_name from ugp where ugp_key=" + groupKey );
            rs.executeQuery();
            if (rs.getRowCount() == 0){
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            groupInfo = rs.getString("ugp_name");

            rs.setQuery(getDataBase(), sbQuery.toString());
            rs.executeQuery();
            // A count mismatch, caused by a missing or repeated key, rejects the whole request
            // before any delete is made.
            if (rs.getRowCount()!=polKeys.length)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","One or many of the policy keys do not exist."));
                throw new tcPolicyNotFoundException(
                            "One or many of the policy keys do not exist.");
            }
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","Error occurred while getting the group and policy information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies",e.getMessage()),e);
            throw new tcAPIException(
                "Error occurred while getting the group and policy information.");
        }

        // Per-policy failures are collected and reported together as a bulk exception
        Hashtable htDescriptions = new Hashtable();
        Hashtable htCodes = new Hashtable();
        Hashtable htSeverities = new Hashtable();
        tcDataSet rsParam = new tcDataSet();
        StringBuffer polEventInfo = new StringBuffer();
        String pogTmpInfo = null;
        for (int i=0; i<polKeys.length; ++i)
        {
            String polKey=null;
            try
            {
                // Rows are taken by position; the earlier count check guarantees the positions
                // 0..polKeys.length-1 exist.
                rs.goToRow(i);
                polKey = new String( rs.getString("pol_key") );
                pogTmpInfo = new String( rs.getString("pol_name") );

                rsParam.setQuery(getDataBase(), 
                        "select pog.pog_rowver as pogRowVer " +
                        "from pog pog where pog.ugp_key=" + groupKey +
                        " and pog.pol_key=" + polKey);
                rsParam.executeQuery();
                // A policy that exists but is not assigned to this group throws a tcAPIException,
                // which is not caught in the loop, so it ends the call and the deletes already
                // done stay in place.
                if(rsParam.getRowCount() == 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","Policy key = "+polKey+"is not assigned to the specified Group"));
                    throw new tcAPIException("Policy key = "+polKey+"is not assigned to the specified Group");
                }
                else
                {
                    tcPOG pogTmp = new tcPOG((tcOrbServerObject)getDataBase(), 
                        polKey, Long.toString(groupKey),
                        rsParam.getByteArray("pogRowVer"));
                    
                    // Errors are cleared before each delete so that one policy's failure does not
                    // leak into the next.
                    clearErrors();
                    pogTmp.addErrorReceiver(this);
    
                    if ( !pogTmp.delete() )
                    {
                        tcError[] maoErrors = pogTmp.getErrors();
                        tcError[] maoRejections = pogTmp.getRejections();
                    
                        pogTmp.removeErrorReceiver(this);
                        // Only the first error is kept, and errors outrank rejections; the generic
                        // fallback records no severity.
                        if (maoErrors.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","maoErrors:" + maoErrors[0].isDescription));
                            htDescriptions.put(polKey, maoErrors[0].isDescription);
                            htCodes.put(polKey, maoErrors[0].isCode);
                            htSeverities.put(polKey, maoErrors[0].isSeverity);
                        }
                        else if (maoRejections.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","maoRejections:" + maoRejections[0].isDescription));
                            htDescriptions.put(polKey, maoRejections[0].isDescription);
                            htCodes.put(polKey, maoRejections[0].isCode);
                            htSeverities.put(polKey, maoRejections[0].isSeverity);
                        }
                        else
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","Error occurred while removing a policy item."));
                            htDescriptions.put(polKey, "Error occurred while removing a policy item.");
                            htCodes.put(polKey, "");
                        }
                    }
                    pogTmp.removeErrorReceiver(this);
                    // The comma-separated list of policy names for the audit log also includes
                    // those whose delete failed, since this runs after the failure branch.
                    if (polEventInfo.length() > 0)
                    {   
                        polEventInfo.append(',');
                    }
                
                    polEventInfo.append( pogTmpInfo );
                }
            }
            catch (tcDataSetException e)
            {
                // A null polKey means the row could not be read, so the failure is keyed by loop
                // index instead.
                if (polKey != null)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies",e.getMessage()),e);
                    htDescriptions.put(polKey, e.toString());
                    htCodes.put(polKey, "");
                }
                else
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","unknown[" + i +"]"));
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies",e.getMessage()),e);
                    htDescriptions.put("unknown[" + i +"]", e.toString());
                    htCodes.put("unknown[" + i +"]", "");
                }
            }
        }
        if (polEventInfo.length() > 0)
        {
            polLogger.info(LoggerMessages.getMessage("AccessPolRemoveFromGrpInfo", groupInfo, polEventInfo.toString()));
        }
        // The bulk exception is raised only after every policy was tried; successful removals are
        // kept.
        if (htDescriptions.size() > 0)
        {

            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies","Error occurred while removing policy items."));
            // One key array indexes all three tables so that the parallel arrays line up by
            // position.
            String[] keys = (String[])(htDescriptions.keySet().toArray(new String[0]));
            throw new tcBulkException(
                "Error occurred while removing policy items.", keys, 
                getVlauesFromKeySet(keys, htDescriptions),
                getVlauesFromKeySet(keys, htCodes),
                getVlauesFromKeySet(keys, htSeverities));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeProvisionPolicies"));
    }
    /**
     * Returns the group's assigned policies wrapped with metadata; throws tcGroupNotFoundException
     * if the group is missing.
     */
    public tcResultSet getAssignedProvisionPolicies(long groupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getAssignedProvisionPoliciesData(groupKey), 
                                 getDataBase()); 
    }

    /**
     * The group is checked first so that a missing group is told apart from a group with no
     * policies, which returns an empty result.
     */
    private tcDataSetData getAssignedProvisionPoliciesData(long groupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAssignedProvisionPoliciesData"));
        StringBuffer query = new StringBuffer();
        tcDataSet rs = new tcDataSet();

        try
        {
            tcDataSet rsGroup = new tcDataSet();
            rsGroup.setQuery( getDataBase(), 
                "select ugp_key from ugp where ugp_key=" + groupKey);
            rsGroup.executeQuery();            
            if (rsGroup.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedProvisionPoliciesData","Group does not exist."));
                throw new tcGroupNotFoundException();
            }
            // The row version is included so callers can pass it back for a later delete.
            query.append("select pol.pol_key, pol.pol_name, pol.pol_description, ");
            query.append("pog.ugp_key, pog.pog_rowver ");
            query.append("from pol pol, pog pog ");
            query.append("where pol.pol_key = pog.pol_key and pog.ugp_key=");
            query.append(groupKey);
    
           rs.setQuery(getDataBase(), query.toString());
           rs.executeQuery();
           apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAssignedProvisionPoliciesData"));
           return rs.getDataSetData();
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedProvisionPoliciesData","Error occurred while selecting assigned Provision Policies"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedProvisionPoliciesData",e.getMessage()),e);
            throw new tcAPIException( 
                "Error occurred while selecting assigned Provision Policies");
        }
    }
    public tcResultSet getUnassignedProvisionPolicies(long groupKey)
    throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getUnassignedProvisionPoliciesData(groupKey), 
                                 getDataBase()); 
    }
}
