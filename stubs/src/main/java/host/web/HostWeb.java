/*
 * Stand-in for the web container that hosts the screens (the application server's servlet engine):
 * requests, responses, sessions, filter configuration and chain as plain objects in this JVM, and the
 * sign-in of a user. A user signs in through the project's own login (OIMClient.login, against USR);
 * then the container makes the user the request's principal: the framework's security context
 * (ADFContext) holds the user with the role every authenticated user has ("authenticated-role") and the
 * session with the metadata store, and server calls on the thread run as the user (ContextManager.CALLER).
 */
package host.web;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.login.LoginException;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.selmedor.xl.util.config.ConfigurationClient;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.SecurityContext;
import oracle.iam.platform.OIMClient;
import oracle.iam.platform.Platform;
import oracle.iam.platform.context.ContextManager;

public class HostWeb {
    public static final String AUTHENTICATED_ROLE = "authenticated-role";

    /** The web application's attributes. */
    public static final Map<String, Object> APPLICATION = new ConcurrentHashMap<String, Object>();

    private HostWeb() {
    }

    /** The principal of a signed-in user. */
    public static final class UserPrincipal implements Principal {
        private final String name;

        UserPrincipal(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Signs the user in with the project's own login; on success the request's framework context (a new
     * ADFContext on this thread, new session) runs as that user. A refused login throws and leaves the
     * thread as it was.
     */
    public static OIMClient signIn(String login, String password) throws LoginException {
        OIMClient client = new OIMClient(new Hashtable(ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer")
                                                                    .getAllSettings()));
        client.login(login, password == null ? new char[0] : password.toCharArray());
        Principal user = new UserPrincipal(login);
        ADFContext.setCurrent(null);
        ADFContext.getCurrent().setSecurityContext(new SecurityContext(user, new String[] { AUTHENTICATED_ROLE }));
        ADFContext.getCurrent().setMDSSession(Platform.getMDSInstance().createSession(null, null));
        ContextManager.CALLER.set(user);
        return client;
    }

    /** Ends the request: an anonymous framework context and no caller on this thread. */
    public static void signOut() {
        ADFContext.setCurrent(null);
        ContextManager.CALLER.remove();
    }

    private static Object answer(Method m, Object[] args, Map<String, Object> values) {
        String name = m.getName();
        if (name.equals("getAttribute")) {
            return values.get(args[0]);
        }
        if (name.equals("setAttribute")) {
            // A null value makes the ConcurrentHashMap throw NullPointerException, unlike the
            // servlet API, where setting a null attribute removes it.
            values.put((String)args[0], args[1]);
            return null;
        }
        if (name.equals("removeAttribute")) {
            values.remove(args[0]);
            return null;
        }
        if (name.equals("getAttributeNames")) {
            return Collections.enumeration(new ArrayList<String>(values.keySet()));
        }
        if (name.equals("hashCode")) {
            return System.identityHashCode(values);
        }
        if (name.equals("equals")) {
            return args[0] != null && Proxy.isProxyClass(args[0].getClass()) &&
                Proxy.getInvocationHandler(args[0]) instanceof Handler &&
                ((Handler)Proxy.getInvocationHandler(args[0])).values == values;
        }
        if (name.equals("toString")) {
            return m.getDeclaringClass().getSimpleName() + values.keySet();
        }
        throw new UnsupportedOperationException(name + ": not offered by this host");
    }

    private abstract static class Handler implements InvocationHandler {
        final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
    }

    /** A new session. */
    public static HttpSession newSession() {
        final String id = Long.toHexString(System.nanoTime());
        return (HttpSession)Proxy.newProxyInstance(HostWeb.class.getClassLoader(), new Class[] { HttpSession.class },
                                                   new Handler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    if (m.getName().equals("getId")) {
                        return id;
                    }
                    // Only empties the attributes; the session stays usable with the same id,
                    // whereas a servlet container's invalidated session throws
                    // IllegalStateException on later use.
                    if (m.getName().equals("invalidate")) {
                        values.clear();
                        return null;
                    }
                    return answer(m, args, values);
                }
            });
    }

