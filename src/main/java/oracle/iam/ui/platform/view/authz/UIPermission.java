package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Hashmap-backed bean to display decisions to action attributes of resources
 * to be used in xhtml pages authorization checks in EL expressions.
 *
 * Will be used wherever authorization info needs to be obtained from backing beans
 * or in .xhtml EL expressions
 *
 * e.g.	
 * - from backing bean via the resource (say #{userAuthz}) getter
 * 		this.getUserAuthz().getCreate().get("approvalRequired")
 * - in xhtml pages
 * 		#{userAuthz.create.approvalRequired}
 *
 */
public class UIPermission extends HashMap<String, Object> implements Serializable {

	/*
	 * Remembers the action and resource type and later uses the
	 * information to look up the decision for the required action and resource
	 * in AuthorizationContext
	 */
	String resourceType = null;
	String action = null;
	String actionString = null;
	
	public static final String ALLOWED = "allowed";
	public static final String APPROVAL_REQUIRED = "approvalRequired";
	public static final String ATTRIBUTES = "attributes";

	
	/**
	 * This constructor is package-private, so only the authz beans in this package create
	 * permissions.
	 */
	UIPermission (String resourceType, String action) {
		this.resourceType = resourceType;
		this.action = action;
		// This JSON-like string is the key for the decision map in AuthorizationContext. Its exact
		// format must match how the entries are stored, or the allowed, approvalRequired and
		// attributes lookups will find nothing. For example, resource R with action A gives
		// {"resourceType":"R","action":"A"}.
		this.actionString = "{\"resourceType\":\"" + resourceType + "\"," +
							"\"action\":\"" + action + "\"}";
	}

	
	/**
	 * Functionality for get method of Map
	 * 
	 * @param key
	 * --------------------------------------------------------------
	 * allowed value returns
	 * -----
	 * - true if permission is allowed
	 * - false if not allowed
	 * --------------------------------------------------------------
	 * approvalRequired value returns
	 * -----
	 * - the approval requirement of the action
	 * --------------------------------------------------------------
	 * attributes will be a value which is stored within resource 
	 * attribute
	 * --------------------------------------------------------------
	 * any other key returns the action info looked up for that key
	 * --------------------------------------------------------------
	 * @return Object
	 */
	@Override
	public Object get(final Object key) {
		// EL may pass a null key. A null key returns null without touching AuthorizationContext.
		if (key == null) {
			return null;
		}
		final String strKey = key.toString();
		/* get the action permission info from AuthorizationContext */
		ActionInfo actionInfoObj = null;
		
		// Key matching is case-insensitive, so "Allowed" and "ALLOWED" both read the permission
		// flag.
		if (UIPermission.ALLOWED.equalsIgnoreCase(strKey)) {
			/*
			 * extract the ActionInfo object from the AuthorizationContext map,
			 * keyed by this permission's action string
			 */
			actionInfoObj = AuthorizationContext.getCurrentInstance().getAuthorize().get(this.actionString);
			// If the map holds no entry for actionString, actionInfoObj is null and this line
			// throws a NullPointerException.
			return actionInfoObj.isAllowed();
			
		} else if (UIPermission.APPROVAL_REQUIRED
				.equalsIgnoreCase(strKey)) {
			actionInfoObj = AuthorizationContext.getCurrentInstance().getAuthorize().get(this.actionString);
			return actionInfoObj.isApprovalRequired();
			
		}  else if (UIPermission.ATTRIBUTES
				.equalsIgnoreCase(strKey)) {
			// get the action permission info from AuthorizationContext
			actionInfoObj = AuthorizationContext.getCurrentInstance().getAuthorize().get(this.actionString);
			return actionInfoObj.getAttributes();
			
		} else {
			
			// Any other key is passed on as the second argument, together with this resource type
			// and action, to look up action info.
			return AuthorizationContext.getCurrentInstance().getAuthorize().getActionInfo(this.resourceType, strKey, this.action);
		}
	}
	
	/**
	 * Stored values are never kept. The map itself stays empty and every read goes through get.
	 */
	public String put(String strKey, String value) {
		return value;
	}
}
