/*
 * Serves the track-request screens by reordering and requerying the request view object and by
 * filtering it by request type through its data provider. It also withdraws or closes requests
 * through the request service and answers role and reportee checks for the logged-in user. Sort
 * strings are checked by isValidOrderByClause and isAttributeColumn against the view object's
 * attribute definitions before they reach setOrderByClause. Role checks fetch the user's admin
 * roles and turn any lookup failure into false. The reportee check does the same for the two
 * exceptions it catches.
 */
package oracle.iam.ui.authenticated.trackrequest.model.am;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.authenticated.trackrequest.model.am.common.TrackRequestAM;
import oracle.iam.ui.common.model.lookupcode.request.LookupRequestStatusVOImpl;
import oracle.iam.ui.common.model.lookupcode.request.LookupRequestTypeVOImpl;
import oracle.iam.ui.common.model.trackrequest.TrackRequestDataProvider;
import oracle.iam.ui.common.model.trackrequest.view.TrackRequestVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * 
 * This class implements all the required business logic.
 * 
 */
public class TrackRequestAMImpl extends ApplicationModuleImpl implements TrackRequestAM {

    private static ADFLogger logger = LoggerUtils.createLogger();

    /**
     * These admin role names are compared exactly and case-sensitively against
     * AdminRole.getRoleName() by the role checks below.
     */
    private static final String SYSTEM_ADMIN_ROLE = "OrclOIMSystemAdministrator";
    private static final String USER_ADMIN_ROLE = "OrclOIMUserAdmin";
    private static final String HELPDESK_ADMIN_ROLE = "OrclOIMUserHelpDesk";
    /**
     * Only these words may follow a column in a sort item; each token is upper-cased before the
     * lookup, so desc or Nulls also pass.
     */
    private static final List<String> ORDER_BY_KEYWORDS =
        Arrays.asList("ASC", "DESC", "NULLS", "FIRST", "LAST");

    /**
     * 
     * This method is used to get the LookupRequestStatusVO1 View Object.
     * 
     * @return
     */
    public LookupRequestStatusVOImpl getLookupRequestStatusVO1() {
        return (LookupRequestStatusVOImpl) findViewObject("LookupRequestStatusVO1");
    }

    /**
     * 
     * This method is used to get the LookupRequestTypeVO1 View Object.
     * 
     * @return
     */
    public LookupRequestTypeVOImpl getLookupRequestTypeVO1() {
        return (LookupRequestTypeVOImpl) findViewObject("LookupRequestTypeVO1");
    }

    /**
     * 
     * This method is used to get the TrackRequestVO1 View Object.
     * 
     * @return
     */
    public TrackRequestVOImpl getTrackRequestVO1() {
        return (TrackRequestVOImpl) findViewObject("TrackRequestVO1");
    }

    /**
     * This method sets the order by clause and applies the view criteria.
     */
    public void sortViewCriteria(String sortByRow) {

        // Validation runs before the clause is stored, so a rejected string leaves the previous
        // order in place; a null or blank string passes and is stored as given.
        if (!isValidOrderByClause(sortByRow)) {
            throw new IllegalArgumentException("Invalid sort order: " + sortByRow);
        }
        getTrackRequestVO1().setOrderByClause((String) sortByRow);
        // The named view criteria is applied and the query rerun, so the new order takes effect on
        // the filtered rows.
        getTrackRequestVO1().setApplyViewCriteriaName("TrackRequestVOCriteria");
        getTrackRequestVO1().executeQuery();
    }

    /**
     * 
     * This method sort request tab based on dropdown value
     * 
     * @param requestType
     */
    public void sortViewCriteriaForMeByMe(String requestType) {

        TrackRequestDataProvider data =
            (TrackRequestDataProvider) getTrackRequestVO1().getDataProvider();

        data.setRequestType(requestType);
        // For user and reportee the type is only stored on the data provider without a requery;
        // other values are stored and the query reruns at once.
        if (!(requestType.equals("user") || requestType.equals("reportee"))) {
            getTrackRequestVO1().executeQuery();
        }
    }

