/*
 * Locates tcOUDHome through JNDI and builds 32-digit hex ids. getHome() caches the home found
 * under "ejb/tcOUD" in a static field, while getHome(env) looks it up again on each call; both
 * narrow the stub in lookupHome. generateGUID computes the local address in hex once, then adds
 * the time, an identity hash and a random number.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcOUDUtil {

	/**
	 * Set by the first successful getHome() and returned after that; the getHome(env) path leaves
	 * it alone.
	 */
	private static tcOUDHome cachedRemoteHome = null;

	private static String hexServerIP = null;

	private static final transient SecureRandom seeder = new SecureRandom();

	public tcOUDUtil() {
	}

	private static Object lookupHome(Hashtable env, String refName, Class homeClass)
			throws NamingException {
		Object objref = null;
		InitialContext initial = new InitialContext(env);
		try {
			objref = initial.lookup(refName);
		} finally {
			initial.close();
		}
		// tcOUDHome extends EJBHome, a java.rmi.Remote, so the stub is always narrowed here rather
		// than cast directly.
		if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote"))
				: remoteClass).isAssignableFrom(homeClass))
			objref = PortableRemoteObject.narrow(objref, homeClass);
		return objref;
	}

	public static tcOUDHome getHome() throws NamingException {
		if (cachedRemoteHome == null)
			cachedRemoteHome = (tcOUDHome) lookupHome(null, "ejb/tcOUD",
					homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOUDHome"))
							: homeClass);
		return cachedRemoteHome;
	}

	public static tcOUDHome getHome(Hashtable env) throws NamingException {
		return (tcOUDHome) lookupHome(env, "ejb/tcOUD",
				homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOUDHome"))
						: homeClass);
	}

	/**
	 * Builds a 32-character hex id: low 32 bits of the time, local IPv4, identity hash of o,
	 * random node. Returns null if the local host cannot be resolved.
	 */
	public static final String generateGUID(Object o) {
		StringBuffer guid = new StringBuffer(16);
		if (hexServerIP == null) {
			InetAddress addr = null;
			try {
				addr = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err
						.println("tcOUDUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null;
			}
			hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
		}
		String hexIP = hexServerIP;
		String hashcode = hexFormat(System.identityHashCode(o), 8);
		guid.append(hexIP);
		guid.append(hashcode);
		// Only the low 32 bits of the clock survive the cast; a negative int still formats as 8
		// hex digits, for example -1 as "ffffffff".
		int time = (int) System.currentTimeMillis();
		int lowtime = time >>> 0;
		// The random node sets apart ids made for the same object in the same millisecond.
		int node = seeder.nextInt();
		StringBuffer guidBuff = new StringBuffer(32);
		guidBuff.append(hexFormat(lowtime, 8));
		guidBuff.append(guid.toString());
		guidBuff.append(hexFormat(node, 8));
		return guidBuff.toString();
	}

	// Packs the first four bytes, big-endian, into an int.
	private static int getInt(byte bytes[]) {
		int i = 0;
		int index = 0;
		for (int shift = 24; shift >= 0;) {
			// Masking with 0xff keeps a byte such as -64 as 0xc0 instead of sign-extending; fewer
			// than four bytes throws ArrayIndexOutOfBoundsException.
			i += (bytes[index] & 0xff) << shift;
			shift -= 8;
			index++;
		}

		return i;
	}

	/**
	 * Builds only the leading zeros, none when s already has stringSize characters; hexFormat
	 * prepends them.
	 */
	private static String padHex(String s, int stringSize) {
		StringBuffer padded = new StringBuffer();
		if (s.length() < stringSize) {
			for (int i = 0; i < stringSize - s.length(); i++)
				padded.append('0');

		}
		return padded.toString();
	}

	private static String hexFormat(int value, int stringSize) {
		String s = Integer.toHexString(value);
		return padHex(s, stringSize) + s;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Wrapping in NoClassDefFoundError keeps the getHome signatures down to
			// NamingException.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	static Class remoteClass;

	static Class homeClass;
}
