/*
 * Stand-in for the web framework's ADFContext (Oracle-made, not served): the context of the current
 * request on this thread - its scopes (the page-flow scope that of the current page's tab: DCBindingContainer), locale, security context (the logged-in user) and metadata
 * session. The host (a test or example doing the page's part) sets the user with setSecurityContext.
 */
package oracle.adf.share;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.adf.share.security.SecurityContext;

public class ADFContext {
    private static final ThreadLocal<ADFContext> CURRENT = new ThreadLocal<ADFContext>();
    private static final Map<String, Object> APPLICATION_SCOPE = new HashMap<String, Object>();

    private final Map<String, Object> sessionScope = new HashMap<String, Object>();
    private final Map<String, Object> pageFlowScope = new HashMap<String, Object>();
    private final Map<String, Object> viewScope = new HashMap<String, Object>();
    private final Map<String, Object> requestScope = new HashMap<String, Object>();
    private SecurityContext securityContext = new SecurityContext();
    private Locale locale = Locale.getDefault();
    private Object mdsSession;

    public static ADFContext getCurrent() {
        ADFContext ctx = CURRENT.get();
        if (ctx == null) {
            ctx = new ADFContext();
            CURRENT.set(ctx);
        }
        return ctx;
    }

    /** Makes the given context the current one of this thread (null: a new, empty one on next use). */
    public static void setCurrent(ADFContext ctx) {
        CURRENT.set(ctx);
    }

    public Map<String, Object> getSessionScope() {
        return sessionScope;
    }

    /** The page-flow scope of the current page's tab (its own for the session's first tab). */
    public Map<String, Object> getPageFlowScope() {
        Object page = oracle.adf.model.BindingContext.getCurrent().getCurrentBindingsEntry();
        Map<String, Object> tabScope = page instanceof oracle.adf.model.binding.DCBindingContainer ?
                                       ((oracle.adf.model.binding.DCBindingContainer)page).getPageFlowScope(sessionScope) : null;
        return tabScope != null ? tabScope : pageFlowScope;
    }

    public Map<String, Object> getViewScope() {
        return viewScope;
    }

    public Map<String, Object> getRequestScope() {
        return requestScope;
    }

    public Map<String, Object> getApplicationScope() {
        return APPLICATION_SCOPE;
    }

    public SecurityContext getSecurityContext() {
        return securityContext;
    }

    public void setSecurityContext(SecurityContext securityContext) {
        this.securityContext = securityContext;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Object getMDSSessionAsObject() {
        return mdsSession;
    }

    public void setMDSSession(Object mdsSession) {
        this.mdsSession = mdsSession;
    }

    public Environment getEnvironment() {
        return new Environment(this);
    }
}
