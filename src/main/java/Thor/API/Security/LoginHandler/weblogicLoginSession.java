/*
 * Session from a WebLogic login. It runs actions as the authenticated Subject through WebLogic's
 * Security.runAs and logs out through the stored LoginContext.
 */
package Thor.API.Security.LoginHandler;

import com.selmedor.util.logging.Logger;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import weblogic.security.Security;

public class weblogicLoginSession extends LoginSession {
	Subject sub;
	String username;
	
	public weblogicLoginSession(Subject sub, String username){
		this.sub = sub;
		this.username = username;
	}
	
	public Object runAs(PrivilegedAction action) {
		// Nothing is set on the thread here, unlike the JBoss session. The Subject is handed to
		// WebLogic together with the action.
		return Security.runAs(sub, action);
	}

	public String getUserName() {
		return username;
	}
	
	public void logout() throws LoginException{
		try{
			// Requires setLoginContext to have been called, as weblogicLoginHandler does.
			getLoginContext().logout();
		} catch(LoginException lex){
			Logger.getLogger("XELLERATE.WEBLOGICLOGINHANDLER").error("Error while logining out", lex);
			throw lex;
		}
	}
}
