/*
 * Locates the tcRPC home through JNDI and generates 32-hex-digit identifiers. getHome() caches the
 * home from the first default-context lookup in a static field, while getHome(Hashtable) looks it
 * up anew each time; both delegate to lookupHome. generateGUID concatenates four 8-digit fields:
 * the truncated current time, the local host address (computed once), the identity hash of o and a
 * SecureRandom int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRPCUtil
{
	private static tcRPCHome cachedRemoteHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	/**
	 * The finally block closes the context on every path. PortableRemoteObject.narrow is used only
	 * for Remote subtypes such as tcRPCHome; other types are returned as looked up.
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

	public static tcRPCHome getHome()
		throws NamingException
	{
		if (cachedRemoteHome == null)
		{
			cachedRemoteHome = (tcRPCHome)lookupHome(null, "ejb/tcRPC", tcRPCHome.class);
		}
		return cachedRemoteHome;
	}

	public static tcRPCHome getHome(Hashtable env)
		throws NamingException
	{
		return (tcRPCHome)lookupHome(env, "ejb/tcRPC", tcRPCHome.class);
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
				System.err.println("tcRPCUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// On failure the result is null and hexServerIP stays null, so a later call
				// retries the host lookup.
				return null;
			}
			byte addr[] = localInetAddress.getAddress();

			int iAddr = getInt(addr);
			hexServerIP = hexFormat(iAddr, 8);
		}

		String hashcode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);

		// Casting the long milliseconds to int drops the high bits, so this value wraps roughly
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
		// Worked case: bytes 1, 2, 3, 4 produce 0x01020304. Masking with 0xff keeps a byte such as
		// -1 as 255 instead of sign-extending it.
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
		// An int has at most 8 hex digits, so padding to 8 gives a fixed width: 16 becomes
		// 00000010, while a negative int already fills all 8 digits.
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
