/*
 * Finds the tcRCH home through JNDI and generates 32-character hex identifiers. The no-argument
 * getHome keeps the first home found in a static field for every later call, while
 * getHome(Hashtable) always performs a new lookup. Both rely on lookupHome. generateGUID
 * concatenates four 8-digit hex parts: the clock's low 32 bits, the first four bytes of the local
 * address, the argument's identity hash and a SecureRandom int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRCHUtil {

  private static tcRCHHome cachedRemoteHome;

  private static String hexServerIP;

  private static final SecureRandom seeder;

  public tcRCHUtil() {
  }

  private static tcRCHHome lookupHome(Hashtable env, String jndiName, Class narrowTo)
      throws NamingException {
    InitialContext ctx = null;
    try {
      // Passing a null env, as the no-argument getHome does, uses the default JNDI environment;
      // the context is closed in finally whether or not lookup succeeds.
      ctx = new InitialContext(env);
      Object objRef = ctx.lookup(jndiName);

      // only narrow if necessary
      if ((remoteClass == null ? remoteClass = loadClass("java.rmi.Remote") : remoteClass).isAssignableFrom(narrowTo))
        return (tcRCHHome) PortableRemoteObject.narrow(objRef, narrowTo);
      else
        return (tcRCHHome) objRef;
    } finally {
      if (ctx != null)
        ctx.close();
    }
  }

  public static tcRCHHome getHome() throws NamingException {
    // The field is assigned only after a successful lookup; if a NamingException is thrown it
    // stays null and the next call looks up again.
    if (cachedRemoteHome == null)
      cachedRemoteHome = lookupHome(null, "ejb/tcRCH", homeClass == null ? homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRCHHome") : homeClass);
    return cachedRemoteHome;
  }

  public static tcRCHHome getHome(Hashtable env) throws NamingException {
    return lookupHome(env, "ejb/tcRCH", homeClass == null ? homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRCHHome") : homeClass);
  }

  public static final String generateGUID(Object o) {
    StringBuffer tmpBuffer = new StringBuffer(16);
    // The local address is hex-formatted once; on UnknownHostException the method returns null
    // without setting hexServerIP, so each later call tries again.
    if (hexServerIP == null) {
      InetAddress addr = null;
      try {
        addr = InetAddress.getLocalHost();
      } catch (UnknownHostException ex) {
        System.err.println("tcRCHUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        ex.printStackTrace();
        return null;
      }
      byte serverIP[] = addr.getAddress();
      // With address bytes 1,2,3,4, toInt yields 0x01020304, Integer.toHexString yields "1020304"
      // and one padding zero gives "01020304".
      hexServerIP = hexFormat(toInt(serverIP), 8);
    }
    int identityCode = System.identityHashCode(o);
    String hexIdentityHashCode = hexFormat(identityCode, 8);
    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hexIdentityHashCode);
    int timeNow = (int) System.currentTimeMillis();
    // ANDing with -1 changes no bits, so timeLow equals the low 32 bits of the current millisecond
    // time.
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
      // Builds the int from bytes[0] to bytes[3], most significant first; for a 16-byte IPv6
      // address the remaining twelve bytes are ignored.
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
