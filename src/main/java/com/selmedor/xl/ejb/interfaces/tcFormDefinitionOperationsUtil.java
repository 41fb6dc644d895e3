/*
 * Looks up the remote and local homes of the form-definition bean through JNDI and builds
 * 32-character hex identifiers. getHome() and getLocalHome() keep the first home they find in
 * static fields and return it on later calls. The overloads that take a Hashtable do a fresh
 * lookup each time and cache nothing. Every lookup goes through lookupHome, which narrows only
 * remote homes, and each home class is loaded by name once and kept in a static Class field.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcFormDefinitionOperationsUtil {
	/**
	 * Stay null until a no-argument getter first succeeds; a lookup that throws leaves the field
	 * null, so the next call tries again.
	 */
	private static tcFormDefinitionOperationsHome cachedRemoteHome = null;
	private static tcFormDefinitionOperationsLocalHome cachedLocalHome = null;
	
	/**
	 * Filled on the first successful generateGUID call and reused afterwards.
	 */
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();
	
	/**
	 * A null env gives InitialContext its default environment.
	 */
	private static final Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException {
		InitialContext ic = new InitialContext(env);
		try
		{
			Object objref = ic.lookup(jndiHomeName);

			// Loaded once, then used to tell remote home classes from local ones.
			if (remoteClass == null) {
				remoteClass = loadClass("java.rmi.Remote");
			}
			// Remote homes have to be narrowed; local homes are returned as they are
			if (remoteClass.isAssignableFrom(homeClass))
				objref = PortableRemoteObject.narrow(objref, homeClass);
			return objref;
		}
		finally
		{
			// The finally block closes the context even when the lookup or the narrow throws.
			ic.close();
		}
	}

	public static tcFormDefinitionOperationsHome getHome()
		throws NamingException
	{
		if (cachedRemoteHome == null) {
			// Looks up the same string as the home's JNDI_NAME and loads the home class on first
			// use.
			cachedRemoteHome = (tcFormDefinitionOperationsHome)lookupHome(null, "ejb/tcFormDefinitionOperations", remoteHomeClass == null ? (remoteHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcFormDefinitionOperationsHome")) : remoteHomeClass);
		}
		return cachedRemoteHome;
	}

	public static tcFormDefinitionOperationsHome getHome(Hashtable env) throws NamingException {
		return (tcFormDefinitionOperationsHome)lookupHome(env, "ejb/tcFormDefinitionOperations", remoteHomeClass == null ? (remoteHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcFormDefinitionOperationsHome")) : remoteHomeClass);
	}

	public static tcFormDefinitionOperationsLocalHome getLocalHome() throws NamingException {
		if (cachedLocalHome == null) {
			// Uses the java:comp/env name here, whereas the Hashtable overload below uses the
			// plain ejb/ name.
			cachedLocalHome = (tcFormDefinitionOperationsLocalHome)lookupHome(null, "java:comp/env/ejb/tcFormDefinitionOperationsLocal", localHomeClass == null ? (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcFormDefinitionOperationsLocalHome")) : localHomeClass);
		}
		return cachedLocalHome;
	}

	public static tcFormDefinitionOperationsLocalHome getLocalHome(Hashtable env) throws NamingException {
		return (tcFormDefinitionOperationsLocalHome)lookupHome(env, "ejb/tcFormDefinitionOperationsLocal", localHomeClass == null ? (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcFormDefinitionOperationsLocalHome")) : localHomeClass);
	}

	// GUID layout: time (8 hex) + server IP (8 hex) + identity hash (8 hex) + random (8 hex)
	public static final String generateGUID(Object o)
	{
		// Sized for the 16 hex digits of server IP plus identity hash.
		StringBuffer tmpBuffer = new StringBuffer(16);
		if (hexServerIP == null)
		{
			InetAddress serverAddress = null;
			try
			{
				serverAddress = InetAddress.getLocalHost();
			}
			catch (UnknownHostException ex)
			{
				System.err.println("tcFormDefinitionOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				ex.printStackTrace();

				// Returns null and caches nothing, so a later call retries the host lookup.
				return null;
			}
			byte[] serverIP = serverAddress.getAddress();

			hexServerIP = hexFormat(getInt(serverIP), 8);
		}
		// Two GUIDs for the same object differ only in their time and random parts.
		String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);
		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hexIdentityHashCode);
		// The int cast keeps the low 32 bits of the millisecond clock, so this part wraps about
		// every 49.7 days.
		int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
		int node = seeder.nextInt();
		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(node, 8));
		return guid.toString();
	}

	// Packs the first four bytes into an int, most significant first
	private static int getInt(byte[] bytes)
	{
		int i = 0;
		int j = 24;
		// j runs through 24, 16, 8 and 0 while k walks bytes 0 to 3. Bytes {0x0A,0,0,1} therefore
		// give 0x0A000001.
		for (int k = 0; j >= 0; j -= 8) {
			i |= (bytes[k] & 0xFF) << j;
			k++;
		}
		return i;
	}

	private static String hexFormat(int i, int j)
	{
		// Integer.toHexString gives lower-case digits and two's complement for negatives. So -1
		// yields ffffffff with no padding, while 255 yields ff, padded to 000000ff.
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	/**
	 * Returns only the zero padding, not the padded string. A string already i or more characters
	 * long gets no zeros and is never cut.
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

	static Class remoteHomeClass;
	static Class localHomeClass;
	
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError with the cause kept, so the public
	 * getters need not declare it.
	 */
	static Class loadClass(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	static Class remoteClass;
}
