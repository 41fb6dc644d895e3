/*
 * Reads accounts (OIU rows) and their entitlement grants (ENT_ASSIGN rows) and changes them,
 * mostly through JDBC on a fresh connection per call and otherwise through the DBQuery helpers.
 * getAccountDetails is the building block: it fills an Account from OIU joined with its status and
 * process instance and then attaches the application instance. grantEntitlement uses it to check
 * the account and get its user, and getAccountsProvisionedToUser calls it once per OIU row before
 * overlaying the list query's own columns. getPasswordResettableAccountsForUser filters that list,
 * while getEntitlementsForUser builds grants with a partial Entitlement from a single joined
 * query.
 */
package oracle.iam.provisioning.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.Platform;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.exception.AccountNotFoundException;
import oracle.iam.provisioning.exception.EntitlementAlreadyProvisionedException;
import oracle.iam.provisioning.exception.ProvisioningException;
import oracle.iam.provisioning.exception.UserNotFoundException;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.provisioning.vo.Entitlement;
import oracle.iam.provisioning.vo.EntitlementInstance;

/**
 * The provisioning service over the accounts (OIU, with their status in OST and their
 * application instance) and the entitlements granted to them (ENT_ASSIGN), granted and revoked.
 */
public class ProvisioningServiceImpl implements ProvisioningService {

