package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.rmi.PortableRemoteObject;

/**
 * Locates the tcRLO home through JNDI and builds 32-hex-character identifiers from the local
 * address, an object's identity hash, the clock and a random int.
 */
public class tcRLOUtil
{
	/**
	 * Filled on the first call to getHome() and never cleared afterwards.
	 */
	private static tcRLOHome cachedRemoteHome = null;

	/**
	 * The context is closed in the finally block whether the lookup succeeds or throws.
	 */
	private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo)
		throws javax.naming.NamingException
	{
		// Obtain an InitialContext
		javax.naming.Context context = new javax.naming.InitialContext(environment);

		try {
			// Lookup the home interface and return
			Object home = context.lookup(jndiHomeName);
			// Remote homes go through PortableRemoteObject.narrow, because the stub returned by
			// the lookup may not be castable directly.
			if (Remote.class.isAssignableFrom(narrowTo))
				return PortableRemoteObject.narrow(home, narrowTo);

			return home;
		} finally {
			context.close();
		}
	}

	// Get a reference to the home interface for the implementor class tcRLO.
	// All lookups are performed in the default InitialContext.
	public static tcRLOHome getHome() throws javax.naming.NamingException
	{
		// Get the home interface (used cached value if there is one)
		if (cachedRemoteHome == null)
			cachedRemoteHome = (tcRLOHome)lookupHome(null, tcRLOHome.JNDI_NAME, tcRLOHome.class);

		return cachedRemoteHome;
	}

	// Get a reference to the home interface for the implementor class tcRLO.
	// All lookups are performed in the passed in environment.  This method will
	//not cache home interface references.
	public static tcRLOHome getHome(Hashtable environment)
		throws javax.naming.NamingException
	{
		// Get the home interface
		return (tcRLOHome)lookupHome(environment, tcRLOHome.JNDI_NAME, tcRLOHome.class);
	}

	/**
	 * Computed once; all later identifiers share these eight hex digits.
	 */
	private static String hexServerIP = null;
	private static final SecureRandom seeder =
		new SecureRandom();

	/**
	* Create a unique 32 character hex GUID String for every object instance that calls this routine.
	* The String is not designed to be cryptographically strong.
	*/
	public static final String generateGUID(Object pInstance)
	{
		StringBuffer lTmpGuid;

		lTmpGuid = new StringBuffer(16);
		// If the local host cannot be resolved, this call returns null and a later call retries.
		if(hexServerIP == null)
		{
			InetAddress localInetAddress = null;

			try
			{
		        localInetAddress = InetAddress.getLocalHost();
			}
		    catch (UnknownHostException ex)
			{
		    	System.err.println("tcRLOUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
		        ex.printStackTrace();
		        return null;
			}

	        byte serverIP[];
	        serverIP = localInetAddress.getAddress();
	        hexServerIP = hexFormat(getInt(serverIP), 8);
		}
	    String hashcode = hexFormat(System.identityHashCode(pInstance), 8);
	    lTmpGuid.append(hexServerIP);
	    lTmpGuid.append(hashcode);
	    long timeNow = System.currentTimeMillis();
	    // The mask keeps every bit, so this is simply the low 32 bits of the millisecond clock.
	    int timeLow = (int)timeNow & 0xFFFFFFFF;
	    int node  = seeder.nextInt();
	    StringBuffer guid = new StringBuffer(32);
	    // Order is time, address, identity hash, random, giving 32 characters in total.
	    guid.append(hexFormat(timeLow, 8));
	    guid.append(lTmpGuid.toString());
	    guid.append(hexFormat(node, 8));
	    return guid.toString();
	}


	/**
	 * Reads the first four bytes big-endian. An array shorter than four bytes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int getInt(byte bytes[]) {
	       int i = 0;
	       int j = 24;
	       for(int k = 0; j >= 0; k++) {
	           int l = bytes[k] & 0xff;
	           i += l << j;
	           j -= 8;
	       }
	       return i;
	}


	/**
	 * Example: hexFormat(0xab, 8) gives "000000ab". Negative values are already eight digits wide.
	 */
	private static String hexFormat(int i, int j) {
	       String s = Integer.toHexString(i);
	       return padHex(s, j) + s;
	}


	/**
	 * Produces only the leading zeros, and an empty string when no padding is needed.
	 */
	private static String padHex(String s, int i) {
	       StringBuffer tmpBuffer = new StringBuffer();
	       if(s.length() < i) {
	           for(int j = 0; j < i - s.length(); j++)
	               tmpBuffer.append('0');

	       }
	       return tmpBuffer.toString();
	}
}
