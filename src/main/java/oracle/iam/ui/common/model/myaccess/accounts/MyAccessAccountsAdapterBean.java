/*
 * Carries one provisioned account as a bean whose properties are all @ModelAttr fields with plain
 * getters and setters. The data provider in this document builds it with the no-argument
 * constructor and fills every property through its setters, while the Row constructor hands the
 * row to the superclass and calls no setter here. Some values arrive already converted by that
 * provider: status and type as localized labels, and the IT resource and parent keys as decimal
 * strings.
 */
package oracle.iam.ui.common.model.myaccess.accounts;

import java.util.Date;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/**
 *  Adapter bean for an account shown in my access.
 *
 */

public class MyAccessAccountsAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;
    @ModelAttr
    private String accountStatus;
    /**
     * Spelled as in its accessors; the provider fills it from the account's descriptive field, not
     * from a separate name value.
     */
    @ModelAttr
    private String acountName;
    @ModelAttr
    private Long appInstanceKey;
    @ModelAttr
    private String applicationInstancename;
    /**
     * Same java.util.Date type as the imported Date used by its getter and setter.
     */
    @ModelAttr
    private java.util.Date provisionedOn;
    @ModelAttr
    private String resourceName;
    @ModelAttr
    private String userKey;
    @ModelAttr
    private String requestID;
    /**
     * Holds the localized label for the account type, not the raw type value.
     */
    @ModelAttr
    private String accountType;
    @ModelAttr
    private String accountID;    
    /**
     * Process instance key, kept as the string the account reports.
     */
    @ModelAttr
	private String procesInstanceKey;   
    /**
     * Decimal text of the application instance's IT resource key, so a key of 7 is stored as "7".
     */
    @ModelAttr
    private String itResourceKey;
    @ModelAttr
    private String parentKey;
    

    /**
     * Used by the data provider; every field stays null until a setter is called.
     */
    public MyAccessAccountsAdapterBean() {
    }

    public MyAccessAccountsAdapterBean(Row r) {
        super(r);
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setProvisionedOn(Date provisionedOn) {
        this.provisionedOn = provisionedOn;
    }

    public Date getProvisionedOn() {
        return provisionedOn;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setApplicationInstancename(String applicationInstancename) {
        this.applicationInstancename = applicationInstancename;
    }

    public String getApplicationInstancename() {
        return applicationInstancename;
    }

    public void setAcountName(String acountName) {
        this.acountName = acountName;
    }

    public String getAcountName() {
        return acountName;
    }

    public void setAppInstanceKey(Long appInstanceKey) {
        this.appInstanceKey = appInstanceKey;
    }

    public Long getAppInstanceKey() {
        return appInstanceKey;
    }
    
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserKey() {
        return userKey;
    }
    
    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getRequestID() {
        return requestID;
    }


    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }
    
    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setProcesInstanceKey(String procesInstanceKey) {
        this.procesInstanceKey = procesInstanceKey;
    }

    public String getProcesInstanceKey() {
        return procesInstanceKey;
    }

    public void setItResourceKey(String itResourceKey) {
        this.itResourceKey = itResourceKey;
    }

    public String getItResourceKey() {
        return itResourceKey;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public String getParentKey() {
        return parentKey;
    }
}
