package oracle.iam.platform.authopss.api;

/**
 * The server's authorization service; the web screens get it through OIMClientFactory, and its members
 * come with the callers that ask for them.
 */
public interface AuthorizationService {
}
