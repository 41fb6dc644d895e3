/*
 * Plain constants with no fields, so name() and valueOf give their only text form.
 */
package oracle.iam.catalog.vo;

/**
 * The kinds of entity the catalog offers.
 */
public enum OIMType {
    Role, ApplicationInstance, Entitlement
}
