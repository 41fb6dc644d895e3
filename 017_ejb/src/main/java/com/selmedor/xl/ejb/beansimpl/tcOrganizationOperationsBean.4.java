package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcInvalidOperationException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Operations.tcOrganizationOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcACT;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

public class tcOrganizationOperationsBean extends tcBaseUtility implements SessionBean, tcOrganizationOperationsIntf
{
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
     * Marks each listed organization as disabled by setting act_disabled to "1" and act_status to
     * "Disabled". It throws tcOrganizationNotFoundException if the array is empty or any key is
     * missing. Per-organization save failures are gathered into a single tcBulkException.
     */
    public void disableOrganizations(long[] orgKeys)
            throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/disableOrganizations"));

        StringBuffer sql = new StringBuffer();
        StringBuffer keyList = new StringBuffer();
        tcDataSet set = new tcDataSet();

        // An empty array is treated as "not found" rather than as a no-op, and it also keeps the
        // IN list from being empty.
        if (orgKeys.length == 0)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "nothing to disable"));
            throw (new tcOrganizationNotFoundException("nothing to disable"));
        }

        // Builds a comma-separated list of numeric keys. For example, {3, 7, 9} gives "3, 7, 9".
        // Since the keys are longs, the text holds only digits, minus signs and separators.
        keyList.append(orgKeys[0]);
        for (int i = 1; i < orgKeys.length; i++)
        {
            keyList.append(", ");
            keyList.append(orgKeys[i]);
        }
        sql.append("select act_key as actKey, act_rowver as actRowVer ");
        sql.append("from act where act_key in(");
        sql.append(keyList.toString());
        sql.append(")");
        try
        {
            set.setQuery(getDataBase(), sql.toString());
            set.executeQuery();
            // The row count must equal the number of keys passed in, so a key given twice also
            // fails here even when it exists, because the IN list returns each row only once. No
            // organization is changed unless every key is found.
            if (set.getRowCount() != orgKeys.length)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "One or many of the organization keys does not exist."));
                throw (new tcOrganizationNotFoundException("One or many of the organization keys does not exist."));
            }
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "Error occurred while getting the organization information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while getting the organization information."));
        }

        Hashtable descriptions = new Hashtable();
        Hashtable codes = new Hashtable();
        Hashtable severities = new Hashtable();
        // Each organization is saved on its own, so organizations saved before a later failure
        // stay disabled. The bulk exception reports only the ones that failed.
        for (int i = 0; i < orgKeys.length; i++)
        {
            String orgKey = null;
            try
            {
                // Rows are visited by index up to the number of input keys. This is safe only
                // because the earlier count check made the row count equal that length. Row order
                // follows the query result, not the order of orgKeys.
                set.goToRow(i);
                orgKey = set.getString("actKey");
                // The row version read with the key is passed to tcACT, so the save works against
                // the row as it was fetched by the query above.
                tcACT act = new tcACT((tcOrbServerObject) getDataBase(), set.getString("actKey"), set.getByteArray("actRowVer"));

                // Errors collected for the previous organization are cleared before this object
                // reports to this bean. Otherwise they would carry over between iterations.
                clearErrors();
                act.addErrorReceiver(this);
                act.setString("act_disabled", "1");
                act.setString("act_status", "Disabled");
                // A failed save does not stop the loop. The first error is recorded, or else the
                // first rejection, and the remaining organizations are still processed. Only one
                // entry is kept per organization.
                if (!act.save())
                {
                    tcError[] errors = act.getErrors();
                    tcError[] rejections = act.getRejections();
                    act.removeErrorReceiver(this);
                    if (errors.length > 0)
                    {
                        codes.put(orgKey, errors[0].isCode);
                        descriptions.put(orgKey, errors[0].isDescription);
                        severities.put(orgKey, errors[0].isSeverity);
                    }
                    else if (rejections.length > 0)
                    {

                        codes.put(orgKey, rejections[0].isCode);
                        descriptions.put(orgKey, rejections[0].isDescription);
                        severities.put(orgKey, rejections[0].isSeverity);
                    }
                    else
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "Error occurred while disabling organization."));
                        codes.put(orgKey, "");
                        descriptions.put(orgKey, "Error occurred while disabling organization.");
                    }
                }
                // The receiver may already have been removed in the failure branch above, so on a
                // failed save this is a second removal.
                act.removeErrorReceiver(this);
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/disableOrganizations"));
            }
            catch (tcDataSetException e)
            {
                // orgKey is still null only when goToRow or the first getString failed. In that
                // case the entry is keyed "unknown[i]" (for example "unknown[2]" for the third
                // row), so the failure is still counted in the bulk exception.
                if (orgKey != null)
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", "curOrgKey", orgKey));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", e.toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", e.getMessage()), e);
                    codes.put(orgKey, "");
                    descriptions.put(orgKey, e.toString());
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", new StringBuffer().append("unknown[").append(i).append("]").append(e.toString()).toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/enableOrganizations", e.getMessage()), e);
                    codes.put(new StringBuffer().append("unknown[").append(i).append("]").toString(), "");
                    descriptions.put(new StringBuffer().append("unknown[").append(i).append("]").toString(), e.toString());
                }
            }
        }
        if (descriptions.size() > 0)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/disableOrganizations", "Error occurred while disabling one or more organizations"));
            // Only keys in descriptions are reported, and every failure branch puts a description,
            // so this set covers all failures. Some failures put no severity, so the severities
            // lookup must tolerate a missing key.
            String[] keys = (String[]) descriptions.keySet().toArray(new String[0]);
            throw (new tcBulkException("Error occurred while disabling one or more organizations", keys, getVlauesFromKeySet(keys, descriptions), getVlauesFromKeySet(keys, codes), getVlauesFromKeySet(keys, severities)));
        }
    }

    /**
     * Deletes one organization, reading its row version first. A missing key throws
     * tcOrganizationNotFoundException. A refused delete throws tcAPIException carrying the first
     * error's or rejection's code, message and severity.
     */
    public void deleteOrganization(long orgKey)
            throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/deleteOrganization"));

        tcDataSet set = new tcDataSet();
        String query = new StringBuffer().append("select act_key as actKey, act_rowver as actRowVer from act where act_key = ").append(orgKey).toString();
        try
        {
            set.setQuery(getDataBase(), query);
            set.executeQuery();
            if (set.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
                throw (new tcOrganizationNotFoundException(new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
            }

            // The query is on the primary key, so the first row is the only row. The fetched row
            // version is passed along with the key.
            tcACT act = new tcACT((tcOrbServerObject) getDataBase(), set.getString("actKey"), set.getByteArray("actRowVer"));

            clearErrors();
            act.addErrorReceiver(this);
            // Errors take priority over rejections, and only the first one is turned into the
            // thrown tcAPIException. If neither was reported, a generic message is thrown instead.
            if (!act.delete())
            {
                tcError[] errors = act.getErrors();
                tcError[] rejections = act.getRejections();
                act.removeErrorReceiver(this);
                if (errors.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", new StringBuffer().append("maoErrors:").append(errors[0].isDescription).toString()));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(errors[0].isCode);
                    e.SetMessage(errors[0].isDescription);
                    e.setSeverity(errors[0].isSeverity);
                    throw e;
                }
                if (rejections.length > 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", new StringBuffer().append("maoRejections:").append(rejections[0].isDescription).toString()));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(rejections[0].isCode);
                    e.SetMessage(rejections[0].isDescription);
                    e.setSeverity(rejections[0].isSeverity);
                    throw e;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", "Error occurred while deleting an organization."));
                throw (new tcAPIException("Error occurred while deleting an organization."));
            }
            act.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/deleteOrganization"));
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", "Error occurred while deleting an organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganization", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while deleting an organization."));
        }
    }

    /**
     * Bulk form of deleteOrganization. All keys are checked for existence up front, then each one
     * is deleted independently, and failures are reported together in a single tcBulkException.
     */
    public void deleteOrganizations(long[] orgKeys)
            throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations"));

        StringBuffer sql = new StringBuffer();
        StringBuffer keyList = new StringBuffer();
        tcDataSet set = new tcDataSet();

        // An empty array is rejected here because the IN clause built below needs at least one
        // key.
        if (orgKeys.length == 0)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "nothing to delete"));
            throw (new tcOrganizationNotFoundException("nothing to delete"));
        }
        keyList.append(orgKeys[0]);
        for (int i = 1; i < orgKeys.length; i++)
        {
            keyList.append(", ");
            keyList.append(orgKeys[i]);
        }
        sql.append("select act_key as actKey, act_rowver as actRowVer ");
        sql.append("from act where act_key in(");
        sql.append(keyList.toString());
        sql.append(")");
        try
        {
            set.setQuery(getDataBase(), sql.toString());
            set.executeQuery();
            // The row count must match the key count exactly, so a duplicated key is reported as
            // not found even though it exists. Nothing is deleted unless all keys resolve.
            if (set.getRowCount() != orgKeys.length)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "One or many of the orgniazation keys does not exist."));
                throw (new tcOrganizationNotFoundException("One or many of the orgniazation keys does not exist."));
            }
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "Error occurred while getting the organization information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while getting the organization information."));
        }

        Hashtable descriptions = new Hashtable();
        Hashtable codes = new Hashtable();
        Hashtable severities = new Hashtable();
        // Each delete stands alone, so organizations deleted before a later failure remain
        // deleted. Only the failures are collected and reported at the end.
        for (int i = 0; i < orgKeys.length; i++)
        {
            String orgKey = null;
            try
            {
                set.goToRow(i);
                orgKey = set.getString("actKey");
                tcACT act = new tcACT((tcOrbServerObject) getDataBase(), set.getString("actKey"), set.getByteArray("actRowVer"));

                clearErrors();
                act.addErrorReceiver(this);
                // A failed delete records the first error, or else the first rejection, and the
                // loop goes on to the next key.
                if (!act.delete())
                {
                    tcError[] errors = act.getErrors();
                    tcError[] rejections = act.getRejections();
                    act.removeErrorReceiver(this);
                    if (errors.length > 0)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", new StringBuffer().append("maoErrors:").append(errors[0].isDescription).toString()));
                        codes.put(orgKey, errors[0].isCode);
                        descriptions.put(orgKey, errors[0].isDescription);
                        severities.put(orgKey, errors[0].isSeverity);
                    }
                    else if (rejections.length > 0)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", new StringBuffer().append("maoRejections:").append(rejections[0].isDescription).toString()));
                        codes.put(orgKey, rejections[0].isCode);
                        descriptions.put(orgKey, rejections[0].isDescription);
                        severities.put(orgKey, rejections[0].isSeverity);
                    }
                    else
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "Error occurred while deleting organization."));
                        codes.put(orgKey, "");
                        descriptions.put(orgKey, "Error occurred while deleting organization.");
                    }
                }
                act.removeErrorReceiver(this);
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations"));
            }
            catch (tcDataSetException e)
            {
                // A null orgKey means the row itself could not be read. The failure is then
                // recorded under "unknown[i]" so it still reaches the bulk exception.
                if (orgKey != null)
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "curOrgKey", orgKey));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", e.toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", e.getMessage()), e);
                    codes.put(orgKey, "");
                    descriptions.put(orgKey, e.toString());
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", new StringBuffer().append("unknown[").append(i).append("]").append(e.toString()).toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", e.getMessage()), e);
                    codes.put(new StringBuffer().append("unknown[").append(i).append("]").toString(), "");
                    descriptions.put(new StringBuffer().append("unknown[").append(i).append("]").toString(), e.toString());
                }
            }
        }
        if (descriptions.size() > 0)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/deleteOrganizations", "Error occurred while deleting one or more organizations"));
            // Every failure path adds a description, so the description keys list exactly the
            // failed organizations. The matching codes and severities are read for the same keys,
            // in the same order.
            String[] keys = (String[]) descriptions.keySet().toArray(new String[0]);
            throw (new tcBulkException("Error occurred while deleting one or more organizations", keys, getVlauesFromKeySet(keys, descriptions), getVlauesFromKeySet(keys, codes), getVlauesFromKeySet(keys, severities)));
        }
    }

    /**
     * Counts distinct usr rows whose act_key equals orgKey. An organization with no users returns
     * 0, while an unknown key throws instead.
     */
    public long getNumberOfUsers(long orgKey) throws tcOrganizationNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers"));

        tcDataSet set = new tcDataSet();
        String query = new StringBuffer().append("select act_key, act_rowver from act where act_key = ").append(orgKey).toString();
        try
        {
            set.setQuery(getDataBase(), query);
            set.executeQuery();
            // The existence check separates an unknown organization from one that has zero users,
            // since both would otherwise give a count of 0.
            if (set.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers", new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
                throw (new tcOrganizationNotFoundException(new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
            }
            String usersQuery = new StringBuffer().append("select distinct usr.usr_key from usr usr where usr.act_key=").append(orgKey).toString();
            // The same data set is reused, so its row count now reflects the user query, not the
            // existence check.
            set.setQuery(getDataBase(), usersQuery);
            set.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers"));
            return set.getRowCount();
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers", "Error occurred while finding the number of users in the organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfUsers", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while finding the number of users in the organization."));
        }
    }

    /**
     * Counts only direct children, meaning rows whose parent_key equals orgKey. Deeper descendants
     * are not included.
     */
    public long getNumberOfSubOrgs(long orgKey) throws tcOrganizationNotFoundException, tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs"));

        tcDataSet set = new tcDataSet();
        String query = new StringBuffer().append("select act_key, act_rowver from act where act_key = ").append(orgKey).toString();
        try
        {
            set.setQuery(getDataBase(), query);
            set.executeQuery();
            // Without this check, an unknown key would return 0, the same as an organization that
            // has no sub-organizations.
            if (set.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs", new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
                throw (new tcOrganizationNotFoundException(new StringBuffer().append("Organization with key '").append(orgKey).append("' does not exist.").toString()));
            }
            String subOrgQuery = new StringBuffer().append("select distinct act.act_key from act act where act.parent_key=").append(orgKey).toString();
            set.setQuery(getDataBase(), subOrgQuery);
            set.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs"));
            return set.getRowCount();
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs", "Error occurred while finding the number of sub organization in the organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getNumberOfSubOrgs", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while finding the number of sub organization in the organization."));
        }
    }

}
