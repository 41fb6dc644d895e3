/*
 * Programmatic view object for catalog items that reads its rows through a new
 * CartItemsDataProvider, the same provider type CartItemsVOImpl uses.
 */
package oracle.iam.ui.common.model.catalog.view;

import oracle.iam.ui.common.model.catalog.CartItemsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class CatalogItemsVOImpl extends OIMProgrammaticVO {
	
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new CartItemsDataProvider();
	}
}
