/*
 * Contract for the per-server login handlers: log a user in by name and password or by signature,
 * and return a LoginSession or throw LoginException.
 */
package Thor.API.Security.LoginHandler;

import com.selmedor.xl.crypto.tcSignatureMessage;

import java.util.Hashtable;

import javax.security.auth.login.LoginException;

public interface LoginHandler {

	public LoginSession login(Hashtable env, String username, String password) throws LoginException;
	public LoginSession login(Hashtable env, tcSignatureMessage signature) throws LoginException;

}
