/*
 * Finds the tcRAVHome through JNDI and builds 32-hex-digit identifiers. getHome() caches the home
 * found with the default context, while getHome(env) looks it up again on each call. Both use
 * lookupHome, which narrows the reference when the home class is a java.rmi.Remote subtype.
 * generateGUID joins the clock, the local address, the argument's identity hash and a SecureRandom
 * value, each as eight zero-padded hex digits.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;

public class tcRAVUtil {

	static Class remoteClass;
	static Class ravHomeClass;
	
	/**
	 * The context is closed in finally whether lookup or narrow succeeds or throws. tcRAVHome
	 * extends EJBHome, a Remote subtype, so narrowing always happens for it.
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

	private static tcRAVHome cachedRemoteHome = null;
	
	public static tcRAVHome getHome() throws javax.naming.NamingException {
		// The cache is filled only after a successful lookup, so a NamingException leaves it null
		// and the next call retries.
		if (cachedRemoteHome == null)
			cachedRemoteHome = (tcRAVHome) lookupHome((java.util.Hashtable) null,
					"ejb/tcRAV", ravHomeClass == null ? ravHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRAVHome") : ravHomeClass);
		return cachedRemoteHome;
	}

	public static tcRAVHome getHome(java.util.Hashtable env)
			throws javax.naming.NamingException {
		return (tcRAVHome) lookupHome(env, "ejb/tcRAV",
				ravHomeClass == null ? ravHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRAVHome") : ravHomeClass);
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
				System.err.println("tcRAVUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// Because hexServerIP stays null on this path, the next call attempts the host
				// lookup again.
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
		// Masking with ~0x0, which is -1, changes nothing; the int cast is what keeps the low 32
		// bits of the millisecond clock.
		hexTime = (int)timeNow & ~0x0;

		// Generate 32 bit random int
		rand = seeder.nextInt();

		// Four eight-digit hex fields are joined in this order: time, server address, identity
		// hash, random value, giving 32 characters.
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
	 * hexFormat(4096, 8) gives "00001000". Negative ints print unsigned, so -1 gives "ffffffff"
	 * and needs no padding.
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
            // A ClassNotFoundException is turned into an unchecked NoClassDefFoundError that keeps
            // it as the cause.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
        }
    }
	
}
