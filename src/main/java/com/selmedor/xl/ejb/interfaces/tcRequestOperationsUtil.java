/*
 * Locates the tcRequestOperations EJB homes through JNDI and builds 32-digit hexadecimal
 * identifiers. getHome and getLocalHome without arguments look the home up once and keep it in a
 * static field, while the overloads taking an environment look it up on every call; all four go
 * through lookupHome, which narrows only remote interfaces. generateGUID joins four 8-digit hex
 * chunks made by hexFormat: the truncated clock, the local host address (packed by getInt once and
 * kept in hexServerIP), the argument's identity hash and a SecureRandom value. Class objects are
 * resolved lazily through classForName and stored in static fields.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class tcRequestOperationsUtil
{
    /**
     * Set by the first successful getHome() and returned from then on; getHome(environment)
     * neither reads nor writes it.
     */
    private static com.selmedor.xl.ejb.interfaces.tcRequestOperationsHome cachedRemoteHome = null;
    private static com.selmedor.xl.ejb.interfaces.tcRequestOperationsLocalHome cachedLocalHome = null;

	/**
	 * Shared by every generateGUID call and supplies the last 8 hex digits.
	 */
	private final static java.security.SecureRandom seeder = new java.security.SecureRandom();
	/**
	 * Filled on the first generateGUID call that resolves the local host; it stays null if that
	 * fails, so the next call tries again.
	 */
	private static String hexServerIP = null;

    private static java.lang.Object lookupHome(java.util.Hashtable environment, String jndiName, Class narrowTo)
        throws javax.naming.NamingException
    {
        // A null environment makes JNDI fall back to its default settings from system properties
        // and resource files.
        javax.naming.InitialContext ic = new javax.naming.InitialContext(environment);
        try
        {
            Object objref = ic.lookup(jndiName);
            // Only types extending java.rmi.Remote are narrowed, as remote homes are through
            // EJBHome; a local home is returned exactly as found.
            if ((remoteClass == null ?
                (remoteClass = classForName("java.rmi.Remote")) :
                remoteClass).isAssignableFrom(narrowTo))
            {
                Object narrowRef = javax.rmi.PortableRemoteObject.narrow(objref, narrowTo);
                return narrowRef;
            }
            else
            {
                return objref;
            }
        }
        finally
        {
            // Closed in finally so the context is released even when the lookup or narrow throws
            // NamingException or ClassCastException.
            ic.close();
        }
    }

    public static com.selmedor.xl.ejb.interfaces.tcRequestOperationsHome getHome()
        throws javax.naming.NamingException
    {
        if (cachedRemoteHome == null)
        {
            cachedRemoteHome = (com.selmedor.xl.ejb.interfaces.tcRequestOperationsHome) lookupHome(null, "ejb/tcRequestOperations", tcRequestOperationsHomeClass == null ? (tcRequestOperationsHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRequestOperationsHome")) : tcRequestOperationsHomeClass);
        }
        return cachedRemoteHome;
    }

    public static com.selmedor.xl.ejb.interfaces.tcRequestOperationsHome getHome(java.util.Hashtable environment)
        throws javax.naming.NamingException
    {
        return (com.selmedor.xl.ejb.interfaces.tcRequestOperationsHome) lookupHome(environment, "ejb/tcRequestOperations", tcRequestOperationsHomeClass == null ? (tcRequestOperationsHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRequestOperationsHome")) : tcRequestOperationsHomeClass);
    }

    public static com.selmedor.xl.ejb.interfaces.tcRequestOperationsLocalHome getLocalHome()
        throws javax.naming.NamingException
    {
        if (cachedLocalHome == null)
        {
            // Looks up the java:comp/env name, while getLocalHome(environment) looks up the bare
            // ejb/ name in the caller's environment.
            cachedLocalHome = (com.selmedor.xl.ejb.interfaces.tcRequestOperationsLocalHome) lookupHome(null, "java:comp/env/ejb/tcRequestOperationsLocal", tcRequestOperationsLocalHomeClass == null ? (tcRequestOperationsLocalHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRequestOperationsLocalHome")) : tcRequestOperationsLocalHomeClass);
        }
        return cachedLocalHome;
    }

    public static com.selmedor.xl.ejb.interfaces.tcRequestOperationsLocalHome getLocalHome(java.util.Hashtable environment)
        throws javax.naming.NamingException
    {
        return (com.selmedor.xl.ejb.interfaces.tcRequestOperationsLocalHome) lookupHome(environment, "ejb/tcRequestOperationsLocal", tcRequestOperationsLocalHomeClass == null ? (tcRequestOperationsLocalHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRequestOperationsLocalHome")) : tcRequestOperationsLocalHomeClass);
    }

	/**
	 * Generates a GUID from the current time, the server IP address, the identity hash code
	 * of the given object and a random number.
	 * IP-address is included, but it is converted to a 8-digit long chunk of HEX.
	 */
	public final static String generateGUID(Object o) {
		StringBuffer tmpBuffer = new StringBuffer(16);

		/*************** Generate the 8-digit Hex IP Address (on first call only) ********************/
		if (hexServerIP == null) {
			/*************************** Get the local IP address ******************************/
			InetAddress addr = null;
			try {
				addr = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err.println("tcRequestOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// Returns null without setting hexServerIP, so callers must cope with a null
				// identifier.
				return null;
			}
			// getInt reads only the first four bytes, so an IPv6 address contributes just its
			// leading four.
			byte[] serverIP = addr.getAddress();
			int serverIPInt = getInt(serverIP);
			hexServerIP = hexFormat(serverIPInt, 8);
		}
		
		// Identity hash rather than hashCode(), so overridden hashCode methods do not affect it; a
		// null argument gives 0, written 00000000.
		String hashcode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);
		// Keeps only the low 32 bits of the millisecond clock, so this chunk repeats every 2^32
		// ms, about 49.7 days.
		int time = (int) System.currentTimeMillis();
		int rand  = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);

		// Chunk order is time, address, identity hash, random; each is exactly 8 digits, 32 in
		// all.
		guid.append(hexFormat(time, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(rand, 8));

		return guid.toString();
	}
	
	private static int getInt(byte [] bytes) {
		int i = 0;
		int j = 24;
		int k = 0;
		while(j >= 0) {
			// The mask stops sign extension: an unmasked last byte of -1 would add 0xffffffff and
			// corrupt the upper bytes, while masked it adds 0xff.
			int l = bytes[k] & 0xff;
			i += l << j;
			j -= 8;
			k++;		
		}
		return i;
	}	

	private static String hexFormat(int i, int j) {
		// toHexString treats the int as unsigned, so a negative value such as -1 already gives 8
		// digits (ffffffff); padding matters only for small values, e.g. 0x1a2b becomes 00001a2b.
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}
	
	/**
	 * Returns only the leading zeros, not the string; a string already i or more digits long gets
	 * none and is never cut.
	 */
	private static String padHex(String s, int i) {
		StringBuffer tmpBuffer = new StringBuffer();
		if(s.length() < i)
			for(int j = 0; j < i - s.length(); j++)
				tmpBuffer.append('0');
		return tmpBuffer.toString();
	}
	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			// Wraps the checked ClassNotFoundException in an error that keeps it as cause, so the
			// lazy Class initializers need no throws clause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
    /**
     * Each is resolved on first use by a ternary in lookupHome or a home getter, then reused.
     */
    static Class remoteClass;
    static Class tcRequestOperationsHomeClass;
    static Class tcRequestOperationsLocalHomeClass;
}
