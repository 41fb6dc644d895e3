package oracle.iam.provisioning.vo;

import java.io.Serializable;

/**
 * An account of a user in an application instance (an OIU row).
 */
public class Account implements Serializable {

    private long accountKey;
    private String userKey;
    private String accountStatus;
    private String processInstanceKey;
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

}
