/*
 * Locates the tcRIOHome through JNDI and builds 32-digit hex identifiers. getHome() looks the home
 * up under ejb/tcRIO once and caches it in a static field. getHome(env) does a fresh lookup on
 * every call with the caller's environment. Both use lookupHome, which narrows the reference and
 * closes the context. generateGUID concatenates four 8-digit hex fields built with hexFormat,
 * padHex and getInt.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRIOUtil
{
  private static tcRIOHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  /**
   * Class objects loaded by name on first use and then reused.
   */
  static Class remoteClass;
  static Class tcRIOHomeClass;

  private static Object lookupHome(Hashtable env, String jndiHomeName, Class narrowTo)
    throws NamingException
  {
    InitialContext initialContext = new InitialContext(env);
    try {
      Object objref = initialContext.lookup(jndiHomeName);
      // Only a target that implements java.rmi.Remote, as tcRIOHome does through EJBHome, is
      // narrowed. Any other target gets the raw lookup result.
      if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(narrowTo)) return PortableRemoteObject.narrow(objref, narrowTo);
      return objref;
    } finally {
      // The finally block closes the context even when lookup or narrow throws.
      initialContext.close();
    }
  }

  public static tcRIOHome getHome()
    throws NamingException
  {
    // Only the no-argument form caches. Once a lookup succeeds, the stored home is returned
    // without another JNDI call.
    if (cachedRemoteHome != null) return cachedRemoteHome;
    cachedRemoteHome = (tcRIOHome)lookupHome(null, "ejb/tcRIO", tcRIOHomeClass == null ? (tcRIOHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRIOHome")) : tcRIOHomeClass);

    return cachedRemoteHome;
  }

  public static tcRIOHome getHome(Hashtable env)
    throws NamingException
  {
    return (tcRIOHome)lookupHome(env, "ejb/tcRIO", tcRIOHomeClass == null ? (tcRIOHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRIOHome")) : tcRIOHomeClass);
  }

  public static final String generateGUID(Object o)
  {
    StringBuffer tmpBuffer = new StringBuffer(16);

    // The address is resolved once. On UnknownHostException the method returns null and
    // hexServerIP stays unset, so the next call retries.
    if (hexServerIP == null)
    {
      byte[] bServerIP = (byte[])null;
      InetAddress inetAddress = null;
      try
      {
        inetAddress = InetAddress.getLocalHost();
      } catch (UnknownHostException e) {
        System.err.println("tcRIOUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        return null;
      }
      byte[] address = inetAddress.getAddress();
      hexServerIP = hexFormat(getInt(address), 8);
    }
    String hexIP = hexServerIP;

    int identityCount = System.identityHashCode(o);
    String hexIdentity = hexFormat(identityCount, 8);

    tmpBuffer.append(hexIP);
    tmpBuffer.append(hexIdentity);

    // Fields run time, host address, identity hash, then random, 8 digits each for 32 in total;
    // for example, a time of 0x1a2b gives 00001a2b.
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
    int i = 0; int j = 24; for (int index = 0; j >= 0; j -= 8) {
      int k = bytes[index] & 0xFF;
      i += (k << j);
      index++;
    }
    return i;
  }

  private static String hexFormat(int i, int j)
  {
    // toHexString yields 1 to 8 unsigned digits, so a negative int is already 8 long and gets no
    // padding.
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }

  private static String padHex(String s, int i)
  {
    // Builds only the leading zeros, never the string itself. Strings at or beyond the width get
    // none.
    StringBuffer tmpBuffer = new StringBuffer();

    if (s.length() < i) {
      for (int y = 0; y < i - s.length(); y++) {
        tmpBuffer.append('0');
      }
    }
    return tmpBuffer.toString();
  }

  static Class loadClass(String className)
  {
    try
    {
      // ClassNotFoundException is rethrown as NoClassDefFoundError with the original kept as its
      // cause.
      return Class.forName(className); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
  }
}
