/*
 * Ties an application-instance view object to its data source: getDataProvider, its one override
 * of OIMProgrammaticVO, returns what DataProviderFactory.newAppInstanceDataProvider() builds,
 * typed as a provider of ModelAdapterBean subtypes.
 */
package oracle.iam.ui.common.model.appinstance.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class AppInstanceVOImpl extends OIMProgrammaticVO
{

    // ------------------ OIMProgrammaticVO members -------------------------

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider()
    {
        return DataProviderFactory.newAppInstanceDataProvider();
    }
}
