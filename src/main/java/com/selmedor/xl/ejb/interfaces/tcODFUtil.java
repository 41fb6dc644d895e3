/*
 * Looks up the remote home bound under ejb/tcODF through JNDI and builds 32-character hex
 * identifiers. Both getHome variants call lookupHome, which opens a naming context, fetches the
 * object, narrows it for java.rmi.Remote target types, and closes the context in a finally block.
 * Only the no-argument variant caches its result statically. generateGUID concatenates time, host
 * address, object identity and random bits, each formatted to eight hex digits through hexFormat
 * and padHex.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcODFUtil {
	/**
	 * Filled by the first getHome() call that completes and returned unchanged afterwards; the
	 * Hashtable variant bypasses it.
	 */
	private static tcODFHome cachedRemoteHome = null;
	/**
	 * Set once a generateGUID call resolves the local host. It stays null after a failure, so each
	 * later call retries the lookup.
	 */
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();
	/**
	 * Lazily loaded and shared: the Remote class drives the narrowing test, and the home class is
	 * the narrow target.
	 */
	static Class remoteClass;
	static Class homeClass;

	private static Object lookupHome(Hashtable env, String jndiHomeName, Class narrowTo)
			throws NamingException {
		// With a null env, InitialContext uses the default JNDI environment.
		InitialContext ic = new InitialContext(env);

		try {
			Object objref = ic.lookup(jndiHomeName);

			Class remoteClass;
			if (tcODFUtil.remoteClass == null) {
				tcODFUtil.remoteClass = loadClass("java.rmi.Remote");
				remoteClass = tcODFUtil.remoteClass;
			} else {
				remoteClass = tcODFUtil.remoteClass;
			}
			Object home;
			// Narrow only when the target is a Remote subtype, as RMI-IIOP stubs require.
			// Otherwise the raw object is returned and the caller's cast checks it.
			if (remoteClass.isAssignableFrom(narrowTo))
				home = PortableRemoteObject.narrow(objref, narrowTo);
			else {
				home = objref;
			}
			return home;
		} finally {
			ic.close();
		}
	}

	public static tcODFHome getHome() throws NamingException {
		if (cachedRemoteHome == null) {
			// A null environment means defaults. homeClass is loaded on the first use and kept.
			Object objref = lookupHome(null, "ejb/tcODF",
					homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcODFHome"))
							: homeClass);
			tcODFHome remoteHome = (tcODFHome) objref;
			return cachedRemoteHome = remoteHome;
		}
		return cachedRemoteHome;
	}

	public static tcODFHome getHome(Hashtable env) throws NamingException {
		// Performs a fresh lookup in the given environment on every call and never touches
		// cachedRemoteHome.
		Object objref = lookupHome(env, "ejb/tcODF",
				homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcODFHome"))
						: homeClass);
		tcODFHome remoteHome = (tcODFHome) objref;
		return remoteHome;
	}

	public static final String generateGUID(Object o) {
		StringBuffer tmpBuffer = new StringBuffer(16);

		if (hexServerIP == null) {
			InetAddress serverAddress = null;
			try {
				serverAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err
						.println("tcODFUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// Prints a stack trace and returns null rather than throwing, so callers must
				// handle a null GUID.
				return null;
			}

			byte[] addr = serverAddress.getAddress();

			// The first four address bytes become one big-endian int; bytes {1,2,3,4} give
			// 01020304. An IPv6 address contributes only its first four bytes.
			hexServerIP = hexFormat(getInt(addr), 8);
		}

		String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hexIdentityHashCode);

		// Casting to int keeps the low 32 bits of the millisecond clock, so this field wraps
		// roughly every 49.7 days.
		int timeNow = (int) System.currentTimeMillis();
		int lowbitsTimeNow = timeNow & 0xFFFFFFFF;

		int randInt = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);
		// The final layout is time, address, identity hash and random, each eight hex digits, for
		// 32 characters.
		guid.append(hexFormat(lowbitsTimeNow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(randInt, 8));

		return guid.toString();
	}

	private static int getInt(byte[] bytes) {
		int i = 0;
		int j = 24;
		int k = 0;
		// Shifts of 24, 16, 8 and 0 read exactly bytes 0 to 3; fewer than four bytes would throw
		// ArrayIndexOutOfBoundsException.
		for (; j >= 0; k++) {
			// The 0xFF mask stops sign extension, so a byte of -1 contributes 0xFF.
			int l = bytes[k] & 0xFF;
			i += (l << j);
			j -= 8;
		}

		return i;
	}

	private static String hexFormat(int i, int j) {
		// toHexString is unsigned, so negatives come out as eight digits; 255 gives ff and becomes
		// 000000ff.
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	/**
	 * Builds just the leading zeros, i - s.length() of them, and returns an empty string when s
	 * needs none.
	 */
	private static String padHex(String s, int i) {
		StringBuffer tmpBuffer = new StringBuffer();
		if (s.length() < i) {
			for (int j = 0; j < i - s.length(); j++) {
				tmpBuffer.append('0');
			}
		}
		return tmpBuffer.toString();
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Wraps ClassNotFoundException as the cause of an unchecked NoClassDefFoundError,
			// which keeps it out of the NamingException-only signatures.
			NoClassDefFoundError error = new NoClassDefFoundError();

			error.initCause(e);
			throw error;
		}
	}
}
