/*
 * Finds the tcWIN remote home through JNDI and builds 32-character hex ID strings. getHome() looks
 * the home up once under JNDI_NAME and keeps it in a static field, while getHome(env) looks it up
 * again on each call with the given environment. lookupHome opens an InitialContext, narrows the
 * result when the target type extends java.rmi.Remote, and closes the context in a finally block.
 * generateGUID works out the host address as hex on first use and reuses it afterwards.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcWINUtil {

	private static tcWINHome cachedRemoteHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	/**
	 * Class references filled in lazily by class$ the first time they are needed.
	 */
	static Class class$java$rmi$Remote;
	static Class class$com$selmedor$xl$ejb$interfaces$tcWINHome;

	private static Object lookupHome(Hashtable env, String jndiName,
			Class targetClass) throws NamingException {
		InitialContext ic = new InitialContext(env);
		try {
			Object objRef = ic.lookup(jndiName);

			// only narrow if necessary
			if (class$java$rmi$Remote == null) {
				class$java$rmi$Remote = class$("java.rmi.Remote");
			}
			// Narrowing is done through PortableRemoteObject only for Remote types; anything else
			// is returned as looked up.
			if (class$java$rmi$Remote.isAssignableFrom(targetClass)) {
				return PortableRemoteObject.narrow(objRef, targetClass);
			} else {
				return objRef;
			}
		} finally {
			// Runs even when the lookup throws, so the context is closed on every path.
			ic.close();
		}
	}

	public static tcWINHome getHome() throws NamingException {
		if (cachedRemoteHome == null) {

			if (class$com$selmedor$xl$ejb$interfaces$tcWINHome == null) {
				class$com$selmedor$xl$ejb$interfaces$tcWINHome = class$("com.selmedor.xl.ejb.interfaces.tcWINHome");
			}
			Object objRef = lookupHome(null, tcWINHome.JNDI_NAME,
					class$com$selmedor$xl$ejb$interfaces$tcWINHome);

			cachedRemoteHome = (tcWINHome) objRef;
		}
		return cachedRemoteHome;
	}

	public static tcWINHome getHome(Hashtable env) throws NamingException {
		if (class$com$selmedor$xl$ejb$interfaces$tcWINHome == null) {
			class$com$selmedor$xl$ejb$interfaces$tcWINHome = class$("com.selmedor.xl.ejb.interfaces.tcWINHome");
		}
		Object objRef = lookupHome(env, tcWINHome.JNDI_NAME,
				class$com$selmedor$xl$ejb$interfaces$tcWINHome);

		return (tcWINHome) objRef;
	}

	public static final String generateGUID(Object o) {
		StringBuffer tmpBuffer = new StringBuffer(16);

		if (hexServerIP == null) {
			InetAddress localInetAddress = null;
			try {
				localInetAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err
						.println("tcWINUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// hexServerIP stays null here, so the next call tries the address again.
				return null;
			}

			byte addr[] = localInetAddress.getAddress();
			hexServerIP = hexFormat(getInt(addr), 8);
		}

		String hashcode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);

		long timeNow = System.currentTimeMillis();
		// The cast keeps the low 32 bits of the millisecond clock.
		int timeLow = (int) timeNow & 0xffffffff;

		int node = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);
		// Four 8-digit hex parts in this order: clock, host address, identity hash of o, random
		// int, 32 characters in all.
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(node, 8));

		return guid.toString();
	}

	/**
	 * Shifts bytes 0 to 3 by 24, 16, 8 and 0; the 0xff mask stops sign extension, so {192,168,1,2}
	 * gives 0xc0a80102. Fewer than four bytes throws ArrayIndexOutOfBoundsException.
	 */
	private static int getInt(byte bytes[]) {
		int result = 0;
		int i = 24;
		int j = 0;
		for (; i >= 0; j++) {
			int b = bytes[j] & 0xff;
			result += b << i;
			i -= 8;
		}
		return result;
	}

	/**
	 * Zero-pads the unsigned hex of i to width j, e.g. 255 becomes "ff" then "000000ff"; a
	 * negative int already has 8 digits, and longer text is not cut.
	 */
	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		return (new StringBuffer()).append(padHex(s, j)).append(s).toString();
	}

	private static String padHex(String str, int size) {
		StringBuffer tmpBuffer = new StringBuffer();
		if (str.length() < size) {
			for (int i = 0; i < size - str.length(); i++)
				tmpBuffer.append('0');
		}
		return tmpBuffer.toString();
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, keeping the original as its cause.
	 */
	static Class class$(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
