/*
 * Programmatic view object for forgot-user-login whose data comes from a
 * ForgotUserLoginDataProvider, newly created on each getDataProvider call.
 */
package oracle.iam.ui.common.model.forgotuserlogin.view;

import oracle.iam.ui.common.model.forgotuserlogin.ForgotUserLoginDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class ForgotUserLoginVOImpl extends OIMProgrammaticVO {

    public ForgotUserLoginVOImpl() {
        super();
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new ForgotUserLoginDataProvider();
    }

}
