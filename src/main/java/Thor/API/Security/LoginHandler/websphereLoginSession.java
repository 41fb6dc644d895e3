/*
 * Session from a WebSphere login. It runs actions as the stored Subject through WSSubject.doAs and
 * logs out through the stored LoginContext.
 */
package Thor.API.Security.LoginHandler;

import com.ibm.websphere.security.auth.WSSubject;
import com.selmedor.util.logging.Logger;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

public class  websphereLoginSession extends LoginSession {
	Subject sub;
	String username;
	
	public websphereLoginSession(Subject sub, String username){
		this.sub = sub;
		this.username = username;
	}
	
	public Object runAs(PrivilegedAction action) {
		// The Subject goes to WebSphere together with the action, and this session sets no thread
		// state.
		return WSSubject.doAs(sub, action);
	}

	public String getUserName() {
		return username;
	}
	
	public void logout() throws LoginException{
		try{
			getLoginContext().logout();
		} catch(LoginException lex){
			Logger.getLogger("XELLERATE.WEBSPHERELOGINHANDLER").error("Error while logining out", lex);
			throw lex;
		}
	}
}
