/*
 * Supplies this view object's rows through a PendingAttestationDataProvider that is built on the
 * first getDataProvider call and then reused by that view instance.
 */
package oracle.iam.ui.common.model.pendingattestation.view;

import oracle.iam.ui.common.model.pendingattestation.PendingAttestationDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class PendingAttestationVOImpl extends OIMProgrammaticVO {

    /**
     * Null until the first getDataProvider call, and then the same provider object for later
     * calls.
     */
    private DataProvider pendingAttestationDataProvider;

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        if (pendingAttestationDataProvider != null)
        return pendingAttestationDataProvider;
        pendingAttestationDataProvider = new PendingAttestationDataProvider();
        return pendingAttestationDataProvider;
    }
}
