/*
 * Keeps one authorization context per session, stored in the ADF session scope under its own Class
 * object as the key. The context creates an AuthorizationInfo at construction, which resolves the
 * logged-in user at that point.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.SecurityContext;

/**
 * <P>This context is maintained in a session context.</P>
 * 
 */
public class AuthorizationContext implements Serializable {
	
	private AuthorizationInfo authorize = null;
	
	public AuthorizationContext(){	
		authorize = new AuthorizationInfo(this);
	}

	public static AuthorizationContext getCurrentInstance(){
		
		Map session = ADFContext.getCurrent().getSessionScope();
		Object o = session.get(AuthorizationContext.class);
		if(o == null){
			o = new AuthorizationContext();
			session.put(AuthorizationContext.class, o);
		} else if(!(o instanceof AuthorizationContext)){
			// A value of another type stored under that key causes a failure here rather than
			// being overwritten.
			throw new RuntimeException();
		}

		return (AuthorizationContext) o;
	}

	protected SecurityContext getADFSecurityContext(){
		return ADFContext.getCurrent().getSecurityContext();
	}

	public AuthorizationInfo getAuthorize() {
		return authorize;
	}
}
