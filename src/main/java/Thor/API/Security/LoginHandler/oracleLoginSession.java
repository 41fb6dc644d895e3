package Thor.API.Security.LoginHandler;

import java.security.Principal;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import oracle.iam.platform.context.ContextManager;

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
	 * Runs the action on the calling thread as the session's user: the server's calls made in it
	 * have that user as their caller.
	 */
	public Object runAs(PrivilegedAction action) {
		Principal outer = ContextManager.CALLER.get();
		final String user = username;
		ContextManager.CALLER.set(new Principal() {
			public String getName() {
				return user;
			}
		});
		try {
			return action.run();
		} finally {
			ContextManager.CALLER.set(outer);
		}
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
