/*
 * Works as a map that UI code queries with JSON naming a resource type, an optional resource id
 * and an action. Each query is parsed into an Action and reduced to a lowercase cache key. On a
 * cache miss, the query is checked with the authorization service for the user resolved at
 * construction. The resulting ActionInfo carries the allowed flag, the approval need and an
 * AttributeInfo, and it stays in the map for later lookups. getActionInfo takes the same cached
 * path without the JSON step.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserLookupException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.api.ApprovalObligation;
import oracle.iam.platform.authopss.api.AttributeObligation;
import oracle.iam.platform.authopss.api.AuthorizationResult;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platformservice.api.AuthorizationOPSSService;
import oracle.iam.ui.platform.json.JsonFactory;
import oracle.iam.ui.platform.json.JsonParser;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

/**
 * <p>Map bridging the UI and the authorization service that determines
 * whether actions are allowed.</p>
 * <p>Keys are JSON strings carrying resourceType, an optional resourceId and
 * action; results are cached per action. If the logged-in user cannot be
 * resolved, all actions are denied.</p>
 */
public class AuthorizationInfo extends HashMap<String,ActionInfo> implements Serializable {

	private String userKey = null;
	private AuthorizationContext ctxt = null;
	private boolean allDenied = false;

	AuthorizationInfo(AuthorizationContext authzContext){
		ctxt = authzContext;
		try {
			// The user is resolved only once. Any exception during lookup sets allDenied, which
			// makes get deny every query for the life of this map.
			userKey = getLoggedInUserKey();
		} catch (Exception e) {
			allDenied = true;
		}
	}

	@Override 
	public ActionInfo get(Object jsonString) {
		// A null key, a non-String key or a failed user lookup answers the shared DENY_ACTION
		// without calling the service.
		if(jsonString == null || !(jsonString instanceof String) || allDenied){ return ActionInfo.DENY_ACTION;}
		
		Action actionQuery = parseJsonToAction((String)jsonString);
		// JSON lacking resourceType or action parses to null and is denied. An unknown type or
		// action instead throws IllegalArgumentException from the Action constructor.
		if(actionQuery == null){ return ActionInfo.DENY_ACTION;}

		return internalGet(actionQuery);
	}

	@Override 
	public ActionInfo put(String jsonString, ActionInfo value) {
		Action actionQuery = parseJsonToAction(jsonString);
		// Stores a supplied result under the normalized key, so later queries for the same
		// resource and action get it without a service call.
		return internalPut(actionQuery, value);
	}

	/**
	 * Returns the authorization result for the given resource type,
	 * optional resource id and action.
	 */
	public ActionInfo getActionInfo(String resourceType, String resourceId, String action){
		Action actionQuery = null;

		actionQuery = new Action(resourceType, resourceId, action);
		return internalGet(actionQuery);
	}

	private static class Action implements Serializable {
		private String strResourceType = null;
		private String strAction = null;
		PolicyConstants.Resources resource = null;
		PolicyConstants.Actions action = null;
		String resourceId = null;

		private String cacheKey = null;
		
		Action(String resourceType, String resourceId, String action){
			this.strResourceType = resourceType;
			this.strAction = action;
			this.resourceId = resourceId;

			this.resource = PolicyConstants.lookupResources(resourceType);
			// The action is looked up within its resource type, so the same action name may
			// resolve differently under different types.
			this.action = PolicyConstants.lookupActions(resourceType, action);
			if(resource == null || this.action == null){
				String message = "Resource type " + resourceType + (resource==null?" is invalid":" found.") + " Action " + action + (this.action==null?" is invalid ":" found.");
				throw new IllegalArgumentException(message);
			}
		}