    /**
     * 
     * This method is used to close a request
     * 
     * @param requestID
     */
    public void closeRequest(String requestID) {

        RequestService requestService = OIMClientFactory.getRequestService();

        try {
            requestService.closeRequest(requestID);
        } catch (RequestServiceException e) {
            // The checked service exception is wrapped in the unchecked OIMRuntimeException, so
            // the interface method needs no throws clause.
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * 
     * This method is used to withdraw the request.
     */
    public void doCommit(String requestID) {
        try {
            RequestService requestService = OIMClientFactory.getRequestService();
            requestService.withdrawRequest(requestID);
        } catch (Exception ex) {
            logger.log(logger.ERROR, "Exception while withdrawing request",ex);
            throw new OIMRuntimeException(ex);
        }
    }

    public Boolean isUserAdmin() {
        // Works the same way as isLoggedUserAdministrator with the system administrator role: true
        // if any returned role name matches.
        Boolean result = false;
        AdminRoleService adminRoleServices = OIMClientFactory.getAdminRoleService();
        // The login user key is read outside the try block, so a failure here propagates instead
        // of giving false.
        String userID = OIMClientFactory.getLoginUserKey().toString();

        try {
            List<AdminRole> adminRoles = adminRoleServices.getAdminRolesForUser(userID, null);
            for (AdminRole adminRole : adminRoles) {
                if (adminRole.getRoleName().equals(SYSTEM_ADMIN_ROLE)) {
                    result = true;
                }                
            }
        } catch (Exception e) {
            // A failed role lookup is logged at info level only, and the method answers false.
            logger.info("Error: " + e.getMessage());
        }
        return result;
    }
    
    @Override
    public Boolean isReporteeFound() {
        
        Boolean result = false;            
        AuthenticatedSelfService service = OIMClientFactory.getAuthenticatedSelfService();
        List<User> users = null;
        // An empty parameter map is passed, so getMyDirects is called with no search filters.
        HashMap<String, Object> searchParameters=new HashMap<String, Object>();
        try{
            users = service.getMyDirects(null, searchParameters);
            // A null list and an empty list both mean no reportees; exceptions other than the two
            // caught below propagate.
            if (users!=null && users.size()>0)
                result = true;
        
        }
        catch (UserManagerException e) {
            logger.info("Exception ::" + e);
        } catch (AccessDeniedException e) {
            logger.info("Exception ::" + e);
        }
        return result;
    }

    public Boolean isUserAdministrator() {
        return isLoggedUserAdministrator(USER_ADMIN_ROLE);
    }

    public Boolean isHelpDeskAdministrator() {
        return isLoggedUserAdministrator(HELPDESK_ADMIN_ROLE);
    }

    private boolean isValidOrderByClause(String orderBy) {
        // Null or blank means no ordering and is accepted.
        if (orderBy == null || orderBy.trim().length() == 0) {
            return true;
        }
        AttributeDef[] defs = getTrackRequestVO1().getAttributeDefs();
        // Each comma-separated item must be a column followed only by order keywords; for example
        // "CREATED DESC NULLS LAST" splits into CREATED, DESC, NULLS and LAST, and passes if
        // CREATED matches an attribute.
        for (String item : orderBy.split(",")) {
            String[] tokens = item.trim().split("\\s+");
            // An empty item, as in "a,,b", yields the single token "", which isAttributeColumn
            // rejects.
            if (!isAttributeColumn(defs, tokens[0])) {
                return false;
            }
            for (int i = 1; i < tokens.length; i++) {
                if (!ORDER_BY_KEYWORDS.contains(tokens[i].toUpperCase(Locale.ENGLISH))) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isAttributeColumn(AttributeDef[] defs, String token) {
        String name = token;
        int dot = token.lastIndexOf('.');
        if (dot >= 0) {
            // A qualifier before the last dot must be a simple identifier, so "t.Status" is
            // checked as Status, while "t-1.Status" fails.
            if (!token.substring(0, dot).matches("[A-Za-z_][A-Za-z0-9_$#]*")) {
                return false;
            }
            name = token.substring(dot + 1);
        }
        // Rejects when the view object has no attribute definitions or when the token ends in a
        // dot.
        if (defs == null || name.length() == 0) {
            return false;
        }
        for (AttributeDef def : defs) {
            // The unqualified name is matched case-insensitively against the attribute name or the
            // column name, while the whole token, qualifier included, is matched against the query
            // column name.
            if (name.equalsIgnoreCase(def.getName()) || name.equalsIgnoreCase(def.getColumnName()) ||
                token.equalsIgnoreCase(def.getColumnNameForQuery())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when any admin role of the logged-in user has exactly the given name; a lookup
     * failure is logged and gives false, though reading the login user key can still throw.
     */
    private Boolean isLoggedUserAdministrator(String roleName) {
        Boolean result = false;
        AdminRoleService adminRoleServices = OIMClientFactory.getAdminRoleService();
        String userID = OIMClientFactory.getLoginUserKey().toString();

        try {
            List<AdminRole> adminRoles = adminRoleServices.getAdminRolesForUser(userID, null);
            for (AdminRole adminRole : adminRoles) {
                if (adminRole.getRoleName().equals(roleName)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            logger.info("Error: " + e.getMessage());
        }

        return result;
    }
}
