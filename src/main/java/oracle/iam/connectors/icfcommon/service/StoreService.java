package oracle.iam.connectors.icfcommon.service;

/**
 * A service of the server the connector integration uses (StoreService); ServiceFactory makes it.
 */
public interface StoreService extends Service {
}
