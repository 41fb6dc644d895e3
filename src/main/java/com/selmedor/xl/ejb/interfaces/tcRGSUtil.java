/*
 * Locates the tcRGSHome through JNDI and builds 32-digit hex identifiers. getHome() looks the home
 * up under ejb/tcRGS once and keeps it in a static field. getHome(env) looks it up afresh on each
 * call with the given environment. Both go through lookupHome, which narrows the reference and
 * closes the context. generateGUID joins four 8-digit hex fields built with hexFormat, padHex and
 * getInt.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRGSUtil
{
  private static tcRGSHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  /**
   * Class objects loaded by name on first use and reused afterwards.
   */
  static Class remoteClass;
  static Class tcRGSHomeClass;

  private static Object lookupHome(Hashtable env, String jndiHomeName, Class narrowTo)
    throws NamingException
  {
    InitialContext initialContext = new InitialContext(env);
    try {
      Object objref = initialContext.lookup(jndiHomeName);
      // Narrowing applies only when the target implements java.rmi.Remote, as tcRGSHome does
      // through EJBHome. Any other target gets the raw lookup result.
      if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(narrowTo)) return PortableRemoteObject.narrow(objref, narrowTo);
      return objref;
    } finally {
      // Closing in finally releases the context even when lookup or narrow throws.
      initialContext.close();
    }
  }

  public static tcRGSHome getHome()
    throws NamingException
  {
    // Only this no-argument form caches. After the first successful lookup, the same home comes
    // back without contacting JNDI.
    if (cachedRemoteHome != null) return cachedRemoteHome;
    cachedRemoteHome = (tcRGSHome)lookupHome(null, "ejb/tcRGS", tcRGSHomeClass == null ? (tcRGSHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRGSHome")) : tcRGSHomeClass);

    return cachedRemoteHome;
  }

  public static tcRGSHome getHome(Hashtable env)
    throws NamingException
  {
    return (tcRGSHome)lookupHome(env, "ejb/tcRGS", tcRGSHomeClass == null ? (tcRGSHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRGSHome")) : tcRGSHomeClass);
  }

  public static final String generateGUID(Object o)
  {
    StringBuffer tmpBuffer = new StringBuffer(16);

    // The host address is resolved once and kept. On UnknownHostException the method returns null
    // and leaves hexServerIP unset, so a later call tries again.
    if (hexServerIP == null)
    {
      byte[] bServerIP = (byte[])null;
      InetAddress inetAddress = null;
      try
      {
        inetAddress = InetAddress.getLocalHost();
      } catch (UnknownHostException e) {
        System.err.println("tcRGSUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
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

    // Field order is time, host address, identity hash, then random. Each hexFormat call yields
    // exactly 8 digits, 32 in total; for example, a time of 0x1a2b gives 00001a2b.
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
    // Integer.toHexString gives 1 to 8 unsigned digits, so a negative int already fills 8 and gets
    // no padding.
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }

  private static String padHex(String s, int i)
  {
    // Returns only the zeros to prepend, never the string itself. A string at or over the width
    // gets none.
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
      // A missing class becomes a NoClassDefFoundError that carries the ClassNotFoundException as
      // its cause.
      return Class.forName(className); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
  }
}
