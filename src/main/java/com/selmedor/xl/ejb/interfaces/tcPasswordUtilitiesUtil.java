/*
 * Locates the password-utilities EJB home through JNDI and builds 32-digit hex identifiers.
 * getHome() caches its first successful lookup in a static field, while getHome(Hashtable) looks
 * up again on every call with the caller's environment; both delegate to lookupHome. generateGUID
 * concatenates four 8-digit fields made by hexFormat and padHex: low clock bits, local IPv4
 * address, the argument's identity hash and a SecureRandom int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPasswordUtilitiesUtil
{
  /**
   * Set by the first successful getHome(); afterwards that method returns it with no JNDI access.
   */
  private static tcPasswordUtilitiesHome cachedRemoteHome = null;
  private static String hexServerIP                      = null;
  private static final SecureRandom seeder = new SecureRandom();

  public static tcPasswordUtilitiesHome getHome() throws NamingException {
    if (cachedRemoteHome != null) {
      return cachedRemoteHome;
    }

    Object objRef = lookupHome(null, "ejb/tcPasswordUtilities", tcPasswordUtilitiesHome.class);
    cachedRemoteHome = (tcPasswordUtilitiesHome)objRef;

    return cachedRemoteHome;
  }

  public static tcPasswordUtilitiesHome getHome(Hashtable env) throws NamingException
  {
    Object objRef = lookupHome(env, "ejb/tcPasswordUtilities", tcPasswordUtilitiesHome.class);

    return (tcPasswordUtilitiesHome)objRef;
  }

  private static Object lookupHome(Hashtable env, String jndiHomeName, Class<?> homeClass) throws NamingException
  {
    InitialContext initialContext = new InitialContext(env);
    try
    {
      Object objRef = initialContext.lookup(jndiHomeName);

      // Only remote homes need to be narrowed
      if (java.rmi.Remote.class.isAssignableFrom(homeClass)) {
        objRef = PortableRemoteObject.narrow(objRef, homeClass);
      }

      return objRef;
    }
    finally {
      // Runs whether the lookup returns or throws NamingException, so the context is closed on
      // both paths.
      initialContext.close();
    }
  }

  
  public static final String generateGUID(Object o)
  {
    StringBuffer guid = new StringBuffer(16);
    
    // The address field is built once and reused; if getLocalHost throws, null is returned and the
    // field stays null, so the next call retries.
    if(hexServerIP == null)
    {
      InetAddress serverAddress = null; 
      
      try
      {
        serverAddress = InetAddress.getLocalHost();
      }
      catch(UnknownHostException e)
      {
        System.err.println("tcPasswordUtilitiesUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        return null; 
      }
      
      int serverIP = getInt(serverAddress.getAddress());
      hexServerIP = hexFormat(serverIP, 8);
    }
    
    int hashcode = System.identityHashCode(o);
    String hashString = hexFormat(hashcode, 8);
    
    guid.append(hexServerIP);
    guid.append(hashString);
    
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();
    
    StringBuffer guidBuf = new StringBuffer(32);
    guidBuf.append(hexFormat(timeLow, 8));
    guidBuf.append(guid.toString());
    guidBuf.append(hexFormat(node, 8));
    
    return guidBuf.toString();
  }
  
  
  /**
   * Packs the first four bytes big-endian with shifts 24, 16, 8 and 0; the 0xFF mask stops a byte
   * such as 0xC0 from sign-extending. An IPv6 address contributes only its first four bytes.
   */
  private static int getInt(byte[] bytes)
  {
    int i = 0;
    int j = 24;
    for (int k = 0; j >= 0; ++k) {
      int l = bytes[k] & 0xFF;
      i += (l << j);
      j -= 8;
    }
    return i;
  }
  private static String hexFormat(int i, int j) {
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }
  
  private static String padHex(String s, int i) {
    StringBuffer padding = new StringBuffer();
    if (s.length() < i) {
      for (int j = 0; j < i - s.length(); ++j) {
        padding.append('0');
      }
    }
    return padding.toString();
  }

  public tcPasswordUtilitiesUtil() {
  }
}
