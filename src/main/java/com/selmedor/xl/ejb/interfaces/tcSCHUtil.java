/*
 * Locates the tcSCH remote home under tcSCHHome.JNDI_NAME and builds 32-digit hexadecimal
 * identifiers. getHome() looks the home up once and caches it, while getHome(environment) does a
 * fresh lookup each call; both narrow through lookupHome. generateGUID concatenates four
 * zero-padded 8-digit hex chunks: truncated clock, local address computed once into hexServerIP,
 * the argument's identity hash and a SecureRandom value.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class tcSCHUtil
{
    /**
     * Filled by the first successful getHome(); getHome(environment) bypasses it.
     */
    private static com.selmedor.xl.ejb.interfaces.tcSCHHome cachedRemoteHome = null;

	private final static java.security.SecureRandom seeder = new java.security.SecureRandom();
	/**
	 * Stays null until getLocalHost succeeds, so a failed first call is retried on the next.
	 */
	private static String hexServerIP = null;

    private static java.lang.Object lookupHome(java.util.Hashtable environment, String jndiName, Class narrowTo)
        throws javax.naming.NamingException
    {
        javax.naming.InitialContext ic = new javax.naming.InitialContext(environment);
        try
        {
            Object objref = ic.lookup(jndiName);
            // Narrowing happens only for types extending java.rmi.Remote, which tcSCHHome does
            // through EJBHome.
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
            // Runs in finally so the context is released even if the lookup or narrowing throws.
            ic.close();
        }
    }

    public static com.selmedor.xl.ejb.interfaces.tcSCHHome getHome()
        throws javax.naming.NamingException
    {
        if (cachedRemoteHome == null)
        {
            cachedRemoteHome = (com.selmedor.xl.ejb.interfaces.tcSCHHome) lookupHome(null, com.selmedor.xl.ejb.interfaces.tcSCHHome.JNDI_NAME, tcSCHHomeClass == null ? (tcSCHHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcSCHHome")) : tcSCHHomeClass);
        }
        return cachedRemoteHome;
    }

    public static com.selmedor.xl.ejb.interfaces.tcSCHHome getHome(java.util.Hashtable environment)
        throws javax.naming.NamingException
    {
        return (com.selmedor.xl.ejb.interfaces.tcSCHHome) lookupHome(environment, com.selmedor.xl.ejb.interfaces.tcSCHHome.JNDI_NAME, tcSCHHomeClass == null ? (tcSCHHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcSCHHome")) : tcSCHHomeClass);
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
				System.err.println("tcSCHUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				// The caller gets null here instead of an identifier.
				return null;
			}
			byte[] serverIP = addr.getAddress();
			// Packs the first four address bytes big-endian; a first byte of 0x80 lands as
			// 0x80000000 because each byte is masked before shifting.
			int serverIPInt = getInt(serverIP);
			hexServerIP = hexFormat(serverIPInt, 8);
		}
		
		String hashcode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);
		// Only the low 32 bits of the clock survive, so this chunk wraps every 2^32 ms, about 49.7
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
			int l = bytes[k] & 0xff;
			i += l << j;
			j -= 8;
			k++;		
		}
		return i;
	}	

	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		// Zeros go in front: 255 gives ff, padded to 000000ff; longer strings pass unchanged.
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
			// Wraps the checked exception so the lazy Class fields can be set inside expressions
			// with no throws clause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
    static Class remoteClass;
    static Class tcSCHHomeClass;
}
