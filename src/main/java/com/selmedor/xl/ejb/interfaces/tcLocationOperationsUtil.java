/*
 * Locates the remote and local homes of tcLocationOperations through JNDI and builds 32-character
 * hex ids. Each lookup goes through lookupHome, which opens an InitialContext, narrows only remote
 * types and closes the context in finally. The no-argument getters keep their result in static
 * fields, while the overloads taking an environment look up afresh on every call. Class objects
 * are loaded lazily through loadClass and kept in static fields.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcLocationOperationsUtil {

	/**
	 * Nothing in this class resets these, so the first home found is reused for the life of the
	 * loaded class.
	 */
	private static tcLocationOperationsHome cachedRemoteHome;
	private static tcLocationOperationsLocalHome cachedLocalHome;

	/**
	 * Stays null after a failed host lookup, so the next generateGUID call tries again.
	 */
	private static String hexServerIP = null;
	private static final java.security.SecureRandom seeder
		= new java.security.SecureRandom();

	static Class remoteClass;
	static Class tcLocationOperationsHomeClass;
	static Class tcLocationOperationsLocalHomeClass;

	private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
		throws NamingException {
		InitialContext ic = new InitialContext(environment);
		try {
			Object objref = ic.lookup(jndiName);
			Class narrowToRemote = remoteClass == null
				? (remoteClass = loadClass("java.rmi.Remote"))
				: remoteClass;
			// EJBHome extends java.rmi.Remote and EJBLocalHome does not, so remote homes go
			// through PortableRemoteObject.narrow and local homes are returned exactly as looked
			// up.
			if (narrowToRemote.isAssignableFrom(narrowTo)) {
				objref = PortableRemoteObject.narrow(objref, narrowTo);
			}
			return objref;
		} finally {
			ic.close();
		}
	}

	public static tcLocationOperationsHome getHome() throws NamingException {
		if (cachedRemoteHome == null) {
			cachedRemoteHome = (tcLocationOperationsHome)lookupHome(
				null,
				tcLocationOperationsHome.JNDI_NAME,
				tcLocationOperationsHomeClass == null
					? (tcLocationOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcLocationOperationsHome"))
					: tcLocationOperationsHomeClass);
		}
		return cachedRemoteHome;
	}

	/**
	 * Neither reads nor fills cachedRemoteHome; each call builds its own InitialContext from the
	 * given environment.
	 */
	public static tcLocationOperationsHome getHome(Hashtable environment)
		throws NamingException {
		return (tcLocationOperationsHome)lookupHome(
			environment,
			tcLocationOperationsHome.JNDI_NAME,
			tcLocationOperationsHomeClass == null
				? (tcLocationOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcLocationOperationsHome"))
				: tcLocationOperationsHomeClass);
	}

	public static tcLocationOperationsLocalHome getLocalHome()
		throws NamingException {
		if (cachedLocalHome == null) {
			// Uses the java:comp/env name, which resolves inside the calling component's
			// environment, unlike the JNDI_NAME used by the overload below.
			cachedLocalHome = (tcLocationOperationsLocalHome)lookupHome(
				null,
				tcLocationOperationsLocalHome.COMP_NAME,
				tcLocationOperationsLocalHomeClass == null
					? (tcLocationOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcLocationOperationsLocalHome"))
					: tcLocationOperationsLocalHomeClass);
		}
		return cachedLocalHome;
	}

	public static tcLocationOperationsLocalHome getLocalHome(
		Hashtable environment)
		throws NamingException {
		return (tcLocationOperationsLocalHome)lookupHome(
			environment,
			tcLocationOperationsLocalHome.JNDI_NAME,
			tcLocationOperationsLocalHomeClass == null
				? (tcLocationOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcLocationOperationsLocalHome"))
				: tcLocationOperationsLocalHomeClass);
	}

	/**
	 * Builds a 32-character hex GUID from the current time, the local
	 * IP address, the object's identity hash code and a random number.
	 * Returns null if the local address cannot be determined.
	 */
	public static final String generateGUID(Object o) {
		StringBuffer tempSB = new StringBuffer(16);
		if (hexServerIP == null) {
			InetAddress serverAddress = null;
			try {
				serverAddress = InetAddress.getLocalHost();
			} catch (java.net.UnknownHostException uhe) {
				System.err.println(
					"tcLocationOperationsUtil: Could not get the local IP address using "
						+ "InetAddress.getLocalHost()!");
				uhe.printStackTrace();
				return null;
			}
			byte serverIP[] = serverAddress.getAddress();
			hexServerIP = hexFormat(getInt(serverIP), 8);
		}
		String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);
		tempSB.append(hexServerIP);
		tempSB.append(hexIdentityHashCode);
		// The cast keeps the low 32 bits of the millisecond clock, so this part repeats every 2^32
		// ms, about 49.7 days.
		int timeLow = (int)System.currentTimeMillis()
			& 0xffffffff;
		// Random 32 bits that separate ids made for the same object within the same millisecond.
		int node = seeder.nextInt();
		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(tempSB.toString());
		guid.append(hexFormat(node, 8));
		return guid.toString();
	}

	private static int getInt(byte bytes[]) {
		int i = 0;
		int j = 24;
		// j steps 24, 16, 8, 0, so exactly bytes 0 to 3 are read big-endian; for a 16-byte IPv6
		// address only the first four count.
		for (int k = 0; j >= 0; k++) {
			int l = bytes[k];
			// Java bytes are signed, so 0xFF arrives as -1; masking turns it back into 255 before
			// the shift, and bytes {-1, 0, 0, 1} give 0xff000001.
			l &= 255;
			i += l << j;
			j -= 8;
		}
		return i;
	}

	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		// padHex returns only the missing zeros, so 0x1a2b becomes "0000" + "1a2b" = "00001a2b".
		// Negative ints already yield eight digits and get no padding.
		return padHex(s, j) + s;
	}

	private static String padHex(String s, int i) {
		StringBuffer tempSB = new StringBuffer();
		if (s.length() < i) {
			for (int k = 0; k < i - s.length(); k++) {
				tempSB.append('0');
			}
		}
		return tempSB.toString();
	}
	
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error that keeps it as the cause,
            // so the callers need no throws clause.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
