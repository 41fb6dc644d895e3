package oracle.iam.reconciliation.api;

/**
 * The reconciliation configuration service as the web screens get it; the members come with the screens that call them.
 */
public interface ReconConfigService {

    /** The reconciliation profile of that name. */
    oracle.iam.reconciliation.config.vo.Profile getProfile(String profileName) throws Exception;
}
