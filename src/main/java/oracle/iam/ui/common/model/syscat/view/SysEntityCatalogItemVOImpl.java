/*
 * Programmatic view object for catalog tree items; each getDataProvider call obtains a new
 * provider from DataProviderFactory, and that provider's search supplies the rows.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * OOTB Catalog entities, similar to System Entities.
 */
public class SysEntityCatalogItemVOImpl extends OIMProgrammaticVO {
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newSysEntityCatItemDataProvider();
    }
}
