/*
 * Finds the remote tcADJ home through JNDI and builds 32-digit hex identifiers. The no-argument
 * getHome caches the home it finds, while getHome with an environment looks it up again on every
 * call. Both share lookupHome. generateGUID joins four 8-digit hex fields: clock, local address,
 * identity hash and a SecureRandom value.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcADJUtil
{
  /**
   * Filled by the first successful no-argument getHome and reused after that; nothing here resets
   * it.
   */
  private static tcADJHome cachedRemoteHome = null;
  /**
   * Stays null while the local host cannot be resolved, so the next generateGUID call tries again.
   */
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  // Lazily loaded class references
  static Class remoteInterfaceClass;
  static Class tcADJHomeClass;

  /**
   * The result is narrowed with PortableRemoteObject only when narrowTo extends java.rmi.Remote,
   * which every EJBHome subtype does.
   */
  private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo)
    throws NamingException
  {
    InitialContext initialContext = new InitialContext(environment);
    try
    {
      Object objRef = initialContext.lookup(jndiHomeName);
      Class homeRiClass = remoteInterfaceClass == null ? (tcADJUtil.remoteInterfaceClass = loadClass("java.rmi.Remote")) : remoteInterfaceClass;

      if (homeRiClass.isAssignableFrom(narrowTo))
      {
        return PortableRemoteObject.narrow(objRef, narrowTo);
      }
      return objRef;
    }
    finally
    {
      // Closes the context on success and on NamingException alike.
      initialContext.close();
    }
  }

  public static tcADJHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null)
    {
      cachedRemoteHome = (tcADJHome)lookupHome((Hashtable)null, "ejb/tcADJ", tcADJHomeClass == null ? (tcADJUtil.tcADJHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcADJHome")) : tcADJHomeClass);
    }

    return cachedRemoteHome;
  }

  /**
   * Bypasses the cache, so each call does a new lookup with the given environment.
   */
  public static tcADJHome getHome(Hashtable environment)
    throws NamingException
  {
    return (tcADJHome)lookupHome(environment, "ejb/tcADJ", tcADJHomeClass == null ? (tcADJUtil.tcADJHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcADJHome")) : tcADJHomeClass);
  }

  /**
   * Returns null when the local host cannot be resolved. Example: 0001e240 + 7f000001 + 00abcdef +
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
        System.err.println("tcADJUtil: Could not get the local IP address using InetAddress.getLocalHost()!");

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
   * Reads the first four bytes big-endian: 192,168,0,1 gives 0xc0a80001. The & 0xFF mask stops
   * sign extension.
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
   * Left-pads with zeros to j digits: 4095 becomes 00000fff. Negative values already have eight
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
   * A missing class becomes NoClassDefFoundError with the ClassNotFoundException kept as its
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

    tcADJHomeClass = null;
  }
}
