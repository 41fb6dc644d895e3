/*
 * Logs a user in on JBoss through the JAAS configuration named xellerate. It then copies the
 * principal, subject and credential that SecurityAssociation holds after the login into a
 * jbossLoginSession.
 */
package Thor.API.Security.LoginHandler;

import Thor.API.Security.XellerateCallbackHandler;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.crypto.tcSignatureMessage;

import java.util.Hashtable;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.jboss.security.SecurityAssociation;

public class jbossLoginHandler implements LoginHandler{

	public LoginSession login(Hashtable env, String userName, String password) throws LoginException {
		LoginContext lc;
		try{
			lc = new LoginContext("xellerate", new XellerateCallbackHandler(userName, password));
			lc.login();		
			
		}catch(LoginException ex){
			// The error is logged and then rethrown, so callers such as ClientLoginUtility still
			// receive it and can run their restriction checks.
			Logger.getLogger("XELLERATE.JBOSSLOGINHANDLER").error("Error in creating login context", ex);
			throw ex;
		}
		jbossLoginSession ls =  new jbossLoginSession();
		// These are read only after lc.login() succeeds. runAs later puts the same values back.
		ls.setPrincipal(SecurityAssociation.getPrincipal());
		ls.setSubject(SecurityAssociation.getSubject());
		ls.setCredential(SecurityAssociation.getCredential());  
		ls.setLoginContext(lc);
		return ls;
	}
	
	/**
	 * Always throws, so a signature login on JBoss always ends in the caller's LoginException
	 * handling.
	 */
	public LoginSession login(Hashtable env, tcSignatureMessage signature) throws LoginException {
		//XXX:Implement login for jboss with signature
		throw new LoginException("This is not implemented yet");
	}
}
