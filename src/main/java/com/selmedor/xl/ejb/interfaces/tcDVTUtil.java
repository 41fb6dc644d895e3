/*
 * Finds the tcDVTHome through JNDI and produces 32-character hex identifiers. The no-argument
 * getHome keeps the first successful lookup in a static field for reuse, and the Hashtable
 * overload always looks up afresh. Both share lookupHome, which opens and closes its own
 * InitialContext. generateGUID computes the host address part once, then adds per-call time,
 * identity-hash and random parts.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcDVTUtil {

	private static tcDVTHome cachedRemoteHome = null;

	private static String hexServerIP = null;


	private final static SecureRandom seeder = new SecureRandom();

	private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo)
		throws NamingException {
		Object objref = null;
		InitialContext initial = new InitialContext(environment);
		try {
			objref = initial.lookup(jndiHomeName);
			// remoteClass is resolved once and kept. Narrowing applies only when narrowTo extends
			// java.rmi.Remote; otherwise the raw lookup result is returned as is.
			if ((remoteClass == null
				? (remoteClass = loadClass("java.rmi.Remote"))
				: remoteClass).isAssignableFrom(narrowTo)) {
				return PortableRemoteObject.narrow(objref, narrowTo);
			} else {
				return objref;
			}
		} finally {
			initial.close();
		}
	}

	static Class remoteClass;

	public static tcDVTHome getHome() throws NamingException {
        // A NamingException from the lookup leaves cachedRemoteHome null, so the next call repeats
        // the lookup.
        if (cachedRemoteHome == null) {
    		cachedRemoteHome = (tcDVTHome) lookupHome(null, tcDVTHome.JNDI_NAME,
          		tcDVTHomeClass == null
    			? (tcDVTHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDVTHome"))
    			: tcDVTHomeClass);
        }
        return cachedRemoteHome;
	}

	static Class tcDVTHomeClass;

	/**
	 * Never reads or writes cachedRemoteHome, so each call with a custom environment does its own
	 * lookup.
	 */
	public static tcDVTHome getHome(Hashtable env) throws NamingException {
        return (tcDVTHome) lookupHome(env, tcDVTHome.JNDI_NAME,
        	tcDVTHomeClass == null
				? (tcDVTHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDVTHome"))
				: tcDVTHomeClass);
	}

	public final static String generateGUID(Object o) {
		StringBuffer tmpBuffer = new StringBuffer(16);

		if (hexServerIP == null) {
			InetAddress serverAddress = null;
			try {
				serverAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException ex) {
				System.err.println("tcDVTUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				ex.printStackTrace();
				// hexServerIP stays null on this path, so the local host lookup is retried on the
				// next call.
				return null;
			}
			byte addr[] = serverAddress.getAddress();
			// Get IP Address
			int ipAddr = getInt(addr);
			// Convert to 8 hex digits
			hexServerIP = hexFormat(ipAddr, 8);
		}

		String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);
		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hexIdentityHashCode);

		long timeNow = System.currentTimeMillis();
		// Truncation keeps the low 32 bits, so this field repeats every 2^32 milliseconds, roughly
		// 49.7 days.
		int timeLow = (int)timeNow;
		int node = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);
		// Fields run time, host address, identity hash, random, giving 32 hex digits; tmpBuffer
		// holds the middle 16.
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(node, 8));

		return guid.toString();
	}

	private static int getInt(byte bytes[]) {
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; k++) {
			int l = bytes[k] & 0xff;
			i += l << j;
			j -= 8;
		}

		return i;
	}

	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	private static String padHex(String s, int i) {
		// Returns only the zeros, not the padded string; hexFormat appends the digits itself. A
		// string that is already 8 long gets no padding, as with -1, which prints as ffffffff.
		StringBuffer tmpBuffer = new StringBuffer();
		if (s.length() < i) {
			for (int j = 0; j < i - s.length(); j++) {
				tmpBuffer.append('0');
			}
		}
		return tmpBuffer.toString();
	}

    /**
     * Method takes String parameter representing the name of the class
     * and makes a call to Class.forName passing in that string value.
     * ClassNotFoundException is handled such that this will only throw
     * an error (which does not need to be handled).
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw (Error) new java.lang.NoClassDefFoundError().initCause(e);
        }
    }

}
