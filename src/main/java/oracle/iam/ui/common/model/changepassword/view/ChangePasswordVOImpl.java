/*
 * View object whose rows come through the change-password data provider, with a new provider
 * instance returned on every call.
 */
package oracle.iam.ui.common.model.changepassword.view;

import oracle.iam.ui.common.model.changepassword.ChangePasswordDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class ChangePasswordVOImpl extends OIMProgrammaticVO {
    
    @Override
    public DataProvider <? extends ModelAdapterBean> getDataProvider() {
        return new ChangePasswordDataProvider();
    }

}
