/*
 * Finds the tcRCX EJB home through JNDI and builds 32-character hex ID strings. getHome() looks
 * the home up once and reuses the cached stub. getHome(env) looks it up again on every call. Both
 * go through lookupHome. generateGUID uses a host address field computed on first use and a
 * SecureRandom created when the class loads.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRCXUtil {
	private static tcRCXHome cachedRemoteHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder;
	static Class class$java$rmi$Remote;
	static Class class$com$selmedor$xl$ejb$interfaces$tcRCXHome;

	public static tcRCXHome getHome() throws NamingException {
		if (cachedRemoteHome == null)
			cachedRemoteHome = (tcRCXHome) lookupHome(null,
					"ejb/tcRCX",
					class$com$selmedor$xl$ejb$interfaces$tcRCXHome == null ? (class$com$selmedor$xl$ejb$interfaces$tcRCXHome = classForName("com.selmedor.xl.ejb.interfaces.tcRCXHome"))
							: class$com$selmedor$xl$ejb$interfaces$tcRCXHome);
		return cachedRemoteHome;
	}

	/**
	 * Not cached: each call opens a new InitialContext with env and does its own lookup.
	 */
	public static tcRCXHome getHome(Hashtable env) throws NamingException {
		return (tcRCXHome) lookupHome(env,
				"ejb/tcRCX",
				class$com$selmedor$xl$ejb$interfaces$tcRCXHome == null ? (class$com$selmedor$xl$ejb$interfaces$tcRCXHome = classForName("com.selmedor.xl.ejb.interfaces.tcRCXHome"))
						: class$com$selmedor$xl$ejb$interfaces$tcRCXHome);
	}

	private static Object lookupHome(Hashtable env, String jndiName,
			Class narrowTo) throws NamingException {
		InitialContext ic = new InitialContext(env);
		Object narrow;
		try {
			Object objref = ic.lookup(jndiName);
			// If the target type does not extend java.rmi.Remote, narrowing is skipped and the raw
			// lookup result is returned. The finally block still closes the context.
			if (!(class$java$rmi$Remote == null ? (class$java$rmi$Remote = classForName("java.rmi.Remote"))
					: class$java$rmi$Remote).isAssignableFrom(narrowTo))
				return objref;
			narrow = PortableRemoteObject.narrow(objref, narrowTo);
		} finally {
			ic.close();
		}
		return narrow;
	}

	/**
	 * Returns null if the local host cannot be resolved, and leaves hexServerIP unset so a later
	 * call tries again. The result is 8 hex characters each of clock, host address, identity hash
	 * of o and a random int.
	 */
	public static final String generateGUID(Object o) {
		StringBuffer sbuf = new StringBuffer(16);

		if (hexServerIP == null) {
			String hex = null;
			InetAddress addr = null;
			try {
				addr = InetAddress.getLocalHost();
			} catch (UnknownHostException ex) {
				System.err
						.println("tcRCXUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				ex.printStackTrace();
				return null;
			}
			// Reads the first four address bytes big-endian: bytes 1,2,3,4 give 0x01020304,
			// formatted as 01020304.
			int pServerIP = getInt(addr.getAddress());
			hex = hexFormat(pServerIP, 8);
			hexServerIP = hex;
		}

		String shortHash = hexFormat(System.identityHashCode(o), 8);

		sbuf.append(hexServerIP);
		sbuf.append(shortHash);

		// The cast keeps the low 32 bits of the millisecond clock, so this part wraps roughly
		// every 49.7 days.
		int time = (int) System.currentTimeMillis();
		int lotime = time & 0xffffffff;

		int backupRandom = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);

		guid.append(hexFormat(lotime, 8));
		guid.append(sbuf.toString());
		guid.append(hexFormat(backupRandom, 8));
		return guid.toString();
	}

	private static int getInt(byte[] bytes) {
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; k++) {
			int l = bytes[k] & 0xFF;
			i += (l << j);
			j -= 8;
		}
		return i;
	}

	/**
	 * Negative values already give 8 hex digits in two's complement, so only non-negative ones get
	 * padded; 255 becomes 000000ff.
	 */
	private static String hexFormat(int value, int length) {
		String hexString = Integer.toHexString(value);

		return padHex(hexString, length) + hexString;
	}

	/**
	 * Returns only the zeros needed to reach length, or an empty string if hexString is already
	 * that long.
	 */
	private static String padHex(String hexString, int length) {
		StringBuffer buf = new StringBuffer();
		if (hexString.length() < length) {
			for (int i = 0; i < length - hexString.length(); i++)
				buf.append('0');
		}

		return buf.toString();
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	static {
		seeder = new SecureRandom();
	}
}
