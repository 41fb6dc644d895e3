/*
 * Finds the tcPWRHome by the JNDI name "ejb/tcPWR" and builds 32-hex-digit id strings. The no-arg
 * getHome looks the home up once with a default InitialContext and then serves it from a static
 * field. The Hashtable overload looks it up again on each call with the caller's environment.
 * loadClass resolves the Class objects used for narrowing on first need, and generateGUID computes
 * the local address hex once and reuses it.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPWRUtil
{
  /**
   * Filled only by getHome() on its first call; getHome(Hashtable) bypasses it entirely, so
   * lookups with a custom environment are repeated every time.
   */
  private static tcPWRHome cachedRemoteHome = null;
  /**
   * Computed from the local address on the first generateGUID call that resolves it; a failed
   * resolution leaves it null so a later call retries.
   */
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  // Lazily loaded class references
  static Class remoteClass;
  static Class tcPWRHomeClass;
  
  /**
   * Each call opens its own context and the finally block closes it whether the lookup returns or
   * throws.
   */
  private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo)
    throws NamingException
  {
    Context ic = new InitialContext(environment);
    try
    {
      Object objRef = ic.lookup(jndiHomeName);
      // Remote interfaces must be narrowed before they can be cast
      if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(narrowTo)) {
        return PortableRemoteObject.narrow(objRef, narrowTo);
      }
      return objRef;
    }
    finally
    {
      ic.close();
    }
  }
  
  public static tcPWRHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (tcPWRHome)lookupHome(null, "ejb/tcPWR", tcPWRHomeClass == null ? (tcPWRHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcPWRHome")) : tcPWRHomeClass);
    }
    return cachedRemoteHome;
  }
  
  public static tcPWRHome getHome(Hashtable environment)
    throws NamingException
  {
    return (tcPWRHome)lookupHome(environment, "ejb/tcPWR", tcPWRHomeClass == null ? (tcPWRHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcPWRHome")) : tcPWRHomeClass);
  }
  
  /**
   * Builds a 32 hex digit id from the current time, the server IP,
   * the object's identity hash code and a random number.
   */
  public static final String generateGUID(Object o)
  {
    StringBuffer tmpBuffer = new StringBuffer(16);
    if (hexServerIP == null)
    {
      InetAddress addr = null;
      try
      {
        addr = InetAddress.getLocalHost();
      }
      catch (UnknownHostException ex)
      {
        System.err.println("tcPWRUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        ex.printStackTrace();
        return null;
      }
      hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
    }
    String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);
    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hexIdentityHashCode);
    // Only the low 32 bits of the millisecond clock survive the cast, so this field wraps about
    // every 49.7 days.
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    // Layout is time, address, identity hash, random, each eight hex digits, for 32 in all.
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));
    
    return guid.toString();
  }
  
  /**
   * Reads exactly bytes 0 to 3, most significant first; for a 16-byte IPv6 address the remaining
   * twelve bytes are ignored.
   */
  private static int getInt(byte[] bytes)
  {
    int i = 0;
    int n = 0;
    for (int shift = 24; shift >= 0; shift -= 8) {
      n += ((bytes[(i++)] & 0xFF) << shift);
    }
    return n;
  }
  
  private static String hexFormat(int i, int count)
  {
    // Left-pads with zeros to count digits; a value already at count digits, such as any negative
    // int, is returned unchanged.
    String s = Integer.toHexString(i);
    return padHex(s, count) + s;
  }
  
  private static String padHex(String s, int count)
  {
    StringBuffer tmpBuffer = new StringBuffer();
    if (s.length() < count) {
      for (int j = 0; j < count - s.length(); j++) {
        tmpBuffer.append('0');
      }
    }
    return tmpBuffer.toString();
  }
  
  static Class loadClass(String className)
  {
    try
    {
      try
      {
        return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
        // ClassNotFoundException is wrapped as the cause of a NoClassDefFoundError, so callers of
        // loadClass see an unchecked error.
        throw new NoClassDefFoundError().initCause(e);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
