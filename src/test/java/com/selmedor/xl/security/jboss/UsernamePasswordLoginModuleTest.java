/*
 * Each test first resets XELSYSADM's password in USR through XLTestAPI, then runs a LoginContext
 * with the shared handler and a configuration of one or two modules. It then checks either the
 * Subject's principals or the refusal code. Both stacked entries share one options map.
 */
package com.selmedor.xl.security.jboss;

import static com.selmedor.xl.security.XLTestLogin.APPLICATION;
import static com.selmedor.xl.security.XLTestLogin.configuration;
import static com.selmedor.xl.security.XLTestLogin.handler;
import static com.selmedor.xl.security.XLTestLogin.required;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.security.XelleratePrincipal;
import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.security.tcLoginExceptionUtil;
import com.selmedor.xl.util.XLTestAPI;

import java.security.Principal;
import java.security.acl.Group;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.jboss.security.SimplePrincipal;
import org.junit.Test;

/**
 * The JBoss login modules as the application server runs them (java.security.acl.Group on the boot
 * class path): UsernamePasswordLoginModule checks XELSYSADM's password against USR through
 * Authenticate and gives the Subject the user and the role User; XellerateJBossLoginModule, stacked
 * after it with password-stacking useFirstPass, takes the user it logged in. A wrong password is
 * refused.
 */
public class UsernamePasswordLoginModuleTest
{
    /**
     * Both entries get the same map, so an option added here applies to both modules;
     * password-stacking useFirstPass is the JBoss option under which a module reuses the
     * credentials an earlier module in the stack already took.
     */
    private static Configuration modules(boolean stacked)
    {
        Map options = new HashMap();
        options.put("password-stacking", "useFirstPass");
        // With stacked false only UsernamePasswordLoginModule is listed, so the first test checks
        // it without the second module.
        if (!stacked)
            return configuration(required(UsernamePasswordLoginModule.class.getName(), options));
        return configuration(required(UsernamePasswordLoginModule.class.getName(), options),
                required("com.selmedor.xl.security.XellerateJBossLoginModule", options));
    }

    private static void assertLoggedIn(Subject subject)
    {
        // The printed list shows every principal and its class when one of the assertions below
        // fails.
        System.out.println("principals: " + new java.util.ArrayList(subject.getPrincipals()));
        // contains goes by equals, so the Subject must hold a principal equal to a new
        // XelleratePrincipal built from the login name.
        assertTrue(subject.getPrincipals().contains(new XelleratePrincipal("XELSYSADM")));
        boolean user = false;
        // user is overwritten by each group named Roles, so if there are several such groups only
        // the last one decides; a Subject with no Roles group leaves it false.
        for (Principal principal : subject.getPrincipals())
            if (principal instanceof Group && principal.getName().equals("Roles"))
                user = ((Group) principal).isMember(new SimplePrincipal("User"));
        assertTrue("role User in the group Roles", user);
    }

    @Test
    public void xelsysadmLogsInAgainstUsr() throws Exception
    {
        XLTestAPI.setPassword();
        LoginContext login = new LoginContext(APPLICATION, new Subject(), handler("XELSYSADM", XLTestAPI.PASSWORD), modules(false));
        login.login();
        assertLoggedIn(login.getSubject());
    }

    @Test
    public void theStackedXellerateModuleTakesTheUserLoggedIn() throws Exception
    {
        XLTestAPI.setPassword();
        LoginContext login = new LoginContext(APPLICATION, new Subject(), handler("XELSYSADM", XLTestAPI.PASSWORD), modules(true));
        login.login();
        assertLoggedIn(login.getSubject());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception
    {
        XLTestAPI.setPassword();
        Subject subject = new Subject();
        try
        {
            // Any password other than XLTestAPI.PASSWORD must fail; the catch takes only
            // tcLoginException, so a LoginException of another class escapes and the test ends in
            // an error rather than a failure.
            new LoginContext(APPLICATION, subject, handler("XELSYSADM", "password"), modules(true)).login();
            fail("a wrong password logged in");
        } catch (tcLoginException e)
        {
            System.out.println("refused: " + e.getClass().getSimpleName() + " " + e.inExceptionCode);
            // The code must be INVALID_USER_PASSWORD, not another refusal reason such as a locked
            // or unknown user.
            assertEquals(tcLoginExceptionUtil.INVALID_USER_PASSWORD, e.inExceptionCode);
        }
        // After a refused login the Subject passed in must hold no principals, so neither module
        // may have added anything to it.
        assertTrue(subject.getPrincipals().isEmpty());
    }
}
