/*
 * View object for the reset-password form whose rows come from a ResetPasswordDataProvider created
 * anew on each call, so its search yields the logged-in user's key.
 */
package oracle.iam.ui.common.model.resetpassword.view;

import oracle.iam.ui.common.model.resetpassword.ResetPasswordDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class ResetPasswordVOImpl extends OIMProgrammaticVO {

	public ResetPasswordVOImpl() {
	}

	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new ResetPasswordDataProvider();
	}
}
