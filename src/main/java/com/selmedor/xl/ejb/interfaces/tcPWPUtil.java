/*
 * Finds the tcPWPHome through JNDI and builds 32-hex-digit id strings. getHome() looks up
 * "ejb/tcPWP" with the default InitialContext once and keeps the narrowed home in a static field.
 * getHome(Hashtable) does a fresh lookup with the given environment on every call. Class objects
 * needed for narrowing are loaded on first use through loadClass, and generateGUID keeps the local
 * address as hex after its first successful call.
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

public class tcPWPUtil
{
  /**
   * Set by the first no-arg getHome call and returned on later ones; the Hashtable overload
   * neither reads nor sets it, so a home from a custom environment is never kept.
   */
  private static tcPWPHome cachedRemoteHome = null;
  /**
   * Eight hex digits from the first four bytes of the local address; stays null if getLocalHost
   * fails, so the next generateGUID call tries again.
   */
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  // Lazily loaded class references
  static Class remoteClass;
  static Class tcPWPHomeClass;
  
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
  
  public static tcPWPHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (tcPWPHome)lookupHome(null, "ejb/tcPWP", tcPWPHomeClass == null ? (tcPWPHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcPWPHome")) : tcPWPHomeClass);
    }
    return cachedRemoteHome;
  }
  
  public static tcPWPHome getHome(Hashtable environment)
    throws NamingException
  {
    return (tcPWPHome)lookupHome(environment, "ejb/tcPWP", tcPWPHomeClass == null ? (tcPWPHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcPWPHome")) : tcPWPHomeClass);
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
        System.err.println("tcPWPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        ex.printStackTrace();
        return null;
      }
      hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
    }
    String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);
    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hexIdentityHashCode);
    // The cast keeps only the low 32 bits of the millisecond clock, so this part repeats about
    // every 49.7 days.
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));
    
    return guid.toString();
  }
  
  /**
   * Packs the first four bytes big-endian into an int; a longer array such as a 16-byte IPv6
   * address contributes only its first four bytes.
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
    // toHexString of a negative int is already eight digits, so padding only adds zeros to short
    // values: 255 becomes "ff" and then "000000ff".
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
        // A missing class becomes a NoClassDefFoundError carrying the original exception as cause,
        // which rethrow then throws unchecked.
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
