/*
 * Programmatic entity for OrganizationEO that wraps rows in OrganizationAdapterBean and reads
 * through the factory's organization provider. Like OrgAdminRoleUserEOImpl, it also offers a
 * builder for its single-string primary key.
 */
package oracle.iam.ui.common.model.org.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class OrganizationEOImpl extends OIMProgrammaticEO {
	private static EntityDefImpl mDefinitionObject;
	
	public static Key createPrimaryKey(java.lang.String val) {
        // The string is the only key value; createPrimaryKey("abc") gives a one-element Key, so a
        // lookup must supply exactly one attribute.
        return new Key(new Object[] { val });
    }

	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.org.entity.OrganizationEO");
		}
		return mDefinitionObject;
	}

	@Override
	public ModelAdapterBean toAdapterBean(Row row) {
		return new OrganizationAdapterBean(row);
	}

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// Same factory method OrganizationVOImpl uses, so entity and view share the kind of
		// provider.
		return DataProviderFactory.newOrganizationDataProvider();
	}

}
