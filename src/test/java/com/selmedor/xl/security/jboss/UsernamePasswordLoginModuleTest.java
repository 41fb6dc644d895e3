/*
 * Runs each login through a JAAS LoginContext with a Configuration built in code by XLTestLogin, a
 * fresh Subject, and a callback handler that carries the user name and password. modules chooses
 * the module stack, and assertLoggedIn checks what a successful login left in the Subject. The
 * signed login builds a key store in a temporary folder and points the PKI provider at it through
 * a system property before logging in.
 */
package com.selmedor.xl.security.jboss;

import static com.selmedor.xl.security.XLTestLogin.APPLICATION;
import static com.selmedor.xl.security.XLTestLogin.configuration;
import static com.selmedor.xl.security.XLTestLogin.handler;
import static com.selmedor.xl.security.XLTestLogin.required;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.crypto.Base64;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.security.XelleratePrincipal;
import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.security.tcLoginExceptionUtil;
import com.selmedor.xl.util.XLTestAPI;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.Principal;
import java.security.acl.Group;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;

import oracle.iam.remote.config.util.KeyStoreUtility;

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
     * Both modules get the same options. With stacked false only UsernamePasswordLoginModule is
     * configured; with true, XellerateJBossLoginModule follows it as a second required entry and,
     * under useFirstPass, takes the name and password the first module shared.
     */
    private static Configuration modules(boolean stacked)
    {
        Map options = new HashMap();
        options.put("password-stacking", "useFirstPass");
        if (!stacked)
            return configuration(required(UsernamePasswordLoginModule.class.getName(), options));
        return configuration(required(UsernamePasswordLoginModule.class.getName(), options),
                required("com.selmedor.xl.security.XellerateJBossLoginModule", options));
    }

    /**
     * Passes when the Subject holds a XelleratePrincipal named XELSYSADM and a Group named Roles
     * with User as a member. If several Roles groups are present, the last one met in the
     * iteration decides.
     */
    private static void assertLoggedIn(Subject subject)
    {
        System.out.println("principals: " + new java.util.ArrayList(subject.getPrincipals()));
        assertTrue(subject.getPrincipals().contains(new XelleratePrincipal("XELSYSADM")));
        boolean user = false;
        for (Principal principal : subject.getPrincipals())
            if (principal instanceof Group && principal.getName().equals("Roles"))
                user = ((Group) principal).isMember(new SimplePrincipal("User"));
        assertTrue("role User in the group Roles", user);
    }

    @Test
    public void xelsysadmLogsInAgainstUsr() throws Exception
    {
        // Prepares XELSYSADM for a login with XLTestAPI.PASSWORD; each password test calls it
        // first, while the signed test and the single-module test do not.
        XLTestAPI.setPassword();
        // Only UsernamePasswordLoginModule is configured, and it checks the password against USR.
        LoginContext login = new LoginContext(APPLICATION, new Subject(), handler("XELSYSADM", XLTestAPI.PASSWORD), modules(false));
        login.login();
        assertLoggedIn(login.getSubject());
    }

    @Test
    public void theStackedXellerateModuleTakesTheUserLoggedIn() throws Exception
    {
        XLTestAPI.setPassword();
        // With the stacked module after it, the Subject must still pass the same checks.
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
            // A password other than XLTestAPI.PASSWORD must be refused with a tcLoginException
            // carrying INVALID_USER_PASSWORD. No other exception type is caught, so any other
            // failure also fails the test.
            new LoginContext(APPLICATION, subject, handler("XELSYSADM", "password"), modules(true)).login();
            fail("a wrong password logged in");
        } catch (tcLoginException e)
        {
            System.out.println("refused: " + e.getClass().getSimpleName() + " " + e.inExceptionCode);
            assertEquals(tcLoginExceptionUtil.INVALID_USER_PASSWORD, e.inExceptionCode);
        }
        // A refused login must leave the Subject with no principals.
        assertTrue(subject.getPrincipals().isEmpty());
    }

    @Test
    public void aSignedLoginIsTheSignedUsersOnly() throws Exception
    {
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        // Creates a JKS key store with a key pair and its certificate in the temporary folder; the
        // arguments are passed in the form the utility takes them.
        KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(), "CN=UsernamePasswordLoginModuleTest",
                new BigInteger("93003"), System.getProperty("java.home"));
        // Names the new key store as the PKI provider's key store location for this JVM.
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());
        // A signed value in place of the password: a signature over XELSYSADM logs XELSYSADM in.
        LoginContext login = new LoginContext(APPLICATION, new Subject(), handler("XELSYSADM", signed("XELSYSADM")), modules(false));
        login.login();
        assertLoggedIn(login.getSubject());
        try
        {
            // A signature over another login, offered for XELSYSADM, must be refused with the code
            // 1048.
            new LoginContext(APPLICATION, new Subject(), handler("XELSYSADM", signed("JDOE")), modules(false)).login();
            fail("JDOE's signature logged XELSYSADM in");
        } catch (tcLoginException e)
        {
            assertEquals(1048, e.inExceptionCode);
        }
    }

    private static String signed(String user) throws Exception
    {
        // The password form of a signed login: the prefix xlSigned:: followed by the Base64 of the
        // serialized message that signs the login name with the key named PrivateKey.
        return "xlSigned::" + Base64.getEncoded(tcCryptoUtil.getSerializedMessage(tcCryptoUtil.sign(user, "PrivateKey")));
    }

    @Test
    public void theXellerateModuleAloneChecksNoPasswordOfItsOwn() throws Exception
    {
        try
        {
            // XellerateJBossLoginModule alone and without options must not log a user in on the
            // handler's password; a FailedLoginException is expected.
            new LoginContext(APPLICATION, new Subject(), handler("ANYONE", "password"),
                    configuration(required("com.selmedor.xl.security.XellerateJBossLoginModule", new HashMap()))).login();
            fail("ANYONE logged in with a fixed password");
        } catch (FailedLoginException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
    }
}
