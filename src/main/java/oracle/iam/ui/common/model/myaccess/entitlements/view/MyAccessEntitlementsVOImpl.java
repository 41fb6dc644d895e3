package oracle.iam.ui.common.model.myaccess.entitlements.view;

import oracle.iam.ui.common.model.myaccess.entitlements.MyAccessEntitlementsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * This class is used to create Programmatic View Object for entitlements.
 *
 */
public class MyAccessEntitlementsVOImpl extends OIMProgrammaticVO {

    /**
     * This method is used to fetch the dataprovider associated with the view object instance.
     * @return
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A fresh data provider is created on each call, matching the entity object for
        // entitlements.
        return new MyAccessEntitlementsDataProvider();
    }
}
