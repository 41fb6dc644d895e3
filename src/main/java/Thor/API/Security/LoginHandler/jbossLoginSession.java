/*
 * Keeps what a JBoss login put in SecurityAssociation and sets it again before running an action,
 * so the action runs with that identity. Logout goes through the stored LoginContext.
 */
package Thor.API.Security.LoginHandler;

import com.selmedor.util.logging.Logger;

import java.security.Principal;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import org.jboss.security.SecurityAssociation;

public class jbossLoginSession extends LoginSession{
	private Principal principal;
	private Subject subject;
	private Object credential;
	
	public Object runAs(PrivilegedAction action) {
		 // The values are set but never restored, so the thread keeps this session's identity
		 // after runAs returns.
		 SecurityAssociation.setPrincipal(principal);
		 SecurityAssociation.setCredential(credential);
		 SecurityAssociation.setSubject(subject);
		 return action.run();
	}

	public String getUserName() {
		// The principal must have been set first. A null principal throws NullPointerException
		// here.
		return principal.getName();
	}

	public void setPrincipal(Principal principal) {
		this.principal = principal;
	}

	public void setCredential(Object credential) {
		this.credential = credential;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public void logout() throws LoginException {
		try{
			// Requires setLoginContext to have been called, as jbossLoginHandler does.
			getLoginContext().logout();
		} catch(LoginException lex){
			Logger.getLogger("XELLERATE.JBOSSLOGINHANDLER").error("Error while logining out", lex);
			throw lex;
		}	
	}

}
