/*
 * Stand-in for the metadata services' cache hint (package oracle.mds.cust): how widely the
 * customizations of a layer value may be shared.
 */
package oracle.mds.cust;

public enum CacheHint
{
    ALL_USERS, MULTI_USER, USER, REQUEST
}
