package oracle.iam.provisioning.api;

/**
 * The provisioning platform's ApplicationInstanceInternalService as the web screens get it (OIMClientFactory); the members come with the screens that call them.
 */
public interface ApplicationInstanceInternalService {
}
