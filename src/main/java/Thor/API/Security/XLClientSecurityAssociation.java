/*
 * Process-wide record of the current login. A session set for the current thread takes precedence
 * over the single global session, and one OIMClient handle is kept for the whole process.
 */
package Thor.API.Security;

import Thor.API.Security.LoginHandler.LoginSession;

import oracle.iam.platform.OIMClient;

public class XLClientSecurityAssociation {

	private static LoginSession globalSession = null;
	/**
	 * Each thread sees only the session it set itself.
	 */
	private static ThreadLocal threadSession = new ThreadLocal();
	private static OIMClient clientHandle = null;
	
	public static void setThreadLoginSession(LoginSession session){
		threadSession.set(session);	
	}
	
	public static void clearThreadLoginSession(){
		// After clearing, getLoginSession on this thread falls back to the global session.
		threadSession.set(null);
	}
	
	/**
	 * Returns the thread's session if one is set, otherwise the global session, and null when
	 * neither is set.
	 */
	public static LoginSession getLoginSession(){
		LoginSession session = (LoginSession)threadSession.get();
		if(session != null){
			return (LoginSession)threadSession.get();
		}
		return globalSession;
	}
	
	public static void setGlobalLoginSession(LoginSession session){
		globalSession = session;
	}
	
	/**
	 * The client through which code of this process reaches the server's services.
	 */
	public static void setClientHandle(OIMClient client){
		clientHandle = client;
	}

	public static OIMClient getClientHandle(){
		return clientHandle;
	}

}
