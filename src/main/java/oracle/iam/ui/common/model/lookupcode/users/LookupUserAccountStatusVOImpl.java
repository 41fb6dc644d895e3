/*
 * View object whose rows are the two account status entries built by
 * LookupUserAccountStatusDataprovider.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

 public class LookupUserAccountStatusVOImpl extends OIMProgrammaticVO {
    public LookupUserAccountStatusVOImpl() {
        super();
    }

    /**
     * @return the data provider to associate with this programmatic VO
     */

    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A new provider per call costs little, since its search rebuilds the fixed list every
        // time anyway.
        return new LookupUserAccountStatusDataprovider();
    }
}
