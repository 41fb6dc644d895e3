/*
 * Finds the tcAtomicProcess remote home through JNDI and builds 32-digit hexadecimal identifiers.
 * getHome() caches the home in a static field, while getHome(Hashtable) looks it up again on each
 * call. generateGUID reuses the cached hexServerIP across calls.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcAtomicProcessUtil
{
  private static tcAtomicProcessHome cachedRemoteHome = null;
  
  /**
   * Remote homes are narrowed with PortableRemoteObject, and the context is closed in finally
   * whether or not the lookup throws.
   */
  private static Object lookupHome(Hashtable environment, String jndiHomeName, Class homeClass)
    throws NamingException
  {
    InitialContext context = new InitialContext(environment);
    try
    {
      Object home = context.lookup(jndiHomeName);
      
      if (Remote.class.isAssignableFrom(homeClass))
      {
        return PortableRemoteObject.narrow(home, homeClass);
      }
      return home;
    }
    finally
    {
      context.close();
    }
  }
  
  public static tcAtomicProcessHome getHome()
    throws NamingException
  {
    // Stays null after a failed lookup, so the next call retries. The literal matches
    // tcAtomicProcessHome.JNDI_NAME but is not linked to it.
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (tcAtomicProcessHome)lookupHome(null, "ejb/tcAtomicProcess", tcAtomicProcessHome.class);
    }
    return cachedRemoteHome;
  }
  
  public static tcAtomicProcessHome getHome(Hashtable environment)
    throws NamingException
  {
    return (tcAtomicProcessHome)lookupHome(environment, "ejb/tcAtomicProcess", tcAtomicProcessHome.class);
  }
  
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  
  // 32 hex digits: time, server IP, identity hash of o, random value
  public static final String generateGUID(Object o)
  {
    StringBuffer guid = new StringBuffer(16);
    String hashcode;
    int random;
    if (hexServerIP == null)
    {
      InetAddress serverAddress = null;
      try
      {
        serverAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException e)
      {
        System.err.println("tcAtomicProcessUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        // hexServerIP is left unset here, so the host lookup is retried on the next call.
        return null;
      }
      byte[] addr = serverAddress.getAddress();
      
      hexServerIP = hexFormat(getInt(addr), 8);
    }
    hashcode = hexFormat(System.identityHashCode(o), 8);
    
    guid.append(hexServerIP);
    guid.append(hashcode);
    

    // Only the low 32 bits of the clock survive the cast.
    int time = (int)System.currentTimeMillis();
    random = seeder.nextInt();
    
    StringBuffer guid32 = new StringBuffer(32);
    
    guid32.append(hexFormat(time, 8));
    guid32.append(guid.toString());
    guid32.append(hexFormat(random, 8));
    
    return guid32.toString();
  }
  
  /**
   * Builds an int from the first four bytes, high byte first: 1, 2, 3, 4 gives 0x01020304.
   */
  private static int getInt(byte[] bytes)
  {
    int i = 0;int j = 24;
    for (int k = 0; j >= 0; k++)
    {
      int bi = bytes[k] & 0xFF;
      i += (bi << j);
      j -= 8;
    }
    return i;
  }
  
  /**
   * Left-pads with zeros to j digits, so 255 becomes 000000ff, while a negative value already
   * fills eight digits.
   */
  private static String hexFormat(int i, int j)
  {
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }
  
  private static String padHex(String s, int i)
  {
    StringBuffer padding = new StringBuffer();
    if (s.length() < i) {
      for (int j = 0; j < i - s.length(); j++) {
        padding.append('0');
      }
    }
    return padding.toString();
  }
}
