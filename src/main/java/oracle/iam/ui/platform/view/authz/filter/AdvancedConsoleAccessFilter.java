/*
 * Servlet filter that lets requests without the authenticated role pass straight through. For an
 * authenticated caller, it asks the OPSS authorization service whether that user may perform
 * ACCESS_ADVANCED_UI on the OIMUI resource, finding the user key by looking up the ADF principal's
 * name through the user manager. If access is denied and the request is not for one of the
 * no-access or sign-in pages named in four required init params, it stores the sign-in path in the
 * session and redirects to the no-access page instead of continuing the chain. init must run
 * before doFilter, which reads the saved FilterConfig.
 */
package oracle.iam.ui.platform.view.authz.filter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.SecurityContext;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserLookupException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.api.AuthorizationResult;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platformservice.api.AuthorizationOPSSService;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

/**
 * This filter's functionality is to ensure that only the entitled users get access to advanced UI. It disallows the user from accessing advanced UI
 * using the URL directly in browser if the logged in user is not having access to advanced UI.
 */
public class AdvancedConsoleAccessFilter implements Filter{

    /**
     * Set by init and read on every authenticated request; destroy clears it.
     */
    private FilterConfig _filterConfig = null;

    /**
     * Compared exactly, and case-sensitively, against each ADF user role to decide whether the
     * access check runs at all.
     */
    private static final String AUTHENTICATED_ROLE = "authenticated-role";
    /**
     * Names of the four init params: the relative ones give the redirect target and the sign-in
     * path, and all four also serve as paths exempt from the redirect.
     */
    private static final String ADVUI_NO_ACCESS_RELATIVE_PATH_PARAM =
        "ADVUI_NO_ACCESS_RELATIVE_PATH";
    private static final String ADVUI_NO_ACCESS_ABSOLUTE_PATH_PARAM =
        "ADVUI_NO_ACCESS_ABSOLUTE_PATH";
    private static final String ADVUI_SIGNIN_RELATIVE_PATH_PARAM = "ADVUI_SIGNIN_RELATIVE_PATH";
    private static final String ADVUI_SIGNIN_ABSOLUTE_PATH_PARAM = "ADVUI_SIGNIN_ABSOLUTE_PATH";
    /**
     * Session attribute key under which the sign-in relative path is stored just before
     * redirecting to the no-access page.
     */
    private static final String ADV_UI_SIGNIN_PATH_ATTR_NAME = "ADV_UI_SIGNIN_PATH_ATTR_NAME";

