package oracle.iam.ui.common.model.role.entity;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * JBO EO implementation class for Role Membership.
 */
public class RoleMembershipEOImpl extends OIMProgrammaticEO {
	/**
	 * Cached lazily and never refreshed once set, unlike the dirty check done for the role entity.
	 */
	private static EntityDefImpl mDefinitionObject;

	/**
	 * Get oracle.jbo.server.EntityDefImpl associated with this EO.
	 * 
	 * @return EntityDefImpl.
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.role.entity.RoleMembershipEO");
		}
		return mDefinitionObject;
	}

	/**
	 * No adapter bean conversion for this EO.
	 * 
	 * @param r
	 *            row
	 * @return null
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		// Always null, so callers converting membership rows must handle a null bean.
		return null;
	}

	/**
	 * No data provider for this EO.
	 * 
	 * @return null
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// Always null; this entity cannot be read or written through a data provider.
		return null;
	}
}
