/*
 * Backs the view object of user and resource form attributes with a provider obtained from
 * DataProviderFactory on each getDataProvider call, rather than constructing one directly.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * User and resource form attributes.
 */
public class ResourceFormAttrVOImpl extends OIMProgrammaticVO
{
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider()
    {
        return DataProviderFactory.newResourceFormAttrDataProvider();
    }
}
