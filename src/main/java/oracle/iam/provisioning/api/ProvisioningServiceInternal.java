package oracle.iam.provisioning.api;

import oracle.iam.provisioning.exception.GenericProvisioningException;

/**
 * The provisioning platform's internal service as the web screens get it (OIMClientFactory).
 */
public interface ProvisioningServiceInternal {

    /**
     * Calls the method of that name of the legacy API interface (Thor.API...Intf) that takes the
     * arguments, as the calling user, and gives its result; a call that cannot be made or that fails throws GenericProvisioningException.
     */
    Object invokeLegacyAPI(String apiInterface, String methodName, Object[] args) throws GenericProvisioningException;
}
