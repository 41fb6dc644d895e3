/*
 * View object whose rows are the four identity statuses built by
 * LookupUserIdentityStatusDataprovider.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class LookupUserIdentityStatusVOImpl extends OIMProgrammaticVO{
    public LookupUserIdentityStatusVOImpl() {
        super();
    }
    
    
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A fresh provider is created every time the view object asks for one.
        return new LookupUserIdentityStatusDataprovider();
   }

}
