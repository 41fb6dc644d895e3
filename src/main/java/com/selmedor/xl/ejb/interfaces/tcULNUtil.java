/*
 * Resolves the tcULNHome through JNDI and produces 32-character hex identifiers. lookupHome closes
 * its InitialContext in a finally block, so a failed lookup still releases it; getHome() keeps the
 * first result while getHome(env) performs a new lookup on every call. generateGUID concatenates
 * low clock bits, local IP, the argument's identity hash and a SecureRandom int, each as eight hex
 * digits.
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

public class tcULNUtil
{
  /**
   * Assigned only after a lookup succeeds, so a NamingException leaves it null and the following
   * getHome() repeats the lookup.
   */
  private static tcULNHome _cachedRemoteHome = null;
  /**
   * Computed once per class from the local address; if getLocalHost fails it stays null,
   * generateGUID returns null, and the next call tries again.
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
  
  public static tcULNHome getHome()
    throws NamingException
  {
    if (_cachedRemoteHome == null) {
      _cachedRemoteHome = (tcULNHome)lookupHome(null, "ejb/tcULN", tcULNHome.class);
    }
    return _cachedRemoteHome;
  }
  
  public static tcULNHome getHome(Hashtable env)
    throws NamingException
  {
    return (tcULNHome)lookupHome(env, "ejb/tcULN", tcULNHome.class);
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
        System.err.println("tcULNUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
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
    // Casting to int keeps only the low 32 bits of the millisecond time.
    int timeLow = (int)timeNow & 0xFFFFFFFF;
    int node = seeder.nextInt();
    
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpStr.toString());
    guid.append(hexFormat(node, 8));
    return guid.toString();
  }
  
  /**
   * Builds an int big-endian from the first four bytes: {1,2,3,4} yields 0x01020304, printed by
   * hexFormat as "01020304".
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
   * Left-pads with zeros to width j, e.g. 255 gives "ff" then "000000ff"; a negative int already
   * gives eight hex digits, so nothing is added.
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