    /**
     * A GET request for the URL (http://host:port/context/path?query) in the session, with the headers
     * given; its remote user and principal are the signed-in user of the thread.
     */
    public static HttpServletRequest request(final String url, final Map<String, String> headers,
                                             final HttpSession session) {
        final java.net.URI uri = java.net.URI.create(url);
        final String path = uri.getPath() == null ? "/" : uri.getPath();
        final int slash = path.indexOf('/', 1);
        // The first path segment is always taken as the context path: for the path
        // /app/faces/x.jspx it is /app and the servlet path /faces/x.jspx; a bare / gives / and an
        // empty servlet path, where a servlet container reports the root context as an empty
        // string.
        final String contextPath = slash > 0 ? path.substring(0, slash) : path;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                int eq = pair.indexOf('=');
                // Names and values are kept undecoded and a repeated name keeps only its last
                // value, unlike a servlet container, which decodes them and keeps every value.
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        final Map<String, String> hdrs = new HashMap<String, String>();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            hdrs.put(h.getKey().toLowerCase(), h.getValue());
        }
        return (HttpServletRequest)Proxy.newProxyInstance(HostWeb.class.getClassLoader(),
                                                          new Class[] { HttpServletRequest.class }, new Handler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    String n = m.getName();
                    SecurityContext sc = ADFContext.getCurrent().getSecurityContext();
                    if (n.equals("getRequestURL")) {
                        String u = url.indexOf('?') < 0 ? url : url.substring(0, url.indexOf('?'));
                        return new StringBuffer(u);
                    }
                    if (n.equals("getRequestURI")) {
                        return path;
                    }
                    if (n.equals("getQueryString")) {
                        return uri.getRawQuery();
                    }
                    if (n.equals("getContextPath")) {
                        return contextPath;
                    }
                    if (n.equals("getServletPath")) {
                        return path.substring(contextPath.length());
                    }
                    if (n.equals("getPathInfo")) {
                        return null;
                    }
                    if (n.equals("getScheme")) {
                        return uri.getScheme();
                    }
                    if (n.equals("getServerName")) {
                        return uri.getHost();
                    }
                    if (n.equals("getServerPort")) {
                        // Without an explicit port this is 80 even for https, where a servlet
                        // container would report 443.
                        return uri.getPort() == -1 ? 80 : uri.getPort();
                    }
                    if (n.equals("getMethod")) {
                        return "GET";
                    }
                    if (n.equals("getHeader")) {
                        return hdrs.get(((String)args[0]).toLowerCase());
                    }
                    if (n.equals("getHeaderNames")) {
                        return Collections.enumeration(new ArrayList<String>(hdrs.keySet()));
                    }
                    if (n.equals("getParameter")) {
                        return params.get(args[0]);
                    }
                    if (n.equals("getParameterMap")) {
                        Map<String, String[]> map = new LinkedHashMap<String, String[]>();
                        for (Map.Entry<String, String> p : params.entrySet()) {
                            map.put(p.getKey(), new String[] { p.getValue() });
                        }
                        return map;
                    }
                    if (n.equals("getLocale")) {
                        String lang = hdrs.get("accept-language");
                        return lang == null ? Locale.getDefault() :
                               Locale.forLanguageTag(lang.split("[,;]")[0].trim());
                    }
                    if (n.equals("getRemoteAddr")) {
                        return "127.0.0.1";
                    }
                    if (n.equals("getSession")) {
                        // The session given, possibly null, whatever the create flag; a servlet
                        // container's getSession() creates a session when there is none.
                        return session;
                    }
                    if (n.equals("getUserPrincipal")) {
                        return sc.getUserPrincipal();
                    }
                    if (n.equals("getRemoteUser")) {
                        return sc.isAuthenticated() ? sc.getUserName() : null;
                    }
                    if (n.equals("isUserInRole")) {
                        return sc.isUserInRole((String)args[0]);
                    }
                    return answer(m, args, values);
                }
            });
    }

    /** What a response was told: its redirect and its cookies. */
    public static class ResponseRecord {
        public String redirect;
        public final List<javax.servlet.http.Cookie> cookies = new ArrayList<javax.servlet.http.Cookie>();
    }

    /** A response that records what it is told in the record given. */
    public static HttpServletResponse response(final ResponseRecord record) {
        return (HttpServletResponse)Proxy.newProxyInstance(HostWeb.class.getClassLoader(),
                                                           new Class[] { HttpServletResponse.class }, new Handler() {
                public Object invoke(Object proxy, Method m, Object[] args) throws IOException {
                    String n = m.getName();
                    if (n.equals("sendRedirect")) {
                        if (record.redirect != null) {
                            throw new IllegalStateException("The response was already redirected");
                        }
                        record.redirect = (String)args[0];
                        return null;
                    }
                    if (n.equals("addCookie")) {
                        record.cookies.add((javax.servlet.http.Cookie)args[0]);
                        return null;
                    }
                    if (n.equals("isCommitted")) {
                        // Committed only once redirected; setStatus, getWriter and any other
                        // unlisted call throw UnsupportedOperationException instead of acting as
                        // in a servlet container.
                        return record.redirect != null;
                    }
                    if (n.equals("encodeURL") || n.equals("encodeRedirectURL")) {
                        // URLs come back unchanged, never carrying a session id.
                        return args[0];
                    }
                    return answer(m, args, values);
                }
            });
    }

    /** A filter's configuration: its init parameters (as web.xml gives them). */
    public static FilterConfig filterConfig(final String filterName, final Map<String, String> initParams) {
        return (FilterConfig)Proxy.newProxyInstance(HostWeb.class.getClassLoader(), new Class[] { FilterConfig.class },
                                                    new Handler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    String n = m.getName();
                    if (n.equals("getFilterName")) {
                        return filterName;
                    }
                    if (n.equals("getInitParameter")) {
                        return initParams.get(args[0]);
                    }
                    if (n.equals("getInitParameterNames")) {
                        return Collections.enumeration(new ArrayList<String>(initParams.keySet()));
                    }
                    // getServletContext is among the calls that throw here, whereas a servlet
                    // container's FilterConfig returns the servlet context.
                    return answer(m, args, values);
                }
            });
    }

    /** The rest of the filter chain: records the requests that reach the page. */
    public static class PageChain implements FilterChain {
        public final List<ServletRequest> served = new ArrayList<ServletRequest>();

        public void doFilter(ServletRequest request, ServletResponse response) {
            served.add(request);
        }
    }

    /** A live view of a session's attributes. */
    public static Map<String, Object> attributes(final HttpSession session) {
        return new AttributeMap() {
            Object get0(String k) {
                return session.getAttribute(k);
            }

            void put0(String k, Object v) {
                session.setAttribute(k, v);
            }

            void remove0(String k) {
                session.removeAttribute(k);
            }

            java.util.Enumeration<String> names() {
                return session.getAttributeNames();
            }
        };
    }

    /** A live view of a request's attributes. */
    public static Map<String, Object> attributes(final HttpServletRequest request) {
        return new AttributeMap() {
            Object get0(String k) {
                return request.getAttribute(k);
            }

            void put0(String k, Object v) {
                request.setAttribute(k, v);
            }

            void remove0(String k) {
                request.removeAttribute(k);
            }

            java.util.Enumeration<String> names() {
                return request.getAttributeNames();
            }
        };
    }

    public static Map<String, String> headers(HttpServletRequest request) {
        Map<String, String> map = new HashMap<String, String>();
        for (String h : Collections.list(request.getHeaderNames())) {
            map.put(h, request.getHeader(h));
        }
        return map;
    }

    public static Map<String, String> parameters(HttpServletRequest request) {
        Map<String, String> map = new HashMap<String, String>();
        for (Object e : request.getParameterMap().entrySet()) {
            Map.Entry<String, String[]> p = (Map.Entry<String, String[]>)e;
            map.put(p.getKey(), p.getValue()[0]);
        }
        return map;
    }

    private abstract static class AttributeMap extends java.util.AbstractMap<String, Object> {
        abstract Object get0(String k);

        abstract void put0(String k, Object v);

        abstract void remove0(String k);

        abstract java.util.Enumeration<String> names();

        public Object get(Object k) {
            return get0(String.valueOf(k));
        }

        public Object put(String k, Object v) {
            Object old = get0(k);
            put0(k, v);
            return old;
        }

        public Object remove(Object k) {
            Object old = get0(String.valueOf(k));
            remove0(String.valueOf(k));
            return old;
        }

        /**
         * A snapshot: clear(), entry setValue and removal through the entry-set iterator change
         * only the copy, not the session or request, unlike the faces runtime's live attribute
         * maps.
         */
        public java.util.Set<Map.Entry<String, Object>> entrySet() {
            Map<String, Object> copy = new LinkedHashMap<String, Object>();
            for (String k : Collections.list(names())) {
                copy.put(k, get0(k));
            }
            return copy.entrySet();
        }
    }
}
