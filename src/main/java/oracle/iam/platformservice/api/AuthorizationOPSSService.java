package oracle.iam.platformservice.api;

import oracle.iam.platform.authopss.api.AuthorizationResult;
import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * The server's authorization service as its clients reach it (through OIMClient.getService). The
 * design console only passes it on, to GPPReplacementUtil; the web screens ask it what a user may do.
 */
public interface AuthorizationOPSSService {

    /** Whether the user (by key) may do the action on the resource type as a whole. */
    AuthorizationResult hasAccess(String userKey, PolicyConstants.Resources resource, PolicyConstants.Actions action);

    /** Whether the user (by key) may do the action on the resource of that id. */
    AuthorizationResult hasAccess(String userKey, PolicyConstants.Resources resource, String resourceId,
                                  PolicyConstants.Actions action);
}
