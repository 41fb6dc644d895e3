/*
 * Finds the tcMAP remote home through JNDI and builds 32-character hex identifiers. getHome()
 * caches its first successful lookup in a static field, while getHome(environment) looks the home
 * up again each time. Both go through lookupHome, which opens, queries and closes its own
 * InitialContext.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcMAPUtil {
	private static tcMAPHome cachedRemoteHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	private static Object lookupHome(Hashtable environment, String jndiName,
			Class narrowTo) throws NamingException {
		InitialContext ic = new InitialContext(environment);
		try {
			Object objRef = ic.lookup(jndiName);

			// only narrow if necessary
			if (remoteClass == null) remoteClass = classForName("java.rmi.Remote");
			// tcMAPHome extends EJBHome, a java.rmi.Remote subtype, and both callers pass
			// tcMAPHome.class, so this branch always narrows here.
			if (remoteClass.isAssignableFrom(narrowTo))
				return PortableRemoteObject.narrow(objRef, narrowTo);
			else
				return objRef;
		}
		finally {
			ic.close();
		}
	}

	public static tcMAPHome getHome() throws NamingException {
		// The plain ejb/tcMAP name is used with the default environment; a failed lookup leaves
		// the cache null, so the next call retries.
		if (cachedRemoteHome == null) cachedRemoteHome = (tcMAPHome) lookupHome(null,
				"ejb/tcMAP", tcMAPHome.class);
		return cachedRemoteHome;
	}

	public static tcMAPHome getHome(Hashtable environment)
			throws NamingException {
		return (tcMAPHome) lookupHome(environment, "ejb/tcMAP",
				tcMAPHome.class);
	}
	
	
	public static final String generateGUID(Object o) {
		InetAddress addr = null;
		StringBuffer guidBuf = new StringBuffer(16);
		// The host hex is resolved once. If getLocalHost throws, the method returns null without
		// caching, and a later call tries again.
		if (hexServerIP == null) {
			addr = null;
			try {
				addr = InetAddress.getLocalHost();
			}
			catch (UnknownHostException uhe) {
				System.err
						.println("tcMAPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				uhe.printStackTrace();
				return null;
			}
			// The address bytes are packed big-endian into an int: bytes 10,0,0,1 give 0x0a000001,
			// padded to eight digits.
			hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
		}

		int identityHash = System.identityHashCode(o);
		String idHash = hexFormat(identityHash, 8);
		guidBuf.append(hexServerIP);
		guidBuf.append(idHash);

		int timeMillis = (int) System.currentTimeMillis();
		int mask = 0xFFFFFFFF;
		timeMillis = timeMillis & mask;
		int randomNumber = seeder.nextInt();

		// The layout is eight hex digits each of truncated time, host, identity hash of o, and
		// random value, 32 characters in all.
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
		return padHex(s, j) + s;
	}

	/**
	 * Returns only the zeros needed to reach length i; input already that long gets an empty
	 * prefix, so nothing is cut.
	 */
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
