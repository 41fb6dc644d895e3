package oracle.iam.ui.common.model.role.entity;

import java.util.List;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.role.RoleAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * JBO EO implementation class for Role.
 */
public class RoleEOImpl extends OIMProgrammaticEO {
    /**
     * Shared cache of the role entity definition, guarded by the synchronized getDefinitionObject.
     */
    private static EntityDefImpl mDefinitionObject;

    /**
     * Get oracle.jbo.server.EntityDefImpl associated with this EO.
     * 
     * @return EntityDefImpl.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        // Unlike the other role EOs, a dirty definition is also looked up again, so the cache is
        // refreshed after the definition changes rather than kept for the life of the class.
        if (mDefinitionObject == null || mDefinitionObject.isDirty()) {
            mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.role.entity.RoleEO");
        }
        return mDefinitionObject;
    }

    /**
     * Create primary key for Role.
     * 
     * @param role_key role key.
     * @return Key Role primary key.
     */
    public static Key createPrimaryKey(String role_key) {
        // Single-attribute key: the role key is the only primary key column, and it is passed
        // through as given, null included.
        return new Key(new Object[] { role_key });
    }

    /**
     * Convert JBO row to ADF bean.
     * 
     * @param r row
     * @return ModelAdapterBean
     */
    @Override
    public ModelAdapterBean toAdapterBean(Row r) {
        return new RoleAdapterBean(r);
    }

    /**
     * Get appropriate data provider.
     * 
     * @return data provider
     */
    @Override
    public DataProvider<RoleAdapterBean> getDataProvider() {
        return DataProviderFactory.newRoleDetailsDataProvider();
    }

    /*
     * (non-Javadoc)
     *
     * @see oracle.iam.ui.platform.model.common.OIMProgrammaticEO#getUserModifiedAttributeList()
     */
    @Override
    protected List<String> getUserModifiedAttributeList() {
        // Starts from the base class list and appends to that same list, so the caller receives
        // the base entries first, then extra changed attributes.
        List<String> uiModifiedAttributes = super.getUserModifiedAttributeList();

        String[] allAttrNames = getAttributeNames();

        for (int i = 0; i < allAttrNames.length; i++) {
            String attrName = allAttrNames[i];
            // Attributes returned by getAttributeNames but lacking a definition in the entity def
            // are never reported by the base list, so they are picked up here.
            AttributeDefImpl attrDef = getEntityDef().getAttributeDefImpl(attrName);
            // Only attributes without a definition in the entity def
            if (attrDef == null) { 
                // Do not include attrs already in user modified attr list.
                if (!uiModifiedAttributes.contains(attrName)) {
                    if (isAttributeChanged(attrName)) {
                        uiModifiedAttributes.add(attrName);
                    }
                }
            }
        }

        return uiModifiedAttributes;
    }
}
