/*
 * Operations the forgot-password module exposes, shared by the server implementation and the
 * client proxy.
 */
package oracle.iam.ui.unauthenticated.forgotpassword.model.am.common;

import oracle.jbo.ApplicationModule;

public interface ForgotPasswordAM  extends ApplicationModule
{
    boolean isMTEnable();
    void searchQuestionByUserLogin(String userLogin, String tenantName);
    void doCommit(String password, String reTypePassword);
}
