/*
 * Builds the list of role rows shown for one user. search takes the user key from the "userId"
 * criterion, or falls back to the logged-in user, and fetches that user's role memberships from
 * the role manager. Each role becomes an adapter bean: createBean fills in the name, description,
 * category, role id and assignment date, and getRoleMembershipType sets DIRECT or INDIRECT. The
 * create, exists, lookup, update and delete overrides change nothing and return false or null, so
 * rows come only from search.
 */
package oracle.iam.ui.common.model.myaccess.roles;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.exception.NoSuchRoleGrantException;
import oracle.iam.identity.exception.RoleGrantLookupException;
import oracle.iam.identity.exception.UserMembershipException;
import oracle.iam.identity.rolemgmt.api.RoleCategoryManager;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.vo.Relationship;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

/**
 * This class provides the roles of a user along with their category,
 * assignment date and membership type.
 */

public class MyAccessRolesDataProvider extends AbstractDataProvider<MyAccessRolesAdapterBean>{
	
	public static final String ROLE_NAME = RoleManagerConstants.ROLE_NAME;
	public static final String ROLE_KEY = RoleManagerConstants.ROLE_KEY;
    /**
     * These two constants are the only values search writes into a bean's membership type.
     */
    public static final String ROLE_INDIRECT = "INDIRECT";
    public static final String ROLE_DIRECT = "DIRECT";
	
    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final long serialVersionUID = 1L;
    
	@Override
	public void create(MyAccessRolesAdapterBean bean) {

	}

	@Override
	public boolean exists(MyAccessRolesAdapterBean bean) {

        return false;
	}

	@Override
	public MyAccessRolesAdapterBean lookup(MyAccessRolesAdapterBean bean) {

        return null;
	}

	@Override
	public void update(MyAccessRolesAdapterBean bean) {

	}

	@Override
	public void delete(MyAccessRolesAdapterBean bean) {

	}

