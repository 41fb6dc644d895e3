/*
 * Defines a programmatic view object that takes its data from a provider returned by the shared
 * factory.
 */
package oracle.iam.ui.common.model.appinstance.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class ResourceObjectVOImpl extends OIMProgrammaticVO {

    /**This is the default constructor.
     */
    public ResourceObjectVOImpl() {
    }

    /**
     * Holds no cached provider; each call asks the factory again.
     */
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newResourceObjectDataProvider();
    }
}
