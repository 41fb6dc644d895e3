package oracle.iam.identity.rolemgmt.internal.api;

import oracle.iam.identity.rolemgmt.api.RoleManager;

/**
 * The role service as the server's own code reaches it, without the caller's authorization.
 */
public interface RoleManagerInternal extends RoleManager {
}
