/*
 * Locates the process-utilities EJB home through JNDI and builds 32-digit hex identifiers.
 * getHome() stores its first successful lookup in a static field and reuses it; getHome(Hashtable)
 * does a fresh lookup with the given environment on each call. Both rely on lookupHome.
 * generateGUID outputs, in order, 8 hex digits each of low clock bits, local IPv4 address, the
 * argument's identity hash and a SecureRandom int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcProcessUtilitiesUtil
{
  private static tcProcessUtilitiesHome cachedRemoteHome = null;
  private static String hexServerIP                      = null;
  private static final SecureRandom seeder = new SecureRandom();

  public static tcProcessUtilitiesHome getHome() throws NamingException {
    if (cachedRemoteHome != null) {
      return cachedRemoteHome;
    }

    Object objRef = lookupHome(null, "ejb/tcProcessUtilities", tcProcessUtilitiesHome.class);
    cachedRemoteHome = (tcProcessUtilitiesHome)objRef;

    return cachedRemoteHome;
  }

  public static tcProcessUtilitiesHome getHome(Hashtable env) throws NamingException
  {
    Object objRef = lookupHome(env, "ejb/tcProcessUtilities", tcProcessUtilitiesHome.class);

    return (tcProcessUtilitiesHome)objRef;
  }

  /**
   * A null env gives InitialContext its default environment, which is what getHome() passes.
   */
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
      // Closed on both the return and exception paths.
      initialContext.close();
    }
  }

  
  public static final String generateGUID(Object o)
  {
    StringBuffer guid = new StringBuffer(16);
    
    if(hexServerIP == null)
    {
      InetAddress serverAddress = null; 
      
      try
      {
        serverAddress = InetAddress.getLocalHost();
      }
      catch(UnknownHostException e)
      {
        System.err.println("tcProcessUtilitiesUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        // Leaves hexServerIP null, so the next call repeats the address lookup.
        return null; 
      }
      
      int serverIP = getInt(serverAddress.getAddress());
      hexServerIP = hexFormat(serverIP, 8);
    }
    
    // The identity hash ignores any hashCode override, so equal but distinct objects usually yield
    // different fields.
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
  
  /**
   * Returns only the zeros to prepend, never the joined string; hexFormat does the joining.
   */
  private static String padHex(String s, int i) {
    StringBuffer padding = new StringBuffer();
    if (s.length() < i) {
      for (int j = 0; j < i - s.length(); ++j) {
        padding.append('0');
      }
    }
    return padding.toString();
  }

  public tcProcessUtilitiesUtil() {
  }
}
