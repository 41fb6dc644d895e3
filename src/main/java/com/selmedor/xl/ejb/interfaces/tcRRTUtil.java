/*
 * Looks up the tcRRT home through JNDI and builds 32-hex-digit identifier strings. The no-argument
 * getHome keeps the first home found in a static field, while getHome(Hashtable) looks up again on
 * each call; both use lookupHome. generateGUID concatenates clock, host address, identity hash and
 * a random int, each made eight hex digits wide by hexFormat.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRRTUtil
{

	/**
	 * Filled by the first getHome() that succeeds and returned from then on; getHome(Hashtable)
	 * ignores it.
	 */
	private static tcRRTHome cachedRemoteHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	/**
	 * Closes the context in finally even if lookup fails. The result is narrowed through
	 * PortableRemoteObject only when narrowTo is a java.rmi.Remote subtype; otherwise it is
	 * returned as found.
	 */
	private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo) throws NamingException
	{
		InitialContext ic = new InitialContext(environment);
		try
		{
			Object objref = ic.lookup(jndiName);
			if((remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass)
				.isAssignableFrom(narrowTo))
				return PortableRemoteObject.narrow(objref, narrowTo);
			else
				return objref;
		}
		finally
		{
			ic.close();
		}
	}

	public static tcRRTHome getHome()
		throws NamingException
	{
		if(cachedRemoteHome == null)
		{
			Object objref = lookupHome(null, "ejb/tcRRT", homeClass == null ? (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRRTHome")) : homeClass);
			cachedRemoteHome = (tcRRTHome)objref;
		}
		return cachedRemoteHome;
	}

	public static tcRRTHome getHome(Hashtable environment)
        throws NamingException
	{
		Object objref = lookupHome(environment, "ejb/tcRRT", homeClass == null ? (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRRTHome")) : homeClass);
		return (tcRRTHome)objref;
	}

	/**
	 * Logs to System.err and returns null when the local host cannot be resolved. Every part is
	 * padded to eight hex digits, so a random int of 0xff becomes 000000ff.
	 */
	public static final String generateGUID(Object o)
	{
		StringBuffer raw = new StringBuffer(16);
		if(hexServerIP == null)
		{
			InetAddress localInetAddress = null;
			try
			{
				localInetAddress = InetAddress.getLocalHost();
			}
			catch(UnknownHostException ex)
			{
				System.err.println("tcRRTUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				ex.printStackTrace();
				return null;
			}
			byte addr[] = localInetAddress.getAddress();
			int address = getInt(addr);
			hexServerIP = hexFormat(address, 8);
		}
		String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);
		raw.append(hexServerIP);
		raw.append(hexIdentityHashCode);
		// The cast keeps the low 32 bits of the millisecond clock, so this part wraps about every
		// 49.7 days.
		int timeLow = (int)System.currentTimeMillis() & 0xffffffff;
		int node = seeder.nextInt();
		// time, server IP, identity hash and random part, 8 hex digits each
		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(raw.toString());
		guid.append(hexFormat(node, 8));
		return guid.toString();
	}

	private static int getInt(byte data[])
	{
		int i = 0;
		int shift = 24;
		for(int j = 0; shift >= 0; j++)
		{
			i |= (data[j] & 0xff) << shift;
			shift -= 8;
		}

		return i;
	}

	/**
	 * Pads with leading zeros up to j digits, so hexFormat(0x1a2b, 8) gives 00001a2b; longer
	 * strings pass through unchanged.
	 */
	private static String hexFormat(int i, int j)
	{
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	/**
	 * Returns just the zero padding; hexFormat places it in front.
	 */
	private static String padHex(String s, int i)
	{
		StringBuffer tmpBuf = new StringBuffer();
		if(s.length() < i)
		{
			for(int j = 0; j < i - s.length(); j++)
				tmpBuf.append('0');

		}
		return tmpBuf.toString();
	}

	/**
	 * Loaded on first use through classForName and reused afterward.
	 */
	static Class remoteClass;

	static Class homeClass;

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError carrying the original cause, so
	 * callers handle no checked exception.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
