/*
 * Data provider for CartEntitiesAdapterBean whose overrides keep no state: create, update and
 * delete do nothing, exists returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.catalog;

import java.util.Collections;
import java.util.List;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;

public class CartEntitiesDataProvider extends AbstractDataProvider<CartEntitiesAdapterBean>
{
	private static final long serialVersionUID = 1L;
	
	public CartEntitiesDataProvider() {
		super();
	}

	@Override
	public void create(CartEntitiesAdapterBean e) {
	}

	@Override
	public void update(CartEntitiesAdapterBean e) {
	}

	@Override
	public void delete(CartEntitiesAdapterBean e) {
	}

	@Override
	public boolean exists(CartEntitiesAdapterBean e) {
		return false;
	}

	@Override
	public CartEntitiesAdapterBean lookup(CartEntitiesAdapterBean mab) {
		return null;
	}
	
	/**
	 * The criteria, returned attributes and config parameters are all ignored; every call yields
	 * the same immutable empty list from Collections.emptyList.
	 */
	public List<CartEntitiesAdapterBean> search(SearchCriteria searchCriteria,
			java.util.Set<String> retAttrs,
			java.util.HashMap<String, Object> configParams) {
		return Collections.emptyList();
	}
}
