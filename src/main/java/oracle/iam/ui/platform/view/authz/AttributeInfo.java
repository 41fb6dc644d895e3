/*
 * Answers per-attribute access questions by asking an attribute obligation only once for each name
 * and caching the answer in this map. Names are trimmed and lowercased before they become keys.
 * The shared DENY_ALL and ALLOW_ALL instances answer every lookup from their flags, without using
 * the cache or an obligation. Both get and put go through the same normalized key.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oracle.iam.platform.authopss.api.AttributeObligation;

/**
 * <P>Attribute names are not case-sensitive</P>
 */
public class AttributeInfo extends HashMap<String,Boolean> implements Serializable {
	
	static final AttributeInfo DENY_ALL ;
	static final AttributeInfo ALLOW_ALL ;

	private AttributeObligation attrObligation = null;

	private boolean denyAll = false;
	private boolean allowAll = false;

	static {
		DENY_ALL = new AttributeInfo();
		DENY_ALL.denyAll = true;
		DENY_ALL.allowAll = false;

		ALLOW_ALL = new AttributeInfo();
		ALLOW_ALL.allowAll = true;
		ALLOW_ALL.denyAll = false;
	}

	/**
	 * Leaves attrObligation null. That is only reachable from the two shared instances, whose
	 * flags return before the obligation would be used.
	 */
	private AttributeInfo(){		
	}

	public AttributeInfo(AttributeObligation attrObligation){
		this.attrObligation = attrObligation;
	}

	/**
	 * Lets EL expressions look up an attribute by name through the map.
	 */
	@Override 
	public Boolean get(Object attributeName) {
		// A null or non-String key answers FALSE instead of throwing.
		if(attributeName == null || !(attributeName instanceof String)){ return Boolean.FALSE;}
		return internalGet((String)attributeName);
	}

	@Override 
	public Boolean put(String attributeName, Boolean value) {
		return internalPut(attributeName, value);
	}

	/**
	 * Returns whether the named attribute is allowed.
	 */
	public Boolean getAttributeInfo(String attributeName) {
		return internalGet(attributeName);
	}

	private Boolean internalGet(String attributeName) {
		if(denyAll){ return Boolean.FALSE;}
		if(allowAll){ return Boolean.TRUE;}

		// For example, " Email" and "email" both become "email", so they share one cache entry.
		String cacheKey = attributeName.trim().toLowerCase();
		Boolean retval = super.get(cacheKey);
		if(retval == null){
			// The obligation is asked with the original name, and the answer checks for that exact
			// string. A name the obligation does not return is cached as FALSE.
			List<String> allowedAttributes = attrObligation.getAllowedAttributes(emptyList, Collections.singletonList(attributeName));
			retval = allowedAttributes.contains(attributeName);
			super.put(cacheKey, retval);
		}
		return retval;
	}

	private Boolean internalPut(String attributeName, Boolean value) {
		String cacheKey = attributeName.trim().toLowerCase();
		return super.put(cacheKey, value);
	}

	private static final List<String> emptyList = new ArrayList<String>();
}
