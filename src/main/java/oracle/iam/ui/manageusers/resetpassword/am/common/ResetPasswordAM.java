/*
 * Lists the password-reset operations that clients may call; both the server implementation and
 * the remote client proxy implement it.
 */
package oracle.iam.ui.manageusers.resetpassword.am.common;

import oracle.jbo.ApplicationModule;

public interface ResetPasswordAM extends ApplicationModule {
    void setUserLogin(String userLogin);

    String resetPassword(String password, String userLogin, boolean isEmailChecked, boolean isManual);

    void getPasswordPolicyByUserLogin(String userLogin);
}
