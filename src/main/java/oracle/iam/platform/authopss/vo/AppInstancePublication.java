/*
 * Data holder that adds an application instance's display fields to what EntityPublication
 * carries; every field is a string that stays null until its setter runs.
 */
package oracle.iam.platform.authopss.vo;

/**
 * The publication of an application instance to an organization, with the instance's display
 * name, type and description and the organization it was published to (its root scope).
 */
public class AppInstancePublication extends EntityPublication {
    /**
     * Fixed so that serialized instances stay readable across builds while the fields remain
     * compatible; change it when the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String appInstanceDisplayName;
    private String appInstanceType;
    private String description;
    /**
     * Held as a name string; no organization key is kept in this class.
     */
    private String rootScopeName;

    public String getAppInstanceDisplayName() {
        return appInstanceDisplayName;
    }

    public void setAppInstanceDisplayName(String appInstanceDisplayName) {
        this.appInstanceDisplayName = appInstanceDisplayName;
    }

    public String getAppInstanceType() {
        return appInstanceType;
    }

    public void setAppInstanceType(String appInstanceType) {
        this.appInstanceType = appInstanceType;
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
