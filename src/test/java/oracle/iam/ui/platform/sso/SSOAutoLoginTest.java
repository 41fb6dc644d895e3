/*
 * The test makes a plain user, stores a newly generated AES partner key in the credential store,
 * sets providerURL, and switches on the sign-on flag in the settings OAMConfigUtil returns.
 * firstLoginPage runs the auto-login helper inside a short faces context and returns the recorded
 * response, and the test decrypts the token in the redirect with the same key. The @After method
 * releases any context still open and signs out.
 */
package oracle.iam.ui.platform.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.view.backing.SSOAutoLoginHelper;
import oracle.security.jps.service.credstore.CredentialFactory;
import oracle.security.jps.service.credstore.CredentialStore;

import oracle.iam.ui.platform.sso.oam.impl.OAMConfigUtil;

import org.junit.After;
import org.junit.Test;

/**
 * The single-sign-on auto login after a user set a new password, as the first-login page runs it, with
 * the sign-on settings of oim-config.xml in the metadata store (11g web gate): the provider checks the
 * new password through OIMClient.login and sends the browser to the sign-on server with an identity
 * assertion for the user, sealed with the partner key of the credential store; a wrong password sends
 * the browser nowhere.
 */
public class SSOAutoLoginTest
{
    @After
    public void end()
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /**
     * Each call starts its own faces context on a new session and releases it before returning;
     * the returned record still holds the redirect afterwards.
     */
    private static HostWeb.ResponseRecord firstLoginPage(String password)
    {
        HostWeb.ResponseRecord record = new HostWeb.ResponseRecord();
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/firstlogin",
                Collections.<String, String>emptyMap(), HostWeb.newSession()), HostWeb.response(record),
                "/firstlogin.jspx", Collections.<String, String>emptyMap());
        // The login is fixed as WEBSSO.PLAIN, the user the test makes with makeUsers.
        new SSOAutoLoginHelper().performAutoLoginForChangePasswordFlow("WEBSSO.PLAIN", password);
        HostFacesContext.getCurrentInstance().release();
        return record;
    }

    @Test
    public void theNewPasswordSignsTheUserOnAndAWrongOneDoesNot() throws Exception
    {
        WebUsers.makeUsers("WEBSSO.PLAIN");
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        // A new 128-bit key on every run, so the token below decrypts only with what this run
        // stored.
        SecretKey partnerKey = generator.generateKey();
        CredentialStore store = new CredentialStore();
        // Stored under map oim and key OIM_TAP_PARTNER_KEY, then persisted so the helper can read
        // it from the store.
        store.setCredential("oim", "OIM_TAP_PARTNER_KEY",
                CredentialFactory.newGenericCredential(partnerKey, "TAP partner key"));
        store.persist();
        System.setProperty("providerURL", "t3://localhost:14000");

        HostWeb.signIn("WEBSSO.PLAIN", WebUsers.PLAIN_PASSWORD);
        // The shipped settings have sign-on off; the put below changes the map getSSOConfig
        // returns, and the helper sees that change, so both calls must reach the same map.
        assertEquals("false", OAMConfigUtil.getSSOConfig().get(OAMConfigUtil.SSO_ENABLED_FLAG)); // the shipped settings
        OAMConfigUtil.getSSOConfig().put(OAMConfigUtil.SSO_ENABLED_FLAG, "true"); // sign-on on
        HostWeb.ResponseRecord signedOn = firstLoginPage(WebUsers.PLAIN_PASSWORD);
        System.out.println("redirect: " + signedOn.redirect);
        String prefix = "http://localhost:14100/oam/server/dap/cred_submit?oam_tap_token=";
        assertTrue(signedOn.redirect.startsWith(prefix));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, partnerKey);
        // The text after the prefix is URL-safe Base64 of the ciphertext, decrypted with the same
        // "AES" transformation the token was checked against; the plain text holds user= and url=
        // pairs.
        String assertion = new String(cipher.doFinal(Base64.getUrlDecoder().decode(
                signedOn.redirect.substring(prefix.length()))), StandardCharsets.UTF_8);
        System.out.println("assertion: " + assertion);
        assertTrue(assertion.contains("user=WEBSSO.PLAIN"));
        assertTrue(assertion.contains("url=http://localhost:7001/identity/faces/firstlogin"));

        // A wrong password leaves the response with no redirect at all.
        assertNull(firstLoginPage("Not-The-Password-1").redirect);
    }
}
