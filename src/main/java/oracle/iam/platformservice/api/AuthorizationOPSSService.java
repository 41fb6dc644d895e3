package oracle.iam.platformservice.api;

/**
 * The server's authorization service as its clients reach it (through OIMClient.getService). The
 * design console only passes it on, to GPPReplacementUtil; the decisions it offers are added here
 * with the callers that ask for them.
 */
public interface AuthorizationOPSSService {
}
