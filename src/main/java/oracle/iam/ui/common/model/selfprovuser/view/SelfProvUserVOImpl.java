/*
 * A programmatic view object whose rows come from the provider that
 * DataProviderFactory.newSelfProvUserDataProvider returns, asked for afresh on each
 * getDataProvider call.
 */
package oracle.iam.ui.common.model.selfprovuser.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class SelfProvUserVOImpl extends OIMProgrammaticVO {

    public SelfProvUserVOImpl(){

    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newSelfProvUserDataProvider();        
    }
}
