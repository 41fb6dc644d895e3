/*
 * Programmatic view object for the forgot-password page: each getDataProvider call returns a new
 * ForgotPasswordDataProvider, and the userLoginParameter bind variable is read and written through
 * the view object's variable manager.
 */
package oracle.iam.ui.common.model.forgotpassword.view;

import oracle.iam.ui.common.model.forgotpassword.ForgotPasswordDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class ForgotPasswordVOImpl extends OIMProgrammaticVO {
	
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new ForgotPasswordDataProvider();
	}
	
	/**
	 * Returns the userLoginParameter bind variable, cast to String, so the stored value must be a
	 * String or null.
	 */
	public String getuserLoginParameter() {
        return (String) ensureVariableManager().getVariableValue("userLoginParameter");
    }

    public void setuserLoginParameter(String value) {
        ensureVariableManager().setVariableValue("userLoginParameter", value);
    }

}
