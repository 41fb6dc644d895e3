/*
 * Client-side proxy for the accounts application module: each interface method forwards the call
 * to the exported method of the same name through riInvokeExportedMethod. It passes the parameter
 * type names and the argument values as parallel arrays, and casts any returned object to Boolean.
 */
package oracle.iam.ui.authenticated.myaccess.accounts.model.am.client;

import oracle.iam.ui.authenticated.myaccess.accounts.model.am.common.MyAccessAccountsAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class MyAccessAccountsAMClient extends ApplicationModuleImpl implements MyAccessAccountsAM {
    @Override
    public void setInitialInfo(String userKey) {
        // The type-name array must line up position by position with the argument array. Here that
        // is one String and the user key.
        riInvokeExportedMethod(this, "setInitialInfo", new String[] {
                        "java.lang.String" }, new Object[] { userKey });
    }

    @Override
    public void changeAccountType(String accountID) {
                riInvokeExportedMethod(this, "changeAccountType", new String[] {
                                "java.lang.String" }, new Object[] { accountID });

    }

    @Override
    public Boolean isUserDisabled(String userKey) {
                Object _ret = riInvokeExportedMethod(this, "isUserDisabled", new String[] {
                                "java.lang.String" }, new Object[] { userKey });
                // A null result passes through the cast as null. Any non-Boolean result would
                // throw ClassCastException here.
                return (Boolean)_ret;
    }

    @Override
    public Boolean isCurrentUsersStatus() {
        // With no parameters, null is passed for both the type array and the argument array.
        Object _ret = riInvokeExportedMethod(this, "isCurrentUsersStatus", null, null);
        return (Boolean)_ret;
    }

    private static final long serialVersionUID = 1L;
}
