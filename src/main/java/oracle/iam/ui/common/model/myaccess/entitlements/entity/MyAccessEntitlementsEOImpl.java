package oracle.iam.ui.common.model.myaccess.entitlements.entity;

import oracle.iam.ui.common.model.myaccess.entitlements.MyAccessEntitlementsAdapterBean;
import oracle.iam.ui.common.model.myaccess.entitlements.MyAccessEntitlementsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * This class is used to expose the entitlements entity as an EO.
 *
 */
public class MyAccessEntitlementsEOImpl extends OIMProgrammaticEO {

    /**
     * Definition object is a metadata repository for the EO
     */
    private static EntityDefImpl mDefinitionObject;

    /**
     * This method is used to get the corresponding Entity Definition object associated with this EO class
     * @return
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        // The definition is looked up once and cached for the life of the class; the method is
        // synchronized so concurrent first calls do not race on the null check.
        if (mDefinitionObject == null) {
            mDefinitionObject =
                    EntityDefImpl.findDefObject("oracle.iam.ui.common.model.myaccess.entitlements.entity.MyAccessEntitlementsEO");
        }
        return mDefinitionObject;
    }
    
    /**
     * This method is used to get the associated adapter bean
     * @param element
     * @return
     */
    @Override
    public ModelAdapterBean toAdapterBean(Row element) {
        // Each call wraps the given row in a new adapter bean; nothing is cached per row.
        return new MyAccessEntitlementsAdapterBean(element);
    }
    
    /**
     * This method provides the dataprovider instance for entitlements
     * @return
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A new data provider is returned on every call, so no state is shared between callers
        // through this method.
        return new MyAccessEntitlementsDataProvider();
    }

}
