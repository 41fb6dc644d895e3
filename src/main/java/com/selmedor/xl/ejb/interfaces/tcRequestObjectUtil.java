/*
 * Looks up the remote tcRequestObject home through JNDI and builds 32-digit hex identifiers.
 * getHome() keeps its first lookup in a static field, while getHome(Hashtable) repeats the lookup
 * with the caller's environment each time. Both go through lookupHome, which narrows the result
 * because tcRequestObjectHome extends EJBHome and therefore Remote. generateGUID joins time,
 * host-address, identity-hash and random fields, each padded to 8 hex digits.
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

public class tcRequestObjectUtil
{
  private static tcRequestObjectHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  static Class requestObjectHomeClass;

  private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo)
    throws NamingException
  {
    // The context is closed in finally, so it is released whether the lookup succeeds or throws
    // NamingException.
    InitialContext ic = new InitialContext(environment);
    try
    {
      Object objref = ic.lookup(jndiHomeName);

      if (Remote.class.isAssignableFrom(narrowTo))
      {
        Object eeref = PortableRemoteObject.narrow(objref, narrowTo);
        return eeref;
      }
      return objref;
    }
    finally {
      ic.close();
    }
  }

  public static tcRequestObjectHome getHome()
    throws NamingException
  {
    // Only this no-argument form reads and fills cachedRemoteHome.
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (tcRequestObjectHome)
        lookupHome(null,
            "ejb/tcRequestObject",
            (requestObjectHomeClass == null) ?
                requestObjectHomeClass = loadClass(
                    "com.selmedor.xl.ejb.interfaces.tcRequestObjectHome") :
            requestObjectHomeClass);
    }
    return cachedRemoteHome;
  }

  public static tcRequestObjectHome getHome(Hashtable environment)
    throws NamingException
  {
    return (tcRequestObjectHome)
        lookupHome(environment,
                   "ejb/tcRequestObject",
                   (requestObjectHomeClass == null) ?
                   requestObjectHomeClass = loadClass(
                       "com.selmedor.xl.ejb.interfaces.tcRequestObjectHome") :
                   requestObjectHomeClass);
  }

  // GUID layout: time low bits, server IP, identity hash of o, random value
  public final static String generateGUID(Object o) {
    StringBuffer tmpBuffer = new StringBuffer(16);

    // Computed once; when getLocalHost fails, null is returned and the field stays unset, so a
    // later call retries.
    if (hexServerIP == null) {
      InetAddress localInetAddress = null;
      try {
        localInetAddress = InetAddress.getLocalHost();
      } catch(UnknownHostException e) {
        System.err.println("tcRequestObjectUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        return null;
      }

      byte[] serverIP = localInetAddress.getAddress();
      hexServerIP = hexFormat(getInt(serverIP), 8);
    }

    String hashcode = hexFormat(System.identityHashCode(o), 8);

    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hashcode);

    // Low 32 bits of the millisecond clock; this field wraps about every 49.7 days.
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();

    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));

    return guid.toString();
  }

  /**
   * Big-endian packing of the first four bytes; for example, {1,2,3,4} yields 0x01020304.
   */
  private static int getInt(byte[] bytes)
  {
    int i = 0;
    int j = 24;
    for (int k = 0; j >= 0; k++)
    {
      int tmpJ = bytes[k] & 0xFF;
      i += (tmpJ << j);
      j -= 8;
    }
    return i;
  }

  private static String hexFormat(int i, int j)
  {
    // For example, 4095 prints as "fff" and gets five zeros prepended, giving "00000fff".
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

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
   * as its cause.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
        throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e); }
  }
}
