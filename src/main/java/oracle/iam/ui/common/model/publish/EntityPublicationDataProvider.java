/*
 * Data provider for EntityPublicationAdapterBean whose operations all do no work. The writes do
 * nothing, exists answers false, lookup returns null, and search returns an empty list whatever
 * criteria it is given.
 */
package oracle.iam.ui.common.model.publish;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;

public class EntityPublicationDataProvider extends
		AbstractDataProvider<EntityPublicationAdapterBean> {

	public EntityPublicationDataProvider() {
	}

	@Override
	public void create(EntityPublicationAdapterBean e) {
		//Not supported
	}

	@Override
	public void update(EntityPublicationAdapterBean e) {
		//Not supported
	}

	@Override
	public void delete(EntityPublicationAdapterBean e) {
		//Not supported
	}

	@Override
	public boolean exists(EntityPublicationAdapterBean e) {
		//Not supported
		return false;
	}

	@Override
	public EntityPublicationAdapterBean lookup(
			EntityPublicationAdapterBean mab) {
		//Not supported
		return null;
	}

	/**
	 * Returns the shared immutable list from Collections.emptyList, so a caller that tries to add
	 * to the result gets an exception.
	 */
	public List<EntityPublicationAdapterBean> search(SearchCriteria searchCriteria,
			Set<String> retAttrs, HashMap<String, Object> configParams) {
		//Not supported
		return Collections.emptyList();
	}
}
