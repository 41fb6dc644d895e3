/*
 * Data provider for CartAdapterBean in which create, update and delete do nothing, exists always
 * answers false, lookup returns null and search returns an empty list whatever its arguments.
 */
package oracle.iam.ui.common.model.catalog;

import java.util.Collections;
import java.util.List;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.sod.api.SODCheckService;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class CartDataProvider extends AbstractDataProvider<CartAdapterBean> {
	private static final long serialVersionUID = 1L;
	
	public CartDataProvider() {
		super();
	}

	@Override
	public void create(CartAdapterBean e) {
	}

	@Override
	public void update(CartAdapterBean e) {
	}

	@Override
	public void delete(CartAdapterBean e) {
	}

	@Override
	public boolean exists(CartAdapterBean e) {
		return false;
	}

	@Override
	public CartAdapterBean lookup(CartAdapterBean mab) {
		return null;
	}
	
	public List<CartAdapterBean> search(SearchCriteria searchCriteria,java.util.Set<String> retAttrs, java.util.HashMap<String,Object> configParams) {
		return Collections.emptyList();
	}
	
	public boolean isSodCheckEnabled(){
		boolean sodCheckEnabled;
		
		// The service is fetched from OIMClientFactory on every call and its answer is returned as
		// is, so the flag is never cached here.
		SODCheckService sodCheckService = OIMClientFactory.getSoDCheckService();
	
		sodCheckEnabled = sodCheckService.isSODCheckEnabled();
		return sodCheckEnabled;
	}
}
