package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.rmi.PortableRemoteObject;

/**
 * Locates the tcRIU home through JNDI and builds 32-hex-character identifiers from the local
 * address, an object's identity hash, the clock and a random int.
 */
public class tcRIUUtil
{
	/**
	 * Filled on the first call to getHome() and reused after that; it is never cleared, so a stale
	 * reference stays cached.
	 */
	private static tcRIUHome cachedRemoteHome = null;

	/**
	 * Closes the context on every path, including a failed lookup, so no naming context is left
	 * open after the call.
	 */
	private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo)
		throws javax.naming.NamingException
	{
		// Obtain an InitialContext
		javax.naming.Context context = new javax.naming.InitialContext(environment);

		try {
			// Lookup the home interface and return
			Object home = context.lookup(jndiHomeName);
			// Narrowing is needed only for remote interfaces, where the lookup may return a stub
			// that a plain cast would reject.
			if (Remote.class.isAssignableFrom(narrowTo))
				return PortableRemoteObject.narrow(home, narrowTo);

			return home;
		} finally {
			context.close();
		}
	}

	// Get a reference to the home interface for the implementor class tcRIU.
	// All lookups are performed in the default InitialContext.
	public static tcRIUHome getHome() throws javax.naming.NamingException
	{
		// Get the home interface (used cached value if there is one)
		if (cachedRemoteHome == null)
			cachedRemoteHome = (tcRIUHome)lookupHome(null, "ejb/tcRIU", tcRIUHome.class);

		return cachedRemoteHome;
	}

	// Get a reference to the home interface for the implementor class tcRIU.
	// All lookups are performed in the passed in environment.  This method will
	//not cache home interface references.
	public static tcRIUHome getHome(Hashtable environment)
		throws javax.naming.NamingException
	{
		// Get the home interface
		return (tcRIUHome)lookupHome(environment, "ejb/tcRIU", tcRIUHome.class);
	}

	/**
	 * Computed once on the first successful generateGUID call; every later identifier reuses the
	 * same eight hex digits.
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
		// If the local host cannot be resolved, this call returns null and the next call tries
		// again.
		if(hexServerIP == null)
		{
			InetAddress localInetAddress = null;

			try
			{
		        localInetAddress = InetAddress.getLocalHost();
			}
		    catch (UnknownHostException ex)
			{
		    	System.err.println("tcRIUUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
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
	    // The mask keeps all 32 bits, so this is just the low 32 bits of the clock.
	    int timeLow = (int)timeNow & 0xFFFFFFFF;
	    int node  = seeder.nextInt();
	    StringBuffer guid = new StringBuffer(32);
	    // Layout is time, address, identity hash, random, at eight digits each. Example: time
	    // 0x5f3e1a2b gives "5f3e1a2b" first.
	    guid.append(hexFormat(timeLow, 8));
	    guid.append(lTmpGuid.toString());
	    guid.append(hexFormat(node, 8));
	    return guid.toString();
	}


	/**
	 * Packs the first four bytes big-endian into an int. This needs at least four bytes, so a
	 * shorter array throws.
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
	 * Example: hexFormat(0xab, 8) gives "000000ab". A negative int is already eight digits wide
	 * and gets no padding.
	 */
	private static String hexFormat(int i, int j) {
	       String s = Integer.toHexString(i);
	       return padHex(s, j) + s;
	}


	/**
	 * Returns only the zeros to prepend, not the padded string, and returns an empty string when s
	 * is already i characters or longer.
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
