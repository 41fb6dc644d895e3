/*
 * Locates the form-instance EJB homes through JNDI and builds 32-character hex identifiers. The
 * no-argument getHome and getLocalHome cache the looked-up home in static fields, so later calls
 * skip JNDI. The Hashtable overloads look up afresh on every call and leave those caches
 * untouched. Class objects are resolved once through loadClass and kept in static fields, and
 * lookupHome narrows only homes that are remote.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcFormInstanceOperationsUtil
{
    private static tcFormInstanceOperationsHome cachedRemoteHome = null;
    private static tcFormInstanceOperationsLocalHome cachedLocalHome = null;
    private static String hexServerIP = null;
    /**
     * Shared generator that supplies the 32 random bits ending each GUID.
     */
    private static final SecureRandom seeder = new SecureRandom();
    static Class remoteClass;
    static Class formInstanceOperationsHomeClass;
    static Class formInstanceOperationsLocalHomeClass;
    
    
    /**
     * Remote homes (EJBHome extends java.rmi.Remote) go through PortableRemoteObject.narrow for
     * RMI-IIOP, while local homes are returned as looked up. The context is closed in finally even
     * when lookup throws NamingException.
     */
    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
    	throws NamingException {
    	  InitialContext ctx = new InitialContext(env);
    	  try {
    	    Object objRef = ctx.lookup(jndiHomeName);
    	    Class remote = remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"));
    	    if(remote.isAssignableFrom(homeClass))
    	      return PortableRemoteObject.narrow(objRef, homeClass);
    	    else
    	      return objRef;
    	  } finally {
    	    ctx.close();
    	  }
    }
    
    
    public static tcFormInstanceOperationsHome getHome()
        throws NamingException
    {
        if(cachedRemoteHome == null) {
        Class homeClass = formInstanceOperationsHomeClass != null ? formInstanceOperationsHomeClass : (formInstanceOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcFormInstanceOperationsHome"));
        cachedRemoteHome = (tcFormInstanceOperationsHome)lookupHome(null, "ejb/tcFormInstanceOperations", homeClass); }
        return cachedRemoteHome;
    }

    public static tcFormInstanceOperationsHome getHome(Hashtable env)
        throws NamingException
    {
        Class homeClass = formInstanceOperationsHomeClass != null ? formInstanceOperationsHomeClass : (formInstanceOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcFormInstanceOperationsHome"));
        return (tcFormInstanceOperationsHome)lookupHome(env, "ejb/tcFormInstanceOperations", homeClass);
    }

    public static tcFormInstanceOperationsLocalHome getLocalHome()
        throws NamingException
    {
        if(cachedLocalHome == null) {
            Class localHomeClass = formInstanceOperationsLocalHomeClass != null ? formInstanceOperationsLocalHomeClass : (formInstanceOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcFormInstanceOperationsLocalHome"));
            // Without an env this looks up the java:comp/env name, whereas the env overload below
            // uses the bare ejb/tcFormInstanceOperationsLocal name.
            cachedLocalHome = (tcFormInstanceOperationsLocalHome)lookupHome(null, "java:comp/env/ejb/tcFormInstanceOperationsLocal", localHomeClass); 
            }
        return cachedLocalHome;
    }

    public static tcFormInstanceOperationsLocalHome getLocalHome(Hashtable env)
        throws NamingException
    {
        Class localHomeClass = formInstanceOperationsLocalHomeClass != null ? formInstanceOperationsLocalHomeClass : (formInstanceOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcFormInstanceOperationsLocalHome"));
        return (tcFormInstanceOperationsLocalHome)lookupHome(env, "ejb/tcFormInstanceOperationsLocal", localHomeClass);
    }

    public static final String generateGUID(Object o) {
		StringBuffer tmp_buffer = new StringBuffer(16);
		// The host part is computed once and reused. If getLocalHost fails, the method returns
		// null, and because hexServerIP stays null the next call tries again.
		if (hexServerIP == null) {
			InetAddress addr = null;
			try
			{
				addr = InetAddress.getLocalHost();
			} catch (UnknownHostException e)
			{
				System.err.println("tcFormInstanceOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null;
			}
			byte[] serverIP = addr.getAddress();

			// First 4 bytes of the local address as 8 hex chars
			hexServerIP = hexFormat(getInt(serverIP), 8);
		}
		// Identity hash of the given object
		String hashcode = hexFormat(System.identityHashCode(o), 8);

		// Add server IP and identity hash
		tmp_buffer.append(hexServerIP).append(hashcode);

		// Get system time
		long time = System.currentTimeMillis();
		int time_low = (int) time & 0xFFFFFFFF; // low-order 32 bits

		// Get a 32 bit random number from the seed
		int random = seeder.nextInt();

		// The layout is time(8) + host(8) + identity hash(8) + random(8). Each hexFormat yields
		// exactly 8 chars for any int, so the result is always 32 chars.
		StringBuffer guid = new StringBuffer(32);

		// time_low generates 8 characters,
		guid.append(hexFormat(time_low, 8));

		// add server IP
		guid.append(tmp_buffer.toString());

		// add 8 character random number
		guid.append(hexFormat(random, 8));

		return guid.toString();
	}

    /**
     * Packs the first four bytes big-endian into an int, e.g. {1,2,3,4} gives 0x01020304. The
     * array needs at least four bytes, and a 16-byte IPv6 address contributes only its first four.
     */
    private static int getInt(byte bytes[]) {
		int number = 0;
		int i = 24;
		for (int j = 0; i >= 0; j++) {
			int k = bytes[j] & 0xff;
			k <<= i;
			number += k;
			i -= 8;
		}

		return number;
	}

    /**
	 * Format a integer to a hex string with 0 pad to specified length.
	 */
	private static String hexFormat(final int i, final int length) {
		// Example: i=255, length=8 gives toHexString "ff", six pad zeros, and "000000ff". Negative
		// ints already give 8 chars, so they get no padding.
		final String s = Integer.toHexString(i);
		return new StringBuffer().append(padHex(s, length)).append(s).toString();
	}

    /**
	 * Returns the zeros needed to pad s up to length i.
	 */
	private static String padHex(final String s, final int i) {
		StringBuffer tmp = new StringBuffer();

		if (s.length() < i) {
			for (int j = 0; j < i - s.length(); j++) {
				tmp.append('0');

			}
		}
		return tmp.toString();
	}

    static Class loadClass(String className) {
        try
        {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            // Class.forName failures become a NoClassDefFoundError with the original exception as
            // cause, so callers need not catch a checked exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
