/*
 * Programmatic view object for the cart, whose rows come from the provider that
 * DataProviderFactory.newCardDataProvider returns.
 */
package oracle.iam.ui.common.model.catalog.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class CartVOImpl extends OIMProgrammaticVO {

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newCardDataProvider();
    }

}
