/*
 * Stand-in for the faces runtime's external context (the JSF implementation is not on the class path):
 * the servlet request and response of the faces request, the web application's init parameters.
 */
package host.web;

import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HostExternalContext extends ExternalContext {
    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private final Map<String, String> initParameters;

    public HostExternalContext(HttpServletRequest request, HttpServletResponse response,
                               Map<String, String> initParameters) {
        this.request = request;
        this.response = response;
        this.initParameters = initParameters;
    }

    /**
     * This and every other member here that throws offers nothing, where the faces runtime
     * performs the call.
     */
    public void dispatch(java.lang.String a0) throws java.io.IOException {
        throw new UnsupportedOperationException("dispatch: not offered by this host");
    }

    public java.lang.String encodeActionURL(java.lang.String a0) {
        throw new UnsupportedOperationException("encodeActionURL: not offered by this host");
    }

    public java.lang.String encodeNamespace(java.lang.String a0) {
        throw new UnsupportedOperationException("encodeNamespace: not offered by this host");
    }

    public java.lang.String encodeResourceURL(java.lang.String a0) {
        throw new UnsupportedOperationException("encodeResourceURL: not offered by this host");
    }

    public java.lang.String encodeWebsocketURL(java.lang.String a0) {
        throw new UnsupportedOperationException("encodeWebsocketURL: not offered by this host");
    }

    public java.util.Map<java.lang.String, java.lang.Object> getApplicationMap() {
        return HostWeb.APPLICATION;
    }

    public java.lang.String getAuthType() {
        throw new UnsupportedOperationException("getAuthType: not offered by this host");
    }

    public java.lang.Object getContext() {
        throw new UnsupportedOperationException("getContext: not offered by this host");
    }

    public java.lang.String getInitParameter(java.lang.String a0) {
        return initParameters.get(a0);
    }

    public java.util.Map<java.lang.String, java.lang.String> getInitParameterMap() {
        return initParameters;
    }

    public java.lang.String getRemoteUser() {
        return request.getRemoteUser();
    }

    public java.lang.Object getRequest() {
        return request;
    }

    public java.lang.String getRequestContextPath() {
        return request.getContextPath();
    }

    public java.util.Map<java.lang.String, java.lang.Object> getRequestCookieMap() {
        throw new UnsupportedOperationException("getRequestCookieMap: not offered by this host");
    }

    /**
     * A mutable copy keyed as getHeaderNames gives the names, so lookup is case-sensitive, unlike
     * the faces runtime's immutable, case-insensitive header map.
     */
    public java.util.Map<java.lang.String, java.lang.String> getRequestHeaderMap() {
        return HostWeb.headers(request);
    }

    public java.util.Map<java.lang.String, java.lang.String[]> getRequestHeaderValuesMap() {
        throw new UnsupportedOperationException("getRequestHeaderValuesMap: not offered by this host");
    }

    public java.util.Locale getRequestLocale() {
        return request.getLocale();
    }

    public java.util.Iterator<java.util.Locale> getRequestLocales() {
        throw new UnsupportedOperationException("getRequestLocales: not offered by this host");
    }

    public java.util.Map<java.lang.String, java.lang.Object> getRequestMap() {
        return HostWeb.attributes(request);
    }

    /**
     * A mutable copy of each parameter's first value; the faces runtime's map is immutable.
     */
    public java.util.Map<java.lang.String, java.lang.String> getRequestParameterMap() {
        return HostWeb.parameters(request);
    }

    public java.util.Iterator<java.lang.String> getRequestParameterNames() {
        throw new UnsupportedOperationException("getRequestParameterNames: not offered by this host");
    }

    public java.util.Map<java.lang.String, java.lang.String[]> getRequestParameterValuesMap() {
        throw new UnsupportedOperationException("getRequestParameterValuesMap: not offered by this host");
    }

    public java.lang.String getRequestPathInfo() {
        return request.getPathInfo();
    }

    public java.lang.String getRequestServletPath() {
        return request.getServletPath();
    }

    public java.net.URL getResource(java.lang.String a0) throws java.net.MalformedURLException {
        throw new UnsupportedOperationException("getResource: not offered by this host");
    }

    public java.io.InputStream getResourceAsStream(java.lang.String a0) {
        throw new UnsupportedOperationException("getResourceAsStream: not offered by this host");
    }

    public java.util.Set<java.lang.String> getResourcePaths(java.lang.String a0) {
        throw new UnsupportedOperationException("getResourcePaths: not offered by this host");
    }

    public java.lang.Object getResponse() {
        return response;
    }

    public java.lang.Object getSession(boolean a0) {
        return request.getSession(a0);
    }

    public java.util.Map<java.lang.String, java.lang.Object> getSessionMap() {
        return HostWeb.attributes(request.getSession());
    }

    public java.security.Principal getUserPrincipal() {
        return request.getUserPrincipal();
    }

    public boolean isUserInRole(java.lang.String a0) {
        return request.isUserInRole(a0);
    }

    /**
     * Goes to java.util.logging, not to the servlet context's log as in the faces runtime.
     */
    public void log(java.lang.String a0) {
        java.util.logging.Logger.getLogger("host.web").info(a0);
    }

    public void log(java.lang.String a0, java.lang.Throwable a1) {
        java.util.logging.Logger.getLogger("host.web").log(java.util.logging.Level.INFO, a0, a1);
    }

    /**
     * Only sends the redirect; the faces runtime also marks the current FacesContext's response
     * complete, so getResponseComplete stays false here.
     */
    public void redirect(java.lang.String a0) throws java.io.IOException {
        response.sendRedirect(a0);
    }
}