	public List<MyAccessRolesAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
			HashMap<String, Object> configParams) {
		
		logger.info("Search Method :: " + this.getClass());       
		List<MyAccessRolesAdapterBean> myAccessRolesAdapters = new ArrayList<MyAccessRolesAdapterBean>();

		// The "userId" criterion value is cast to String; when the criterion is absent the key is
		// null and the login user's key is used instead.
		String userKey = (String)getCriteriaAttrValue(searchCriteria, new String[]{"userId"}); 
		logger.info("The user key recieved is : "+userKey);
		
		if(userKey==null)
			userKey = OIMClientFactory.getLoginUserKey().toString();
		
        // The membership search runs here for the emptiness check and again for the loop, so each
        // call to search queries the role manager twice.
        if (getCurrentUserRoleMemberships(userKey).isEmpty()){
            logger.info("User does not have any roles.");
            myAccessRolesAdapters = new ArrayList<MyAccessRolesAdapterBean>();
        }else{
            logger.info("User is provisioned some roles.");
            myAccessRolesAdapters = new ArrayList<MyAccessRolesAdapterBean>();	
        	for(Role role:getCurrentUserRoleMemberships(userKey)){
        		MyAccessRolesAdapterBean bean = new MyAccessRolesAdapterBean();
        		bean = createBean(role,bean,userKey);
        		bean.setOtherInfo("Dummy Other Info");
        		
        		String roleKey = role.getAttribute("Role Key").toString();
        		bean.setMembershipType(getRoleMembershipType(roleKey,userKey));
        		
                myAccessRolesAdapters.add(bean);
        	}
        	
        }        
		return myAccessRolesAdapters;
	}
	
    private List<Role> getCurrentUserRoleMemberships(final String userKey) {
        // A role-name criterion of "*" is passed so the membership search is not narrowed to a
        // single role name.
        SearchCriteria criteria = new SearchCriteria(ROLE_NAME, "*", SearchCriteria.Operator.EQUAL);

        HashMap<String, Object> configParams = new HashMap<String, Object>();
        // STARTROW and ENDROW bound the window of memberships requested, so a user holding more
        // roles than the window covers gets only the first window back.
        configParams.put("STARTROW", 0);
        configParams.put("ENDROW", 200);
        
        List<Role> roles = new ArrayList<Role>();
        try {
        	logger.info("Getting user roles for user :: "+userKey);
            roles.addAll(OIMClientFactory.getRoleManager().getUserMemberships(userKey, criteria, null, configParams, true));
        }catch (UserMembershipException e) {
            // Both failure types are logged and rethrown unchecked as OIMRuntimeException, so
            // search fails instead of returning a partial list.
            logger.log(ADFLogger.ERROR, "UserMembershipException ", e);
            throw new OIMRuntimeException(e);
        }catch (AccessDeniedException e) {
            logger.log(ADFLogger.ERROR, "AccessDeniedException ", e);
            throw new OIMRuntimeException(e);			
		}
        return roles;
    }	


    /**
     * Reads the authenticated user's own profile through the self-service API; a
     * UserLookupException is logged and rethrown as OIMRuntimeException.
     */
    protected User getCurrentUser() {
        AuthenticatedSelfService authSrvc = OIMClientFactory.getAuthenticatedSelfService();
        User loggedUser = null;
        try {
        	logger.info("Trying to retrieve logged in user information.");
            loggedUser = authSrvc.getProfileDetails(null);
            logger.info("Logged in user is ::"+loggedUser.getLogin());
            return loggedUser;
        } catch (UserLookupException e) {
            logger.log(ADFLogger.ERROR, "UserLookupException: ", e);
            throw new OIMRuntimeException(e);
        }
    }
                
    private MyAccessRolesAdapterBean createBean(Role role, MyAccessRolesAdapterBean bean, String userKey){
		RoleCategoryManager categoryMgr = OIMClientFactory.getRoleCategoryManager();
		String category="";

		logger.info("Creating new bean :: "+bean);
        String roleCategoryKey="";
    	String displayName = role.getDisplayName();
    	bean.setRoleName(displayName);
    	String description = role.getDescription();
    	bean.setDescription(description);
    	Date d=null;
        // The category, role id and assignment date are filled only when the role has a category
        // key; otherwise the bean carries just the name and description.
        if( role.getAttribute("Role Category Key") != null ){
            roleCategoryKey = role.getAttribute("Role Category Key").toString();
            
            bean.setRoleId(role.getEntityId());

			try {
				category = categoryMgr.getDetails(roleCategoryKey,null).getName();
				bean.setCategory(category);
				// The grant details for this role and user supply the "usg_create" timestamp,
				// which is copied into a java.sql.Date for the bean; if the attribute is null,
				// assignedOn stays unset.
				Relationship roleTest = OIMClientFactory.getRoleManager().getRoleGrantDetails(role.getEntityId(), userKey, null);
				if(roleTest.getAttribute("usg_create")!=null){
					d=(Date)roleTest.getAttribute("usg_create");					
				}
				if(d!=null)
					bean.setAssignedOn(new java.sql.Date(d.getTime()));
			} catch (Exception e) {
                logger.log(ADFLogger.ERROR, "Exception: ", e);
				throw new OIMRuntimeException(e);
			}
        }
        return bean;
	}
			
	private String getRoleMembershipType(String roleKey, String userKey){
		// The result defaults to INDIRECT and only switches to DIRECT when a grant is found
		// without the "usg_rule_based" attribute; for example, a grant whose rule-based attribute
		// is set stays INDIRECT.
		String memberShipType = ROLE_INDIRECT;
		RoleManager roleMgr = OIMClientFactory.getRoleManager();
		
		logger.info("Getting role membership for role key :: "+roleKey);
		try {
			Relationship roleRelation = roleMgr.getRoleGrantDetails(roleKey, userKey, null);
			if(null!=roleRelation){
				logger.info("Getting membership attribute value.");
				// grants that are not rule based are direct
				if(roleRelation.getAttribute("usg_rule_based")==null)
					memberShipType = ROLE_DIRECT;
			}
		} catch (AccessDeniedException e) {
			// AccessDeniedException and NoSuchRoleGrantException are only logged, so in those
			// cases the method returns the default INDIRECT.
			logger.log(ADFLogger.ERROR, "Exception: ", e);
		} catch (NoSuchRoleGrantException exp) {
            logger.log(ADFLogger.ERROR, "Exception occurred while trying to fetch role members: ", exp);
		} catch (RoleGrantLookupException ex) {
            logger.log(ADFLogger.ERROR, "Exception occurred while trying to fetch role members: ", ex);
			// A RoleGrantLookupException is the one failure here that is rethrown, which aborts
			// the caller's search.
			throw new OIMRuntimeException(ex);
		}		    	
		
		logger.info("Returning role membership type as :: "+memberShipType);
    	return memberShipType;
	}
	
}
