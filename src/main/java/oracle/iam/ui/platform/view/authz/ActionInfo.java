/*
 * Holds the outcome of one authorization check: whether an action is allowed, whether it needs
 * approval, and which attributes may be used. Only code in this package can fill it in, because
 * the setters are package-private.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

public class ActionInfo implements Serializable {

	/**
	 * Shared denial result: not allowed, approval required, and every attribute denied through
	 * AttributeInfo.DENY_ALL.
	 */
	static ActionInfo DENY_ACTION = new ActionInfo();
	static {
		DENY_ACTION.allowed =   false;
		DENY_ACTION.approvalRequired = true;
		DENY_ACTION.attributes = AttributeInfo.DENY_ALL;
	}

	private boolean allowed = false;
	private boolean approvalRequired = true;
	private AttributeInfo attributes = null;

	
	void setAllowed(boolean allowed){
		this.allowed = allowed;
	}

	public boolean isAllowed(){
		return allowed;
	}

	void setApprovalRequired(boolean approvalRequired){
		this.approvalRequired = approvalRequired;
	}

	public boolean isApprovalRequired(){
		return approvalRequired;
	}

	void setAttributes(AttributeInfo attributes){
		this.attributes = attributes;
	}

	public AttributeInfo getAttributes(){
		return attributes;
	}
}
