package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcRecursiveProxyException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * User operations, including proxy handling: deleting proxies for a user, creating proxies,
 * updating proxy records, and reading the users a given user is proxying for.
 */
public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf {

    private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

    /**
     * Removes every proxy record in which userKey is the original user. It throws
     * tcUserNotFoundException when the user is missing or has Deleted status, and tcAPIException
     * when a lookup or delete fails.
     */
    public void deleteProxies(long userKey) throws tcAPIException, tcUserNotFoundException {
        tcPXD pxd = null;


        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/deleteProxies"));
        try {
            // Users with Deleted status count as not found here, unlike the existence check in
            // getProxiedUser.
            String selectQuery = "select usr_key from usr where usr_key = " + userKey + " and usr_status != 'Deleted'";
            tcDataSet userData = new tcDataSet();
            userData.setQuery(getDataBase(), selectQuery);
            userData.executeQuery();
            if (userData.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "User with key \'" + userKey + "\' does not exist."));
                throw new tcUserNotFoundException("User with key \'" + userKey + "\' does not exist.");
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error while validating if user exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }

        StringBuffer getProxiesQuery = new StringBuffer();
        tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
        try {
            // Every pxd row where this user is the original user is selected, whatever its dates,
            // so expired and future proxies are removed too.
            getProxiesQuery.append("select pxd_key, pxd_rowver from pxd where pxd_orig_usr_key=");
            getProxiesQuery.append(userKey);
            tcDataSet proxies = new tcDataSet();
            proxies.setQuery(getDataBase(), getProxiesQuery.toString());
            proxies.executeQuery();

            for (int i = 0; i < proxies.getRowCount(); i++) {
                proxies.goToRow(i);
                pxd = new tcPXD((tcOrbServerObject) getDataBase(), proxies.getString("pxd_key"), proxies.getByteArray("pxd_rowver"));
                // Errors are cleared before each delete, so a failure reported for one proxy is
                // not attributed to the next.
                clearErrors();
                pxd.addErrorReceiver(this);
                // The loop stops at the first failed delete. Proxies already deleted in earlier
                // iterations are not restored by this method.
                if (!pxd.delete()) {
                    tcError errors[] = pxd.getErrors();
                    tcError rejections[] = pxd.getRejections();
                    // The receiver is detached on the failure path before throwing, and after a
                    // successful delete below, so this bean never stays registered on a discarded
                    // record.
                    pxd.removeErrorReceiver(this);

                    if (errors.length > 0) {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "maoErrors:" + errors[0].isDescription));
                        throw new tcAPIException(errors[0].isDescription);
                    } else if (rejections.length > 0) {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "maoRejections:" + rejections[0].isDescription));
                        throw new tcAPIException(rejections[0].isDescription);
                    } else {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error occurred while deleting the proxy."));
                        throw new tcAPIException("Error occurred while deleting the proxy.");
                    }
                }
                pxd.removeErrorReceiver(this);
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error occurred selecting the proxy to delete."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", e.getMessage()), e);
            throw new tcAPIException("Error occurred selecting the proxy to delete.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/deleteProxies"));
    }

    /**
     * Creates a proxy record letting proxyUserKey act for userKey, and returns the new pxd key.
     * Both users must exist, and the original user must not be Deleted.
     */
    public long setProxyForUser(long userKey, long proxyUserKey, Date startDate, Date enddate)
            throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/setProxyForUser"));

        try {
            String selectQuery = "select usr_key, usr_status from usr where usr_key in(" + userKey + ", " + proxyUserKey + ")";
            tcDataSet userData = new tcDataSet();
            userData.setQuery(getDataBase(), selectQuery);
            userData.executeQuery();
            // The IN list yields one row per distinct existing key. If userKey equals
            // proxyUserKey, at most one row comes back, so the call fails as user-not-found.
            if (userData.getRowCount() < 2) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "User with key '" + userKey + "' or '" + proxyUserKey + "' do not exist."));
                throw new tcUserNotFoundException("User with key '" + userKey + "' or '" + proxyUserKey + "' do not exist.");
            }
            for(int ii = 0; ii < userData.getRowCount(); ii++) {
                userData.goToRow(ii);
                // Only the original user's status is checked. A proxy user with Deleted status
                // still passes, as long as the row exists.
                if (userKey == userData.getLong("usr_key") && userData.getString("usr_status").equalsIgnoreCase("Deleted")) {
                    tcAPIException apiExc = new tcAPIException();
                    apiExc.SetErrorCode("UserIsDeleted");
                    apiExc.SetMessage("The user has Deleted status");
                    throw apiExc;
                }
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error while validating if user exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        // A null key with an empty row version makes this a new pxd record. Its key is read back
        // from the record after save.
        tcPXD pxd = new tcPXD((tcOrbServerObject) getDataBase(), (String) null, new byte[0]);
        pxd.setLong("pxd_orig_usr_key", userKey);
        pxd.setLong("pxd_proxy_key", proxyUserKey);
        // A null date or one at epoch zero leaves the column unset on the new record.
        if (startDate != null && startDate.getTime() != 0) {
            pxd.setTimestamp("pxd_start_date", new Timestamp(startDate.getTime()));
        }
        if (enddate != null && enddate.getTime() != 0) {
            pxd.setTimestamp("pxd_end_date", new Timestamp(enddate.getTime()));
        }
        if (!pxd.save()) {
            tcError errors[] = pxd.getErrors();
            tcError rejections[] = pxd.getRejections();
            if (errors.length > 0) {
                // A save error whose description contains "recursive" after its first character is
                // raised as tcRecursiveProxyException. Other errors keep their code and
                // description. Errors take precedence over rejections, and rejections over the
                // generic message.
                if (errors[0].isDescription.indexOf("recursive") > 0) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "maoErrors:" + errors[0].isDescription));
                    throw new tcRecursiveProxyException(errors[0].isDescription);
                } else {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "maoErrors:" + errors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(errors[0].isCode);
                    e.SetMessage(errors[0].isDescription);
                    throw e;
                }
            } else if (rejections.length > 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "maoRejections:" + rejections[0].isDescription));
                throw new tcAPIException(rejections[0].isDescription);
            } else {
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error occurred while creating user."));
                throw new tcAPIException("Error occurred while creating user.");
            }
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/setProxyForUser"));
        // pxd_key is read only after a successful save, so it is the key the save produced.
        return pxd.getLong("pxd_key");
    }

    /**
     * Updates an existing proxy record from a map keyed by pxd column names. Only entries present
     * in the map are applied.
     */
    public void updateProxyForUser(long pxdKey, Map proxyMap)
            throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException {
        String origUserField = "pxd_orig_usr_key";
        String proxyUserField = "pxd_proxy_key";
        String startDateField = "pxd_start_date";
        String endDateField = "pxd_end_date";

        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/updateProxyForUser"));
        long origUserKey = 0;
        long proxyUserKey = 0;
        Date origStartDate = null;
        Date origEndDate = null;
        boolean startDateNull = false;
        boolean endDateNull = false;

        try {
            // User keys may come as Long or as numeric String, and 0 means "not supplied". Any
            // other type, a null value or an unparsable string raises inside this try and becomes
            // the generic tcAPIException below.
            if (proxyMap.containsKey(origUserField)) {
                Object origUserObj = proxyMap.get(origUserField);
                if (origUserObj instanceof Long) {
                    origUserKey = ((Long)origUserObj).longValue();
                } else {
                    origUserKey = Long.parseLong((String)proxyMap.get(origUserField));
                }
            }
            if (proxyMap.containsKey(proxyUserField)) {
                Object proxyUserObj = proxyMap.get(proxyUserField);
                if (proxyUserObj instanceof Long) {
                    proxyUserKey = ((Long)proxyUserObj).longValue();
                } else {
                    proxyUserKey = Long.parseLong((String)proxyMap.get(proxyUserField));
                }
            }
            if (proxyMap.containsKey(startDateField)) {
                Object startDateObj = proxyMap.get(startDateField);
                if (startDateObj instanceof Date) {
                    origStartDate = (Date)startDateObj;
                } else {
                    if (startDateObj == null) {
                        startDateNull = true;
                    }
                }
            }
            if (proxyMap.containsKey(endDateField)) {
                Object endDateObj = proxyMap.get(endDateField);
                if (endDateObj instanceof Date) {
                    origEndDate = (Date)endDateObj;
                } else {
                    if (endDateObj == null) {
                        endDateNull = true;
                    }
                }
            }
        } catch (Exception e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error while getting proxy data"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", e.getMessage()), e);
            throw new tcAPIException("Error while getting proxy data");
        }

        try {
            //validate the user keys only when both origUserKey and proxyUserKey are given
            if ((origUserKey != 0) && (proxyUserKey != 0)) {
                String selectQuery = "select usr_key from usr where usr_key in(" + origUserKey + ", " + proxyUserKey + ")";
                tcDataSet userData = new tcDataSet();
                userData.setQuery(getDataBase(), selectQuery);
                userData.executeQuery();
                int numOfKeys = 2;
                if (origUserKey == 0) --numOfKeys;
                if (proxyUserKey == 0) --numOfKeys;
                if (userData.getRowCount() != numOfKeys) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "User with key \'" + origUserKey + "\' or \'" + proxyUserKey + "\' do not exist."));
                    throw new tcUserNotFoundException("User with key '" + origUserKey + "' or '" + proxyUserKey + "' do not exist.");
                }
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error while validating if user exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        byte[] rowver;

        try {
            // The current row version is read and passed along with the key, so the save acts on
            // the record as it stands now. Exactly one row must match.
            String selectQuery = "select pxd_key, pxd_rowver from pxd where pxd_key=" + pxdKey;
            tcDataSet proxyData = new tcDataSet();
            proxyData.setQuery(getDataBase(), selectQuery);
            proxyData.executeQuery();
            if (proxyData.getRowCount() != 1) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Proxy key '" + pxdKey + "' does not exist."));
                throw new tcAPIException("Proxy key '" + pxdKey + "' does not exist.");
            }
            rowver = proxyData.getByteArray("pxd_rowver");
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error while validating if proxy exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if proxy exists in database.");
        }

        tcPXD pxd = new tcPXD((tcOrbServerObject) getDataBase(), Long.toString(pxdKey), rowver);
        if (origUserKey != 0) {
            pxd.setLong("pxd_orig_usr_key", origUserKey);
        }
        if (proxyUserKey != 0) {
            pxd.setLong("pxd_proxy_key", proxyUserKey);
        }
        // The map drives three outcomes per date. A Date sets the column. A key present with a
        // null value clears it by writing an empty string. An absent key, a non-Date value or a
        // Date at epoch zero leaves the stored value unchanged.
        if (origStartDate != null && origStartDate.getTime() != 0) {
            pxd.setTimestamp("pxd_start_date", new Timestamp(origStartDate.getTime()));
        } else {
            if (origStartDate == null && startDateNull) {
                pxd.setString("pxd_start_date", "");
            }
        }
        if (origEndDate != null && origEndDate.getTime() != 0) {
            pxd.setTimestamp("pxd_end_date", new Timestamp(origEndDate.getTime()));
        } else {
            if (origEndDate == null && endDateNull) {
                pxd.setString("pxd_end_date", "");
            }
        }
        if (!pxd.save()) {
            tcError errors[] = pxd.getErrors();
            tcError rejections[] = pxd.getRejections();
            if (errors.length > 0) {
                if (errors[0].isDescription.indexOf("recursive") > 0) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "maoErrors:" + errors[0].isDescription));
                    throw new tcRecursiveProxyException(errors[0].isDescription);
                } else {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "maoErrors:" + errors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(errors[0].isCode);
                    e.SetMessage(errors[0].isDescription);
                    // Unlike setProxyForUser, the severity of the first error is also carried on
                    // the exception.
                    e.setSeverity(errors[0].isSeverity);
                    throw e;
                }
            } else if (rejections.length > 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "maoRejections:" + rejections[0].isDescription));
                throw new tcAPIException(rejections[0].isDescription);
            } else {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error occurred while creating user."));
                throw new tcAPIException("Error occurred while creating user.");
            }
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/updateProxyForUser"));
    }

    /**
     * Returns the users that userKey is currently proxying for, joined with their usr details. It
     * throws tcUserNotFoundException if userKey has no usr row.
     */
    public tcResultSet getProxiedUser(long userKey) throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getProxiedUser"));
        try {
            // Unlike deleteProxies, this existence check does not exclude users with Deleted
            // status.
            String selectQuery = "select usr_key from usr where usr_key = " + userKey;
            tcDataSet userData = new tcDataSet();
            userData.setQuery(getDataBase(), selectQuery);
            userData.executeQuery();
            if (userData.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", "User with key \'" + userKey + "\' does not exist."));
                throw new tcUserNotFoundException("User with key \'" + userKey + "\' does not exist.");
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", "Error while validating if user exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }

        StringBuffer getProxiesQuery = new StringBuffer();
        String dt = null;
        // The current time is formatted for the connected database and embedded in the filter
        // below, so "now" is the server's clock at query time.
        dt = tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
        try {
            StringBuffer filter = new StringBuffer();
            // For Oracle the formatted date is parsed with to_date and the pattern 'MM/DD/YY
            // HH24:MI:SS', so dt must follow that pattern. Other databases receive it as a plain
            // quoted literal.
            if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                // Only proxies active now are kept: started at or before now, and ending after now
                // or with no end date. A row with a null start date never matches, because
                // comparing null gives no true result.
                filter.append(" and (pxd_start_date <= to_date('");
                filter.append(dt);
                filter.append("', 'MM/DD/YY HH24:MI:SS')) and (pxd_end_date > to_date('");
                filter.append(dt);
                filter.append("', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null)");
            } else {
                filter.append(" and (pxd_start_date <= \'");
                filter.append(dt);
                filter.append("\') and (pxd_end_date > \'");
                filter.append(dt);
                filter.append("\' or pxd_end_date is null)");
            }

            getProxiesQuery.append("select pxd_key, pxd_orig_usr_key, pxd_proxy_key, ");
            getProxiesQuery.append("pxd_start_date, pxd_end_date, pxd_update, pxd_updateby, ");
            getProxiesQuery.append("pxd_create, pxd_createby, pxd_rowver, usr_key, usr_login, ");
            getProxiesQuery.append("usr_last_name, usr_first_name, usr_middle_name from pxd, usr ");
            // The join returns the details of each original user for whom userKey currently acts
            // as proxy. The usr columns describe the original user, not the proxy.
            getProxiesQuery.append("where pxd_orig_usr_key=usr_key and pxd_proxy_key=");
            getProxiesQuery.append(userKey);
            getProxiesQuery.append(filter);
            tcDataSet proxies = new tcDataSet();
            proxies.setQuery(getDataBase(), getProxiesQuery.toString());
            proxies.executeQuery();
            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getProxiedUser"));
            return new tcMetaDataSet(proxies.getDataSetData(), getDataBase());

        } catch (tcDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", "Error while getting the database product name."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", e.getMessage()), e);
            throw new tcAPIException("Error while getting the database product name.");
        } catch (tcClientDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", "Error while getting the database product name."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", e.getMessage()), e);
            throw new tcAPIException("Error while getting the database product name.");
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", "Error while getting proxy information about the user."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", e.getMessage()), e);
            throw new tcAPIException("Error while getting proxy information about the user.");
        }
    }

}
