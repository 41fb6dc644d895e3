/*
 * Base class for the per-server sessions a LoginHandler returns. Subclasses supply runAs, the user
 * name and logout, and this class holds the JAAS LoginContext their logout uses.
 */
package Thor.API.Security.LoginHandler;

import java.io.Serializable;
import java.security.PrivilegedAction;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public abstract class LoginSession  implements Serializable{
private LoginContext lc;
protected LoginSession(){
	
}
abstract public Object runAs(PrivilegedAction  action);
abstract public String getUserName();
abstract public void logout() throws LoginException;

/**
 * Returns null unless a subclass overrides it. oracleLoginSession returns the password it stored.
 */
public String getPassword(){
	return null;
}


public LoginContext getLoginContext() {
	return lc;
}

public void setLoginContext(LoginContext lc) {
	this.lc = lc;
}

}
