/*
 * Grants an entitlement to an existing account as an orchestration action. execute reads the
 * account key, the Entitlement value object and the application instance key from the
 * orchestration parameters. It passes the account key and the parameters to the SoD update helper,
 * then calls ProvisioningService.grantEntitlement. An entitlement that is already provisioned is
 * logged as a warning and treated as success; any other failure becomes an event-failed exception
 * with code IAM-40600010. Cancel, compensate, bulk execution and initialize do no work.
 */
package oracle.iam.provisioning.handlers;

import java.util.HashMap;
import java.util.logging.Level;

import oracle.iam.platform.Platform;
import oracle.iam.platform.context.ContextAware;
import oracle.iam.platform.context.ContextAwareNumber;
import oracle.iam.platform.kernel.spi.ActionHandler;
import oracle.iam.platform.kernel.vo.AbstractGenericOrchestration;
import oracle.iam.platform.kernel.vo.BulkOrchestration;
import oracle.iam.platform.kernel.vo.BulkResult;
import oracle.iam.platform.kernel.vo.Orchestration;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.exception.EntitlementAlreadyProvisionedException;
import oracle.iam.provisioning.util.ProvisioningUtil;
import oracle.iam.provisioning.vo.Entitlement;

public class ProvisionEntitlementActionHandler implements ActionHandler {
    public ProvisionEntitlementActionHandler() {
    }

    @Override
    public boolean cancel(long processId, long eventId, AbstractGenericOrchestration abstractGenericOrchestration) {
        // Returns false for every cancel request and changes no state.
        return false;
    }

    /**
     * Compensation is empty, so this handler never revokes a granted entitlement.
     */
    @Override
    public void compensate(long processId, long eventId, AbstractGenericOrchestration abstractGenericOrchestration) {
    }

    @Override
    public ContextAware execute(long processId, long eventId, Orchestration orchestration) {
        final String METHOD_NAME = "execute";
        __.LOGGER.entering(getClass().getName(), METHOD_NAME, new Object[] { processId, eventId, orchestration });
        Object[] params = null;
        String userId = "";
        String appInstanceKey = "";
        String accountId = "";
        ProvisioningService provisioningService = Platform.getService(ProvisioningService.class);
        Entitlement objEntitlement = null;
        HashMap orchParameters = orchestration.getParameters();
        try {
            accountId = ((String)orchParameters.get("AccountKey"));
            __.LOGGER.logp(Level.INFO, getClass().getName(), METHOD_NAME, "AccountKey: " + accountId);
            objEntitlement = (Entitlement)orchParameters.get("Entitlement");
            __.LOGGER.logp(Level.INFO, getClass().getName(), METHOD_NAME, "Entitlement: " + objEntitlement);
            appInstanceKey = ((String)orchParameters.get("AppInstanceKey"));
            __.LOGGER.logp(Level.INFO, getClass().getName(), METHOD_NAME, "AppInstanceKey: " + appInstanceKey);
            //update SOD parameters
            long accountKey = Long.parseLong(accountId);
            // The SoD update runs before the grant, so a failure in it aborts the grant and goes
            // through the same IAM-40600010 path. A missing or non-numeric AccountKey fails the
            // same way, one line earlier, at parseLong.
            ProvisioningUtil.updateAccountWithSoDForEntitlement(Long.parseLong(accountId), orchParameters);
            __.LOGGER.logp(Level.INFO, getClass().getName(), METHOD_NAME,
                           "Calling provisioningService/grantEntitlement() ");
            provisioningService.grantEntitlement(accountKey, objEntitlement);

        } catch (Exception e) {
            //check for AlreadyProvisionedException. If yes dont throw the exception
            if (!(e instanceof EntitlementAlreadyProvisionedException)) {
                // Only failures other than EntitlementAlreadyProvisionedException reach here. The
                // message parameters carry the entitlement key and the application instance key.
                params =
                        new Object[] { getClass().getName(), objEntitlement.getEntitlementKey(), userId, appInstanceKey,
                                       e.getMessage() };
                __.LOGGER.logp(Level.SEVERE, getClass().getName(), METHOD_NAME, "IAM-40600010", params);
                throw ProvisioningUtil.createEventFailedException("IAM-40600010", null, getClass().getName(), e,
                                                                  params);
            } else {
                // An already provisioned entitlement is only logged, so execute continues to the
                // exiting log and returns normally.
                __.LOGGER.logp(Level.WARNING, getClass().getName(), METHOD_NAME, e.getMessage());
            }
        }
        __.LOGGER.exiting(getClass().getName(), METHOD_NAME, new Object[] { processId, eventId, orchestration });
        // The result wraps the account key string exactly as read from the parameters, for example
        // "1042", on both the granted and the already-provisioned paths.
        return new ContextAwareNumber(accountId);
    }

    @Override
    public BulkResult execute(long processId, long eventId, BulkOrchestration bulkOrchestration) {
        // Bulk orchestrations return null and grant nothing.
        return null;
    }

    @Override
    public void initialize(HashMap<String, String> hashMap) {
    }
}
