/*
 * Holds the data provider it was made with and hands it back. Its public one-argument constructor
 * has the form that ServiceFactory.getService calls.
 */
package oracle.iam.connectors.icfcommon.service.oim11;

import com.selmedor.xl.dataaccess.tcDataProvider;

import oracle.iam.connectors.icfcommon.service.AuditService;

/**
 * The AuditService of the server, for the data provider it is made with.
 */
public class OIM11AuditService implements AuditService {

    private final tcDataProvider dataProvider;

    public OIM11AuditService(tcDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public tcDataProvider getDataProvider() {
        return dataProvider;
    }
}
