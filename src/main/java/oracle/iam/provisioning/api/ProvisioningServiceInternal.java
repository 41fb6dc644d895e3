package oracle.iam.provisioning.api;

/**
 * The provisioning platform's ProvisioningServiceInternal as the web screens get it (OIMClientFactory); the members come with the screens that call them.
 */
public interface ProvisioningServiceInternal {
}
