/*
 * Declares the four operations of the accounts application module, two of which return Boolean
 * status flags.
 */
package oracle.iam.ui.authenticated.myaccess.accounts.model.am.common;

import oracle.jbo.ApplicationModule;

public interface MyAccessAccountsAM extends ApplicationModule {
    void setInitialInfo(String userKey);
    void changeAccountType(String accountID);
    Boolean isUserDisabled(String userKey);
    Boolean isCurrentUsersStatus();
}
