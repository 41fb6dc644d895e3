/*
 * Resolves the tcTLG home from JNDI under ejb/tcTLG and generates 32-hex-digit ID strings. The
 * no-argument getHome stores its first successful result in a static field. The Hashtable overload
 * looks up afresh on every call and leaves that field alone. lookupHome narrows through
 * PortableRemoteObject whenever the target class extends java.rmi.Remote, which includes any
 * EJBHome.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcTLGUtil {
	/**
	 * Stays null until a no-argument lookup succeeds. A failed lookup throws before assignment, so
	 * it is retried next time.
	 */
	private static tcTLGHome cachedRemoteHome = null;

	/**
	 * Computed once from the local address. It remains null if the host cannot be resolved.
	 */
	private static String hexServerIP = null;

	private static final SecureRandom seeder = new SecureRandom();

	private static Object lookupHome(Hashtable env, String jndiName,
			Class narrowTo) throws NamingException {
		// With a null env, InitialContext falls back to its default JNDI settings.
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
			// Closes the context whether the lookup returns or throws.
			ic.close();
		}
	}

	public static tcTLGHome getHome() throws NamingException {
		if (cachedRemoteHome == null) {
			cachedRemoteHome = (tcTLGHome) lookupHome(null, "ejb/tcTLG",
					homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcTLGHome"))
							: homeClass);
		}

		return cachedRemoteHome;
	}

	public static tcTLGHome getHome(Hashtable env) throws NamingException {
		return (tcTLGHome) lookupHome(env, "ejb/tcTLG",
				homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcTLGHome"))
						: homeClass);
	}

	// GUID layout: time, server IP, object identity hash, random value (8 hex digits each)
	public static final String generateGUID(Object o) {
		StringBuffer tmpBuffer = new StringBuffer(16);
		// If the host lookup fails, the method prints a stack trace and returns null instead of an
		// ID.
		if (hexServerIP == null) {
			InetAddress localInetAddress = null;
			try {
				localInetAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err
						.println("tcTLGUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null;
			}
			byte[] addr = localInetAddress.getAddress();

			int address = getInt(addr);

			hexServerIP = hexFormat(address, 8);
		}
		// System.identityHashCode bypasses any hashCode override and returns 0 for null.
		String hashcode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);

		int timeNow = (int) System.currentTimeMillis();

		// The -1 mask changes nothing; timeLow is the low 32 bits of the clock.
		int timeLow = timeNow & -1;

		// A negative value still prints as eight hex digits because toHexString uses two's
		// complement.
		int node = seeder.nextInt();

		// Four eight-digit parts, so the result is always 32 characters.
		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(node, 8));

		return guid.toString();
	}

	/**
	 * Big-endian pack of the first four bytes. A shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int getInt(byte[] bytes) {
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; ++k) {
			// Masking with 255 stops a negative byte from sign-extending into the higher bits.
			int l = bytes[k] & 255;
			i += (l << j);
			j -= 8;
		}
		return i;
	}

	/**
	 * Pads the lower-case hex of i with zeros to j digits: (10, 8) gives "0000000a".
	 */
	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	/**
	 * Produces only the zero prefix, empty when s is already i or more characters long.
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
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps it as cause.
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
	 * Loaded on first use by the ternary expressions above and then reused.
	 */
	static Class remoteClass;

	static Class homeClass;
}
