/*
 * Finds the remote tcACT home through JNDI and builds 32-digit hex identifiers. The no-argument
 * getHome looks the home up once and caches it, while getHome with an environment looks it up on
 * every call. Both go through lookupHome. generateGUID joins four 8-digit hex fields: clock, local
 * address, identity hash and a SecureRandom value.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcACTUtil
{
  /**
   * Set by the first successful no-argument getHome and returned from then on; nothing here clears
   * it.
   */
  private static tcACTHome cachedRemoteHome = null;
  /**
   * Stays null while the local host cannot be resolved, so a failed generateGUID call is retried
   * on the next one.
   */
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  // Lazily loaded class references
  static Class remoteInterfaceClass;
  static Class tcACTHomeClass;

  /**
   * The result is narrowed only when narrowTo extends java.rmi.Remote. Home interfaces do, because
   * EJBHome extends Remote.
   */
  private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo)
    throws NamingException
  {
    InitialContext initialContext = new InitialContext(environment);
    try
    {
      Object objRef = initialContext.lookup(jndiHomeName);
      Class homeRiClass = remoteInterfaceClass == null ? (tcACTUtil.remoteInterfaceClass = loadClass("java.rmi.Remote")) : remoteInterfaceClass;

      if (homeRiClass.isAssignableFrom(narrowTo))
      {
        return PortableRemoteObject.narrow(objRef, narrowTo);
      }
      return objRef;
    }
    finally
    {
      // Runs whether the lookup succeeds or throws NamingException.
      initialContext.close();
    }
  }

  public static tcACTHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null)
    {
      cachedRemoteHome = (tcACTHome)lookupHome((Hashtable)null, "ejb/tcACT", tcACTHomeClass == null ? (tcACTUtil.tcACTHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcACTHome")) : tcACTHomeClass);
    }

    return cachedRemoteHome;
  }

  /**
   * Skips the cache, so each call costs a fresh lookup with the given environment.
   */
  public static tcACTHome getHome(Hashtable environment)
    throws NamingException
  {
    return (tcACTHome)lookupHome(environment, "ejb/tcACT", tcACTHomeClass == null ? (tcACTUtil.tcACTHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcACTHome")) : tcACTHomeClass);
  }

  /**
   * Returns null if the local host cannot be resolved. Example: 0001e240 + 7f000001 + 00abcdef +
   * ffffffff.
   */
  public static final String generateGUID(Object o)
  {
    StringBuffer tmpBuffer = new StringBuffer(16);
    if (hexServerIP == null)
    {
      InetAddress serverAddress = null;
      try
      {
        serverAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException e)
      {
        System.err.println("tcACTUtil: Could not get the local IP address using InetAddress.getLocalHost()!");

        e.printStackTrace(); return null;
      }
      hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
    }

    String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);
    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hexIdentityHashCode);

    int timeLow = (int)System.currentTimeMillis() & -1;
    int node = seeder.nextInt();

    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));

    return guid.toString();
  }

  /**
   * Packs the first four bytes big-endian: 127,0,0,1 gives 0x7f000001. The & 0xFF mask stops sign
   * extension.
   */
  private static int getInt(byte[] bytes) {
    int i = 0;
    int j = 24;
    int k = 0;

    while (j >= 0) {
      int m = bytes[k] & 0xFF;

      i += (m << j);
      j -= 8;
      k++;
    }

    return i;
  }

  /**
   * Left-pads with zeros to j digits: 255 becomes 000000ff. Negative ints already have eight
   * digits.
   */
  private static String hexFormat(int i, int j) {
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }

  private static String padHex(String s, int i) {
    StringBuffer tmpBuffer = new StringBuffer();

    if (s.length() < i) {
      for (int j = 0; j < i - s.length(); j++) {
        tmpBuffer.append('0');
      }
    }

    return tmpBuffer.toString();
  }

  /**
   * Turns a missing class into NoClassDefFoundError, keeping the ClassNotFoundException as its
   * cause.
   */
  static Class loadClass(String name) { try { return Class.forName(name); }
    catch (ClassNotFoundException e) {
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e));
    }
  }

  static
  {
    remoteInterfaceClass = null;

    tcACTHomeClass = null;
  }
}
