/*
 * Finds the tcTSA home at ejb/tcTSA, the same string as tcTSAHome.JNDI_NAME, and builds
 * 32-character hex identifiers. The plain getHome keeps its first result in a static field, while
 * getHome(env) always looks up anew. generateGUID concatenates clock, local IPv4 address, identity
 * hash and a random int, each as eight hex digits.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcTSAUtil
{

   public static tcTSAHome getHome()
       throws NamingException
   {
       // The cache is filled only after a successful lookup; a NamingException leaves it null for
       // a retry.
       if(cachedRemoteHome == null)
           cachedRemoteHome = (tcTSAHome)lookupHome(null, "ejb/tcTSA", tcTSAHome.class);
       return cachedRemoteHome;
   }

   public static tcTSAHome getHome(Hashtable env)
       throws NamingException
   {
       return (tcTSAHome)lookupHome(env, "ejb/tcTSA", tcTSAHome.class);
   }

   private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
       throws NamingException
   {
       InitialContext initialContext = new InitialContext(environment);
       try
       {
           Object objRef = initialContext.lookup(jndiName);
           // tcTSAHome extends EJBHome, a java.rmi.Remote subtype, so the home takes the narrowing
           // branch.
           if(java.rmi.Remote.class.isAssignableFrom(narrowTo))
               return PortableRemoteObject.narrow(objRef, narrowTo);
           else
               return objRef;
       }
       finally
       {
           // Runs whether the lookup succeeds or throws, so each call releases the context it
           // opened.
           initialContext.close();
       }
   }

   private static tcTSAHome cachedRemoteHome;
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
	            System.err.println("tcTSAUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
	            e.printStackTrace();
	            // Returns null on this failure and leaves hexServerIP unset, so the address is
	            // tried again on the next call.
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
	    // Only the low 32 bits of the millisecond clock survive the int cast.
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
	    // The zeros come first because padHex returns only the padding. For example, 0x3 becomes
	    // "00000003", while a negative int already has eight digits and gets no padding.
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
