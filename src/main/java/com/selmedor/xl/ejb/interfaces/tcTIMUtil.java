/*
 * Finds the tcTIM home through JNDI under ejb/tcTIM and builds 32-hex-digit ID strings. getHome()
 * stores its first successful lookup in a static field and reuses it. getHome(Hashtable) looks up
 * again on every call and never touches that cache. lookupHome narrows the result with
 * PortableRemoteObject when the target class is a java.rmi.Remote subtype, which holds for the
 * home because EJBHome extends Remote.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcTIMUtil {
	/**
	 * Null until a getHome() lookup succeeds. A lookup that throws leaves it null, so the next
	 * call tries again.
	 */
	private static tcTIMHome cachedRemoteHome = null;

	/**
	 * Eight hex digits from the local address. They are computed once, and the field stays null if
	 * the host lookup fails.
	 */
	private static String hexServerIP = null;

	private static final SecureRandom seeder = new SecureRandom();

	private static Object lookupHome(Hashtable env, String jndiName,
			Class narrowTo) throws NamingException {
		// A null env makes InitialContext use its default JNDI settings.
		InitialContext ic = new InitialContext(env);
		try {
			Object objRef = ic.lookup(jndiName);

			// Remote interfaces need narrowing before they can be cast
			if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote"))
					: remoteClass).isAssignableFrom(narrowTo)) {
				return PortableRemoteObject.narrow(objRef, narrowTo);
			}
			return objRef;
		} finally {
			// Runs on both the return path and the exception path, so the context is always
			// closed.
			ic.close();
		}
	}

	public static tcTIMHome getHome() throws NamingException {
		if (cachedRemoteHome == null) {
			cachedRemoteHome = (tcTIMHome) lookupHome(null, "ejb/tcTIM",
					homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcTIMHome"))
							: homeClass);
		}

		return cachedRemoteHome;
	}

	public static tcTIMHome getHome(Hashtable env) throws NamingException {
		return (tcTIMHome) lookupHome(env, "ejb/tcTIM",
				homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcTIMHome"))
						: homeClass);
	}

	// GUID layout: time, server IP, object identity hash, random value (8 hex digits each)
	public static final String generateGUID(Object o) {
		StringBuffer tmpBuffer = new StringBuffer(16);
		// On UnknownHostException the method prints the error and returns null. hexServerIP stays
		// unset, so a later call retries.
		if (hexServerIP == null) {
			InetAddress localInetAddress = null;
			try {
				localInetAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err
						.println("tcTIMUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null;
			}
			byte[] addr = localInetAddress.getAddress();

			int address = getInt(addr);

			hexServerIP = hexFormat(address, 8);
		}
		// The identity hash ignores any overridden hashCode. A null o gives 0, which becomes
		// "00000000".
		String hashcode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);

		int timeNow = (int) System.currentTimeMillis();

		// Masking with -1 keeps all 32 bits, so timeLow equals the truncated timeNow.
		int timeLow = timeNow & -1;

		// nextInt may be negative. toHexString then prints eight two's-complement digits, so the
		// width still holds.
		int node = seeder.nextInt();

		// Each hexFormat call yields exactly eight digits for any int, so the result is always 32
		// characters: time, IP, hash, random.
		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(node, 8));

		return guid.toString();
	}

	/**
	 * Packs bytes[0..3] big-endian into an int and ignores any later bytes. Fewer than four bytes
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static int getInt(byte[] bytes) {
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; ++k) {
			// Masking with 255 stops sign extension: the byte 0xC0 would otherwise add 0xFFFFFFC0
			// before the shift.
			int l = bytes[k] & 255;
			i += (l << j);
			j -= 8;
		}
		return i;
	}

	/**
	 * Lower-case hex left-padded to j digits, so (255, 8) gives "000000ff". Longer strings are
	 * never cut.
	 */
	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	/**
	 * Returns only the zeros needed, not s itself. The result is empty when s already has i or
	 * more characters.
	 */
	private static String padHex(String s, int i) {
		StringBuffer tmpBuffer = new StringBuffer();
		if (s.length() < i) {
			for (int j = 0; j < i - s.length(); ++j) {
				tmpBuffer.append('0');
			}
		}
		return tmpBuffer.toString();
	}

	/**
	 * Wraps ClassNotFoundException in a NoClassDefFoundError with it as cause, so callers do not
	 * have to handle a checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw ((NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(ex));
		}
	}

	/**
	 * Class caches filled lazily by the ternaries in lookupHome and getHome.
	 */
	static Class remoteClass;

	static Class homeClass;
}
