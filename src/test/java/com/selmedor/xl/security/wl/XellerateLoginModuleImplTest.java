/*
 * Builds login configurations in two ways: module names XellerateLoginModuleImpl directly and
 * passes an anonymous OIMAuthenticatorMBean in its options, while the provider test takes the
 * entry from XellerateAuthenticationProviderImpl after initialize. Both go through the login
 * helper, which always logs in as XELSYSADM and prints the principals. Each test resets the
 * password first, so earlier failed attempts do not carry over. The signedOnly flag is the only
 * part of the mbean that changes between configurations.
 */
package com.selmedor.xl.security.wl;

import static com.selmedor.xl.security.XLTestLogin.APPLICATION;
import static com.selmedor.xl.security.XLTestLogin.configuration;
import static com.selmedor.xl.security.XLTestLogin.handler;
import static com.selmedor.xl.security.XLTestLogin.required;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.security.tcLoginExceptionUtil;
import com.selmedor.xl.util.XLTestAPI;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.junit.Test;

import weblogic.security.principal.WLSGroupImpl;
import weblogic.security.principal.WLSUserImpl;

/**
 * The WebLogic login module as the application server runs it: named in a Configuration with the
 * provider's MBean in its options, or through the authentication provider's own login-module
 * configuration. XELSYSADM's password is checked against USR through Authenticate and the Subject
 * gets the user and the group User; a wrong password is refused, and so is a plain password when
 * only signed logins are allowed.
 */
public class XellerateLoginModuleImplTest
{
    /** The provider's configuration as the server makes it from its settings. */
    private static OIMAuthenticatorMBean mbean(final boolean signedOnly)
    {
        // Description, version and control flag are fixed; only getAllowCustomAuthentication
        // varies, and the last test sets it to true to require signed logins.
        return new OIMAuthenticatorMBean()
        {
            public String getDescription()
            {
                return "OIM Authenticator";
            }

            public String getVersion()
            {
                return "1.0";
            }

            public String getControlFlag()
            {
                return "Required";
            }

            public boolean getAllowCustomAuthentication()
            {
                return signedOnly;
            }
        };
    }

    private static Configuration module(boolean signedOnly)
    {
        Map options = new HashMap();
        // The mbean goes into the options as an object rather than a string, which JAAS allows
        // because module options are a map of names to any values.
        options.put("OIMAuthenticatorMBean", mbean(signedOnly));
        return configuration(required(XellerateLoginModuleImpl.class.getName(), options));
    }

    private static Subject login(Configuration configuration, String password) throws LoginException
    {
        // The user is always XELSYSADM and only the password varies; getSubject returns the
        // Subject passed in, now filled by the module's commit.
        LoginContext login = new LoginContext(APPLICATION, new Subject(), handler("XELSYSADM", password), configuration);
        login.login();
        System.out.println("principals: " + new java.util.ArrayList(login.getSubject().getPrincipals()));
        return login.getSubject();
    }

    @Test
    public void xelsysadmLogsInAgainstUsr() throws Exception
    {
        XLTestAPI.setPassword();
        Subject subject = login(module(false), XLTestAPI.PASSWORD);
        // contains goes by equals, so these checks need WebLogic principals equal to new ones
        // built from the user name and the group name.
        assertTrue(subject.getPrincipals().contains(new WLSUserImpl("XELSYSADM")));
        assertTrue(subject.getPrincipals().contains(new WLSGroupImpl("User")));
    }

    @Test
    public void theProvidersLoginModuleConfigurationLogsIn() throws Exception
    {
        XLTestAPI.setPassword();
        XellerateAuthenticationProviderImpl provider = new XellerateAuthenticationProviderImpl();
        // The second argument is passed as null; the test expects getLoginModuleConfiguration to
        // give a usable entry from the mbean alone.
        provider.initialize(mbean(false), null);
        AppConfigurationEntry entry = provider.getLoginModuleConfiguration();
        // The entry must carry REQUIRED before it is used as the whole configuration, since a
        // weaker flag could let a failed module still end in a successful login.
        assertEquals(AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, entry.getControlFlag());

        // configuration(entry) serves the provider's own entry under APPLICATION, so the same
        // login path as module() runs with whatever class name and options the provider chose.
        Subject subject = login(configuration(entry), XLTestAPI.PASSWORD);
        assertTrue(subject.getPrincipals().contains(new WLSUserImpl("XELSYSADM")));
        assertTrue(subject.getPrincipals().contains(new WLSGroupImpl("User")));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception
    {
        XLTestAPI.setPassword();
        try
        {
            // First case: a wrong password must give a tcLoginException whose code is
            // INVALID_USER_PASSWORD.
            login(module(false), "Xel-Admin-41");
            fail("a wrong password logged in");
        } catch (tcLoginException e)
        {
            System.out.println("refused: " + e.getClass().getSimpleName() + " " + e.inExceptionCode);
            assertEquals(tcLoginExceptionUtil.INVALID_USER_PASSWORD, e.inExceptionCode);
        }
        try
        {
            // Second case: the right password must still fail when signedOnly is true; any
            // LoginException counts, and no code is checked.
            login(module(true), XLTestAPI.PASSWORD);
            fail("a plain password logged in where only signed logins are allowed");
        } catch (LoginException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
    }
}
