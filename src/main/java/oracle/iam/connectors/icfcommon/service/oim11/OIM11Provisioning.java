/*
 * Keeps the data provider given at construction and returns it through getDataProvider. Its public
 * constructor takes that provider alone, the form ServiceFactory.getService calls.
 */
package oracle.iam.connectors.icfcommon.service.oim11;

import com.selmedor.xl.dataaccess.tcDataProvider;

import oracle.iam.connectors.icfcommon.service.ProvisioningService;

/**
 * The ProvisioningService of the server, for the data provider it is made with.
 */
public class OIM11Provisioning implements ProvisioningService {

    private final tcDataProvider dataProvider;

    public OIM11Provisioning(tcDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public tcDataProvider getDataProvider() {
        return dataProvider;
    }
}