		/**
		 * Builds the lowercase key resourceType/[resourceId/]action used
		 * to cache results.
		 */
		String getCacheKey(){
			// The key is computed once and then reused. Example: type "User", id "42", action
			// "Modify" gives "user/42/modify"; with a null or empty id it gives "user/modify".
			if(cacheKey == null){
				StringBuffer sb = new StringBuffer();
				
				sb.append(strResourceType).append('/');
				if(resourceId != null && resourceId.length() > 0){
					sb.append(resourceId).append('/');
				}
				sb.append(strAction);

				cacheKey = sb.toString().toLowerCase();
			}
			return cacheKey;
		}
	}

	private ActionInfo internalGet(Action action) {
		String cacheKey = action.getCacheKey();
		ActionInfo retval = super.get(cacheKey);
		if(retval == null){
			// A miss is checked once and then cached with no expiry, so the answer holds until the
			// map is discarded.
			retval = checkAccess(action);
			super.put(cacheKey, retval);
		}
		return retval;
	}

	private ActionInfo checkAccess(Action action){
		AuthorizationOPSSService authzService = OIMClientFactory.getAuthorizationOPSSService();

		AuthorizationResult result = null;
		// A null resourceId asks about the resource type as a whole; otherwise the service checks
		// the specific resource.
		if(action.resourceId == null){
			result  =  authzService.hasAccess(userKey, action.resource, action.action);
		} else {
			result  =  authzService.hasAccess(userKey, action.resource, action.resourceId, action.action);
		}
		
		ActionInfo retval = new ActionInfo();
		retval.setAllowed(result.isAllowed());
		
		ApprovalObligation approvalObligation = (ApprovalObligation) result.getObligation(PolicyConstants.Obligations.APPROVAL_REQUIRED.getId());
		// With no approval obligation, approvalRequired becomes false. This overrides ActionInfo's
		// default of true.
		boolean approvalRequired = 
				(approvalObligation== null ? false : approvalObligation.approvalRequired());
		retval.setApprovalRequired(approvalRequired);
		
		AttributeObligation attributeObligation = (AttributeObligation) result.getObligation(PolicyConstants.Obligations.ATTRIBUTES_OBLIGATION.getId());
		if(attributeObligation != null){
			AttributeInfo attrInfo = new AttributeInfo(attributeObligation);
			retval.setAttributes(attrInfo);
		} else {
			// With no attribute obligation, every attribute lookup on this result answers TRUE.
			retval.setAttributes(AttributeInfo.ALLOW_ALL);
		}	
		return retval;
	}

	private String getLoggedInUserKey() throws AccessDeniedException, NoSuchUserException, UserLookupException {
		String userName = ctxt.getADFSecurityContext().getUserPrincipal().getName();
		
		UserManager userManager = OIMClientFactory.getUserManager();
		
		Set<String> retAttrs = new HashSet<String>();
		// Only the user key attribute is requested, since the entity id of the returned user is
		// all that is kept.
		retAttrs.add(UserManagerConstants.AttributeName.USER_KEY.getId());
		
		User u =   userManager.getDetails(userName, retAttrs, true);		
		return u.getEntityId();
	}

	private ActionInfo internalPut(Action action, ActionInfo value) {
		String cacheKey = action.getCacheKey();
		return super.put(cacheKey, value);
	}

	private Action parseJsonToAction(String jsonString) {

		JsonParser parser = JsonFactory.getInstance().getParser();

		Map<String,Object> payLoad = parser.parse(jsonString);
		String resourceType = getAsStringValue(payLoad, "resourceType");
		String resourceId = getAsStringValue(payLoad, "resourceId");
		String action = getAsStringValue(payLoad, "action");
		if((resourceType == null || resourceType.length() == 0) || action == null || action.length() == 0){
			return null;
		} else {
			 return new Action(resourceType, resourceId, action);
		}
	}

	private static String getAsStringValue(Map<String,Object> map, String key) {
		Object value = map.get(key);
		if(value == null){ return null;}
		// Non-string JSON values are converted with toString; for example, a numeric resourceId 42
		// becomes "42".
		return value.toString();
	}
}
