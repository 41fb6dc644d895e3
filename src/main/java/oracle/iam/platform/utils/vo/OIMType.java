package oracle.iam.platform.utils.vo;

/**
 * The kinds of entity the server manages, as requests and services name them.
 */
public enum OIMType {
    User, Role, Organization, ApplicationInstance, Entitlement, Account, CatalogItem
}
