/*
 * Programmatic entity for OrgProvisionedAccountEO: rows become OrgProvisionedAccountAdapterBean
 * objects and data is read through an OrgProvisionedAccountDataProvider.
 */
package oracle.iam.ui.common.model.org.entity;

import oracle.iam.ui.common.model.org.OrgProvisionedAccountAdapterBean;
import oracle.iam.ui.common.model.org.OrgProvisionedAccountDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class OrgProvisionedAccountEOImpl extends OIMProgrammaticEO {

	private static EntityDefImpl mDefinitionObject;

	public static synchronized EntityDefImpl getDefinitionObject() {
		// The null check runs inside the synchronized method, so only the first caller performs
		// the lookup and later callers get the cached value.
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.org.entity.OrgProvisionedAccountEO");
		}
		return mDefinitionObject;
	}

	@Override
	public ModelAdapterBean toAdapterBean(Row row) {
		return new OrgProvisionedAccountAdapterBean(row);
	}

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// Created directly with new on every call rather than through DataProviderFactory.
		return new OrgProvisionedAccountDataProvider();
	}

}
