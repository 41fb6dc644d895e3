/*
 * Programmatic view object for the entities in a cart: each getDataProvider call builds a new
 * CartEntitiesDataProvider for its rows.
 */
package oracle.iam.ui.common.model.catalog.view;

import oracle.iam.ui.common.model.catalog.CartEntitiesDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class CartEntitiesVOImpl extends OIMProgrammaticVO {
	
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new CartEntitiesDataProvider();
	}
	
}
