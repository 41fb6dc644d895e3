/*
 * Logs a user in on WebLogic through the JAAS configuration named xellerate. It gives the callback
 * handler the name, the password and the server URL from the environment, and returns a session
 * that wraps the resulting Subject.
 */
package Thor.API.Security.LoginHandler;

import Thor.API.Security.XellerateCallbackHandler;

import com.selmedor.xl.crypto.tcSignatureMessage;

import java.util.Hashtable;

import javax.naming.Context;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class weblogicLoginHandler implements LoginHandler{

	public weblogicLoginHandler (){
	} 
	
	public LoginSession login(Hashtable env, String userName, String password) throws LoginException {
		LoginContext lc;
		String url = "";
		
		// With env null, or with no PROVIDER_URL entry, the URL becomes an empty string and is
		// never null.
		if(env != null){
			url = (String) env.get(Context.PROVIDER_URL);
			if(url == null){
				url = "";
			}
		}
		lc = new LoginContext("xellerate", new XellerateCallbackHandler(userName, password, url));
		// A failed login throws LoginException straight to the caller, with no logging here.
		lc.login();
		weblogicLoginSession ls =  new weblogicLoginSession(lc.getSubject(), userName);
		ls.setLoginContext(lc);
		return ls;
	}

	public LoginSession login(Hashtable env, tcSignatureMessage signature) throws LoginException {
		throw new LoginException("Signature based login is not yet implemented");
	}

}
