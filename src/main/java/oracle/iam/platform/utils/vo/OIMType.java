package oracle.iam.platform.utils.vo;

/**
 * The kinds of entities of the server (the catalog's entity types).
 */
public enum OIMType {
    Role,
    ApplicationInstance,
    Entitlement;

    public String getValue() {
        return name();
    }
}
