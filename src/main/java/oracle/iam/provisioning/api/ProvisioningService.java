package oracle.iam.provisioning.api;

import oracle.iam.provisioning.exception.AccountNotFoundException;
import oracle.iam.provisioning.exception.EntitlementAlreadyProvisionedException;
import oracle.iam.provisioning.exception.ProvisioningException;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.provisioning.vo.Entitlement;
import oracle.iam.provisioning.vo.EntitlementInstance;

/**
 * The provisioning service: accounts of users in application instances and their entitlements.
 */
public interface ProvisioningService {

    Account getAccountDetails(long accountKey) throws AccountNotFoundException, ProvisioningException;

    EntitlementInstance grantEntitlement(long accountKey, Entitlement entitlement)
        throws AccountNotFoundException, EntitlementAlreadyProvisionedException, ProvisioningException;
}
