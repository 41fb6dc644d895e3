/*
 * Looks up the tcSDLHome bean home through JNDI and builds string ids. getHome() resolves
 * "ejb/tcSDL" with the default environment on its first call and returns the cached home
 * afterwards, while getHome(Hashtable) looks up on every call and caches nothing. Both go through
 * lookupHome, which narrows the reference only when the home type is a java.rmi.Remote subtype.
 * generateGUID joins four 8-digit hex fields made with getInt, hexFormat and padHex.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcSDLUtil {

	private static tcSDLHome cachedRemoteHome = null;
	/**
	 * Set by the first generateGUID call that resolves the local host and reused after that; if
	 * resolution fails it stays null, so the next call tries again.
	 */
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();
	static Class remoteClass;
	static Class homeClass;

	/**
	 * A new context is opened on each call, and a null environment means the default JNDI
	 * settings. The finally block closes the context even when lookup throws.
	 */
	private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
			throws NamingException {
		javax.naming.Context ic = new InitialContext(environment);
		try {
			Object objref = ic.lookup(jndiName);
			Class targetClass = (remoteClass == null ? (remoteClass = class$("java.rmi.Remote"))
					: remoteClass);
			if (targetClass.isAssignableFrom(narrowTo))
				return PortableRemoteObject.narrow(objref, narrowTo);
			else
				return objref;
		} finally {
			ic.close();
		}
	}

	public static tcSDLHome getHome()
			throws NamingException {
		if (cachedRemoteHome == null) {
			cachedRemoteHome = (tcSDLHome) lookupHome(null, "ejb/tcSDL",
					homeClass == null ? (homeClass = class$("com.selmedor.xl.ejb.interfaces.tcSDLHome")) : homeClass);
		}
		return cachedRemoteHome;
	}

	public static tcSDLHome getHome(Hashtable env)
			throws NamingException {
		return (tcSDLHome) lookupHome(env, "ejb/tcSDL",
				homeClass == null ? (homeClass = class$("com.selmedor.xl.ejb.interfaces.tcSDLHome"))
						: homeClass);
	}

	// Builds a 32 hex digit id from time, server IP, identity hash and a random int.
	public static final String generateGUID(Object o) {
		StringBuffer guid = new StringBuffer(16);
		if (hexServerIP == null) {
			InetAddress localInetAddress = null;
			try {
				localInetAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err.println("tcSDLUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null;
			}

			byte[] serverIP = localInetAddress.getAddress();

			int serverIPInt = getInt(serverIP);
			hexServerIP = hexFormat(serverIPInt, 8);
		}
		String hexIdentityHashCode = hexFormat(System
				.identityHashCode(o), 8);

		guid.append(hexServerIP);
		guid.append(hexIdentityHashCode);

		// The cast keeps only the low 32 bits of the millisecond clock, so this field wraps; a
		// negative value still formats to exactly 8 hex digits.
		int time = (int) System.currentTimeMillis();

		int rand = seeder.nextInt();

		StringBuffer tmpBuffer = new StringBuffer(32);
		tmpBuffer.append(hexFormat(time, 8));
		tmpBuffer.append(guid.toString());
		tmpBuffer.append(hexFormat(rand, 8));

		String finalString = tmpBuffer.toString();

		return finalString;
	}

	/**
	 * Reads the first four bytes big-endian into one int, so bytes 1, 2, 3, 4 give 0x01020304. A
	 * 16-byte IPv6 address contributes only its leading four bytes.
	 */
	private static int getInt(byte[] buf) {
		int x = 0;
		int shift = 24;
		int i = 0;
		while (shift >= 0) {
			x += ((buf[(i++)] & 0xFF) << shift);
			shift -= 8;
		}
		return x;
	}

	/**
	 * Prefixes the zeros from padHex up to width j, so 255 gives "ff" and then "000000ff".
	 * Negative ints already print as 8 digits and get no padding.
	 */
	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	private static String padHex(String s, int i) {
		StringBuffer tempBuffer = new StringBuffer();
		if (s.length() < i) {
			for (int j = 0; j < i - s.length(); j++) {
				tempBuffer.append('0');
			}
		}
		return tempBuffer.toString();
	}

	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
