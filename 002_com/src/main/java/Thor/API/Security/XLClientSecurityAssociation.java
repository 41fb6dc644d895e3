package Thor.API.Security;

import Thor.API.Security.LoginHandler.LoginSession;

public class XLClientSecurityAssociation {

	private static LoginSession globalSession = null;
	private static ThreadLocal threadSession = new ThreadLocal();
	
	public static void setThreadLoginSession(LoginSession session){
		threadSession.set(session);	
	}
	
	public static void clearThreadLoginSession(){
		threadSession.set(null);
	}
	
	/**
	 * A session set on the current thread overrides the global one. Returns null if neither is
	 * set.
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
	
}
