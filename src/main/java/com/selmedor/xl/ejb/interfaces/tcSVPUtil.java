/*
 * Finds the tcSVP EJB home through JNDI and builds 32-digit hex IDs. getHome() looks up
 * "ejb/tcSVP" once and caches it, while getHome(env) looks it up again on each call; both use
 * lookupHome, which narrows remote types. generateGUID joins four 8-digit hex fields: clock, local
 * address, the object's identity hash and a random int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcSVPUtil {

	private static tcSVPHome cachedRemoteHome = null;

	private static String hexServerIP;

	private static final SecureRandom seeder;

	static {
		hexServerIP = null;
		seeder = new SecureRandom();
	}

	/**
	 * A null env gives the default context, and the finally block closes the context whether the
	 * lookup returns or throws.
	 */
	private static Object lookupHome(Hashtable env, String jndiHomeName,
			Class narrowTo) throws NamingException {
		InitialContext ic = new InitialContext(env);
		Object objRef;
		try {
			objRef = ic.lookup(jndiHomeName);
			// only remote interfaces need to be narrowed
			if ((remoteInterfaceClass != null ? remoteInterfaceClass
					: (remoteInterfaceClass = classForName("java.rmi.Remote")))
					.isAssignableFrom(narrowTo))
				return PortableRemoteObject.narrow(objRef, narrowTo);
		} finally {
			ic.close();
		}
		return objRef;
	}

	public static tcSVPHome getHome() throws NamingException {
		// A failed lookup throws and leaves the cache null, so the next call tries again.
		if (cachedRemoteHome == null)
			cachedRemoteHome = (tcSVPHome) lookupHome(null, "ejb/tcSVP",
					tcSVPHome.class);

		return cachedRemoteHome;
	}

	public static tcSVPHome getHome(Hashtable env) throws NamingException {
		return (tcSVPHome) lookupHome(env, "ejb/tcSVP", tcSVPHome.class);
	}

	public static final String generateGUID(Object o) {
		StringBuffer buffer = new StringBuffer(16);

		if (hexServerIP == null) {
			InetAddress localInetAddress = null;
			try {
				localInetAddress = InetAddress.getLocalHost();

			} catch (UnknownHostException e) {
				System.err
						.println("tcSVPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();

				// If the local host can't be resolved, no ID is made and hexServerIP stays null,
				// so a later call retries.
				return null;
			}
			byte addr[] = localInetAddress.getAddress();
			hexServerIP = hexFormat(getInt(addr), 8);
		}
		String hashcode = hexFormat(System.identityHashCode(o), 8);

		buffer.append(hexServerIP);
		buffer.append(hashcode);

		// The cast keeps the low 32 bits of the millisecond clock, so this field repeats about
		// every 49.7 days.
		int timeLow = (int) System.currentTimeMillis() & -1;
		int node = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(buffer.toString());
		guid.append(hexFormat(node, 8));

		return guid.toString();
	}

	/**
	 * Packs the first four bytes big-endian, so 10,0,0,1 gives 0x0A000001; the & 255 mask stops
	 * negative bytes from sign-extending.
	 */
	private static int getInt(byte bytes[]) {
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; k++) {
			i += (bytes[k] & 255) << j;
			j -= 8;
		}

		return i;
	}

	/**
	 * Pads the unsigned digits from Integer.toHexString with leading zeros up to j, so 255 gives
	 * "ff" and then "000000ff"; negative values already have eight digits.
	 */
	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);

		return (new StringBuffer()).append(padHex(s, j)).append(s).toString();
	}

	private static String padHex(String s, int i) {
		StringBuffer padding = new StringBuffer();

		if (s.length() < i)
			for (int j = 0; j < i - s.length(); j++)
				padding.append('0');

		return padding.toString();
	}

	static Class remoteInterfaceClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) (new NoClassDefFoundError())
					.initCause(e);
		}
	}

}
