/*
 * Declares the single operation that loads one user's roles.
 */
package oracle.iam.ui.authenticated.myaccess.roles.model.am.common;

import oracle.jbo.ApplicationModule;

public interface MyAccessRolesAM extends ApplicationModule {
    void setInitialInfo(String userId);
}
