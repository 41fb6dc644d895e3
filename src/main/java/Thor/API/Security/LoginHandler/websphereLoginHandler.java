/*
 * Logs a user in on WebSphere through the JAAS configuration named xellerate. It returns a session
 * that wraps the authenticated Subject and keeps the LoginContext for logout.
 */
package Thor.API.Security.LoginHandler;

import com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl;
import com.selmedor.xl.crypto.tcSignatureMessage;

import java.util.Hashtable;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class websphereLoginHandler implements LoginHandler {
	
	public websphereLoginHandler (){
	}

	public LoginSession login(Hashtable env, String userName, String password) throws LoginException {
		LoginContext lc;
    	// Uses WebSphere's own callback handler, so the env is not used, unlike the WebLogic
    	// handler.
    	lc = new LoginContext("xellerate", new WSCallbackHandlerImpl(userName, password)); 
    	// A failed login throws LoginException straight to the caller.
    	lc.login();      
      websphereLoginSession ls =  new websphereLoginSession(lc.getSubject(), userName);
      ls.setLoginContext(lc);
      return ls;
	}

	public LoginSession login(Hashtable env, tcSignatureMessage signature) throws LoginException {
		throw new LoginException("Signature based login is not yet implemented");
	}

}
