package oracle.iam.provisioning.api;

import oracle.iam.provisioning.vo.Account;

/**
 * The provisioning service as the web screens call it.
 */
public interface ProvisioningService {

    /** The account of that key with its application instance. */
    Account getAccountDetails(long accountId) throws Exception;
}
