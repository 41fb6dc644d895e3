package oracle.iam.provisioning.vo;

import java.io.Serializable;

/**
 * An account of a user in an application instance: its key and its provisioning process instance.
 */
public class Account implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountID;
    private String processInstanceKey;
    private ApplicationInstance appInstance;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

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
