/*
 * Locates the remote and local homes of the permission-operations EJB through JNDI and builds
 * 32-digit hex identifiers. getHome() and getLocalHome() each keep their first successful lookup
 * in their own static field, while the Hashtable overloads look up anew each time; all four
 * delegate to lookupHome. generateGUID joins four 8-digit hex fields: low clock bits, local IPv4
 * address, the argument's identity hash and a random int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPermissionOperationsUtil {

	private static tcPermissionOperationsHome cachedRemoteHome = null;
	private static tcPermissionOperationsLocalHome cachedLocalHome = null;
	private static String hexServerIP                      = null;
	private static final SecureRandom seeder = new SecureRandom();

	public tcPermissionOperationsUtil() {	
	}
	public static tcPermissionOperationsHome getHome() throws NamingException {
		if (cachedRemoteHome != null) {
			return cachedRemoteHome;
		}
		Object objRef = lookupHome(null, "ejb/tcPermissionOperations",
			tcPermissionOperationsHome.class);
		cachedRemoteHome = (tcPermissionOperationsHome)objRef;
		return cachedRemoteHome;
	}
	
	
	public static tcPermissionOperationsHome getHome(Hashtable env) throws NamingException {
		return (tcPermissionOperationsHome)lookupHome(env, "ejb/tcPermissionOperations", tcPermissionOperationsHome.class);	
	}

	public static tcPermissionOperationsLocalHome getLocalHome() throws NamingException{
		if (cachedLocalHome != null) {
			return cachedLocalHome;
		}
		// Uses the java:comp/env name, equal to COMP_NAME in tcPermissionOperationsLocalHome.
		Object objRef = lookupHome(null, "java:comp/env/ejb/tcPermissionOperationsLocal", 
			tcPermissionOperationsLocalHome.class);
		cachedLocalHome = (tcPermissionOperationsLocalHome)objRef;
		return cachedLocalHome;
	}
	
	public static tcPermissionOperationsLocalHome getLocalHome(Hashtable env) throws NamingException{
		// Unlike getLocalHome(), this uses the name equal to JNDI_NAME, not the java:comp/env one,
		// and caches nothing.
		return (tcPermissionOperationsLocalHome)lookupHome(env, "ejb/tcPermissionOperationsLocal", tcPermissionOperationsLocalHome.class);
	}
	  
	  
	private static Object lookupHome(Hashtable env, String jndiHomeName, Class<?> homeClass) throws NamingException {
		InitialContext initialContext = new InitialContext(env);
		try {
			Object objRef = initialContext.lookup(jndiHomeName);
			// Only remote homes need to be narrowed
			if (java.rmi.Remote.class.isAssignableFrom(homeClass)) {
				// EJBHome extends java.rmi.Remote and EJBLocalHome does not, so the remote home is
				// narrowed while the local home is returned as looked up.
				objRef = PortableRemoteObject.narrow(objRef, homeClass);
			}	
			return objRef;
		}finally {
			initialContext.close();
		}
	}
	  
	public static final String generateGUID(Object o){
		StringBuffer guid = new StringBuffer(16);
		if(hexServerIP == null){
			InetAddress serverAddress = null; 
			try{
				serverAddress = InetAddress.getLocalHost();
			}catch(UnknownHostException e){
				System.err.println("tcPermissionOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null; 
			}
				int serverIP = getInt(serverAddress.getAddress());
			hexServerIP = hexFormat(serverIP, 8);
		}
		int hashcode = System.identityHashCode(o);
		String hashString = hexFormat(hashcode, 8);
		guid.append(hexServerIP);
		guid.append(hashString);
		// The cast keeps the low 32 bits of the millisecond clock, so this field repeats roughly
		// every 49.7 days.
		int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
		int node = seeder.nextInt();
		StringBuffer guidBuf = new StringBuffer(32);
		guidBuf.append(hexFormat(timeLow, 8));
		guidBuf.append(guid.toString());
		guidBuf.append(hexFormat(node, 8));
		return guidBuf.toString();
	}
	
	  
	 private static int getInt(byte[] bytes){
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; ++k){
			int l = bytes[k] & 0xFF;
			i += (l << j);
			j -= 8;
		}
		return i;
	 }
	 
	 private static String hexFormat(int i, int j) {
		 String s = Integer.toHexString(i);
		 // Adds leading zeros only; an int's hex form has at most 8 lowercase digits, so width 8
		 // always yields 8: 255 gives 000000ff, -1 gives ffffffff.
		 return padHex(s, j) + s;
	 }
	  
	 /**
	  * Returns just the zeros, i - s.length() of them, or an empty string when s is already that
	  * long.
	  */
	 private static String padHex(String s, int i){
		 StringBuffer padding = new StringBuffer();
		 if (s.length() < i){
			 for (int j = 0; j < i - s.length(); ++j){
				 padding.append('0');
			 }
		 }
		 return padding.toString();
	 }
}
