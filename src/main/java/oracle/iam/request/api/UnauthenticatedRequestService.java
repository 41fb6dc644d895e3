package oracle.iam.request.api;

/**
 * The request platform's UnauthenticatedRequestService as the web screens get it (OIMClientFactory); the members come with the screens that call them.
 */
public interface UnauthenticatedRequestService {
}
