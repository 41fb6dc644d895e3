/*
 * Data holder that adds an entitlement's display name, description and publishing organization
 * name to what EntityPublication carries; each field stays null until set.
 */
package oracle.iam.platform.authopss.vo;

/**
 * The publication of an entitlement to an organization, with the entitlement's display name and
 * description and the organization it was published to (its root scope).
 */
public class EntitlementPublication extends EntityPublication {
    /**
     * Explicit, so serialized instances keep one stream identity across builds with compatible
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String entitlementDisplayName;
    private String description;
    /**
     * Plays the same role as AppInstancePublication.rootScopeName; this class has no instance type
     * field.
     */
    private String rootScopeName;

    public String getEntitlementDisplayName() {
        return entitlementDisplayName;
    }

    public void setEntitlementDisplayName(String entitlementDisplayName) {
        this.entitlementDisplayName = entitlementDisplayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRootScopeName() {
        return rootScopeName;
    }

    public void setRootScopeName(String rootScopeName) {
        this.rootScopeName = rootScopeName;
    }
}
