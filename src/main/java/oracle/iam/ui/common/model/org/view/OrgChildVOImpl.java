/*
 * Child organization view that reuses OrganizationVOImpl's bind accessors and query overrides but
 * reads through the org child provider. It also keeps a per-instance event string that callers set
 * and read.
 */
package oracle.iam.ui.common.model.org.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;

public class OrgChildVOImpl extends OrganizationVOImpl {

	private static String ORG_PICKER = "org_picker";
	private static String ORG_HIERARCHY = "org_hierarchy";
	/**
	 * Accepts any string or null as given; nothing here checks it against ORG_PICKER or
	 * ORG_HIERARCHY.
	 */
	private String event;

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newOrgChildDataProvider();
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getEvent() {
		return this.event;
	}
}
