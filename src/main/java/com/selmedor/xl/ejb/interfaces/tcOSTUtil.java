/*
 * Locates tcOSTHome through JNDI and builds 32-digit hex ids. getHome() looks up "ejb/tcOST" once
 * and keeps the result in a static field, while getHome(env) looks it up afresh on every call;
 * both go through lookupHome, which narrows the stub. generateGUID turns the local address into
 * hex on first use, then joins it with the time, an identity hash and a random number.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcOSTUtil {

	/**
	 * Set by the first successful getHome() call and returned by later ones; getHome(env) neither
	 * reads nor sets it.
	 */
	private static tcOSTHome cachedRemoteHome = null;

	private static String hexServerIP = null;

	private static final transient SecureRandom seeder = new SecureRandom();

	public tcOSTUtil() {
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
		// tcOSTHome extends EJBHome and so java.rmi.Remote, so this test holds and the stub is
		// always narrowed, since an RMI-IIOP stub may not be castable directly.
		if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote"))
				: remoteClass).isAssignableFrom(homeClass))
			objref = PortableRemoteObject.narrow(objref, homeClass);
		return objref;
	}

	public static tcOSTHome getHome() throws NamingException {
		if (cachedRemoteHome == null)
			cachedRemoteHome = (tcOSTHome) lookupHome(null, "ejb/tcOST",
					homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOSTHome"))
							: homeClass);
		return cachedRemoteHome;
	}

	public static tcOSTHome getHome(Hashtable env) throws NamingException {
		return (tcOSTHome) lookupHome(env, "ejb/tcOST",
				homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOSTHome"))
						: homeClass);
	}

	/**
	 * Builds a 32-character hex id in four 8-digit fields: low 32 bits of the time, local IPv4,
	 * identity hash of o, random node. Returns null if the local host cannot be resolved.
	 */
	public static final String generateGUID(Object o) {
		StringBuffer guid = new StringBuffer(16);
		if (hexServerIP == null) {
			InetAddress addr = null;
			try {
				addr = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err
						.println("tcOSTUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null;
			}
			hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
		}
		String hexIP = hexServerIP;
		String hashcode = hexFormat(System.identityHashCode(o), 8);
		guid.append(hexIP);
		guid.append(hashcode);
		// The cast keeps the low 32 bits of the millisecond clock, and the zero shift leaves them
		// unchanged. A negative int still prints as 8 digits, because toHexString treats it as
		// unsigned.
		int time = (int) System.currentTimeMillis();
		int lowtime = time >>> 0;
		int node = seeder.nextInt();
		StringBuffer guidBuff = new StringBuffer(32);
		guidBuff.append(hexFormat(lowtime, 8));
		guidBuff.append(guid.toString());
		// The node sets apart ids made in the same millisecond for the same object.
		guidBuff.append(hexFormat(node, 8));
		return guidBuff.toString();
	}

	// Packs the first four bytes, big-endian, into an int.
	private static int getInt(byte bytes[]) {
		int i = 0;
		int index = 0;
		for (int shift = 24; shift >= 0;) {
			// The 0xff mask stops bytes of 128 and above from sign-extending: byte -64 adds 0xc0
			// << shift, not 0xffffffc0. An array shorter than four bytes throws
			// ArrayIndexOutOfBoundsException.
			i += (bytes[index] & 0xff) << shift;
			shift -= 8;
			index++;
		}

		return i;
	}

	/**
	 * Returns only the zeros needed to bring s up to stringSize, which hexFormat puts in front;
	 * the result is empty when s is already long enough.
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
			// Rethrows as NoClassDefFoundError, an Error, so getHome callers that declare only
			// NamingException need not catch it.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	static Class remoteClass;

	static Class homeClass;
}
