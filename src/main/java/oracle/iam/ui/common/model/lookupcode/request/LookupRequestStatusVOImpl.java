package oracle.iam.ui.common.model.lookupcode.request;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * Rows are request statuses from LookupStatusDataProvider.
 */
public class LookupRequestStatusVOImpl extends OIMProgrammaticVO {

    /*
     * This method returns data provider associated with this VO implementation
     * class.
     */

    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A new provider per call; it keeps no state.
        return new LookupStatusDataProvider();
    }
}
