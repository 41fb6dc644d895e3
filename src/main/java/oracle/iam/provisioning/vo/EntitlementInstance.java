/*
 * Ties one Entitlement to the account and user that hold it, together with the process instance
 * and request keys of the grant. All keys except userKey are primitive longs, so an unset one
 * reads 0, not null. The Entitlement is held by reference and starts null.
 */
package oracle.iam.provisioning.vo;

import java.io.Serializable;

/**
 * An entitlement granted to an account (ENT_ASSIGN row).
 */
public class EntitlementInstance implements Serializable {
    /**
     * A long here, while Account keeps its process instance key as a String; converting between
     * the two is left to the caller.
     */
    private long processInstanceKey;
    private long requestKey;


    private long entitlementInstanceKey;
    private long accountKey;
    private String userKey;
    /**
     * Shared with the caller; changing the returned Entitlement changes this grant's view of it.
     */
    private Entitlement entitlement;


    public long getEntitlementInstanceKey() {
        return entitlementInstanceKey;
    }

    public void setEntitlementInstanceKey(long entitlementInstanceKey) {
        this.entitlementInstanceKey = entitlementInstanceKey;
    }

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

    public Entitlement getEntitlement() {
        return entitlement;
    }

    public void setEntitlement(Entitlement entitlement) {
        this.entitlement = entitlement;
    }


    public long getProcessInstanceKey() {
        return processInstanceKey;
    }

    public void setProcessInstanceKey(long processInstanceKey) {
        this.processInstanceKey = processInstanceKey;
    }

    public long getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(long requestKey) {
        this.requestKey = requestKey;
    }
}
