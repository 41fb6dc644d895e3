/*
 * Finds the tcMAV remote home through JNDI and builds 32-character hex identifiers. getHome()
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

public class tcMAVUtil {
	private static tcMAVHome cachedRemoteHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	private static Object lookupHome(Hashtable environment, String jndiName,
			Class narrowTo) throws NamingException {
		InitialContext ic = new InitialContext(environment);
		try {
			Object objRef = ic.lookup(jndiName);

			// only narrow if necessary
			if (remoteClass == null) remoteClass = classForName("java.rmi.Remote");
			// tcMAVHome extends EJBHome, which is a java.rmi.Remote subtype, and both callers pass
			// tcMAVHome.class, so the narrow branch is taken.
			if (remoteClass.isAssignableFrom(narrowTo))
				return PortableRemoteObject.narrow(objRef, narrowTo);
			else
				return objRef;
		}
		finally {
			ic.close();
		}
	}

	public static tcMAVHome getHome() throws NamingException {
		// The first successful lookup with the default environment is kept; a thrown
		// NamingException leaves the field null for a retry.
		if (cachedRemoteHome == null) cachedRemoteHome = (tcMAVHome) lookupHome(null,
				"ejb/tcMAV", tcMAVHome.class);
		return cachedRemoteHome;
	}

	public static tcMAVHome getHome(Hashtable environment)
			throws NamingException {
		return (tcMAVHome) lookupHome(environment, "ejb/tcMAV",
				tcMAVHome.class);
	}
	
	
	public static final String generateGUID(Object o) {
		InetAddress addr = null;
		StringBuffer guidBuf = new StringBuffer(16);
		// The host hex is resolved once. If getLocalHost throws, null is returned before anything
		// is cached, so a later call tries again.
		if (hexServerIP == null) {
			addr = null;
			try {
				addr = InetAddress.getLocalHost();
			}
			catch (UnknownHostException uhe) {
				System.err
						.println("tcMAVUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				uhe.printStackTrace();
				return null;
			}
			hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
		}

		// The identity hash of o separates identifiers made in the same millisecond on one host; a
		// null o gives hash 0, shown as 00000000.
		int identityHash = System.identityHashCode(o);
		String idHash = hexFormat(identityHash, 8);
		guidBuf.append(hexServerIP);
		guidBuf.append(idHash);

		// Casting to int keeps the low 32 bits of the clock, so this part repeats roughly every
		// 49.7 days.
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
		// A negative value prints as eight unsigned hex digits and needs no padding; 26 prints as
		// 1a and is padded to 0000001a.
		String s = Integer.toHexString(i);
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
