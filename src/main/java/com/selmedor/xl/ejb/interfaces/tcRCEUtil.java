/*
 * Looks up the tcRCE home through JNDI and builds 32-character hex identifiers. getHome() stores
 * the first home it finds in a static field and returns it on later calls, while
 * getHome(Hashtable) does a fresh lookup each time. Both go through lookupHome. generateGUID joins
 * four 8-digit hex parts: the low 32 bits of the clock, the first four bytes of the local address,
 * the argument's identity hash and a SecureRandom int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRCEUtil {

  private static tcRCEHome cachedRemoteHome;

  private static String hexServerIP;

  private static final SecureRandom seeder;

  public tcRCEUtil() {
  }

  private static tcRCEHome lookupHome(Hashtable env, String jndiName, Class narrowTo)
      throws NamingException {
    InitialContext ctx = null;
    try {
      // A null env, as getHome() passes, gives the default JNDI environment; the finally block
      // closes the context even when lookup throws.
      ctx = new InitialContext(env);
      Object objRef = ctx.lookup(jndiName);

      // only narrow if necessary
      if ((remoteClass == null ? remoteClass = loadClass("java.rmi.Remote") : remoteClass).isAssignableFrom(narrowTo))
        return (tcRCEHome) PortableRemoteObject.narrow(objRef, narrowTo);
      else
        return (tcRCEHome) objRef;
    } finally {
      if (ctx != null)
        ctx.close();
    }
  }

  public static tcRCEHome getHome() throws NamingException {
    // Set only when lookupHome returns; a NamingException leaves the cache null, so the next call
    // tries again.
    if (cachedRemoteHome == null)
      cachedRemoteHome = lookupHome(null, "ejb/tcRCE", homeClass == null ? homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRCEHome") : homeClass);
    return cachedRemoteHome;
  }

  public static tcRCEHome getHome(Hashtable env) throws NamingException {
    return lookupHome(env, "ejb/tcRCE", homeClass == null ? homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRCEHome") : homeClass);
  }

  public static final String generateGUID(Object o) {
    StringBuffer tmpBuffer = new StringBuffer(16);
    // If the local host can't be resolved the method returns null and hexServerIP stays null, so
    // later calls retry.
    if (hexServerIP == null) {
      InetAddress addr = null;
      try {
        addr = InetAddress.getLocalHost();
      } catch (UnknownHostException ex) {
        System.err.println("tcRCEUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        ex.printStackTrace();
        return null;
      }
      byte serverIP[] = addr.getAddress();
      // For address bytes 1,2,3,4, toInt gives 0x01020304, toHexString gives "1020304" and padding
      // makes "01020304".
      hexServerIP = hexFormat(toInt(serverIP), 8);
    }
    int identityCode = System.identityHashCode(o);
    String hexIdentityHashCode = hexFormat(identityCode, 8);
    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hexIdentityHashCode);
    int timeNow = (int) System.currentTimeMillis();
    // Masking with -1 keeps every bit, so timeLow is the low 32 bits of the millisecond clock.
    int timeLow = timeNow & -1;
    int node = seeder.nextInt();
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));
    return guid.toString();
  }

  private static int toInt(byte bytes[]) {
    int result = 0;
    int i = 0;
    for (int shift = 24; shift >= 0; shift -= 8) {
      // Reads bytes[0..3] big-endian; an IPv6 address has 16 bytes and only its first four are
      // used.
      int value = 0xff & bytes[i];
      result += value << shift;
      i++;
    }

    return result;
  }

  private static String hexFormat(int i, int digits) {
    String s = Integer.toHexString(i);
    return padHex(s, digits) + s;
  }

  private static String padHex(String s, int digits) {
    StringBuffer zeros = new StringBuffer();
    if (s.length() < digits) {
      for (int i = 0; i < digits - s.length(); i++)
        zeros.append('0');

    }
    return zeros.toString();
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  static Class remoteClass;

  static Class homeClass;

  static {
    cachedRemoteHome = null;
    hexServerIP = null;
    seeder = new SecureRandom();
  }



}