    public Account getAccountDetails(long accountKey) throws AccountNotFoundException, ProvisioningException {
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                // The LEFT JOINs keep an account whose OST or ORC row is missing; those columns
                // then read as null instead of the account being dropped.
                PreparedStatement ps = con.prepareStatement("SELECT oiu.USR_KEY, ost.OST_STATUS, oiu.APP_INSTANCE_KEY, oiu.ORC_KEY, orc.ORC_TOS_INSTANCE_KEY FROM OIU oiu"
                    + " LEFT JOIN OST ost ON ost.OST_KEY = oiu.OST_KEY LEFT JOIN ORC orc ON orc.ORC_KEY = oiu.ORC_KEY WHERE oiu.OIU_KEY = ?");
                ps.setLong(1, accountKey);
                ResultSet rs = ps.executeQuery();
                // No row means no OIU row has the key; the statement is closed before throwing,
                // and the finally block still closes the connection.
                if (!rs.next()) {
                    ps.close();
                    throw new AccountNotFoundException("No account with the key " + accountKey);
                }
                Account account = new Account();
                account.setAccountKey(accountKey);
                account.setUserKey(rs.getString(1));
                account.setAccountStatus(rs.getString(2));
                // getLong returns 0 for SQL NULL, so wasNull is the only way to tell a missing
                // application instance from key 0. It must be read right after column 3, before
                // any other getter.
                long appInstanceKey = rs.getLong(3);
                boolean hasAppInstance = !rs.wasNull();
                account.setProcessInstanceKey(rs.getString(4));
                // the process instance's descriptive data (its mapped descriptive field) names the account
                account.setAccountDescriptiveField(rs.getString(5));
                // The row is fully read before the statement closes; the application instance is
                // then fetched by ApplicationInstanceServiceImpl with the saved key.
                ps.close();
                if (hasAppInstance) {
                    account.setAppInstance(ApplicationInstanceServiceImpl.getApplicationInstance(appInstanceKey));
                }
                return account;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new ProvisioningException("Cannot read the account " + accountKey, e);
        }
    }

    public EntitlementInstance grantEntitlement(long accountKey, Entitlement entitlement)
        throws AccountNotFoundException, EntitlementAlreadyProvisionedException, ProvisioningException {
        // Called first so that an unknown account fails with AccountNotFoundException before any
        // grant check, and so that the owner's user key can be written into the grant.
        Account account = getAccountDetails(accountKey);
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                // An unknown entitlement is refused as a plain ProvisioningException, not as
                // EntitlementNotFoundException.
                PreparedStatement exists = con.prepareStatement("SELECT COUNT(*) FROM ENT_LIST WHERE ENT_LIST_KEY = ?");
                exists.setLong(1, entitlement.getEntitlementKey());
                ResultSet er = exists.executeQuery();
                er.next();
                boolean known = er.getInt(1) > 0;
                exists.close();
                if (!known) {
                    throw new ProvisioningException("No entitlement with the key " + entitlement.getEntitlementKey());
                }
                // A second grant of the same entitlement to the same account is refused with
                // EntitlementAlreadyProvisionedException.
                PreparedStatement granted = con.prepareStatement("SELECT COUNT(*) FROM ENT_ASSIGN WHERE OIU_KEY = ? AND ENT_LIST_KEY = ?");
                granted.setLong(1, accountKey);
                granted.setLong(2, entitlement.getEntitlementKey());
                ResultSet gr = granted.executeQuery();
                gr.next();
                boolean already = gr.getInt(1) > 0;
                granted.close();
                if (already) {
                    throw new EntitlementAlreadyProvisionedException("The entitlement " + entitlement.getEntitlementKey()
                        + " is granted to the account " + accountKey + " already");
                }
                // The new grant key is drawn from ENT_ASSIGN_SEQ before the insert so that it can
                // also be returned in the instance.
                PreparedStatement seq = con.prepareStatement("SELECT ENT_ASSIGN_SEQ.NEXTVAL FROM DUAL");
                ResultSet sr = seq.executeQuery();
                sr.next();
                long key = sr.getLong(1);
                seq.close();
                // Every grant made here is recorded with the mechanism 'Request', and both its
                // creation and update times are stamped by the database clock.
                PreparedStatement ps = con.prepareStatement("INSERT INTO ENT_ASSIGN (ENT_ASSIGN_KEY, ENT_LIST_KEY, OIU_KEY, USR_KEY,"
                    + " ENT_ASSIGN_PROV_MECHANISM, ENT_ASSIGN_CREATE, ENT_ASSIGN_UPDATE) VALUES (?, ?, ?, ?, 'Request', SYSDATE, SYSDATE)");
                ps.setLong(1, key);
                ps.setLong(2, entitlement.getEntitlementKey());
                ps.setLong(3, accountKey);
                ps.setString(4, account.getUserKey());
                ps.executeUpdate();
                ps.close();
                // The returned instance carries only the new key, the account, the user and the
                // entitlement as passed in; the process instance and request key stay unset.
                EntitlementInstance instance = new EntitlementInstance();
                instance.setEntitlementInstanceKey(key);
                instance.setAccountKey(accountKey);
                instance.setUserKey(account.getUserKey());
                instance.setEntitlement(entitlement);
                return instance;
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new ProvisioningException("Cannot grant the entitlement " + entitlement.getEntitlementKey(), e);
        }
    }

    /** Removes the grant (ENT_ASSIGN) of the user; a grant the user does not have is refused. */
    public void revokeEntitlement(EntitlementInstance instance) throws ProvisioningException {
        // The USR_KEY condition makes a grant key belonging to another user delete nothing, which
        // reads as 0 rows and is refused. Long.valueOf throws NumberFormatException for a user key
        // that is not a number, and that exception is not wrapped.
        if (DBQuery.update("DELETE FROM ENT_ASSIGN WHERE ENT_ASSIGN_KEY = ? AND USR_KEY = ?", instance.getEntitlementInstanceKey(),
                Long.valueOf(instance.getUserKey())) == 0) {
            throw new ProvisioningException("The user " + instance.getUserKey() + " has no entitlement grant "
                + instance.getEntitlementInstanceKey());
        }
    }

    public List<Account> getAccountsProvisionedToUser(String userKey) throws ProvisioningException {
        List<Long> keys = new ArrayList<Long>();
        List<Account> accounts = new ArrayList<Account>();
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                // Only accounts tied to an application instance are listed, oldest first, with
                // OIU_KEY ordering accounts created at the same time.
                PreparedStatement ps = con.prepareStatement("SELECT OIU_KEY, OIU_CREATE, OIU_SERVICEACCOUNT, REQUEST_KEY FROM OIU"
                    + " WHERE USR_KEY = ? AND APP_INSTANCE_KEY IS NOT NULL ORDER BY OIU_CREATE, OIU_KEY");
                // A non-numeric user key throws NumberFormatException here, which is reported
                // below as no such user; a numeric key with no accounts yields an empty list.
                ps.setLong(1, Long.parseLong(userKey));
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    Account account;
                    try {
                        // Each row triggers a full getAccountDetails read on its own connection
                        // while this result set stays open; an account missing at that point
                        // becomes a ProvisioningException.
                        account = getAccountDetails(rs.getLong(1));
                    } catch (AccountNotFoundException e) {
                        throw new ProvisioningException(e.getMessage(), e);
                    }
                    // The account ID is the OIU key as text, e.g. key 42 gives "42".
                    account.setAccountID(rs.getString(1));
                    account.setProvisionedOnDate(rs.getTimestamp(2));
                    // Only the string "1" marks a service account; "0", null or any other value
                    // gives Primary, which matches what changeAccountType writes.
                    account.setAccountType("1".equals(rs.getString(3)) ? Account.ACCOUNT_TYPE.ServiceAccount
                        : Account.ACCOUNT_TYPE.Primary);
                    account.setRequestKey(rs.getString(4));
                    accounts.add(account);
                }
                ps.close();
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new ProvisioningException("Cannot read the accounts of the user " + userKey, e);
        } catch (NumberFormatException e) {
            throw new ProvisioningException("No user with the key " + userKey, e);
        }
        return accounts;
    }

    public List<EntitlementInstance> getEntitlementsForUser(String userKey) throws UserNotFoundException, ProvisioningException {
        // The user is checked first, so an unknown user gives UserNotFoundException rather than an
        // empty list. A non-numeric key throws NumberFormatException from Long.valueOf here,
        // before the try below could map it.
        if (DBQuery.value("SELECT USR_KEY FROM USR WHERE USR_KEY = ?", Long.valueOf(userKey)) == null) {
            throw new UserNotFoundException("No user with the key " + userKey);
        }
        List<EntitlementInstance> instances = new ArrayList<EntitlementInstance>();
        try {
            Connection con = Platform.getOperationalDS().getConnection();
            try {
                // Inner joins drop a grant whose ENT_LIST or OIU row is missing; rows come ordered
                // by grant key.
                PreparedStatement ps = con.prepareStatement("SELECT ea.ENT_ASSIGN_KEY, ea.OIU_KEY, oiu.ORC_KEY, oiu.REQUEST_KEY,"
                    + " el.ENT_LIST_KEY, el.ENT_CODE, el.ENT_VALUE, el.ENT_DISPLAY_NAME, el.SVR_KEY, el.OBJ_KEY FROM ENT_ASSIGN ea"
                    + " JOIN ENT_LIST el ON el.ENT_LIST_KEY = ea.ENT_LIST_KEY JOIN OIU oiu ON oiu.OIU_KEY = ea.OIU_KEY"
                    + " WHERE oiu.USR_KEY = ? ORDER BY ea.ENT_ASSIGN_KEY");
                ps.setLong(1, Long.parseLong(userKey));
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    EntitlementInstance instance = new EntitlementInstance();
                    instance.setEntitlementInstanceKey(rs.getLong(1));
                    instance.setAccountKey(rs.getLong(2));
                    // getLong turns a null ORC_KEY into 0.
                    instance.setProcessInstanceKey(rs.getLong(3));
                    String requestKey = rs.getString(4);
                    // REQUEST_KEY is read as text, so only an all-digit value is parsed: "123"
                    // gives 123, while null, "" or "REQ-1" give 0. A digit string too long for a
                    // long still throws NumberFormatException, which ends as the no-such-user
                    // exception below.
                    instance.setRequestKey(requestKey == null || !requestKey.matches("[0-9]+") ? 0 : Long.parseLong(requestKey));
                    instance.setUserKey(userKey);
                    // The nested Entitlement is partial: the description, form keys and validity
                    // are left unset.
                    Entitlement entitlement = new Entitlement();
                    entitlement.setEntitlementKey(rs.getLong(5));
                    entitlement.setEntitlementCode(rs.getString(6));
                    entitlement.setEntitlementValue(rs.getString(7));
                    entitlement.setDisplayName(rs.getString(8));
                    entitlement.setItResourceKey(rs.getLong(9));
                    entitlement.setObjectKey(rs.getLong(10));
                    instance.setEntitlement(entitlement);
                    instances.add(instance);
                }
                ps.close();
            } finally {
                con.close();
            }
        } catch (SQLException e) {
            throw new ProvisioningException("Cannot read the entitlements of the user " + userKey, e);
        } catch (NumberFormatException e) {
            throw new ProvisioningException("No user with the key " + userKey, e);
        }
        return instances;
    }

    public List<Account> getPasswordResettableAccountsForUser(String userKey) throws UserNotFoundException, ProvisioningException {
        List<Account> resettable = new ArrayList<Account>();
        try {
            // Unlike getEntitlementsForUser, a non-numeric key is caught here and reported as
            // UserNotFoundException.
            if (DBQuery.value("SELECT USR_KEY FROM USR WHERE USR_KEY = ?", Long.valueOf(userKey)) == null) {
                throw new UserNotFoundException("No user with the key " + userKey);
            }
        } catch (NumberFormatException e) {
            throw new UserNotFoundException("No user with the key " + userKey, e);
        }
        for (Account account : getAccountsProvisionedToUser(userKey)) {
            String status = account.getAccountStatus();
            // Only accounts that have an application instance and the status Provisioned or
            // Enabled qualify; a null status, as from a missing OST row, is skipped.
            if (account.getAppInstance() == null || !("Provisioned".equals(status) || "Enabled".equals(status))) {
                continue;
            }
            // Counts SDC fields of type 'PasswordField' reached from the application instance's
            // object key through PKG and TOS. The count comes back as text, so any result other
            // than "0" makes the account resettable.
            if (!"0".equals(DBQuery.value("SELECT COUNT(*) FROM OBJ o, PKG p, TOS t, SDC c WHERE o.OBJ_KEY = ?"
                    + " AND p.OBJ_KEY = o.OBJ_KEY AND t.PKG_KEY = p.PKG_KEY AND c.SDK_KEY = t.SDK_KEY"
                    + " AND c.SDC_FIELD_TYPE = 'PasswordField'", account.getAppInstance().getObjectKey()))) {
                resettable.add(account);
            }
        }
        return resettable;
    }

    /**
     * Writes the account data's values to the row of its form's data table (the SDK named by the form key),
     * each value to the form's column (SDC) of its name; a name that is no column of the form is refused.
     */
    public void modify(Account account) throws AccountNotFoundException,
                                               oracle.iam.provisioning.exception.GenericProvisioningException {
        // The account must exist as an OIU row, but its key is not otherwise used: the update
        // targets the form row by the account data's own primary key.
        if (oracle.iam.platform.utils.DBQuery.value("SELECT OIU_KEY FROM OIU WHERE OIU_KEY = ?", account.getAccountKey()) == null) {
            throw new AccountNotFoundException("No account with the key " + account.getAccountKey());
        }
        oracle.iam.provisioning.vo.AccountData data = account.getAccountData();
        // SDK_NAME serves as the table name and, with _KEY appended, as its key column; e.g. a
        // form named UD_X is updated WHERE UD_X_KEY = ?.
        String table = oracle.iam.platform.utils.DBQuery.value("SELECT SDK_NAME FROM SDK WHERE SDK_KEY = ?",
            Long.valueOf(data.getFormKey()));
        if (table == null) {
            throw new oracle.iam.provisioning.exception.GenericProvisioningException("No form with the key " + data.getFormKey());
        }
        // Field names are compared in upper case, so a data key "firstName" matches an SDC_NAME of
        // FIRSTNAME; only names found here reach the UPDATE text.
        List<String> columns = oracle.iam.platform.utils.DBQuery.column("SELECT UPPER(SDC_NAME) FROM SDC WHERE SDK_KEY = ?",
            Long.valueOf(data.getFormKey()));
        for (java.util.Map.Entry<String, Object> value : data.getData().entrySet()) {
            // The check runs per entry inside the loop, so entries written before a refused name
            // stay written; each field is a separate UPDATE.
            if (!columns.contains(value.getKey().toUpperCase())) {
                throw new oracle.iam.provisioning.exception.GenericProvisioningException(value.getKey() + " is no field of " + table);
            }
            // The value is bound as a parameter, and the row is chosen by
            // data.getUdTablePrimaryKey(); an update that touches no row raises nothing.
            oracle.iam.platform.utils.DBQuery.update("UPDATE " + table + " SET " + value.getKey() + " = ? WHERE " + table
                + "_KEY = ?", value.getValue(), Long.valueOf(data.getUdTablePrimaryKey()));
        }
    }
    /** Through the password API: the process forms of the account that have a password field. */
    public void changeAccountPassword(long accountKey, char[] password)
            throws AccountNotFoundException, oracle.iam.provisioning.exception.GenericProvisioningException {
        // OIU supplies the account's owner, which the password API takes together with the account
        // key.
        String userKey = DBQuery.value("SELECT USR_KEY FROM OIU WHERE OIU_KEY = ?", Long.valueOf(accountKey));
        if (userKey == null)
            throw new AccountNotFoundException("No account " + accountKey);
        try {
            // The char[] is turned into a String for the legacy call; any failure of the service
            // lookup or of the call is wrapped with its message.
            Platform.getService(Thor.API.Operations.tcPasswordOperationsIntf.class).setObjectPasswords(Long.parseLong(userKey),
                new long[] {accountKey}, new String(password));
        } catch (Exception e) {
            throw new oracle.iam.provisioning.exception.GenericProvisioningException(e.getMessage(), e);
        }
    }

    /** OIU_SERVICEACCOUNT: '1' for a service account, '0' for the user's own. */
    public void changeAccountType(long accountKey, Account.ACCOUNT_TYPE accountType)
            throws AccountNotFoundException, oracle.iam.provisioning.exception.GenericProvisioningException {
        // ServiceAccount writes "1", and any other type, null included, writes "0"; zero updated
        // rows means the account key is unknown.
        if (DBQuery.update("UPDATE OIU SET OIU_SERVICEACCOUNT = ? WHERE OIU_KEY = ?",
                accountType == Account.ACCOUNT_TYPE.ServiceAccount ? "1" : "0", Long.valueOf(accountKey)) == 0)
            throw new AccountNotFoundException("No account " + accountKey);
    }
}
