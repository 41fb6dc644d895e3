/*
 * Programmatic entity for OrgEntitlementsEO: rows become OrgEntitlementsAdapterBean objects and
 * data is read through an OrgEntitlementsDataProvider.
 */
package oracle.iam.ui.common.model.org.entity;

import oracle.iam.ui.common.model.org.OrgEntitlementsAdapterBean;
import oracle.iam.ui.common.model.org.OrgEntitlementsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class OrgEntitlementsEOImpl extends OIMProgrammaticEO {
	/**
	 * Static, so it is shared by all instances; it stays null until getDefinitionObject first
	 * runs.
	 */
	private static EntityDefImpl mDefinitionObject;

	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.org.entity.OrgEntitlementsEO");
		}
		return mDefinitionObject;
	}

	@Override
	public ModelAdapterBean toAdapterBean(Row row) {
		return new OrgEntitlementsAdapterBean(row);
	}

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// Builds a new provider on each call instead of going through DataProviderFactory, so no
		// provider instance is shared between calls.
		return new OrgEntitlementsDataProvider();
	}

}
