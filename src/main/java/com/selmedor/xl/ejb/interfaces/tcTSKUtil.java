/*
 * Looks up the tcTSK home under ejb/tcTSK, matching tcTSKHome.JNDI_NAME, and generates
 * 32-character hex identifiers. The no-argument getHome stores its first result statically, while
 * getHome(env) does a fresh lookup every time. generateGUID joins the clock, local IPv4 address,
 * argument identity hash and a SecureRandom int, each padded to eight hex digits.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcTSKUtil
{

   public static tcTSKHome getHome()
       throws NamingException
   {
       // Only the default-environment result is cached; a failing lookup throws and leaves the
       // field null.
       if(cachedRemoteHome == null)
           cachedRemoteHome = (tcTSKHome)lookupHome(null, "ejb/tcTSK", tcTSKHome.class);
       return cachedRemoteHome;
   }

   public static tcTSKHome getHome(Hashtable env)
       throws NamingException
   {
       return (tcTSKHome)lookupHome(env, "ejb/tcTSK", tcTSKHome.class);
   }

   private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
       throws NamingException
   {
       InitialContext initialContext = new InitialContext(environment);
       try
       {
           Object objRef = initialContext.lookup(jndiName);
           // tcTSKHome extends EJBHome, a java.rmi.Remote subtype, so the home is always narrowed
           // here.
           if(java.rmi.Remote.class.isAssignableFrom(narrowTo))
               return PortableRemoteObject.narrow(objRef, narrowTo);
           else
               return objRef;
       }
       finally
       {
           // Closing in finally releases the context even when the lookup throws.
           initialContext.close();
       }
   }

   private static tcTSKHome cachedRemoteHome;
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
	            System.err.println("tcTSKUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
	            e.printStackTrace();
	            // Callers receive null in this case, and the next call attempts the host lookup
	            // again because hexServerIP is still null.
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
	    // The int cast discards all but the low 32 bits of the millisecond time.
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
	    // padHex yields only the leading zeros. For example, 0xabc becomes "00000abc", and
	    // eight-digit values get none.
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
