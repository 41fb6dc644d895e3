/*
 * Finds the tcROP home over JNDI and builds 32-digit hex identifiers. getHome() looks the home up
 * once and caches it in a static field, while getHome(Hashtable) does a fresh lookup on each call;
 * both go through lookupHome. generateGUID joins four 8-digit hex fields in this order: the low 32
 * bits of the time, the cached local host address, the object's identity hash and a SecureRandom
 * int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcROPUtil
{
	private static tcROPHome cachedRemoteHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	/**
	 * Closes the context in finally whether the lookup succeeds or throws. It narrows the result
	 * only when narrowTo is a java.rmi.Remote subtype, which EJBHome is.
	 */
	private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
		throws NamingException
	{
		InitialContext jndiContext = new InitialContext(env);
		try
		{
			Object result = jndiContext.lookup(jndiName);
			Class remoteClass = java.rmi.Remote.class;
			if (remoteClass.isAssignableFrom(narrowTo))
				return PortableRemoteObject.narrow(result, narrowTo);
			else
			return result;
		} finally
		{
			jndiContext.close();
		}
	}

	public static tcROPHome getHome()
		throws NamingException
	{
		if (cachedRemoteHome == null)
		{
			cachedRemoteHome = (tcROPHome)lookupHome(null, "ejb/tcROP", tcROPHome.class);
		}
		return cachedRemoteHome;
	}

	public static tcROPHome getHome(Hashtable env)
		throws NamingException
	{
		return (tcROPHome)lookupHome(env, "ejb/tcROP", tcROPHome.class);
	}

	public static final String generateGUID(Object o)
	{
		StringBuffer tmpBuffer = new StringBuffer(16);

		if(hexServerIP == null) {
			InetAddress localInetAddress = null;
			try
			{
				localInetAddress = InetAddress.getLocalHost();
			}
			catch(UnknownHostException e)
			{
				System.err.println("tcROPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// Returns null and leaves hexServerIP unset, so the next call tries the host
				// lookup again.
				return null;
			}
			byte addr[] = localInetAddress.getAddress();

			int iAddr = getInt(addr);
			hexServerIP = hexFormat(iAddr, 8);
		}

		String hashcode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);

		// The cast keeps only the low 32 bits of the milliseconds, so this field repeats about
		// every 49.7 days.
		int timeNow = (int) System.currentTimeMillis();
		int rand = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeNow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(rand, 8));

		return guid.toString();
	}

	// Packs the first four address bytes into an int, most significant first
	private static int getInt(byte bytes[])
	{
		// For example, bytes 1, 2, 3, 4 give 0x01020304. The & 0xff stops bytes above 127 from
		// sign-extending into the higher bits.
		int i = 0;
		int j = 24;
		for(int k = 0; j >= 0; k++)
		{
			int l = bytes[k] & 0xff;
			i += l << j;
			j -= 8;
		}

		return i;
	}

	private static String hexFormat(int i, int j)
	{
		// toHexString yields at most 8 digits: 255 becomes 000000ff after padding and -1 stays
		// ffffffff, so each field is exactly 8 wide.
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	private static String padHex(String s, int i)
	{
		StringBuffer tmpBuffer = new StringBuffer();
		if(s.length() < i)
		{
			for(int j = 0; j < i - s.length(); j++)
				tmpBuffer.append('0');

		}
		return tmpBuffer.toString();
	}
}
