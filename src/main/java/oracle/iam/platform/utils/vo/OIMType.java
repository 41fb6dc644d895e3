/*
 * Names the entity kinds; getValue gives the constant's own name, such as "ApplicationInstance".
 */
package oracle.iam.platform.utils.vo;

/**
 * The kinds of entity the server manages, as requests, services and the catalog name them.
 */
public enum OIMType {
    User, Role, Organization, ApplicationInstance, Entitlement, Account, CatalogItem, Resource;

    public String getValue() {
        return name();
    }
}
