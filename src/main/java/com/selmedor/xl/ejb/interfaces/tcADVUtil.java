package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helpers for looking up the tcADV home over JNDI and for building 32-character hex
 * identifiers.
 */
public class tcADVUtil
{
	private static tcADVHome cachedRemoteHome = null;
	private static String    hexServerIP      = null;

	private static final SecureRandom seeder = new SecureRandom();

	/**
	 * Opens a fresh InitialContext for each call and always closes it, on success or failure.
	 */
	private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException
	{
		InitialContext ic = new InitialContext(env);
		try
		{
			Object objRef = ic.lookup(jndiHomeName);

			// may have to narrow if this is an IIOP style lookup
			if ( remoteClass == null )
				remoteClass = classForName ("java.rmi.Remote");
			// Narrowing is applied only when the home class is a java.rmi.Remote type.
			if (remoteClass.isAssignableFrom(homeClass))
			{
				return PortableRemoteObject.narrow(objRef, homeClass);
			}
			return objRef;
		}
		finally
		{
			ic.close();
		}
	}

	static Class remoteClass;
	
	static Class tcADVHomeClass;

	public static tcADVHome getHome() throws NamingException
	{
		// Only the no-argument lookup is cached. Once it succeeds, later calls return the same
		// home.
		if(cachedRemoteHome == null)
			cachedRemoteHome = (tcADVHome)lookupHome(null, tcADVHome.JNDI_NAME, (tcADVHomeClass == null) ? (tcADVHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcADVHome")) : tcADVHomeClass);
		return cachedRemoteHome;
	}

	public static tcADVHome getHome(Hashtable env) throws NamingException
	{
		// Never cached: each call performs a new lookup with the given environment.
		return (tcADVHome)lookupHome(env, tcADVHome.JNDI_NAME, (tcADVHomeClass == null) ? (tcADVHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcADVHome")) : tcADVHomeClass);
	}


	/**
	 * Generate a 32 character hex identifier made of, 8 hex digits each:
	 *
	 * <pre>
	 * the current time in milliseconds (lower 32 bits),
	 * the local machine's IP address,
	 * the identity hash code of the object passed in,
	 * a random number supplied by java.security.SecureRandom.
	 * </pre>
	 *
	 * Returns null if the local address cannot be determined.
	 */
	public static final String generateGUID(Object o)
	{
		StringBuffer GUIDAddress = new StringBuffer(16);

		// The address is cached only after a successful lookup. A failure returns null and is
		// retried next time.
		if (hexServerIP == null)
		{
			InetAddress serverAddress = null;
			
			try
			{
				serverAddress = InetAddress.getLocalHost();
			}
			catch (UnknownHostException uhe)
			{
				System.err.println("tcADVUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				uhe.printStackTrace();
				return null;
			}
			// Only the first four address bytes are used, so an IPv6 address contributes just its
			// leading bytes.
			hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
		}

		String hexThis = hexFormat(System.identityHashCode(o), 8);
		GUIDAddress.append(hexServerIP).append(hexThis);

		// The cast keeps the low 32 bits of the clock, so this field wraps roughly every 49.7
		// days.
		int currTime =  (int)System.currentTimeMillis();
		int intServerRnd = seeder.nextInt();

		StringBuffer GUID = new StringBuffer(32);
		// The order is time, address, identity hash, random, each 8 hex digits, for 32 characters
		// in total.
		GUID.append(hexFormat(currTime, 8))
	        .append(GUIDAddress.toString()).append(hexFormat(intServerRnd, 8));

		return GUID.toString();
	}

	/**
	 * Convert the first 4 bytes to an int.
	 */
	private static int getInt(byte[] bytes)
	{
		// Big-endian. For example, bytes 10,0,0,1 give 0x0A000001. The array needs at least four
		// elements.
		int shifts = 24;
		int answer = 0;
		for (int x = 0; shifts >= 0; shifts -= 8,x++) {
			answer += (bytes[x] & 0xFF) << (shifts);
		}
		return answer;
	}

	/**
	 * Format an int into a hex String left filled with zeros to len chars.
	 */
	private static String hexFormat(int num, int len)
	{
		// Negative numbers come out as two's-complement hex, so -1 becomes "ffffffff".
		String hexStr = Integer.toHexString(num);
		String leadingZeros = padHex(hexStr, len);
		return new StringBuffer().append(leadingZeros).append(hexStr).toString();
	}

	/**
	 * Return the zeros needed to pad str to len chars.
	 */
	private static String padHex(String str, int len)
	{
		// Returns an empty string when str already has len characters or more. For example, "1a"
		// with len 8 gets six zeros.
		StringBuffer sb = new StringBuffer();
		if (str.length() < len) {
			for (int x = 0; x < len - str.length(); x++) {
				sb.append('0');
			}
		}
		return sb.toString();
	}



    /**
     * A missing class surfaces as NoClassDefFoundError, with the original exception as its cause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(cnfe));
        }
    }}
