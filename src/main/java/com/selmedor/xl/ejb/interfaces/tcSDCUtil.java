/*
 * Finds the tcSDC remote home through JNDI under tcSDCHome.JNDI_NAME and produces 32-digit
 * hexadecimal identifiers. The no-argument getHome caches its result in a static field; the
 * environment overload looks up anew each time. Both pass through lookupHome, which narrows remote
 * types. generateGUID glues together four 8-digit hex chunks from hexFormat: clock, host address
 * (cached in hexServerIP after the first success), identity hash of the argument and a
 * SecureRandom integer.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class tcSDCUtil
{
    /**
     * Written once by getHome() and returned on every later no-argument call.
     */
    private static com.selmedor.xl.ejb.interfaces.tcSDCHome cachedRemoteHome = null;

	private final static java.security.SecureRandom seeder = new java.security.SecureRandom();
	/**
	 * Remains null while getLocalHost keeps failing, so each call retries until one succeeds.
	 */
	private static String hexServerIP = null;

    private static java.lang.Object lookupHome(java.util.Hashtable environment, String jndiName, Class narrowTo)
        throws javax.naming.NamingException
    {
        javax.naming.InitialContext ic = new javax.naming.InitialContext(environment);
        try
        {
            Object objref = ic.lookup(jndiName);
            // Remote types, such as tcSDCHome through EJBHome, go through
            // PortableRemoteObject.narrow; anything else is returned unchanged.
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
            // Closing in finally releases the context on both success and failure.
            ic.close();
        }
    }

    public static com.selmedor.xl.ejb.interfaces.tcSDCHome getHome()
        throws javax.naming.NamingException
    {
        if (cachedRemoteHome == null)
        {
            cachedRemoteHome = (com.selmedor.xl.ejb.interfaces.tcSDCHome) lookupHome(null, com.selmedor.xl.ejb.interfaces.tcSDCHome.JNDI_NAME, tcSDCHomeClass == null ? (tcSDCHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcSDCHome")) : tcSDCHomeClass);
        }
        return cachedRemoteHome;
    }

    public static com.selmedor.xl.ejb.interfaces.tcSDCHome getHome(java.util.Hashtable environment)
        throws javax.naming.NamingException
    {
        return (com.selmedor.xl.ejb.interfaces.tcSDCHome) lookupHome(environment, com.selmedor.xl.ejb.interfaces.tcSDCHome.JNDI_NAME, tcSDCHomeClass == null ? (tcSDCHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcSDCHome")) : tcSDCHomeClass);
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
				System.err.println("tcSDCUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// Gives up with null, leaving the cached address unset.
				return null;
			}
			byte[] serverIP = addr.getAddress();
			// Uses only the first four address bytes, most significant first.
			int serverIPInt = getInt(serverIP);
			hexServerIP = hexFormat(serverIPInt, 8);
		}
		
		String hashcode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);
		// The int cast drops the upper bits, so this value cycles every 2^32 ms, roughly 49.7
		// days.
		int time = (int) System.currentTimeMillis();
		int rand  = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);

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
			// Masking to 0xff turns a negative byte such as -2 into 254, so it cannot spread ones
			// into higher bits.
			int l = bytes[k] & 0xff;
			i += l << j;
			j -= 8;
			k++;		
		}
		return i;
	}	

	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		// Left-pads with zeros to j digits, e.g. 0x3c becomes 0000003c; a negative int already
		// gives 8 digits.
		return padHex(s, j) + s;
	}
	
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
			// Converts the checked exception into an unchecked error, keeping the original as
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
    static Class remoteClass;
    static Class tcSDCHomeClass;
}
