/*
 * Finds the tcLookupOperations remote and local homes through JNDI and builds 32-character hex
 * identifiers. Every getter goes through lookupHome. The no-argument getters keep their first
 * result in a static field, while the overloads that take an environment look the home up again on
 * each call. generateGUID joins the time, a cached host address, an identity hash and a
 * SecureRandom value.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcLookupOperationsUtil {
	private static tcLookupOperationsHome cachedRemoteHome = null;
	private static tcLookupOperationsLocalHome cachedLocalHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	/**
	 * A null environment makes InitialContext use its default properties; a lookup or narrow
	 * failure still closes the context before propagating.
	 */
	private static Object lookupHome(Hashtable environment, String jndiName,
			Class narrowTo) throws NamingException {
		InitialContext ic = new InitialContext(environment);
		try {
			Object objRef = ic.lookup(jndiName);

			// only narrow if necessary
			if (remoteClass == null) remoteClass = classForName("java.rmi.Remote");
			// tcLookupOperationsLocalHome extends EJBLocalHome, which is not java.rmi.Remote, so
			// the local home skips narrowing and is returned as looked up.
			if (remoteClass.isAssignableFrom(narrowTo))
				return PortableRemoteObject.narrow(objRef, narrowTo);
			else
				return objRef;
		}
		finally {
			ic.close();
		}
	}

	public static tcLookupOperationsHome getHome() throws NamingException {
		// Only a successful lookup is cached: if it throws, the field stays null and the next call
		// retries.
		if (cachedRemoteHome == null) cachedRemoteHome = (tcLookupOperationsHome) lookupHome(
				null, "ejb/tcLookupOperations", tcLookupOperationsHome.class);
		return cachedRemoteHome;
	}

	public static tcLookupOperationsHome getHome(Hashtable environment)
			throws NamingException {
		return (tcLookupOperationsHome) lookupHome(environment,
				"ejb/tcLookupOperations", tcLookupOperationsHome.class);
	}

	public static tcLookupOperationsLocalHome getLocalHome()
			throws NamingException {
		// This getter uses the java:comp/env name (COMP_NAME), while the environment overload
		// below uses the plain JNDI_NAME.
		if (cachedLocalHome == null) cachedLocalHome = (tcLookupOperationsLocalHome) lookupHome(
				null, "java:comp/env/ejb/tcLookupOperationsLocal", tcLookupOperationsLocalHome.class);
		return cachedLocalHome;
	}

	public static tcLookupOperationsLocalHome getLocalHome(Hashtable environment)
			throws NamingException {
		return (tcLookupOperationsLocalHome) lookupHome(environment,
				"ejb/tcLookupOperationsLocal", tcLookupOperationsLocalHome.class);
	}
	
	public static final String generateGUID(Object o) {
		InetAddress addr = null;
		StringBuffer guidBuf = new StringBuffer(16);
		// The host part is computed once and shared by later calls; if getLocalHost fails, null is
		// returned and the next call tries again.
		if (hexServerIP == null) {
			addr = null;
			try {
				addr = InetAddress.getLocalHost();
			}
			catch (UnknownHostException uhe) {
				System.err
						.println("tcLookupOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				uhe.printStackTrace();
				return null;
			}
			// getInt reads the first four address bytes, high byte first, so bytes 1,2,3,4 give
			// 0x01020304 and the text 01020304.
			hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
		}

		int identityHash = System.identityHashCode(o);
		String idHash = hexFormat(identityHash, 8);
		guidBuf.append(hexServerIP);
		guidBuf.append(idHash);

		// The cast keeps only the low 32 bits of the millisecond clock, so this field wraps about
		// every 49.7 days.
		int timeMillis = (int) System.currentTimeMillis();
		int mask = 0xFFFFFFFF;
		timeMillis = timeMillis & mask;
		int randomNumber = seeder.nextInt();

		StringBuffer toReturn = new StringBuffer(32);
		toReturn.append(hexFormat(timeMillis, 8));
		toReturn.append(guidBuf.toString());
		toReturn.append(hexFormat(randomNumber, 8));
		return toReturn.toString();
	}

	private static int getInt(byte[] bytes) {
		int toReturn = 0;
		for (int i = 24, j = 0; i >= 0; i -= 8, j++) {
			int next = (bytes[j] & 0x000000FF) << i;
			toReturn += next;
		}
		return toReturn;
	}

	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		// Integer.toHexString drops leading zeros and prints negatives as unsigned, so 255 becomes
		// 000000ff and -1 stays ffffffff.
		return padHex(s, j) + s;
	}

	private static String padHex(String s, int i) {
		StringBuffer tmpBuf = new StringBuffer();
		if (s.length() < i) for (int j = 0; j < i - s.length(); j++)
			tmpBuf.append('0');

		return tmpBuf.toString();
	}
    
    static Class remoteClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw (NoClassDefFoundError)
                    new NoClassDefFoundError().initCause(exc);
        }
    }
}
