/*
 * Reuses JBoss's ClientLoginModule for login, but overrides logout to return true without calling
 * the base class.
 */
package com.selmedor.xl.security.jboss;

import javax.security.auth.login.LoginException;

import org.jboss.security.ClientLoginModule;

public class XLClientLoginModule extends ClientLoginModule {
    //NO-OP
    public boolean logout() throws LoginException {
                return true;
        }
}
