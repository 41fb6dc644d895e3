/*
 * Declares the single operation that loads one user's entitlements.
 */
package oracle.iam.ui.authenticated.myaccess.entitlements.model.am.common;

import oracle.jbo.ApplicationModule;

public interface MyAccessEntitlementsAM extends ApplicationModule {
    void setInitialInfo(String userId);
}
