package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcRuleNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRGP;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends tcBaseUtility
        implements SessionBean, tcGroupOperationsIntf
{
    /**
     * Returns the policies not yet assigned to the group, as pol_key, pol_name and
     * pol_description.
     */
    private tcDataSetData getUnassignedProvisionPoliciesData(long groupKey) throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/getUnassignedProvisionPoliciesData"));
        StringBuffer sbQueryString = new StringBuffer();
        tcDataSet dsPolGrpPolData  = new tcDataSet();

        try
        {
            //Check whether the group exists or not
            tcDataSet dsGrp = new tcDataSet();
            // The group key is concatenated straight into the SQL, so it must be a numeric long;
            // existence is checked first so a bad key gives tcGroupNotFoundException rather than
            // an empty list.
            dsGrp.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="+groupKey);
            dsGrp.executeQuery();
            if(dsGrp.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedProvisionPoliciesData", "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            // Lists the policies that have no pog row for this group. The subquery is built by
            // string appending, and the closing parenthesis below completes the NOT IN clause.
            sbQueryString.append("select pol.pol_key, pol.pol_name, pol.pol_description ");
            sbQueryString.append("from pol pol where pol.pol_key not in( ");
            sbQueryString.append("select distinct (pol.pol_key) from pol pol, pog pog ");
            sbQueryString.append("where pol.pol_key = pog.pol_key and pog.ugp_key=");
            sbQueryString.append(groupKey);
            sbQueryString.append(")");

            dsPolGrpPolData.setQuery(getDataBase(),sbQueryString.toString());
            dsPolGrpPolData.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getUnassignedProvisionPoliciesData"));
            return dsPolGrpPolData.getDataSetData();
        }
        catch(tcDataSetException dsEx)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedProvisionPoliciesData", "Error occurred while selecting unassigned Provision Policies"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getUnassignedProvisionPoliciesData", dsEx.getMessage()),dsEx);
            throw new tcAPIException("Error occurred while selecting unassigned Provision Policies");
        }
    }

    /**
     * This method will get all the provisioning policies
     * @return Thor.API.tcResultSet
     * @exception tcAPIException
     */
    public tcResultSet getAllProvisionPolicies() throws tcAPIException
    {
        // Wraps the raw data with its metadata, so callers get a result set that can be accessed
        // by column.
        return new tcMetaDataSet(getAllProvisionPoliciesData(),getDataBase());
    }

    private tcDataSetData getAllProvisionPoliciesData() throws tcAPIException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/getAllProvisionPoliciesData"));
        tcDataSet dsPolData = null;
        dsPolData           = new tcDataSet();

        try
        {
            dsPolData.setQuery(getDataBase(),"select pol_key, pol_name, pol_description from pol");
            dsPolData.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/getAllProvisionPoliciesData"));
            return dsPolData.getDataSetData();
        }
        catch(tcDataSetException dsEx)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAllProvisionPoliciesData", "Error occurred while selecting all Provision Policies"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/getAllProvisionPoliciesData", dsEx.getMessage()),dsEx);
            throw new tcAPIException("Error occurred while selecting all Provision Policies");
        }
    }

    /**
     * Associations between rules and groups are logged to a separate rules logger, apart from API
     * tracing.
     */
    private static Logger rulLogger = Logger.getLogger("Xellerate.Rules");
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");


    
    /**
     * Checks that the group and the rule both exist before creating the association, so a missing
     * key is reported as a not-found exception instead of a save error.
     */
    public void addMembershipRule(long groupKey, long ruleKey) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/addMembershipRule"));
        String ruleName  = null;
        String groupName = null;
        try
        {
            tcDataSet dsGroup  = new tcDataSet();
            dsGroup.setQuery(getDataBase(),"select ugp_key, ugp_name from ugp where ugp_key="+groupKey);
            dsGroup.executeQuery();
            if(dsGroup.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "Group does not exist."));
                throw new tcGroupNotFoundException();
            }
            groupName = dsGroup.getString("ugp_name");
            // The data set is reused for the rule lookup, so the group name has to be read before
            // this query replaces it.
            dsGroup.setQuery(getDataBase(),"select rul.rul_key, rul.rul_name from rul rul where rul.rul_key="+ruleKey);
            dsGroup.executeQuery();
            if(dsGroup.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "Rule does not exist."));
                throw new tcRuleNotFoundException();
            }
            ruleName = dsGroup.getString("rul_name");
        }
        catch(tcDataSetException dsEx)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "Error occurred checking group and rule existence"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", dsEx.getMessage()),dsEx);
            throw new tcAPIException("Error occurred checking group and rule existence");
        }

        // An empty row version is passed because this is a new association, with no existing row
        // to match against.
        tcRGP rgp = new tcRGP((tcOrbServerObject)getDataBase(), Long.toString(ruleKey), Long.toString(groupKey),new byte[0]);
        rgp.addErrorReceiver(this);
        // The first error takes precedence over any rejection; a generic message is used only when
        // save reports neither.
        if (!rgp.save())
        {
            tcError[] maoErrors     = rgp.getErrors();
            tcError[] maoRejections = rgp.getRejections();
            if(maoErrors.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "maoErrors:"+maoErrors[0].isDescription));
                tcAPIException apiEx = new tcAPIException();
                apiEx.SetErrorCode(maoErrors[0].isCode);
                apiEx.SetMessage(maoErrors[0].isDescription);
                apiEx.setSeverity(maoErrors[0].isSeverity);
                throw apiEx;
            }
            else if(maoRejections.length > 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "maoRejections:"+maoRejections[0].isDescription));
                tcAPIException apiEx = new tcAPIException();
                apiEx.SetErrorCode(maoRejections[0].isCode);
                apiEx.SetMessage(maoRejections[0].isDescription);
                apiEx.setSeverity(maoRejections[0].isSeverity);
                throw apiEx;
            }
            else
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRule", "Error occurred while adding Membership Rule"));
                throw new tcAPIException("Error occurred while adding Membership Rule");
            }
        }
        rulLogger.info(LoggerMessages.getMessage("MemRuleAssocInfo",ruleName,groupName));
        // The error receiver is detached only on success, since every failure path above throws
        // first.
        rgp.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/addMembershipRule"));
    }

    /**
     * Adds several rules to one group. Validation happens first and stops on the first failure;
     * after that, the saves for each rule are attempted one by one and their failures are
     * collected.
     */
    public void addMembershipRules(long groupKey, long[] ruleKey) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/addMembershipRules"));
        StringBuffer sbRuleKeys= new StringBuffer();
        StringBuffer sbQueryStr= new StringBuffer();
        tcDataSet dsRuleKey    = new tcDataSet();
        String groupName       = null;
        StringBuffer sbRuleNames = new StringBuffer();

        // An empty array is rejected up front, because it would otherwise produce an empty IN ()
        // clause.
        if(ruleKey.length == 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "nothing to add"));
            throw new tcRuleNotFoundException("nothing to add");
        }
        // Builds a comma-separated key list without a trailing comma, for example {5, 9} becomes
        // "5, 9".
        sbRuleKeys.append(ruleKey[0]);
        for(int i=1; i<ruleKey.length; i++)
        {
            sbRuleKeys.append(", ");
            sbRuleKeys.append(ruleKey[i]);
        }

        // Only rules of type 'General' are accepted, so keys of any other type count as missing in
        // the check below.
        sbQueryStr.append("select rul.rul_key, rul.rul_name from rul rul where rul.rul_type='General' and rul.rul_key in(");
        sbQueryStr.append(sbRuleKeys.toString());
        sbQueryStr.append(")");
        try
        {
            dsRuleKey.setQuery(getDataBase(),"select ugp_key, ugp_name from ugp where ugp_key="+groupKey);
            dsRuleKey.executeQuery();
            if(dsRuleKey.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            groupName = dsRuleKey.getString("ugp_name");
            dsRuleKey.setQuery(getDataBase(),sbQueryStr.toString());
            dsRuleKey.executeQuery();
            // Comparing the row count with the array length rejects the whole call when any key is
            // missing or not of type 'General'. A key passed twice also fails here, because the IN
            // list yields one row per distinct rule.
            if(dsRuleKey.getRowCount() != ruleKey.length)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "One or many of the rule keys do not exist."));
                throw new tcRuleNotFoundException("One or many of the rule keys do not exist.");
            }
        }
        catch(tcDataSetException dsEx)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "Error occurred while getting the group information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", dsEx.getMessage()),dsEx);
            throw new tcAPIException("Error occurred while getting the group information.");
        }

        Hashtable<String, String> errorBriefHashTable           = new Hashtable<String, String>();
        Hashtable<String, String> errorSevereHashTable          = new Hashtable<String, String>();
        Hashtable<String, String> errorSeverityHashTable        = new Hashtable<String, String>();

        for(int rowLoop=0; rowLoop<ruleKey.length; rowLoop++)
        {
            String currentRuleName = null;
            try
            {
                // Row index follows the loop counter, which works only while the rule query
                // returned one row per key; the count check above enforces that for distinct keys.
                // Each row is read as the key actually stored, and the row order need not match
                // the order of ruleKey.
                dsRuleKey.goToRow(rowLoop);
                currentRuleName = new String(dsRuleKey.getString("rul_key"));
                tcRGP rgp = new tcRGP((tcOrbServerObject)getDataBase(), currentRuleName, Long.toString(groupKey),new byte[0]);
                // Error state left over from an earlier iteration is cleared, so one rule's
                // failure is not reported against the next rule.
                clearErrors();
                rgp.addErrorReceiver(this);
                if (!rgp.save())
                {
                    tcError[] maoErrors     = rgp.getErrors();
                    tcError[] maoRejections = rgp.getRejections();
                    rgp.removeErrorReceiver(this);
                    if(maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "maoErrors:"+maoErrors[0].isDescription));
                        errorBriefHashTable.put(currentRuleName,maoErrors[0].isDescription);
                        errorSevereHashTable.put(currentRuleName,maoErrors[0].isCode);
                        errorSeverityHashTable.put(currentRuleName,maoErrors[0].isSeverity);
                    }
                    else if(maoRejections.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "maoRejections:"+maoRejections[0].isDescription));
                        errorBriefHashTable.put(currentRuleName,maoRejections[0].isDescription);
                        errorSevereHashTable.put(currentRuleName,maoRejections[0].isCode);
                        errorSeverityHashTable.put(currentRuleName,maoRejections[0].isSeverity);
                    }
                    else
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "Error occurred while adding a membership rule."));
                        errorBriefHashTable.put(currentRuleName,"Error occurred while adding a membership rule.");
                        // No severity is stored for this case, so the severity table has fewer
                        // keys than the brief table; getVlauesFromKeySet is handed keys that may
                        // be absent from it.
                        errorSevereHashTable.put(currentRuleName,"");
                    }
                }
                // This is reached on success and also after a failed save that was only recorded,
                // so the loop goes on to the remaining rules. The rule name is added to the logged
                // list in both cases, including for rules whose save failed.
                rgp.removeErrorReceiver(this);
                if(sbRuleNames.length() > 0)
                    sbRuleNames.append(',');
                sbRuleNames.append(dsRuleKey.getString("rul_name"));
            }
            catch(tcDataSetException dsEx)
            {
                // A null name means the row could not be read, so the error is keyed by its
                // position, as in "unknown[2]" for the third row, to keep entries distinct.
                if(currentRuleName!=null)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", dsEx.getMessage()),dsEx);
                    errorBriefHashTable.put(currentRuleName,dsEx.toString());
                    errorSevereHashTable.put(currentRuleName,"");
                }
                else
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "unknown["+rowLoop+"]"));
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", dsEx.getMessage()),dsEx);
                    errorBriefHashTable.put("unknown["+rowLoop+"]",dsEx.toString());
                    errorSevereHashTable.put("unknown["+rowLoop+"]","");
                }
            }
        }//End of looping
        if(sbRuleNames.length() > 0)
            rulLogger.info(LoggerMessages.getMessage("MemRulesAssocToGroupInfo",groupName,sbRuleNames.toString()));

        // Failures are collected for every rule and reported together at the end. Rules that saved
        // are not rolled back when others fail.
        if(errorBriefHashTable.size() > 0)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/addMembershipRules", "Error occurred while adding membership rules."));
            String keys[] = null;
            // One array of keys drives all three value lookups, so each returned array lines up by
            // index with the rule keys.
            keys = (String[])errorBriefHashTable.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding membership rules.", keys, getVlauesFromKeySet(keys,errorBriefHashTable), getVlauesFromKeySet(keys,errorSevereHashTable), getVlauesFromKeySet(keys,errorSeverityHashTable));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/addMembershipRules"));
    }







    /**
     * Deletes the association between a rule and a group, using the row version that was read, and
     * logs the removal only after the delete succeeds.
     */
    public void removeMembershipRule(long groupKey, long ruleKey) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcGroupOperationsBean/removeMembershipRule"));
        String groupName = null;
        String ruleName  = null;
        try
        {
            tcDataSet dsGroup  = new tcDataSet();
            tcDataSet dsUsrRole= new tcDataSet();
            String queryString = null;
            dsGroup.setQuery(getDataBase(),"select ugp_key, ugp_name from ugp where ugp_key="+groupKey);
            dsGroup.executeQuery();
            if(dsGroup.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", "Group does not exist."));
                throw new tcGroupNotFoundException();
            }
            groupName   = dsGroup.getString("ugp_name");
            queryString = "select rul.rul_name, rgp.rgp_rowver as rgpRowVer from rgp, rul where rgp.rul_key=rul.rul_key and rgp.ugp_key="+groupKey+" and rgp.rul_key="+ruleKey;
            dsUsrRole.setQuery(getDataBase(),queryString);
            dsUsrRole.executeQuery();
            // The name and row version come from the first row, assuming the rule is actually
            // linked to the group; the read happens before delete is attempted.
            ruleName    = dsUsrRole.getString("rul_name");

            // The stored row version is passed so the delete applies to the row as it was read.
            tcRGP rgp = new tcRGP((tcOrbServerObject)getDataBase(), Long.toString(ruleKey), Long.toString(groupKey),dsUsrRole.getByteArray("rgpRowVer"));
            clearErrors();
            rgp.addErrorReceiver(this);
            if (!rgp.delete())
            {
                tcError[] maoErrors     = rgp.getErrors();
                tcError[] maoRejections = rgp.getRejections();
                rgp.removeErrorReceiver(this);
                if(maoErrors.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", "maoErrors:"+maoErrors[0].isDescription));
                    tcAPIException apiEx = new tcAPIException();
                    apiEx.SetErrorCode(maoErrors[0].isCode);
                    apiEx.SetMessage(maoErrors[0].isDescription);
                    apiEx.setSeverity(maoErrors[0].isSeverity);
                    throw apiEx;
                }
                else if(maoRejections.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", "maoRejections:"+maoRejections[0].isDescription));
                    tcAPIException apiEx = new tcAPIException();
                    apiEx.SetErrorCode(maoRejections[0].isCode);
                    apiEx.SetMessage(maoRejections[0].isDescription);
                    apiEx.setSeverity(maoRejections[0].isSeverity);
                    throw apiEx;
                }
                else
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", "Error occurred while deleting Membership Rule."));
                    throw new tcAPIException("Error occurred while deleting Membership Rule.");
                }

            }
            rgp.removeErrorReceiver(this);
        }
        catch(tcDataSetException dsEx)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", "Error occurred while removing Membership Rule from group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeMembershipRule", dsEx.getMessage()),dsEx);
            throw new tcAPIException("Error occurred while removing Membership Rule from group");
        }
        rulLogger.info(LoggerMessages.getMessage("MemRuleRemoveInfo",ruleName,groupName));
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcGroupOperationsBean/removeMembershipRule"));
    }  
}
