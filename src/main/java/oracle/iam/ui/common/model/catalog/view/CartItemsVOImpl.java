/*
 * Programmatic view object for cart items: each getDataProvider call builds a new
 * CartItemsDataProvider to supply the rows.
 */
package oracle.iam.ui.common.model.catalog.view;

import oracle.iam.ui.common.model.catalog.CartItemsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class CartItemsVOImpl extends OIMProgrammaticVO {
	
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new CartItemsDataProvider();
	}
}
