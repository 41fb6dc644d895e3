/*
 * Looks up the remote home bound under ejb/tcOBJ through JNDI and builds 32-character hex
 * identifiers. Both getHome variants call lookupHome, which opens a naming context, fetches the
 * bound object, narrows it when the target type is a java.rmi.Remote subtype, and closes the
 * context in a finally block. Only the no-argument variant keeps its result, in a static cache.
 * generateGUID joins time, host address, object identity and random bits, and formats each part
 * through hexFormat and padHex.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcOBJUtil {
	/**
	 * Set by the first getHome() call that completes and returned from then on; getHome(Hashtable)
	 * neither reads nor writes it.
	 */
	private static tcOBJHome cachedRemoteHome = null;
	/**
	 * Eight hex digits of the local address, computed on the first generateGUID call that resolves
	 * the host. It stays null after a lookup failure, so the next call tries again.
	 */
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();
	/**
	 * Class objects loaded lazily and shared by all calls: java.rmi.Remote for the narrowing test,
	 * and the home interface as the narrow target.
	 */
	static Class remoteClass;
	static Class homeClass;

	private static Object lookupHome(Hashtable env, String jndiHomeName, Class narrowTo)
			throws NamingException {
		// A null env makes the context fall back to the default JNDI environment.
		InitialContext ic = new InitialContext(env);

		try {
			Object objref = ic.lookup(jndiHomeName);

			Class remoteClass;
			if (tcOBJUtil.remoteClass == null) {
				tcOBJUtil.remoteClass = loadClass("java.rmi.Remote");
				remoteClass = tcOBJUtil.remoteClass;
			} else {
				remoteClass = tcOBJUtil.remoteClass;
			}
			Object home;
			// PortableRemoteObject.narrow handles RMI-IIOP stubs. A narrowTo that is not a Remote
			// subtype gets the looked-up object unchanged, and the caller's cast decides whether
			// it fits.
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

	public static tcOBJHome getHome() throws NamingException {
		if (cachedRemoteHome == null) {
			// Passes a null environment. homeClass is loaded once with Class.forName and then
			// reused.
			Object objref = lookupHome(null, "ejb/tcOBJ",
					homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOBJHome"))
							: homeClass);
			tcOBJHome remoteHome = (tcOBJHome) objref;
			return cachedRemoteHome = remoteHome;
		}
		return cachedRemoteHome;
	}

	public static tcOBJHome getHome(Hashtable env) throws NamingException {
		// Each call looks the name up again in the given environment and skips cachedRemoteHome.
		Object objref = lookupHome(env, "ejb/tcOBJ",
				homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOBJHome"))
						: homeClass);
		tcOBJHome remoteHome = (tcOBJHome) objref;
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
						.println("tcOBJUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// Reports the failure on stderr and returns null instead of throwing, so callers
				// must check the result.
				return null;
			}

			byte[] addr = serverAddress.getAddress();

			// getInt packs the first four address bytes big-endian: bytes {1,2,3,4} give
			// 0x01020304, which formats as 01020304. An IPv6 address contributes only its first
			// four of sixteen bytes.
			hexServerIP = hexFormat(getInt(addr), 8);
		}

		String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hexIdentityHashCode);

		// The int cast keeps only the low 32 bits of the millisecond clock, so this part repeats
		// after 2^32 ms, about 49.7 days.
		int timeNow = (int) System.currentTimeMillis();
		int lowbitsTimeNow = timeNow & 0xFFFFFFFF;

		int randInt = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);
		// The groups come out as time, address, identity hash, random: four 8-digit groups, 32
		// characters in all.
		guid.append(hexFormat(lowbitsTimeNow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(randInt, 8));

		return guid.toString();
	}

	private static int getInt(byte[] bytes) {
		int i = 0;
		int j = 24;
		int k = 0;
		// j takes the values 24, 16, 8 and 0, so only bytes 0 to 3 are read. A shorter array would
		// throw ArrayIndexOutOfBoundsException.
		for (; j >= 0; k++) {
			// Masking turns the signed byte into 0..255, so a byte of -1 adds 0xFF rather than a
			// sign-extended value.
			int l = bytes[k] & 0xFF;
			i += (l << j);
			j -= 8;
		}

		return i;
	}

	private static String hexFormat(int i, int j) {
		// Integer.toHexString treats the int as unsigned, so a negative value yields eight digits
		// and needs no padding; 255 gives ff, padded to 000000ff.
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	/**
	 * Returns only the zeros to prepend, i - s.length() of them, or an empty string when s is
	 * already long enough.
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
			// Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError
			// that carries it as cause, so callers declare only NamingException.
			NoClassDefFoundError error = new NoClassDefFoundError();

			error.initCause(e);
			throw error;
		}
	}
}
