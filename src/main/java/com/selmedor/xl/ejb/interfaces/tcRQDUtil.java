/*
 * Finds the tcRQDHome EJB home through JNDI and builds 32-character hex identifiers. Both getHome
 * forms call lookupHome, which opens an InitialContext, looks up ejb/tcRQD, narrows the result
 * when the home class is an RMI Remote type, and closes the context in every case. Only the
 * no-argument getHome keeps the result. generateGUID joins four 8-digit fields made by hexFormat
 * and computes the local-address field once, then reuses it.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRQDUtil
{
	/**
	 * Set by the first successful no-argument getHome and reused after that; getHome(env) never
	 * reads or writes it.
	 */
	private static tcRQDHome cachedRemoteHome = null;

	/**
	 * Eight hex digits of the local address, filled on the first generateGUID call that resolves
	 * the host. It stays null if resolution fails, so the next call tries again.
	 */
	private static String hexServerIP = null;

	private static final SecureRandom seeder = new SecureRandom();

	private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
		throws NamingException
	{
		InitialContext context = new InitialContext(env);
		try
		{
			Object home = context.lookup(jndiHomeName);

			// Remote homes have to be narrowed before they can be cast
			if ((remoteClass==null?(remoteClass=findClass("java.rmi.Remote")):remoteClass).isAssignableFrom(homeClass))
			{
				return PortableRemoteObject.narrow(home, homeClass);
			}
			return home;
		}
		finally
		{
			context.close();
		}
	}

	public static tcRQDHome getHome()
		throws NamingException
	{
		if (cachedRemoteHome == null)
		{
			cachedRemoteHome = (tcRQDHome)lookupHome(null, "ejb/tcRQD", tcRQDHomeClass==null?(tcRQDHomeClass=findClass("com.selmedor.xl.ejb.interfaces.tcRQDHome")):tcRQDHomeClass);
		}
		return cachedRemoteHome;
	}

	public static tcRQDHome getHome(Hashtable env)
		throws NamingException
	{
		// No cache on this path, so each call with a custom environment does a fresh lookup and
		// opens and closes its own context.
		return (tcRQDHome)lookupHome(env, "ejb/tcRQD", tcRQDHomeClass==null?(tcRQDHomeClass=findClass("com.selmedor.xl.ejb.interfaces.tcRQDHome")):tcRQDHomeClass);
	}

	// GUID layout: time, server IP, identity hash of the object, random value
	public static final String generateGUID(Object o)
	{
		int time;
		StringBuffer tmpBuffer = new StringBuffer(16 );

		if (hexServerIP == null)
		{
			InetAddress localInetAddress = null;

			try
			{
				localInetAddress = InetAddress.getLocalHost();
			}
			catch (UnknownHostException e)
			{
				System.err.println("tcRQDUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();

				// The caller gets null instead of an identifier when the local host cannot be
				// resolved.
				return null;
			}
			byte serverIP[] = localInetAddress.getAddress();
			// getInt packs only the first four address bytes, so for a 16-byte IPv6 address only
			// the leading four bytes count.
			hexServerIP = hexFormat(getInt(serverIP), 8);
		}
		String hashcode = hexFormat(System.identityHashCode(o), 8);
		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);

		// The cast keeps the low 32 bits of the millisecond clock, so this field comes back to the
		// same value after 2^32 ms, about 49.7 days.
		time = (int)System.currentTimeMillis();
		int timeLow = time & 0xFFFFFFFF;
		int node = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);

		// Each field is exactly eight hex digits, so the result is always 32 lowercase hex
		// characters.
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(node, 8));

		return guid.toString();
	}

	private static int getInt(byte bytes[])
	{
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; k++)
		{
			// Masking with 0xff undoes sign extension; without it a byte of -1 would add ffffffff
			// before shifting. Example: bytes {0x01,0x02,0x03,0x04} give 0x01020304.
			int l = bytes[k] & 0xff;
			i += l << j;
			j -= 8;
		}

		return i;
	}

	private static String hexFormat(int i, int j)
	{
		// toHexString prints negative values in two's complement, so s has at most eight digits;
		// 0x1a gives "1a", which is padded to "0000001a".
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	private static String padHex(String s, int i)
	{
		StringBuffer tmpBuffer = new StringBuffer();
		if (s.length() < i)
		{
			for (int j = 0; j < i - s.length(); j++)
				tmpBuffer.append('0');
		}
		return tmpBuffer.toString();
	}

	/**
	 * Class objects resolved by findClass on first use and reused afterwards.
	 */
	static Class tcRQDHomeClass;
	static Class remoteClass;
	static Class findClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an unchecked NoClassDefFoundError that keeps the
			// ClassNotFoundException as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
