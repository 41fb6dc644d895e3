/*
 * Tells the base service factory which class implements each service interface for this manager
 * version; the configuration service reuses the OIM9 class.
 */
package oracle.iam.connectors.icfcommon.service.oim11;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.connectors.icfcommon.service.AuditService;
import oracle.iam.connectors.icfcommon.service.ConfigurationService;
import oracle.iam.connectors.icfcommon.service.ProvisioningService;
import oracle.iam.connectors.icfcommon.service.ReconciliationService;
import oracle.iam.connectors.icfcommon.service.Service;
import oracle.iam.connectors.icfcommon.service.ServiceFactory;
import oracle.iam.connectors.icfcommon.service.StoreService;
import oracle.iam.connectors.icfcommon.service.oim9.OIM9Configuration;

public final class OIM11ServiceFactory extends ServiceFactory {

    /**
     * Filled once by an instance initializer of an anonymous HashMap subclass, with one entry for
     * each of five interfaces.
     */
    private static final Map<Class<? extends Service>, Class<? extends Service>> IMPLS = new HashMap<Class<? extends Service>, Class<? extends Service>>() {
        {
            put(StoreService.class, OIM11Store.class);
            put(ConfigurationService.class, OIM9Configuration.class);
            put(ProvisioningService.class, OIM11Provisioning.class);
            put(ReconciliationService.class, OIM11Reconciliation.class);
            put(AuditService.class, OIM11AuditService.class);
        }
    };

    @Override
    protected <T extends Service> Class<T> getServiceImpl(final Class<T> service) {
        // An interface not in the map gives null from HashMap.get; the cast is unchecked and
        // relies on each value implementing its key.
        return (Class<T>) IMPLS.get(service);
    }
}