    public AdvancedConsoleAccessFilter() {
        super();
    }
    
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        _filterConfig = filterConfig;
    }

    @Override
    public void destroy() {
        _filterConfig = null;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException,
                                                   ServletException {
        
        // Unauthenticated requests skip every check below, including the init-param checks, and go
        // straight down the chain.
        if(isAuthenticatedUser()) {
            AuthorizationOPSSService authOpssService =
                OIMClientFactory.getAuthorizationOPSSService();
            AuthorizationResult access = null;        
            String reqUrl = ((HttpServletRequest)request).getRequestURL().toString();
            String pathInfo = ((HttpServletRequest)request).getPathInfo();
            // This is the path without host or query. For example, context "/oim", servlet
            // "/faces" and path info "/home" give "/oim/faces/home"; a null path info adds
            // nothing.
            String reqPath = ((HttpServletRequest)request).getContextPath() + ((HttpServletRequest)request).getServletPath() + (pathInfo != null ? pathInfo : "");
            
            // The lookup and authorization exceptions are checked types, so each is wrapped in
            // ServletException and the request fails rather than passing through.
            try {
                access =
                        authOpssService.hasAccess(getLoggedInUserKey(), PolicyConstants.Resources.OIMUI,
                        PolicyConstants.OIMUIActions.ACCESS_ADVANCED_UI);
            } catch (AccessDeniedException e) {
                throw new ServletException(e);
            } catch (NoSuchUserException e) {
                throw new ServletException(e);                
            } catch (UserLookupException e) {
                throw new ServletException(e);                
            }
            // The init params are read and checked on every authenticated request after the access
            // check, so a missing param fails even users who are allowed.
            String noAccessURL = _filterConfig.getInitParameter(ADVUI_NO_ACCESS_RELATIVE_PATH_PARAM);
            if ( noAccessURL == null ) {
                throw new ServletException(ADVUI_NO_ACCESS_RELATIVE_PATH_PARAM + " init param not set in Filter config in web.xml");            
            }
            String signInURL = _filterConfig.getInitParameter(ADVUI_SIGNIN_RELATIVE_PATH_PARAM);
            if( signInURL == null ) {
                throw new ServletException(ADVUI_SIGNIN_RELATIVE_PATH_PARAM + " init param not set in Filter config in web.xml");
            }
            
            String noAccessPagePath = _filterConfig.getInitParameter(ADVUI_NO_ACCESS_ABSOLUTE_PATH_PARAM);
            if ( noAccessPagePath == null )  {
                throw new ServletException(ADVUI_NO_ACCESS_ABSOLUTE_PATH_PARAM + " init param not set in Filter config in web.xml");                        
            }
            String signInPagePath = _filterConfig.getInitParameter(ADVUI_SIGNIN_ABSOLUTE_PATH_PARAM);
            if( signInPagePath == null ) {
                throw new ServletException(ADVUI_SIGNIN_ABSOLUTE_PATH_PARAM + " init param not set in Filter config in web.xml");
            }

            // Redirects only on an explicit denial; a null result lets the request through. A
            // request for any of the four configured pages is never redirected, which keeps the
            // no-access and sign-in pages reachable and avoids a redirect loop.
            if( access != null && !access.isAllowed() && !isExemptPath(reqPath, reqUrl, noAccessURL) && !isExemptPath(reqPath, reqUrl, noAccessPagePath) && !isExemptPath(reqPath, reqUrl, signInURL) && !isExemptPath(reqPath, reqUrl, signInPagePath)) {
                // getSession() creates a session if none exists, so the sign-in path is always
                // stored before the redirect is sent.
                try {
                    ((HttpServletRequest)request).getSession().setAttribute(ADV_UI_SIGNIN_PATH_ATTR_NAME, signInURL);
                    ((HttpServletResponse)response).sendRedirect(noAccessURL);
                } catch ( IOException ioe ) {
                    throw new ServletException(ioe);
                }
                // Returning here skips chain.doFilter, so the denied request never reaches its
                // target.
                return;
            }
        }
        chain.doFilter(request, response);
    }

    /**
     * Maps the ADF principal name to the user's entity id by asking the user manager for that user
     * with only the USER_KEY attribute requested. Lookup failures propagate as the declared
     * exceptions, which doFilter wraps.
     */
    private String getLoggedInUserKey() throws
    AccessDeniedException, NoSuchUserException,
                                                 UserLookupException {
        String userName = getADFSecurityContext().getUserPrincipal().getName();
        UserManager userManager = OIMClientFactory.getUserManager();
        Set<String> retAttrs = new HashSet();
        retAttrs.add(UserManagerConstants.AttributeName.USER_KEY.getId());
        User u = null;
        u = userManager.getDetails(userName, retAttrs, true);
        return u.getEntityId();
    }
    
    /**
     * A request is exempt when the target equals the full request URL or the path exactly;
     * otherwise a suffix match is used, adding a leading slash if the target lacks one. So target
     * "noAccess.jspx" matches "/oim/faces/noAccess.jspx" but not "/oim/faces/xnoAccess.jspx".
     */
    private boolean isExemptPath(String reqPath, String reqUrl, String target) {
        if (reqUrl.equals(target) || reqPath.equals(target)) {
            return true;
        }
        return reqPath.endsWith(target.startsWith("/") ? target : "/" + target);
    }

    private SecurityContext getADFSecurityContext() {
        return ADFContext.getCurrent().getSecurityContext();
    }
    
    /**
     * Scans the ADF roles and stops at the first exact match with AUTHENTICATED_ROLE; an empty
     * role array leaves the result false.
     */
    private boolean isAuthenticatedUser() {
        boolean isAuthenticatedUser = false;
        String adfroles[] = ADFContext.getCurrent().getSecurityContext().getUserRoles();
        for (String role : adfroles) {
            isAuthenticatedUser = role.equals(AUTHENTICATED_ROLE);
            if (isAuthenticatedUser) {
                break;
            }
        }
        return isAuthenticatedUser;
    }
}
