/*
 * Control runs from the faces request into one provider. The settings are read, a provider is
 * picked by web gate type, and login, cookies and redirect run in that order, since the cookies
 * and the redirect URL come from the completed login. No state is kept between calls but the
 * shared logger.
 */
package oracle.iam.ui.platform.view.backing;

import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.sso.api.AutoLoginProvider;
import oracle.iam.ui.platform.sso.exception.AutoLoginException;
import oracle.iam.ui.platform.sso.oam.impl.OAM10gWebGateAutoLoginProvider;
import oracle.iam.ui.platform.sso.oam.impl.OAM11gWebGateAutoLoginProvider;
import oracle.iam.ui.platform.sso.oam.impl.OAMConfigUtil;
import oracle.iam.ui.platform.sso.oam.impl.OAMJavaWebGateAutoLoginProvider;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * Signs a user on to the single-sign-on server after the user has set a new password (so that the user
 * is not asked to sign on again): when the sign-on settings enable it, the auto-login provider of the
 * configured web gate logs the user in for the requested page, its cookies are set in the browser and
 * the browser is sent where the provider says. A sign-on that fails is logged and the page goes on.
 */
public class SSOAutoLoginHelper {

    private static ADFLogger logger = LoggerUtils.createLogger();

    /** The provider of the web gate the settings name (webgateType). */
    static AutoLoginProvider getProvider(Map<String, String> ssoConfig) {
        // Matching ignores case; any other value, or none, selects the 11g web gate provider.
        String webgate = ssoConfig.get(OAMConfigUtil.OHS_WEBGATE_TYPE);
        if ("ohsWebgate10g".equalsIgnoreCase(webgate)) {
            return new OAM10gWebGateAutoLoginProvider();
        }
        if ("javaWebgate".equalsIgnoreCase(webgate)) {
            return new OAMJavaWebGateAutoLoginProvider();
        }
        return new OAM11gWebGateAutoLoginProvider();
    }

    public void performAutoLoginForChangePasswordFlow(String userLogin, String newPassword) {
        Map<String, String> ssoConfig = OAMConfigUtil.getSSOConfig();
        // Only the text true, in any case, enables sign-on; a missing flag makes the method do
        // nothing.
        if (!"true".equalsIgnoreCase(ssoConfig.get(OAMConfigUtil.SSO_ENABLED_FLAG))) {
            return;
        }
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest)ec.getRequest();
        HttpServletResponse response = (HttpServletResponse)ec.getResponse();
        // The forwarding header is preferred for the client's address, and its value is passed as
        // given. When the header is absent or empty, the connection's remote address is used.
        String clientIP = request.getHeader("X-Forwarded-For");
        if (clientIP == null || clientIP.length() == 0) {
            clientIP = request.getRemoteAddr();
        }
        try {
            AutoLoginProvider provider = getProvider(ssoConfig);
            // The login is made for the URL of the current request, with the password just set.
            provider.login(request.getRequestURL().toString(), userLogin, newPassword, clientIP);
            // The cookies are asked for the host and port this server was reached on, then added
            // to the response before the redirect.
            for (Cookie cookie : provider.getAuthenticationCookies(request.getServerName(), request.getServerPort())) {
                response.addCookie(cookie);
            }
            // Sends the browser to the provider's URL; the cookies added above travel with this
            // redirect response.
            ec.redirect(provider.getRedirectionURL());
        } catch (AutoLoginException e) {
            // Failures are only logged as warnings and never rethrown, so the caller never sees a
            // sign-on failure.
            logger.warning("Single sign-on auto login failed for " + userLogin, e);
        } catch (java.io.IOException e) {
            logger.warning("Single sign-on auto login could not redirect for " + userLogin, e);
        }
    }
}
