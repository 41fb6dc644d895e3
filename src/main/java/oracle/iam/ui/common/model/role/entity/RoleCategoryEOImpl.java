package oracle.iam.ui.common.model.role.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.role.RoleCategoryAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * JBO EO implementation class for Role Category.
 */
public class RoleCategoryEOImpl extends OIMProgrammaticEO {
    /**
     * Cached once per class loader and shared by all instances; only read or written inside the
     * synchronized getDefinitionObject.
     */
    private static EntityDefImpl mDefinitionObject;

    /**
     * Convert oracle.jbo.Row to oracle.iam.ui.platform.model.common.ModelAdapterBean
     * 
     * @param r row
     */
    @Override
    public ModelAdapterBean toAdapterBean(Row r) {
        // Each call wraps the row in a new bean; no bean is cached or reused between rows.
        RoleCategoryAdapterBean bean = new RoleCategoryAdapterBean(r);
        return bean;
    }

    /**
     * Get appropriate data provider.
     * 
     * @return data provider
     */
    @Override
    public DataProvider<RoleCategoryAdapterBean> getDataProvider() {
        return DataProviderFactory.newRoleCategoryDataProvider();
    }

    /**
     * Get oracle.jbo.server.EntityDefImpl associated with this EO.
     * 
     * @return EntityDefImpl
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            // Looked up lazily by its full definition name, so renaming or moving the XML
            // definition requires changing this string.
            mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.role.entity.RoleCategoryEO");
        }
        return mDefinitionObject;
    }

}
