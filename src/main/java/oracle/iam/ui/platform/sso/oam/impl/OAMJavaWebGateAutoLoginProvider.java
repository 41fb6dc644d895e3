package oracle.iam.ui.platform.sso.oam.impl;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.Cookie;

import oracle.iam.platform.utils.URLUtil;
import oracle.iam.ui.platform.sso.exception.AutoLoginException;

/**
 * This Impl. class for OAM Auto Login feature leveraging
 * Access Manager Java WebGate.
 */
public class OAMJavaWebGateAutoLoginProvider extends AbstractOAMAutoLoginProvider{

    /**
     * The base name is used twice: with a "_host:port" suffix for the agent cookie and bare for
     * the domain-wide assertion cookie.
     */
    private static final String OAM_JAVA_AGENT_COOKIE_NAME = "OAMAuthnCookie";
    private static final String OAM_JAVA_AGENT_HOST_ID = "IAMSuiteAgent";
    private static final int DEFAULT_PORT = 80;
    
    /**
     * Constructor for Java WebGate Login scenario
     */
    public OAMJavaWebGateAutoLoginProvider() {
        super();
    }

    /**
     * This method is used to perform the OAM login operation with OAM Server.
     * @param String URL
     * @param String Username
     * @param String User Password
     * @param String Client IP
     * @throws AutoLoginException
     */
    @Override
    public void login(String absoluteURL, String userName, String userPassword, String clientIP) 
                throws AutoLoginException{

        // Fixed Java agent host and port used as the primary resource
        String primaryResourceHost = OAM_JAVA_AGENT_HOST_ID;
        // Port 80 is paired with the fixed agent host so OAM always checks the same primary
        // resource.
        int primaryResourcePort = DEFAULT_PORT;
        // The caller's original URL is kept for the redirect before it is cut down to the rest URL
        // for the check.
        this.REDIRECT_URL = absoluteURL;
        
        // Java Agent Checks primary resource and not the url itself
        if (absoluteURL != null && URLUtil.isFullURL(absoluteURL)) {
            // A full URL is reduced to its rest part because the agent checks the resource path,
            // not the whole URL.
            absoluteURL = URLUtil.getRestURL(absoluteURL);
        }
        
        super.login(primaryResourceHost, primaryResourcePort, absoluteURL, userName, userPassword, clientIP);

    }

    /**
     * This method is used to get the set of OAM security cookies which contains OAM token
     * @return Set of tokens as cookie
     * @param String Resource Host
     * @param String Resource Primary Port
     * @throws AutoLoginException
     */
    @Override
    public Set<Cookie> getAuthenticationCookies(String resourceHost, int resourcePort) throws AutoLoginException{
        String authnCookieVal = super.getToken();      
        // With host "IAMSuiteAgent" and port 80 this gives "OAMAuthnCookie_IAMSuiteAgent:80".
        String authnCookieName = OAM_JAVA_AGENT_COOKIE_NAME + "_"+resourceHost + ":" + resourcePort;  // e.g. OAMAuthnCookie_IAMSuiteAgent:80
        Cookie javaAgentAuthnCookie = new Cookie(authnCookieName, authnCookieVal);
        javaAgentAuthnCookie.setPath("/");
        // Throws NumberFormatException if cookieExpiryInterval is missing or not an integer.
        javaAgentAuthnCookie.setMaxAge(Integer.parseInt(ssoCfgMap.get(OAMConfigUtil.COOKIE_EXPIRY_INTERVAL))); 
    
        String assertionCookieName = OAM_JAVA_AGENT_COOKIE_NAME;
        // Both cookies carry the same token value; only this one is given the configured cookie
        // domain.
        Cookie javaAgentAssrnCookie = new Cookie(assertionCookieName, authnCookieVal);
        javaAgentAssrnCookie.setMaxAge(Integer.parseInt(ssoCfgMap.get(OAMConfigUtil.COOKIE_EXPIRY_INTERVAL))); 
        javaAgentAssrnCookie.setDomain(ssoCfgMap.get(OAMConfigUtil.COOKIE_DOMAIN));
        javaAgentAssrnCookie.setPath("/");
    	
        Set<Cookie> authnCookies = new HashSet<Cookie>();
        authnCookies.add(javaAgentAuthnCookie);
        authnCookies.add(javaAgentAssrnCookie);
        return authnCookies;
    }
    
    /**
     * This method is used to get the Redirection / Destination URL.
     * @return Redirection or Destination URL
     */
    @Override
    public String getRedirectionURL(){
        return this.REDIRECT_URL;
    }
}
