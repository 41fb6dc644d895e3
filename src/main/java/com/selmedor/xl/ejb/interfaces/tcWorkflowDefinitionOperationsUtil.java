/*
 * Finds the remote and local homes of the tcWorkflowDefinitionOperations bean through JNDI and
 * builds 32-character hex ID strings, in the same way as tcWINUtil. The no-argument getHome and
 * getLocalHome look up once and keep the result in static fields. The Hashtable variants look up
 * again on each call with the caller's environment. getLocalHome() looks up the java:comp/env
 * COMP_NAME, while getLocalHome(env) uses JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcWorkflowDefinitionOperationsUtil {

	private static tcWorkflowDefinitionOperationsHome cachedRemoteHome = null;
	/**
	 * Kept apart from cachedRemoteHome so that each home is looked up at most once while it is
	 * non-null.
	 */
	private static tcWorkflowDefinitionOperationsLocalHome cachedLocalHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	private static Object lookupHome(Hashtable env, String jndiName,
			Class targetClass) throws NamingException {
		InitialContext ic = new InitialContext(env);
		try {
			Object objRef = ic.lookup(jndiName);

			// only narrow if necessary
			if (class$java$rmi$Remote == null) {
				class$java$rmi$Remote = class$("java.rmi.Remote");
			}
			// EJBLocalHome does not extend java.rmi.Remote, so local homes skip narrowing and are
			// cast directly by the caller.
			if (class$java$rmi$Remote.isAssignableFrom(targetClass)) {
				return PortableRemoteObject.narrow(objRef, targetClass);
			} else {
				return objRef;
			}
		} finally {
			// Closes the context whether the lookup succeeds or throws.
			ic.close();
		}
	}

	public static tcWorkflowDefinitionOperationsHome getHome()
			throws NamingException {
		// A lookup that throws leaves the field null, so a later call tries again.
		if (cachedRemoteHome == null) {

			if (class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsHome == null) {
				class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsHome = class$("com.selmedor.xl.ejb.interfaces.tcWorkflowDefinitionOperationsHome");
			}
			Object objRef = lookupHome(null,
					tcWorkflowDefinitionOperationsHome.JNDI_NAME,
					class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsHome);

			cachedRemoteHome = (tcWorkflowDefinitionOperationsHome) objRef;
		}
		return cachedRemoteHome;
	}

	/**
	 * Nothing here is cached, so each call with its own environment can reach a different naming
	 * service.
	 */
	public static tcWorkflowDefinitionOperationsHome getHome(Hashtable env)
			throws NamingException {
		if (class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsHome == null) {
			class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsHome = class$("com.selmedor.xl.ejb.interfaces.tcWorkflowDefinitionOperationsHome");
		}
		Object objRef = lookupHome(env,
				tcWorkflowDefinitionOperationsHome.JNDI_NAME,
				class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsHome);

		return (tcWorkflowDefinitionOperationsHome) objRef;
	}

	public static tcWorkflowDefinitionOperationsLocalHome getLocalHome()
			throws NamingException {
		if (cachedLocalHome == null) {
			if (class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsLocalHome == null) {
				class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsLocalHome = class$("com.selmedor.xl.ejb.interfaces.tcWorkflowDefinitionOperationsLocalHome");
			}
			// Uses the component-scoped COMP_NAME, which resolves through the calling component's
			// java:comp/env.
			Object objRef = lookupHome(null,
					tcWorkflowDefinitionOperationsLocalHome.COMP_NAME,
					class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsLocalHome);

			cachedLocalHome = (tcWorkflowDefinitionOperationsLocalHome) objRef;
		}
		return cachedLocalHome;
	}

	public static tcWorkflowDefinitionOperationsLocalHome getLocalHome(
			Hashtable env) throws NamingException {
		if (class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsLocalHome == null) {
			class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsLocalHome = class$("com.selmedor.xl.ejb.interfaces.tcWorkflowDefinitionOperationsLocalHome");
		}
		// Uses the global JNDI_NAME, unlike the cached lookup above.
		Object objRef = lookupHome(env,
				tcWorkflowDefinitionOperationsLocalHome.JNDI_NAME,
				class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsLocalHome);

		return (tcWorkflowDefinitionOperationsLocalHome) objRef;
	}

	public static final String generateGUID(Object o) {
		StringBuffer tmpBuffer = new StringBuffer(16);

		if (hexServerIP == null) {
			InetAddress localInetAddress = null;
			try {
				localInetAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err
						.println("tcWorkflowDefinitionOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// The caller gets null and hexServerIP stays unset, so the host address is tried
				// again next time.
				return null;
			}

			byte addr[] = localInetAddress.getAddress();
			// For an IPv6 address only its first four bytes go into the ID.
			hexServerIP = hexFormat(getInt(addr), 8);
		}

		String hashcode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);

		long timeNow = System.currentTimeMillis();
		// Keeps only the low 32 bits of the millisecond clock.
		int timeLow = (int) timeNow & 0xffffffff;

		int node = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		// Parts are in this order: clock, host, identity hash, random int, each 8 hex digits.
		guid.append(hexFormat(node, 8));

		return guid.toString();
	}

	/**
	 * Big-endian read of bytes 0 to 3, e.g. {127,0,0,1} gives 0x7f000001; needs at least four
	 * bytes.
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
	 * Pads to j digits with leading zeros, e.g. 4096 gives "1000" then "00001000"; text longer
	 * than j is kept whole.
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
	 * Loads a class by name and reports a missing class as NoClassDefFoundError, with the original
	 * exception attached as its cause.
	 */
	static Class class$(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

	/**
	 * Lazily filled Class references, set on first use by the lookups above.
	 */
	static Class class$java$rmi$Remote;
	static Class class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsHome;
	static Class class$com$selmedor$xl$ejb$interfaces$tcWorkflowDefinitionOperationsLocalHome;
}
