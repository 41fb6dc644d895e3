/*
 * Finds the pre-population EJB's remote home through JNDI and builds 32-digit hex identifiers.
 * getHome() caches the home after its first lookup, while getHome(Hashtable) looks it up with the
 * given environment every time; both use lookupHome. generateGUID places low clock bits, the local
 * IPv4 address, the argument's identity hash and a random int side by side as 8 hex digits each.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPrePopulateUtilityUtil {
	/**
	 * Holds the result of the first successful getHome(); lookups through getHome(Hashtable) never
	 * touch it.
	 */
	private static tcPrePopulateUtilityHome cachedRemoteHome = null;
	
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	public static tcPrePopulateUtilityHome getHome() throws NamingException {
		if (cachedRemoteHome != null) {
			return cachedRemoteHome;
		}

		Object objRef = lookupHome(null, "ejb/tcPrePopulateUtility", 
				tcPrePopulateUtilityHome.class);
		cachedRemoteHome = (tcPrePopulateUtilityHome)objRef;

		return cachedRemoteHome;
	}
	
	public static tcPrePopulateUtilityHome getHome(Hashtable env) throws NamingException {
		Object objRef = lookupHome(env, "ejb/tcPrePopulateUtility", 
				tcPrePopulateUtilityHome.class);
		return (tcPrePopulateUtilityHome)objRef;
	}

	private static Object lookupHome(Hashtable env, String jndiHomeName, Class<?> homeClass) throws NamingException {
		InitialContext initialContext = new InitialContext(env);
		try {
			Object objRef = initialContext.lookup(jndiHomeName);
			// Only remote homes need to be narrowed
			if (java.rmi.Remote.class.isAssignableFrom(homeClass)) {
				objRef = PortableRemoteObject.narrow(objRef, homeClass);
			}
			return objRef;
		} finally {
			initialContext.close();
		}
	}

	public static final String generateGUID(Object o) {

		StringBuffer guid = new StringBuffer(16);

		// Computed on the first call only; a failed getLocalHost returns null without setting the
		// field, so later calls try again.
		if (hexServerIP == null) {

			InetAddress serverAddress = null;

			try {
				serverAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err.println("tcPrePopulateUtilityUtil: Could not get the local IP address using " +
				"InetAddress.getLocalHost()!");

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

		int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
		// The random last field keeps two calls for the same object within one millisecond from
		// matching unless both draws happen to be equal.
		int node = seeder.nextInt();

		StringBuffer guidBuf = new StringBuffer(32);
		guidBuf.append(hexFormat(timeLow, 8));
		guidBuf.append(guid.toString());
		guidBuf.append(hexFormat(node, 8));

		return guidBuf.toString();
	}

	private static int getInt(byte[] bytes) {
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; ++k) {
			int l = bytes[k] & 0xFF;
			i += (l << j);
			j -= 8;
		}
		return i;
	}

	/**
	 * With width 8, 4095 becomes fff and then 00000fff; longer strings are never cut.
	 */
	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	private static String padHex(String s, int i) {
		StringBuffer padding = new StringBuffer();
		if (s.length() < i) {
			for (int j = 0; j < i - s.length(); ++j) {
				padding.append('0');
			}
		}
		return padding.toString();
	}
}
