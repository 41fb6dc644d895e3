/*
 * Replaces the base login with a token-assertion flow, and never uses the access client. It builds
 * a DAP token naming the user and the requested URL, encrypts it with the TAP registration key,
 * and stores the TAP endpoint plus that token in REDIRECT_URL. It then logs the user in to OIM
 * with the given password. The base-class token is never set, so getToken throws, and no cookies
 * are produced; callers read getRedirectionURL after login.
 */
package oracle.iam.ui.platform.sso.oam.impl;

import java.security.InvalidKeyException;
import java.security.Key;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Level;

import javax.security.auth.login.LoginException;
import javax.servlet.http.Cookie;

import oracle.iam.platform.OIMClient;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.sso.exception.AutoLoginException;
import oracle.iam.ui.platform.utils.SystemUtils;
import oracle.jrf.PortConfig;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.security.am.common.dap.DAPToken;
import oracle.security.am.common.dap.exceptions.CryptoException;
import oracle.security.am.common.dap.exceptions.InvalidDAPFormatException;
import oracle.security.am.common.dap.util.DAPTokenUtil;

public class OAM11gWebGateAutoLoginProvider extends AbstractOAMAutoLoginProvider {
    /**
     * The same version string is set on the token and passed to createOAMClientToken, so the two
     * always agree.
     */
    private static final String DAP_TOKEN_VERSION= "v2.0";
    /**
     * The prefix is appended directly to the endpoint, giving endpoint?oam_tap_token=token.
     */
    private static final String TAP_TOKEN_QUERY_PARAM = "?oam_tap_token";
    private static final String OIM_TAP_PARTNER_NAME = "OIMPartner";

    @Override
    public void login(String absoluteURL, String userLogin, String newPassword, String clientIP)
            throws AutoLoginException {
        logger.entering(this.getClass().getName(), "login");
        Key cipherKey = null;
        // This read sits outside the try, so a missing tapEndpointUrl key throws
        // NullPointerException directly instead of AutoLoginException.
        String tapEndpoint =ssoCfgMap.get("tapEndpointUrl").toString(); 
        try { 
            cipherKey = OAMConfigUtil.retrieveOIMTAPRegistrationKey();
            logger.fine("User name :" + userLogin+"&&Requested URL :"+absoluteURL);

            // Only the user login and the requested URL are filled in; the other constructor
            // arguments are null.
            DAPToken dapToken = new DAPToken(null, null, userLogin, null, null,
                  absoluteURL);
            dapToken.setVersion(DAP_TOKEN_VERSION);
            dapToken.setPartnerId(OIM_TAP_PARTNER_NAME);
            String clientToken = DAPTokenUtil.createOAMClientToken(dapToken, cipherKey,DAP_TOKEN_VERSION);
            // REDIRECT_URL is set before the OIM login, so it keeps the new value even if that
            // login then fails.
            REDIRECT_URL=tapEndpoint+TAP_TOKEN_QUERY_PARAM+"="+clientToken;
            logger.fine("Final re-direct/TAP endpoint URL: " + REDIRECT_URL);
            // Any failure here is reported through the catch-all below, whose message names the
            // credential store.
            performOIMClientLogin(userLogin, newPassword);
        } catch(InvalidDAPFormatException e) {
              logger.severe("Error occured while retrieving DAP token from OAM, due to InvalidDAPFormatException");
                OAMConfigUtil.print_Stack_Trace(e, logger);
                throw new AutoLoginException("Error occured while retrieving DAP token from OAM, due to InvalidDAPFormatException", e);
        } 
        catch(InvalidKeyException e) { 
             logger.severe("Error occured while retrieving DAP token from OAM due to invalid TAP partner key");
                OAMConfigUtil.print_Stack_Trace(e, logger);
                throw new AutoLoginException("Error occured while retrieving DAP token from OAM due to invalid TAP partner key", e);
        }
        catch(CryptoException e) { 
		logger.severe("Error occured while retrieving DAP token from OAM due to CryptoException");
                OAMConfigUtil.print_Stack_Trace(e, logger);
                throw new AutoLoginException("Error occured while retrieving DAP token from OAM due to CryptoException", e);
        }
        catch(Exception e) {
                logger.severe("Error occured while retrieving TAP partner key from Credential store");
                OAMConfigUtil.print_Stack_Trace(e, logger);
                throw new AutoLoginException("Error occured while retrieving TAP partner key from Credential store", e);
        }
        logger.exiting(this.getClass().getName(), "login");
    }

    @Override
    public Set<Cookie> getAuthenticationCookies(String resourceHost, int resourcePort) throws AutoLoginException {
         // Collections.emptySet is immutable, so callers cannot add to the returned set.
         return Collections.emptySet();
    }
    /**
     * @return the reDIRECT_URL
     */
    public String getRedirectionURL() {
      return REDIRECT_URL;
    }
    
    /**
     * The OIM server URL comes from the providerURL property, or else from the platform's t3 port.
     * The method then logs in with those credentials and converts both lookup and login failures
     * into OIMRuntimeException.
     */
    private void performOIMClientLogin(String username, String password) {
        logger.entering(this.getClass().getName(), "performOIMClientLogin");
        //Log in to OIM with the new password
        final Hashtable oimServer = new Hashtable();
        // A configured providerURL takes precedence, and the platform is consulted only when it is
        // absent.
        String t3URL = SystemUtils.getProperty("providerURL");
        
        //Retrieve URL from portability layer
        if (t3URL == null)
        {
            try
            {
                ServerPlatformSupport platformSupport = ServerPlatformSupportFactory.getInstance();   
                PortConfig portConfig = platformSupport.getPortConfig();      
                // Uses the DNS-resolved URL of the server's t3 port.
                t3URL = portConfig.getServerPort("t3").getDnsResolvedURLString();   
            }
            catch (PortabilityLayerException e)
            {
                throw new OIMRuntimeException(e);
            }
        }
        
        // Standard JNDI provider-URL key, and the only environment entry OIMClient receives.
        oimServer.put("java.naming.provider.url",t3URL);
        OIMClient client = new OIMClient(oimServer);
        try
        {   
            client.login(username, password);
        }
        catch (LoginException e)
        {
            // The failure is logged with the username and rethrown unchecked.
            logger.log(Level.SEVERE, "User login for user " + username + "failed with the new password!");
            throw new OIMRuntimeException(e);
        }        
        logger.exiting(this.getClass().getName(), "performOIMClientLogin");
    }
}
