/*
 * Locates the tcDOBHome through JNDI and builds 32-digit hex identifier strings. getHome without
 * arguments caches the home in a static field, while getHome with an environment looks it up again
 * on every call. Both go through lookupHome, which narrows the result for RMI-IIOP when the target
 * type extends java.rmi.Remote. generateGUID joins the low 32 bits of the clock, the host address,
 * the object's identity hash and a SecureRandom int, each as eight hex digits.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcDOBUtil {

	private static tcDOBHome cachedRemoteHome = null;

	private static String hexServerIP = null;

	private final static SecureRandom seeder = new SecureRandom();

	private static Object lookupHome(Hashtable environment,
			String jndiHomeName, Class narrowTo) throws NamingException {
		Object objref = null;
		// A null environment gives the default InitialContext; the finally block closes the
		// context even when the lookup throws.
		InitialContext initial = new InitialContext(environment);
		try {
			objref = initial.lookup(jndiHomeName);
			if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote"))
					: remoteClass).isAssignableFrom(narrowTo)) {
				return PortableRemoteObject.narrow(objref, narrowTo);
			} else {
				return objref;
			}
		} finally {
			initial.close();
		}
	}

	static Class remoteClass;

	public static tcDOBHome getHome() throws NamingException {
		if (cachedRemoteHome == null) {
			// A failed lookup throws before the assignment, so the cache stays null and the next
			// call retries.
			cachedRemoteHome = (tcDOBHome) lookupHome(null,
					tcDOBHome.JNDI_NAME,
					tcDOBHomeClass == null ? (tcDOBHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDOBHome"))
							: tcDOBHomeClass);
		}
		return cachedRemoteHome;
	}

	static Class tcDOBHomeClass;

	public static tcDOBHome getHome(Hashtable env)
			throws NamingException {
		return (tcDOBHome) lookupHome(env, tcDOBHome.JNDI_NAME,
				tcDOBHomeClass == null ? (tcDOBHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDOBHome"))
						: tcDOBHomeClass);
	}

	public static final String generateGUID(Object o) {
		StringBuffer tmpBuffer = new StringBuffer(16);

		if (hexServerIP == null) {
			InetAddress serverAddress = null;
			try {
				serverAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException ex) {
				System.err
						.println("tcDOBUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				ex.printStackTrace();
				// Returns null without caching anything, so a later call tries the host lookup
				// again.
				return null;
			}
			byte addr[] = serverAddress.getAddress();

			// Get IP Address
			int ipAddr = getInt(addr);
			// Convert to 8 hex digits
			hexServerIP = hexFormat(ipAddr, 8);
		}

		// identityHashCode of a null argument is 0, which formats as 00000000.
		String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hexIdentityHashCode);

		long timeNow = System.currentTimeMillis();
		// The cast keeps only the low 32 bits, which repeat every 2^32 ms, about 49.7 days.
		int timeLow = (int) timeNow;
		int node = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(node, 8));

		return guid.toString();
	}

	private static int getInt(byte bytes[]) {
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; k++) {
			int l = bytes[k] & 0xff;
			i += l << j;
			j -= 8;
		}

		return i;
	}

	private static String hexFormat(int i, int j) {
		// toHexString is unsigned and drops leading zeros, so 255 becomes ff and gets six zeros
		// prepended: 000000ff.
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	private static String padHex(String s, int i) {
		StringBuffer tmpBuffer = new StringBuffer();
		if (s.length() < i) {
			for (int j = 0; j < i - s.length(); j++)
				tmpBuffer.append('0');

		}
		return tmpBuffer.toString();
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (Error) new java.lang.NoClassDefFoundError().initCause(e);
		}
	}
}
