package oracle.iam.connectors.icfcommon.service;

/**
 * A service of the server the connector integration uses (ProvisioningService); ServiceFactory makes it.
 */
public interface ProvisioningService extends Service {
}
