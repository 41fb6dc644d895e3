/*
 * Finds the tcRAOHome through JNDI and builds 32-hex-digit identifiers. getHome() caches the home
 * found with the default context, while getHome(env) looks it up again on every call. Both go
 * through lookupHome, which narrows the reference when the home class is a java.rmi.Remote
 * subtype. generateGUID joins the clock, the local address, the argument's identity hash and a
 * SecureRandom value, each as eight zero-padded hex digits.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;

public class tcRAOUtil {

	static Class remoteClass;
	static Class raoHomeClass;
	
	/**
	 * The context is closed in finally even when lookup or narrow throws. tcRAOHome extends
	 * EJBHome, which extends Remote, so narrowing always happens for it.
	 */
	private static java.lang.Object lookupHome(java.util.Hashtable env,
			java.lang.String jndiName, java.lang.Class homeClass)
			throws javax.naming.NamingException {
	      javax.naming.InitialContext initialContext = new javax.naming.InitialContext(
	              env);
	      try {
	          java.lang.Object objRef = initialContext.lookup(jndiName);
	          if((remoteClass == null ? remoteClass = classForName("java.rmi.Remote") : remoteClass).isAssignableFrom(homeClass))
	              return javax.rmi.PortableRemoteObject.narrow(objRef, homeClass);
	          return objRef;
	      } finally {
	          initialContext.close();
	      }
	}

	private static tcRAOHome cachedRemoteHome = null;
	
	public static tcRAOHome getHome() throws javax.naming.NamingException {
		// Only a successful lookup is stored, so a NamingException leaves the cache null and the
		// next call tries again.
		if (cachedRemoteHome == null)
			cachedRemoteHome = (tcRAOHome) lookupHome((java.util.Hashtable) null,
					"ejb/tcRAO", raoHomeClass == null ? raoHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRAOHome") : raoHomeClass);
		return cachedRemoteHome;
	}

	public static tcRAOHome getHome(java.util.Hashtable env)
			throws javax.naming.NamingException {
		return (tcRAOHome) lookupHome(env, "ejb/tcRAO",
				raoHomeClass == null ? raoHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRAOHome") : raoHomeClass);
	}

	private static String hexServerIP = null;
	private final static SecureRandom seeder = new SecureRandom();

	public final static String generateGUID(Object o)
	{
		int rand = 0;
		int hexTime=0;

		StringBuffer tmpBuffer = new StringBuffer(16);

		// Compute the server part once
		if (hexServerIP == null)
		{
			InetAddress serverAddress;
			try
			{
				serverAddress = InetAddress.getLocalHost();
			}
			catch (UnknownHostException e)
			{
				System.err.println("tcRAOUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// Returning before hexServerIP is assigned means a later call repeats the host
				// lookup.
				return null;
			}
			byte[] addr = serverAddress.getAddress();
			// Pack the first four address bytes into an int
			hexServerIP = hexFormat(getInt(addr),8);


		}
		String hexIdentityHashCode = hexFormat(System.identityHashCode(o),8);

		// Append all string
		tmpBuffer.append(hexServerIP).append(hexIdentityHashCode);

		// Lower 32 bits of the current time
		long timeNow = System.currentTimeMillis();
		// ~0x0 equals -1, so the mask keeps every bit; the int cast alone keeps the low 32 bits of
		// the millisecond clock.
		hexTime = (int)timeNow & ~0x0;

		// Generate 32 bit random int
		rand = seeder.nextInt();

		// The result is eight hex digits each of time, server address, identity hash and random
		// value, for 32 characters in all.
		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(hexTime ,8));
		guid.append(tmpBuffer.toString());
		guid.append( hexFormat(rand,8));
		return guid.toString();
	}

	private static int getInt(byte[] bytes)
	{
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; k++)
		{
			int l = bytes[k] & 0xff;
			i += l << j;
			j -= 8;
		}
		return i;
	}

	/**
	 * hexFormat(255, 8) gives "000000ff". Negative ints print unsigned, so -1 gives "ffffffff" and
	 * needs no padding.
	 */
	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	private static String padHex(String s, int i) {
		StringBuffer tmpBuffer = new StringBuffer();
		if (s.length() < i) {
			for (int j = 0; j < i - s.length(); j++) {
				tmpBuffer.append('0');
			}

		}
		return tmpBuffer.toString();
	}
	
	static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            // Rethrowing as an unchecked NoClassDefFoundError, with the ClassNotFoundException as
            // its cause, spares callers a checked exception.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
        }
    }
	
}
