/*
 * Form bean for a password reset that holds the new password, its confirmation, three boolean
 * choices and the user key, each marked with ModelAttr. It can be built empty or from a row.
 */
package oracle.iam.ui.common.model.resetpassword;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class ResetPasswordAdapterBean extends StaticModelAdapterBean {

	private static final long serialVersionUID = 1L;
	/**
	 * The boolean fields start as false and the string fields start as null until a setter fills
	 * them.
	 */
	@ModelAttr
	private String password;
	@ModelAttr
	private String confirmPassword;
	@ModelAttr
	private boolean emailChecked;
	@ModelAttr
	private boolean autoOption;
	@ModelAttr
	private boolean manualOption;
	/**
	 * ResetPasswordDataProvider.search fills this with the logged-in user's key, converted to a
	 * string.
	 */
	@ModelAttr
	private String userKey;

	public ResetPasswordAdapterBean() {
		super();
	}

	public ResetPasswordAdapterBean(Row r) {
		super(r);
	}

	public ResetPasswordAdapterBean(Row row, boolean deferChildren) {
		super(row, deferChildren);
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setEmailChecked(boolean emailChecked) {
		this.emailChecked = emailChecked;
	}

	public boolean isEmailChecked() {
		return emailChecked;
	}

	public void setAutoOption(boolean autoOption) {
		this.autoOption = autoOption;
	}

	public boolean getAutoOption() {
		return autoOption;
	}

	public void setManualOption(boolean manualOption) {
		this.manualOption = manualOption;
	}

	public boolean getManualOption() {
		return manualOption;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getUserKey() {
		return userKey;
	}
}
