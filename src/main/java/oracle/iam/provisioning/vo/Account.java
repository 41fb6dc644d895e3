/*
 * Holds one account as plain, mutable state: scalar keys and status, a link to the
 * ApplicationInstance it belongs to, and its AccountData. Every field starts unset (null, or 0 for
 * accountKey) and is filled only through the setters. Nothing is checked or derived, so the
 * setters can be called in any order. Getters hand back the stored objects themselves, so changing
 * a returned Date, ApplicationInstance or AccountData changes what this account holds.
 */
package oracle.iam.provisioning.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * An account of a user in an application instance (an OIU row).
 */
public class Account implements Serializable {
    /**
     * The Date is stored as given and returned as is, so the caller and the account share one
     * mutable object.
     */
    private Date provisionedOnDate;
    private ACCOUNT_TYPE accountType;
    private String accountDescriptiveField;
    private String requestKey;
    private String accountID;


    /**
     * A primitive long, so an account never given a key reads as 0 rather than null; userKey and
     * processInstanceKey are kept as strings instead.
     */
    private long accountKey;
    private String userKey;
    /**
     * Status is free text; no set of allowed values is enforced here.
     */
    private String accountStatus;
    private String processInstanceKey;
    /**
     * Held by reference, so several accounts can point at one ApplicationInstance object, and a
     * change made through any of them is seen by all.
     */
    private ApplicationInstance appInstance;


    public long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(long accountKey) {
        this.accountKey = accountKey;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    /** The key of the account's provisioning process instance (ORC). */
    public String getProcessInstanceKey() {
        return processInstanceKey;
    }

    public void setProcessInstanceKey(String processInstanceKey) {
        this.processInstanceKey = processInstanceKey;
    }

    public ApplicationInstance getAppInstance() {
        return appInstance;
    }

    public void setAppInstance(ApplicationInstance appInstance) {
        this.appInstance = appInstance;
    }


    public Date getProvisionedOnDate() {
        return provisionedOnDate;
    }

    public void setProvisionedOnDate(Date provisionedOnDate) {
        this.provisionedOnDate = provisionedOnDate;
    }

    public ACCOUNT_TYPE getAccountType() {
        return accountType;
    }

    public void setAccountType(ACCOUNT_TYPE accountType) {
        this.accountType = accountType;
    }

    public String getAccountDescriptiveField() {
        return accountDescriptiveField;
    }

    public void setAccountDescriptiveField(String accountDescriptiveField) {
        this.accountDescriptiveField = accountDescriptiveField;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    /** What an account is to its user: the user's own, a service account, or another. */
    public enum ACCOUNT_TYPE {
        /**
         * The constant names are used exactly as written: valueOf("Primary") works but
         * valueOf("PRIMARY") throws IllegalArgumentException.
         */
        Primary, ServiceAccount, Other
    }

    /**
     * Declared after the enum but an ordinary field like the others; it stays null until
     * setAccountData is called.
     */
    private AccountData accountData;

    /** The account's process form data. */
    public AccountData getAccountData() {
        return accountData;
    }

    public void setAccountData(AccountData accountData) {
        this.accountData = accountData;
    }
}
