/*
 * Locates the report operations EJB homes through JNDI and builds 32-digit hex identifiers.
 * getHome() and getLocalHome() look a home up once with the default environment and keep it in a
 * static field. The Hashtable overloads look up on every call without touching those fields.
 * Lookups share lookupHome and lazily loaded Class objects. generateGUID shares one SecureRandom
 * and a host-address string built on first success.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ReportOperationsUtil
{
  private static ReportOperationsHome cachedRemoteHome = null;

  private static ReportOperationsLocalHome cachedLocalHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();

  /**
   * Null environment means the default JNDI settings. The context is closed in finally whether or
   * not lookup succeeds. Only types extending java.rmi.Remote, such as the EJBHome-based home, are
   * narrowed through PortableRemoteObject.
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
   * Filled on first use by the getters' ternary expressions and reused afterwards.
   */
  static Class remoteClass, reportOperationsHomeClass, reportOperationsLocalHomeClass;

  public static ReportOperationsHome getHome()
    throws NamingException
  {
    // A failed lookup throws before assignment, leaving the cache null so the next call retries.
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (ReportOperationsHome)lookupHome(null, "ejb/ReportOperations", (reportOperationsHomeClass == null) ? (reportOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.ReportOperationsHome")) : reportOperationsHomeClass);
    }

    return cachedRemoteHome;
  }

  public static ReportOperationsHome getHome(Hashtable env)
    throws NamingException
  {
    return (ReportOperationsHome)lookupHome(env, "ejb/ReportOperations", (reportOperationsHomeClass == null) ? (reportOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.ReportOperationsHome")) : reportOperationsHomeClass);
  }

  public static ReportOperationsLocalHome getLocalHome()
    throws NamingException
  {
    if (cachedLocalHome == null) {
      cachedLocalHome = (ReportOperationsLocalHome)lookupHome(null, "java:comp/env/ejb/ReportOperationsLocal", (reportOperationsLocalHomeClass == null) ? (reportOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.ReportOperationsLocalHome")) : reportOperationsLocalHomeClass);
    }

    return cachedLocalHome;
  }

  public static ReportOperationsLocalHome getLocalHome(Hashtable env) throws NamingException {
    return (ReportOperationsLocalHome)lookupHome(env, "ejb/ReportOperationsLocal", (reportOperationsLocalHomeClass == null) ? (reportOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.ReportOperationsLocalHome")) : reportOperationsLocalHomeClass);
  }

  // 32 hex digits: time, server IP, identity hash of o, random value
  public static final String generateGUID(Object o)
  {
    StringBuffer tmpString = new StringBuffer(16);

    // Computed once per class. On UnknownHostException null is returned and nothing is stored, so
    // the next call retries.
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
          .println("ReportOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");

        uhe.printStackTrace();
        return null;
      }
      byte[] serverIP = serverAddress.getAddress();

      hexServerIP = hexFormat(getInt(serverIP), 8);
    }

    String hashcode = hexFormat(System.identityHashCode(o), 8);

    tmpString.append(hexServerIP);

    tmpString.append(hashcode);

    // Only the low 32 bits of the millisecond clock are kept, so this part repeats after about
    // 49.7 days.
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();

    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpString.toString());
    guid.append(hexFormat(node, 8));

    return guid.toString();
  }

  private static int getInt(byte[] bytes) {
    int i = 0;
    int j = 24;
    int pos = 0;

    while (j >= 0) {
      // Masking prevents sign extension: byte 0xC0 is -64 and would otherwise fill the high bits,
      // whereas masked it adds 192.
      int ii = bytes[pos] & 0xFF;
      i += (ii << j);
      j -= 8;
      pos++;
    }

    return i;
  }

  /**
   * Pads with leading zeros to j digits, so 255 becomes "000000ff". Integer.toHexString never
   * exceeds eight digits, so j = 8 always yields exactly eight.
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
   * Rethrows ClassNotFoundException as a NoClassDefFoundError with the original as cause, keeping
   * the inline calls free of checked exceptions.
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
