/*
 * Finds the remote and local homes of the remote-manager operations bean through JNDI and
 * generates 32-digit hex identifiers. The no-argument getters look a home up once and cache it in
 * a static field. The Hashtable overloads perform a new lookup on every call and never touch that
 * cache. All lookups share lookupHome and the lazily loaded Class fields. generateGUID reuses one
 * SecureRandom and a host-address string computed on first success.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class RemoteManagerOperationsUtil
{
  private static RemoteManagerOperationsHome cachedRemoteHome = null;

  private static RemoteManagerOperationsLocalHome cachedLocalHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();

  /**
   * Builds a context from the given environment and always closes it in finally, even if lookup
   * throws. Narrowing with PortableRemoteObject applies only when narrowTo extends
   * java.rmi.Remote, which holds for the EJBHome type. The local home is returned without
   * narrowing.
   */
  private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
    throws NamingException
  {
    InitialContext ctx = new InitialContext(environment);
    try
    {
      Object ref = ctx.lookup(jndiName);

      if (((remoteClass == null) ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(narrowTo)) {
        return PortableRemoteObject.narrow(ref, narrowTo);
      }
      return ref;
    } finally {
      ctx.close();
    }
  }
  /**
   * Class objects loaded on first use by the ternary expressions in the getters and kept for later
   * calls.
   */
  static Class remoteClass, remoteManagerOperationsHomeClass, remoteManagerOperationsLocalHomeClass;

  public static RemoteManagerOperationsHome getHome()
    throws NamingException
  {
    // A lookup that throws leaves the cache null, so the following call looks up again.
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (RemoteManagerOperationsHome)lookupHome(null, "ejb/RemoteManagerOperations", (remoteManagerOperationsHomeClass == null) ? (remoteManagerOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.RemoteManagerOperationsHome")) : remoteManagerOperationsHomeClass);
    }

    return cachedRemoteHome;
  }

  public static RemoteManagerOperationsHome getHome(Hashtable env)
    throws NamingException
  {
    return (RemoteManagerOperationsHome)lookupHome(env, "ejb/RemoteManagerOperations", (remoteManagerOperationsHomeClass == null) ? (remoteManagerOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.RemoteManagerOperationsHome")) : remoteManagerOperationsHomeClass);
  }

  public static RemoteManagerOperationsLocalHome getLocalHome()
    throws NamingException
  {
    if (cachedLocalHome == null) {
      cachedLocalHome = (RemoteManagerOperationsLocalHome)lookupHome(null, "java:comp/env/ejb/RemoteManagerOperationsLocal", (remoteManagerOperationsLocalHomeClass == null) ? (remoteManagerOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.RemoteManagerOperationsLocalHome")) : remoteManagerOperationsLocalHomeClass);
    }

    return cachedLocalHome;
  }

  public static RemoteManagerOperationsLocalHome getLocalHome(Hashtable env) throws NamingException {
    return (RemoteManagerOperationsLocalHome)lookupHome(env, "ejb/RemoteManagerOperationsLocal", (remoteManagerOperationsLocalHomeClass == null) ? (remoteManagerOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.RemoteManagerOperationsLocalHome")) : remoteManagerOperationsLocalHomeClass);
  }

  // 32 hex digits: time, server IP, identity hash of o, random value
  public static final String generateGUID(Object o)
  {
    StringBuffer tmpString = new StringBuffer(16);

    // Resolved once. A failure returns null without caching, so a later call retries the
    // resolution.
    if (hexServerIP == null)
    {
      java.net.InetAddress serverAddress = null;
      try
      {
        serverAddress = java.net.InetAddress.getLocalHost();
      }
      catch (UnknownHostException uhe)
      {
        System.err
          .println("RemoteManagerOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");

        uhe.printStackTrace();
        return null;
      }
      byte[] serverIP = serverAddress.getAddress();

      hexServerIP = hexFormat(getInt(serverIP), 8);
    }

    String hashcode = hexFormat(System.identityHashCode(o), 8);

    tmpString.append(hexServerIP);

    tmpString.append(hashcode);

    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();

    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpString.toString());
    guid.append(hexFormat(node, 8));

    return guid.toString();
  }

  /**
   * Packs the first four bytes big-endian, shifting by 24, 16, 8 and 0. For example, bytes 0x01,
   * 0x02, 0x03, 0x04 give 0x01020304. An array shorter than four throws
   * ArrayIndexOutOfBoundsException.
   */
  private static int getInt(byte[] bytes) {
    int i = 0;
    int j = 24;
    int pos = 0;

    while (j >= 0) {
      int ii = bytes[pos] & 0xFF;
      i += (ii << j);
      j -= 8;
      pos++;
    }

    return i;
  }

  /**
   * Left-pads the hex text with zeros to j digits: 255 gives "ff", padHex adds six zeros, and the
   * result is "000000ff". A negative int already gives eight digits, so with j = 8 each part is
   * exactly eight long.
   */
  private static String hexFormat(int i, int j) {
    String s = Integer.toHexString(i);
    return new StringBuffer().append(padHex(s, j)).append(s).toString();
  }

  private static String padHex(String s, int i) {
    StringBuffer tmpString = new StringBuffer();

    if (s.length() < i) {
      for (int j = 0; j < i - s.length(); j++) {
        tmpString.append('0');
      }
    }
    return tmpString.toString();
  }

  /**
   * Converts the checked ClassNotFoundException into a NoClassDefFoundError that carries it as
   * cause, so callers can load classes inline without a try block.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e));
    }
  }
}
