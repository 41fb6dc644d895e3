/*
 * Looks up the tcADS EJB home through JNDI and builds 32-character hex GUID strings. getHome with
 * no arguments caches its result in a static field, while getHome with an environment looks the
 * home up again on every call. lookupHome narrows the reference with PortableRemoteObject only
 * when the home class extends java.rmi.Remote.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcADSUtil
{
  private static tcADSHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder;
  static Class remoteClass;
  static Class tcADSHomeClass;

  /**
   * The context is closed in finally, so it is released whether the lookup succeeds or throws; a
   * null env uses the default JNDI environment.
   */
  private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
    throws NamingException
  {
    InitialContext initialContext = new InitialContext(env);
    try {
      Object objref = initialContext.lookup(jndiHomeName);

      Class remoteInterface = remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass;
      if (remoteInterface.isAssignableFrom(homeClass))
        objref = PortableRemoteObject.narrow(objref, homeClass);
      return objref; } finally { initialContext.close();
    }
  }

  public static tcADSHome getHome()
    throws NamingException
  {
    // A failed lookup throws before the assignment, so the cache stays null and the next call
    // retries.
    if (cachedRemoteHome == null)
      cachedRemoteHome = (tcADSHome)lookupHome(null, "ejb/tcADS", tcADSHomeClass == null ? (tcADSHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcADSHome")) : tcADSHomeClass);

    return cachedRemoteHome;
  }

  public static tcADSHome getHome(Hashtable env)
    throws NamingException
  {
    tcADSHome result = null;
    result = (tcADSHome)lookupHome(env, "ejb/tcADS", tcADSHomeClass == null ? (tcADSHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcADSHome")) : tcADSHomeClass);

    return result;
  }
  public static final String generateGUID(Object reference) {
    StringBuffer guid = new StringBuffer(16);
    if (hexServerIP == null) {
      Object localnode = null;
      try {
        localnode = InetAddress.getLocalHost();
      } catch (UnknownHostException ex) {
        System.err.println("tcADSUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        ex.printStackTrace();
        return null;
      }

      byte[] ipaddrbytes = ((InetAddress)localnode).getAddress();
      int nodeint = getInt(ipaddrbytes);
      hexServerIP = hexFormat(nodeint, 8);
    }
    String hashcode = hexFormat(System.identityHashCode(reference), 8);

    guid.append(hexServerIP);
    guid.append(hashcode);

    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();

    StringBuffer guidSB = new StringBuffer(32);
    guidSB.append(hexFormat(timeLow, 8));
    guidSB.append(guid.toString());
    guidSB.append(hexFormat(node, 8));
    String guidString = guidSB.toString();
    return guidString;
  }

  /**
   * Packs the first four bytes big-endian, so an IPv6 address contributes only its leading four
   * bytes.
   */
  private static int getInt(byte[] bytes)
  {
    int i = 0; int shift = 24;
    for (int j = 0; shift >= 0; j++) {
      i |= (bytes[j] & 0xFF) << shift;
      shift -= 8;
    }
    return i;
  }

  /**
   * toHexString drops leading zeros, so 255 becomes ff and is padded to 000000ff; negative ints
   * already give eight digits.
   */
  private static String hexFormat(int i, int j) {
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }
  private static String padHex(String s, int i) {
    StringBuffer padding = new StringBuffer();
    if (s.length() < i)
      for (int j = 0; j < i - s.length(); j++) {
        padding.append('0');
      }
    return padding.toString();
  }

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Rethrows as an unchecked error, so the lazy Class lookups in the ternaries need no try
      // block.
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e));
    }
  }

  static
  {
    seeder = new SecureRandom();
  }
}
