package Thor.API.Security.LoginHandler;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

public class oracleLoginSession extends LoginSession{
	private Subject sub;
	private String username;
	private String password;
	
	public oracleLoginSession(Subject sub, String username, String password){
		this.sub = sub;
		this.username = username;
		this.password = password;
	}
	
	/**
	 * Adds no identity; the action runs directly on the calling thread.
	 */
	public Object runAs(PrivilegedAction action) {
		return action.run();
	}

	public String getUserName() {
		return username;
	}
	
	public String getPassword(){
		return password;
	}
	
	/**
	 * Does nothing, because this login holds no JAAS context to end.
	 */
	public void logout() throws LoginException{
		
	}

}
