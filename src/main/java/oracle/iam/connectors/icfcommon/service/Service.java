package oracle.iam.connectors.icfcommon.service;

/**
 * A service of the server the connector integration uses; ServiceFactory makes it.
 */
public interface Service {
}
