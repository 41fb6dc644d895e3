/*
 * Resolves the EJB home bound at "ejb/tcADP" through JNDI and creates 32-character hex
 * identifiers. getHome() stores the first home it finds in a static field, while
 * getHome(Hashtable) looks up again each call. Both rely on lookupHome, which narrows the
 * reference when the home class extends java.rmi.Remote. generateGUID keeps the host address after
 * the first successful resolve and adds clock, identity-hash and random blocks.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcADPUtil {
	private static tcADPHome cachedRemoteHome = null;
	private static String hexServerIP = null;

	/**
	 * Closing in finally releases the context even when the lookup throws NamingException.
	 */
	private static Object lookupHome(Hashtable environment, String jndiHomeName, Class homeClass) throws NamingException {
		InitialContext initialContext = new InitialContext(environment);
		try {
			Object objRef = initialContext.lookup(jndiHomeName);

			if (remoteClass == null) {
				remoteClass = loadClass("java.rmi.Remote");
			}
			if (remoteClass.isAssignableFrom(homeClass)) {
				return PortableRemoteObject.narrow(objRef, homeClass);
			}
			return objRef;
		} finally {
			initialContext.close();
		}
	}

	public static tcADPHome getHome() throws NamingException {
		if (tcADPUtil.cachedRemoteHome == null) {
			tcADPUtil.cachedRemoteHome = ((tcADPHome) tcADPUtil.lookupHome(null, "ejb/tcADP", tcADPHomeClass == null ? (tcADPHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcADPHome")) : tcADPHomeClass));
		}
		return tcADPUtil.cachedRemoteHome;
	}

	/**
	 * Looks up with the supplied environment and leaves the cached home untouched.
	 */
	public static tcADPHome getHome(Hashtable env) throws NamingException {
		return ((tcADPHome) tcADPUtil.lookupHome(env, "ejb/tcADP", tcADPHomeClass == null ? (tcADPHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcADPHome")) : tcADPHomeClass));
	}

	private static final SecureRandom seeder = new SecureRandom();

	/**
	 * Returns four 8-digit hex blocks in order: clock low 32 bits, IPv4 address, identity hash of
	 * o, and a random int. It returns null if the local host cannot be resolved. Nothing is cached
	 * in that case, so the next call retries.
	 */
	public final static String generateGUID(Object o) {
		StringBuffer guid;
		StringBuffer tmpStr = new StringBuffer(16);
		if (tcADPUtil.hexServerIP == null) {
			guid = null;
			InetAddress inetAddress = null;
			try {
				inetAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err.println("tcADPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null;
			}
			int addr = getInt(inetAddress.getAddress());
			hexServerIP = hexFormat(addr, 8);
		}
		String hashcode = hexFormat(System.identityHashCode(o), 8);
		tmpStr.append(hexServerIP).append(hashcode);
		int timeLow = (int) System.currentTimeMillis() & 0xFFFFFFFF;
		int node = seeder.nextInt();
		guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8)).append(tmpStr.toString()).append(hexFormat(node, 8));
		return guid.toString();
	}

	/**
	 * Packs the first four bytes big-endian, so {127,0,0,1} gives 0x7F000001. The & 0xFF blocks
	 * sign extension for bytes above 127.
	 */
	private static int getInt(byte bytes[]) {
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; k++) {
			int l = bytes[k] & 0xFF;
			i += l << j;
			j -= 8;
		}
		return i;
	}

	/**
	 * 16 gives "10", which is padded to "00000010"; toHexString of an int has at most 8 digits.
	 */
	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	private static String padHex(String s, int i) {
		StringBuffer tmpStr = new StringBuffer();
		if (s.length() < i) {
			for (int j = 0; j < i - s.length(); j++) {
				tmpStr.append('0');
			}
		}
		return tmpStr.toString();
	}

    static Class remoteClass;
    static Class tcADPHomeClass;

    static Class loadClass(String className) {
		try {
		    return Class.forName(className);
		} catch (ClassNotFoundException e) {
	 	    throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(e));
    		}
	}
}
