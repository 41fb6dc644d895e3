/*
 * Locates the tcSDK home through JNDI and builds 32-character hex identifiers. getHome with no
 * arguments looks the home up under ejb/tcSDK on first use and caches it in a static field, while
 * getHome with an environment does a fresh lookup every time. generateGUID joins four 8-digit hex
 * fields: the low bits of the clock, the local IP address, the argument's identity hash and a
 * SecureRandom value. It returns null if the local host cannot be resolved, and the IP field, once
 * computed, is reused.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcSDKUtil
{
  private static tcSDKHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  
  /**
   * A null env makes InitialContext use its default environment. The context is closed in finally
   * whether or not the lookup succeeds; since EJBHome extends Remote, the narrow branch is taken
   * for the tcSDK home.
   */
  private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
    throws NamingException
  {
    InitialContext ic = new InitialContext(env);
    try
    {
      Object objref = ic.lookup(jndiHomeName);
      

      Class narrowTo = homeClass;
      if (java.rmi.Remote.class.isAssignableFrom(narrowTo)) {
        return PortableRemoteObject.narrow(objref, narrowTo);
      }
      return objref;
    }
    finally
    {
      ic.close();
    }
  }
  
  public static tcSDKHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (tcSDKHome)lookupHome(null, "ejb/tcSDK", tcSDKHome.class);
    }
    return cachedRemoteHome;
  }
  
  public static tcSDKHome getHome(Hashtable env)
    throws NamingException
  {
    return (tcSDKHome)lookupHome(env, "ejb/tcSDK", tcSDKHome.class);
  }
  
  public static final String generateGUID(Object o)
  {
    StringBuffer tmpBuffer = new StringBuffer(16);
    if (hexServerIP == null)
    {
      InetAddress localInetAddress = null;
      try
      {
        localInetAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException uhe)
      {
        System.err.println("tcSDKUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        uhe.printStackTrace();
        // This returns null and leaves hexServerIP unset, so the next call retries the host
        // lookup.
        return null;
      }
      byte[] serverIP = localInetAddress.getAddress();
      hexServerIP = hexFormat(getInt(serverIP), 8);
    }
    String hashcode = hexFormat(System.identityHashCode(o), 8);
    
    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hashcode);
    
    // The cast keeps only the low 32 bits of the millisecond clock.
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();
    
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));
    return guid.toString();
  }
  
  private static int getInt(byte[] bytes)
  {
    int j = 24;
    int val = 0;
    for (int i = 0; j >= 0; i++)
    {
      // Masking with 0xFF stops sign extension. The first four bytes are read big-endian, so 0x12,
      // 0x34, 0x56, 0x78 gives 0x12345678.
      val += ((bytes[i] & 0xFF) << j);
      j -= 8;
    }
    return val;
  }
  
  private static String hexFormat(int i, int j)
  {
    String s = Integer.toHexString(i);
    // toHexString drops leading zeros, so 255 becomes ff and is padded to 000000ff; padHex returns
    // only the zeros.
    return padHex(s, j) + s;
  }
  
  private static String padHex(String s, int i)
  {
    StringBuffer tmpBuffer = new StringBuffer();
    if (s.length() < i) {
      for (int j = 0; j < i - s.length(); j++) {
        tmpBuffer.append('0');
      }
    }
    return tmpBuffer.toString();
  }
}
