/*
 * A programmatic view object whose rows come from the resource-form data provider, which it gets
 * from DataProviderFactory on every call.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class ResourceFormVOImpl extends OIMProgrammaticVO {

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newResourceFormDataProvider();
    }
}
