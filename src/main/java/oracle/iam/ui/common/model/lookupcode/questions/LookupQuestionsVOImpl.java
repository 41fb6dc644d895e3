package oracle.iam.ui.common.model.lookupcode.questions;

import oracle.iam.ui.common.model.lookupcode.LookupQuestionsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * Implementation of ViewObject that uses OIMProgrammaticVO implementation.
 */
public class LookupQuestionsVOImpl extends OIMProgrammaticVO {

    /**
     * This method returns data provider associated with this VO implementation
     * class. 
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A new provider per call; rows come from it, not from a query.
        return new LookupQuestionsDataProvider();
    }
}
