/*
 * Finds the remote home bound at ejb/tcTOS through JNDI and builds 32-character hex identifiers.
 * The no-argument getHome caches its result in a static field. getHome(env) looks the home up
 * again on every call. Both go through lookupHome, which opens and closes a context per call.
 * generateGUID joins four 8-digit hex fields: clock, local IPv4 address, the argument's identity
 * hash, and a random int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcTOSUtil
{

   public static tcTOSHome getHome()
       throws NamingException
   {
       // Only the default-context result is cached. A failed lookup throws before the assignment,
       // so the next call tries again.
       if(cachedRemoteHome == null)
           cachedRemoteHome = (tcTOSHome)lookupHome(null, "ejb/tcTOS", tcTOSHome.class);
       return cachedRemoteHome;
   }

   public static tcTOSHome getHome(Hashtable env)
       throws NamingException
   {
       return (tcTOSHome)lookupHome(env, "ejb/tcTOS", tcTOSHome.class);
   }

   private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
       throws NamingException
   {
       InitialContext initialContext = new InitialContext(environment);
       try
       {
           Object objRef = initialContext.lookup(jndiName);
           // Only java.rmi.Remote subtypes are narrowed; for any other class the looked-up object
           // comes back unchanged.
           if(java.rmi.Remote.class.isAssignableFrom(narrowTo))
               return PortableRemoteObject.narrow(objRef, narrowTo);
           else
               return objRef;
       }
       finally
       {
           initialContext.close();
       }
   }

   private static tcTOSHome cachedRemoteHome;
   private static String hexServerIP;
   private static final SecureRandom seeder = new SecureRandom();
	public static final String generateGUID(Object o)
	{
		StringBuffer tmpBuffer = new StringBuffer(16);
	    if(hexServerIP == null)
	    {
	        java.net.InetAddress localInetAddress = null;
	        try
	        {
	            localInetAddress = java.net.InetAddress.getLocalHost();
	        }
	        catch(UnknownHostException e)
	        {
	            System.err.println("tcTOSUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
	            e.printStackTrace();
	            // The caller gets null instead of an identifier. hexServerIP stays null, so the
	            // next call retries the host lookup.
	            return null;
	        }
	        InetAddress addr = localInetAddress;
	        int address = getInt(addr.getAddress());
	        int systemId = address;
	        hexServerIP = hexFormat(systemId, 8);
	    }
	    String hexIPAMun = hexFormat(System.identityHashCode(o), 8);
	    tmpBuffer.append(hexServerIP);
	    tmpBuffer.append(hexIPAMun);
	    // The cast keeps only the low 32 bits of the millisecond clock.
	    int timeLow = (int)System.currentTimeMillis() & 0xffffffff;
	    int node = seeder.nextInt();
	    StringBuffer guid = new StringBuffer(32);
	    guid.append(hexFormat(timeLow, 8));
	    guid.append(tmpBuffer.toString());    
	    guid.append(hexFormat(node, 8));
	    return guid.toString();
	}
	private static int getInt(byte bytes[])
	{
	    int i = 0;
	    int j = 24;
	    // Reads bytes 0 to 3 big-endian, shifting by 24, 16, 8 and 0. A 16-byte IPv6 address
	    // contributes only its first four bytes.
	    for(int k = 0; j >= 0; k++)
	    {
	        int b = bytes[k] & 0xff;
	        i += b << j;
	        j -= 8;
	    }

	    return i;
	}

	private static String hexFormat(int i, int j)
	{
	    String s = Integer.toHexString(i);
	    // toHexString drops leading zeros, and padHex supplies only the missing zeros. For
	    // example, 0x1f gives "1f" plus six zeros, "0000001f". An int never needs more than eight
	    // hex digits, so each field comes out exactly eight wide.
	    return padHex(s, j) + s;
	}

	private static  String padHex(String s, int i)
	{
	    StringBuffer tmpBuffer = new StringBuffer();
	    if(s.length() < i)
	        for(int j = 0; j < i - s.length(); j++)
	            tmpBuffer.append('0');

	    return tmpBuffer.toString();
	}




}
