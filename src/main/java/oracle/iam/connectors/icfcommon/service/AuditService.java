package oracle.iam.connectors.icfcommon.service;

/**
 * A service of the server the connector integration uses (AuditService); ServiceFactory makes it.
 */
public interface AuditService extends Service {
}
