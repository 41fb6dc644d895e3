/*
 * Ties the UserProxyEO entity definition to user proxy data. Each row is wrapped as a
 * UserProxyAdapterBean, and data access goes to a new UserProxyDataProvider. The definition object
 * is looked up once by name and then cached in a static field that all instances share.
 */
package oracle.iam.ui.common.model.proxy.entity;

import oracle.iam.ui.common.model.proxy.UserProxyAdapterBean;
import oracle.iam.ui.common.model.proxy.UserProxyDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class UserProxyEOImpl extends OIMProgrammaticEO {
	/**
	 * Filled by the first call to getDefinitionObject; the synchronized static method guards it
	 * with the class lock, so concurrent first calls do only one lookup.
	 */
	private static EntityDefImpl mDefinitionObject;

	/**
	 * Lazily looks up the entity definition for UserProxyEO.
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.proxy.entity.UserProxyEO");
		}
		return mDefinitionObject;
	}

	/**
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticEO#toAdapterBean
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row row) {
		return new UserProxyAdapterBean(row);
	}

	/**
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticEO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// A new provider instance is built on every call, so no provider state is carried from one
		// call to the next.
		DataProvider dataProvider = new UserProxyDataProvider();
		return dataProvider;
	}
}
