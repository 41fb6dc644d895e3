/*
 * Holds one entitlement published to an organization, as seven @ModelAttr fields with plain
 * getters and setters over StaticModelAdapterBean. OrgEntitlementsDataProvider builds it with the
 * no-argument constructor and fills the entitlement key, description, entitlement name and root
 * organization name from each EntitlementPublication. The Row constructor passes the row to the
 * superclass.
 */
package oracle.iam.ui.common.model.org;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class OrgEntitlementsAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String orgKey;

    /**
     * Set from the publication's entitlement display name.
     */
    @ModelAttr
    private String entitlementName;

    @ModelAttr
    private String description;

    @ModelAttr
    private String resourceName;

    @ModelAttr
    private String accountName;

    @ModelAttr
    private String rootOrgName;

    /**
     * A primitive parsed from the publication's entity id, so a bean whose key was never set
     * reports 0 rather than null.
     */
    @ModelAttr
    private long entitlementKey;

    public OrgEntitlementsAdapterBean() {
        super();
    }

    public OrgEntitlementsAdapterBean(Row row) {
        super(row);
    }

    public void setOrgKey(String orgKey) {
        this.orgKey = orgKey;
    }

    public String getOrgKey() {
        return orgKey;
    }

    public void setEntitlementName(String entitlementName) {
        this.entitlementName = entitlementName;
    }

    public String getEntitlementName() {
        return entitlementName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setRootOrgName(String rootOrgName) {
        this.rootOrgName = rootOrgName;
    }

    public String getRootOrgName() {
        return rootOrgName;
    }

    public void setEntitlementKey(long entitlementKey) {
        this.entitlementKey = entitlementKey;
    }

    public long getEntitlementKey() {
        return entitlementKey;
    }
}
