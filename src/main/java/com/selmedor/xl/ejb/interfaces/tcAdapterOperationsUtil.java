/*
 * Finds the adapter-operations home interfaces through JNDI and builds 32-digit hexadecimal
 * identifiers. The no-argument getters look a home up once and keep it in a static field, while
 * the Hashtable overloads look it up again on each call with the given environment. All four
 * getters go through lookupHome. generateGUID reuses the cached hexServerIP and builds its string
 * with hexFormat and getInt.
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

public class tcAdapterOperationsUtil
{
  private static tcAdapterOperationsHome cachedRemoteHome = null;
  private static tcAdapterOperationsLocalHome cachedLocalHome = null;
  
  /**
   * A null environment makes InitialContext use its default settings. EJBHome extends Remote, so a
   * remote home goes through PortableRemoteObject.narrow, while a local home is returned as found.
   * The finally block closes the context even when the lookup or the narrow throws.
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
  
  public static tcAdapterOperationsHome getHome()
    throws NamingException
  {
    // A failed lookup throws before the assignment, so the next call tries again. The literal
    // equals tcAdapterOperationsHome.JNDI_NAME but is not linked to it.
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (tcAdapterOperationsHome)lookupHome(null, "ejb/tcAdapterOperations", tcAdapterOperationsHome.class);
    }
    return cachedRemoteHome;
  }
  
  public static tcAdapterOperationsHome getHome(Hashtable environment)
    throws NamingException
  {
    return (tcAdapterOperationsHome)lookupHome(environment, "ejb/tcAdapterOperations", tcAdapterOperationsHome.class);
  }
  
  public static tcAdapterOperationsLocalHome getLocalHome()
    throws NamingException
  {
    if (cachedLocalHome == null) {
      // Uses the java:comp/env name, equal to tcAdapterOperationsLocalHome.COMP_NAME, unlike the
      // Hashtable overload below.
      cachedLocalHome = (tcAdapterOperationsLocalHome)lookupHome(null, "java:comp/env/ejb/tcAdapterOperationsLocal", tcAdapterOperationsLocalHome.class);
    }
    return cachedLocalHome;
  }
  
  public static tcAdapterOperationsLocalHome getLocalHome(Hashtable environment)
    throws NamingException
  {
    return (tcAdapterOperationsLocalHome)lookupHome(environment, "ejb/tcAdapterOperationsLocal", tcAdapterOperationsLocalHome.class);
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
        System.err.println("tcAdapterOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        // hexServerIP stays null, so a later call retries the host lookup; callers get null and
        // must handle it.
        return null;
      }
      byte[] addr = serverAddress.getAddress();
      
      hexServerIP = hexFormat(getInt(addr), 8);
    }
    hashcode = hexFormat(System.identityHashCode(o), 8);
    
    guid.append(hexServerIP);
    guid.append(hashcode);
    

    // The cast keeps only the low 32 bits of the millisecond clock, which still gives eight hex
    // digits.
    int time = (int)System.currentTimeMillis();
    random = seeder.nextInt();
    
    StringBuffer guid32 = new StringBuffer(32);
    
    guid32.append(hexFormat(time, 8));
    guid32.append(guid.toString());
    guid32.append(hexFormat(random, 8));
    
    return guid32.toString();
  }
  
  /**
   * Packs the first four bytes big-endian, so bytes 1, 2, 3, 4 give 0x01020304; the loop always
   * runs four steps.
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
   * Zero-pads to j digits, so 255 with j = 8 gives 000000ff; a negative value such as -1 already
   * prints as ffffffff and gets no padding.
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
