/*
 * Settings of the WebLogic authentication provider: the JAAS control flag as text, and whether
 * custom authentication is allowed.
 */
package com.selmedor.xl.security.wl;

import weblogic.management.security.ProviderMBean;

/**
 * The configuration of the server's authentication provider as the application server hands it to
 * XellerateAuthenticationProviderImpl.initialize, and the provider on to XellerateLoginModuleImpl
 * in the login module's options: the JAAS control flag of the login module and whether only signed
 * logins are taken.
 */
public interface OIMAuthenticatorMBean extends ProviderMBean
{
    String getControlFlag();

    boolean getAllowCustomAuthentication();
}
