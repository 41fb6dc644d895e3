/*
 * Finds the tcUHDHome through JNDI and builds 32-character hex identifiers. Both getHome forms go
 * through lookupHome, which closes its context in a finally block even when the lookup throws;
 * only the no-argument form keeps its result. generateGUID joins four 8-digit hex fields in order:
 * low clock bits, local IP, the argument's identity hash and a SecureRandom int.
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

public class tcUHDUtil
{
  /**
   * Set by the first getHome() that succeeds and reused afterwards; a lookup that throws leaves it
   * null, so the next call tries again.
   */
  private static tcUHDHome _cachedRemoteHome = null;
  /**
   * Filled once from the local host address; stays null when getLocalHost fails, so generateGUID
   * returns null and retries on its next call.
   */
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  
  private static Object lookupHome(Hashtable env, String jndiName, Class targetClass)
    throws NamingException
  {
    InitialContext context = new InitialContext(env);
    try
    {
      Object home = context.lookup(jndiName);
      // Remote homes must be narrowed to the target type
      if (Remote.class.isAssignableFrom(targetClass)) {
        return PortableRemoteObject.narrow(home, targetClass);
      }
      return home;
    }
    finally
    {
      context.close();
    }
  }
  
  public static tcUHDHome getHome()
    throws NamingException
  {
    if (_cachedRemoteHome == null) {
      _cachedRemoteHome = (tcUHDHome)lookupHome(null, "ejb/tcUHD", tcUHDHome.class);
    }
    return _cachedRemoteHome;
  }
  
  public static tcUHDHome getHome(Hashtable env)
    throws NamingException
  {
    return (tcUHDHome)lookupHome(env, "ejb/tcUHD", tcUHDHome.class);
  }
  
  public static final String generateGUID(Object o)
  {
    StringBuffer tmpStr = new StringBuffer(16);
    if (hexServerIP == null)
    {
      InetAddress localInetAddress = null;
      try
      {
        localInetAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException e)
      {
        System.err.println("tcUHDUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        return null;
      }
      byte[] serverIP = localInetAddress.getAddress();
      hexServerIP = hexFormat(getInt(serverIP), 8);
    }
    int identityCode = System.identityHashCode(o);
    
    String hexIdentityCode = hexFormat(identityCode, 8);
    
    tmpStr.append(hexServerIP);
    tmpStr.append(hexIdentityCode);
    
    long timeNow = System.currentTimeMillis();
    // The cast keeps the low 32 bits of the millisecond clock.
    int timeLow = (int)timeNow & 0xFFFFFFFF;
    int node = seeder.nextInt();
    
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpStr.toString());
    guid.append(hexFormat(node, 8));
    return guid.toString();
  }
  
  /**
   * Packs the first four bytes big-endian: {1,2,3,4} gives 0x01020304, which hexFormat turns into
   * "01020304".
   */
  private static int getInt(byte[] bytes)
  {
    int value = 0;
    for (int i = 24; i >= 0; i -= 8) {
      value += ((bytes[(3 - i / 8)] & 0xFF) << i);
    }
    return value;
  }
  
  /**
   * Zero-pads to width j: hexFormat(255, 8) turns "ff" into "000000ff"; negative ints already
   * yield eight digits from toHexString, so padHex adds none.
   */
  private static String hexFormat(int i, int j)
  {
    String s = Integer.toHexString(i);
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
