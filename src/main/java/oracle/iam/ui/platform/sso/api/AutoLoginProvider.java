/*
 * Declares the steps of a sign-on provider. SSOAutoLoginHelper calls login, then
 * getAuthenticationCookies for the request's host and port, then getRedirectionURL. It treats any
 * AutoLoginException from these as a failed sign-on.
 */
package oracle.iam.ui.platform.sso.api;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;

import oracle.iam.ui.platform.sso.exception.AutoLoginException;

/**
 * Logs a user into the single-sign-on server after the user's password changed (so the user needs not
 * sign on again), and hands the sign-on cookies to set in the browser.
 */
public interface AutoLoginProvider {

    void initialize(Map<String, String> properties) throws AutoLoginException;

    Set<String> getPropertyKeySet();

    void login(String absoluteURL, String userName, String userPassword, String clientIP) throws AutoLoginException;

    String getToken() throws AutoLoginException;

    Set<Cookie> getAuthenticationCookies(String resourceHost, int resourcePort) throws AutoLoginException;

    String getRedirectionURL();

    void logout() throws AutoLoginException;
}
