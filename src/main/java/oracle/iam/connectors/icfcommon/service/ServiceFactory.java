/*
 * Creates service objects by reflection. A fixed factory instance, made when the class loads, maps
 * each service interface to an implementation class. getService then builds a new instance of that
 * class for the given data provider on every call.
 */
package oracle.iam.connectors.icfcommon.service;

import com.selmedor.xl.dataaccess.tcDataProvider;

import oracle.iam.connectors.icfcommon.exceptions.IntegrationException;
import oracle.iam.connectors.icfcommon.service.oim11.OIM11ServiceFactory;

/**
 * Makes the services of the server for a data provider, with the implementations of the
 * server's version (a constructor taking the data provider).
 */
public abstract class ServiceFactory {

    private static final ServiceFactory INSTANCE = new OIM11ServiceFactory();

    protected abstract <T extends Service> Class<T> getServiceImpl(Class<T> service);

    public static <T extends Service> T getService(Class<T> service, tcDataProvider dataProvider) {
        Class<T> impl = INSTANCE.getServiceImpl(service);
        if (impl == null) {
            throw new IntegrationException("No implementation of " + service.getName());
        }
        // The implementation must have a public constructor that takes only the data provider. If
        // there is no such constructor, or the constructor itself throws, the failure becomes an
        // IntegrationException.
        try {
            return impl.getConstructor(tcDataProvider.class).newInstance(dataProvider);
        } catch (Exception e) {
            throw new IntegrationException("Cannot make " + impl.getName(), e);
        }
    }
}
