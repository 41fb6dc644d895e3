/*
 * Holds the data provider it was made with and returns it on request. Its public single-argument
 * constructor has the form that ServiceFactory.getService invokes.
 */
package oracle.iam.connectors.icfcommon.service.oim11;

import com.selmedor.xl.dataaccess.tcDataProvider;

import oracle.iam.connectors.icfcommon.service.StoreService;

/**
 * The StoreService of the server, for the data provider it is made with.
 */
public class OIM11Store implements StoreService {

    private final tcDataProvider dataProvider;

    public OIM11Store(tcDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public tcDataProvider getDataProvider() {
        return dataProvider;
    }
}
