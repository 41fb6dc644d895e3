/*
 * Turns the session token from the base-class login into one ObSSOCookie, using the configured
 * domain and expiry; resourceHost and resourcePort are ignored.
 */
package oracle.iam.ui.platform.sso.oam.impl;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.Cookie;

import oracle.iam.ui.platform.sso.exception.AutoLoginException;

public class OAM10gWebGateAutoLoginProvider extends AbstractOAMAutoLoginProvider {

    private static final String OAM_10G_WEBGATE_AUTHN_COOKIE_NAME = "ObSSOCookie";

    public Set<Cookie> getAuthenticationCookies(String resourceHost, int resourcePort) throws AutoLoginException {
	 // Throws AutoLoginException unless a login has succeeded.
	 String authnCookieValue = super.getToken();
	    Cookie oam10gAuthnCookie = new Cookie(OAM_10G_WEBGATE_AUTHN_COOKIE_NAME, authnCookieValue);
	    // The interval is read in seconds. A missing or non-numeric value makes parseInt throw.
	    oam10gAuthnCookie.setMaxAge(Integer.parseInt(ssoCfgMap.get("cookieExpiryInterval")));
	    oam10gAuthnCookie.setDomain(ssoCfgMap.get("cookieDomain"));
	    // The root path makes the cookie apply to every path in the domain.
	    oam10gAuthnCookie.setPath("/");
    	Set<Cookie> oam10gAuthnCookies = new HashSet<Cookie>();
    	oam10gAuthnCookies.add(oam10gAuthnCookie);
    	return oam10gAuthnCookies;
    }
    /**
     * @return the reDIRECT_URL
     */
    public String getRedirectionURL() {
      return REDIRECT_URL;
    }

}
