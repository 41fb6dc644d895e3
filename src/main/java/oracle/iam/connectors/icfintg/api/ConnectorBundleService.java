package oracle.iam.connectors.icfintg.api;

/**
 * The connector bundle service as the web screens get it; the members come with the screens that call them.
 */
public interface ConnectorBundleService {
}
