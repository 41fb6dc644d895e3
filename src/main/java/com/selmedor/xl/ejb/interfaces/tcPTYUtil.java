/*
 * Resolves the tcPTYHome stub bound at ejb/tcPTY, caching the default-environment result in a
 * static field. It also generates 32-character lowercase hex identifiers by joining an 8-digit
 * clock field, the local host address field, the caller object's identity hash and a SecureRandom
 * int. The address field is computed once into hexServerIP and reused after that; the private
 * helpers pack bytes into an int and zero-pad hex.
 */
package com.selmedor.xl.ejb.interfaces;

import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPTYUtil
{
	private static tcPTYHome cachedRemoteHome = null;
	
	/**
	 * Each call builds and closes its own InitialContext, even on failure, and a null environment
	 * falls back to the default JNDI configuration. Narrowing applies only to types that extend
	 * java.rmi.Remote; any other type gets the raw lookup result.
	 */
	private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
	        throws NamingException
	{
	        InitialContext context = new InitialContext(environment);
	        try
	        {
	            Object objRef = context.lookup(jndiName);
	            if (java.rmi.Remote.class.isAssignableFrom( narrowTo ))
	            {
	                Object result = PortableRemoteObject.narrow(objRef, narrowTo);
	                return result;
	            }
	            else
	            {
	                return objRef;
	            }
	        } 
	        finally
	        {
	            context.close();
	        }
	    }
		
		public static tcPTYHome getHome()
	        throws NamingException
	    {
			// The cache is filled only by a lookup that succeeds, so a NamingException leaves it
			// null for a retry.
			if(cachedRemoteHome == null) {
				
				cachedRemoteHome = (tcPTYHome)lookupHome(null, "ejb/tcPTY", com.selmedor.xl.ejb.interfaces.tcPTYHome.class);	
				
			}
	        return cachedRemoteHome;
	    }

	    public static tcPTYHome getHome(Hashtable environment)
	        throws NamingException
	    {
	        // Always looks up afresh with the supplied environment and leaves the cached stub
	        // untouched.
	        return (tcPTYHome) lookupHome(environment, "ejb/tcPTY", com.selmedor.xl.ejb.interfaces.tcPTYHome.class
	        );
	    }

	    public static final String generateGUID(Object o)
	    {

	        StringBuffer buffer = new StringBuffer(16);
	        String hex = null;

	        java.net.InetAddress addr = null;

	        if (hexServerIP == null)
	        {
	            try
	            {
	                addr = java.net.InetAddress.getLocalHost();
	                hexServerIP = hexFormat(getInt(addr.getAddress()),8);
	            }
	            catch (java.net.UnknownHostException uhe)
	            {
	                System.err.println("tcPTYUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
	                uhe.printStackTrace();
	                // The failure is returned as null rather than thrown, and hexServerIP stays
	                // unset so the next call tries again.
	                return null;
	            }
	        }

	        hex = hexFormat(System.identityHashCode(o),8);
	        buffer.append(hexServerIP);
	        buffer.append(hex);
	        // Casting to int keeps the low 32 bits of the millisecond clock, so this field repeats
	        // after about 49.7 days.
	        int timeLow  = (int) (System.currentTimeMillis()& 0xffffffff);
	        int node = seeder.nextInt();

	        StringBuffer guid = new StringBuffer(32);
	        guid.append(hexFormat(timeLow, 8));
	        guid.append(buffer.toString());
	        guid.append(hexFormat(node, 8));

	        return guid.toString();
	    }

	    private static int getInt(byte bytes[]) {

	        int i = 0;
	        int j = 24;
	        for (int k = 0; j >= 0; k++) {
	            // Shifts the first four bytes into place in big-endian order. Masking with 0xff
	            // keeps a byte such as 0x80 at 128 instead of -128.
	            i += (bytes[k] & 0xff) << j;
	            j -= 8;
	        }
	        return i;
	    }

	    private static String hexFormat(int i, int j) {

	        // Integer.toHexString is unsigned and lowercase, so 10 gives a, which becomes
	        // 0000000a; negative values are already eight digits long.
	        String s = Integer.toHexString(i);
	        return padHex(s, j) + s;
	    }

	    private static String padHex(String s, int i) {

	        StringBuffer tmpBuffer = new StringBuffer();

	        // Only the zero prefix is returned. A string already as long as i yields no zeros.
	        if (s.length() < i) {
	            for (int j = 0; j < i - s.length(); j++) {
	                tmpBuffer.append('0');
	            }
	        }
	        return tmpBuffer.toString();
	    }

	    private static String hexServerIP = null;
	    private static final SecureRandom seeder = new SecureRandom();
		
		static Class class$java$rmi$Remote;
		static Class class$com$selmedor$xl$ejb$interfaces$tcPTYHome;


	    static Class class$(String className)
	    {
	        try {
	            // Converts ClassNotFoundException into a NoClassDefFoundError that carries it as
	            // cause, so callers handle no checked exception.
	            return Class.forName(className);
	        } catch (ClassNotFoundException e) {
	            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(e);
	        }
	    }
}
