/*
 * Locates the tcAAD remote home through JNDI and builds 32-character hex identifiers. getHome
 * caches its first successful lookup in a static field, while getHome(env) looks up afresh on
 * every call; both go through lookupHome, which narrows RMI-IIOP references. generateGUID joins
 * four 8-digit hex fields built with getInt, hexFormat and padHex, and caches the host field after
 * its first success.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcAADUtil
{
  private static tcAADHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  static Class remoteClass;
  static Class homeClass;

  private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
    throws NamingException
  {
    InitialContext initial = new InitialContext(env);
    try {
      Object objref = initial.lookup(jndiName);    
      // tcAADHome extends EJBHome, which extends java.rmi.Remote, so home lookups are always
      // narrowed; a non-remote target type gets the raw object back. remoteClass is loaded on
      // first use and reused afterwards.
      if (((remoteClass == null) ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(narrowTo))
      {
        return PortableRemoteObject.narrow(objref, narrowTo);
      }
      return objref;
    }
    finally
    {
      // Runs after a successful lookup and after a NamingException alike, so the context is closed
      // before the method returns or throws.
      initial.close();
    }
  }

  public static tcAADHome getHome()
    throws NamingException
  {
    // Cached only on success: if lookupHome throws, the field stays null and the next call tries
    // again.
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (tcAADHome)lookupHome(null, "ejb/tcAAD", (homeClass == null) ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcAADHome")) : homeClass);
    }

    return cachedRemoteHome;
  }

  /**
   * Each call does a fresh lookup with the given environment and neither reads nor writes
   * cachedRemoteHome.
   */
  public static tcAADHome getHome(Hashtable env) throws NamingException {
    return ((tcAADHome)lookupHome(env, "ejb/tcAAD", (homeClass == null) ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcAADHome")) : homeClass));
  }

  public static final String generateGUID(Object object) {
    StringBuffer guidPart = new StringBuffer(16);
    // The host field is computed once; when getLocalHost fails the method returns null without
    // caching, so a later call retries.
    if (hexServerIP == null) {
      InetAddress serverAddress = null;
      try
      {
        serverAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException ex) {
        System.err.println("tcAADUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        ex.printStackTrace();
        return null;
      }
      // getInt reads only the first four address bytes, so a 16-byte IPv6 address contributes just
      // its leading 4 bytes here.
      hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
    }

    String hexIdentity = hexFormat(System.identityHashCode(object), 8);
    guidPart.append(hexServerIP);
    guidPart.append(hexIdentity);

    long timeNow = System.currentTimeMillis();
    // The cast keeps the low 32 bits, so this field repeats about every 49.7 days (2^32 ms).
    int timeLow = (int)timeNow;
    int seed = seeder.nextInt();

    // Field order is time, host, identity, random: 4 fields of 8 hex digits give 32 characters. A
    // null object has identity hash 0, giving "00000000".
    StringBuffer guidBuffer = new StringBuffer(32);
    guidBuffer.append(hexFormat(timeLow, 8));
    guidBuffer.append(guidPart.toString());
    guidBuffer.append(hexFormat(seed, 8));

    return guidBuffer.toString();
  }

  private static int getInt(byte[] bytes) {
    int i = 0;
    int j = 24;
    int k = 0;

    while (j >= 0) {
      int l = bytes[k];
      // Masking undoes sign extension, so byte -1 adds 255 rather than -1. Bytes {1,2,3,4}
      // accumulate to 0x01020304; k advances once per 8-bit shift, four times in all.
      i += ((l & 0xFF) << j);
      j -= 8;
      k++;
    }

    return i;
  }

  private static String hexFormat(int val, int length) {
    // toHexString gives at most 8 digits for an int, with negatives in two's complement, so with
    // length 8 the result is always 8 digits: 255 becomes "ff", padded to "000000ff".
    String hexStr = Integer.toHexString(val);
    return new StringBuffer().append(padHex(hexStr, length)).append(hexStr).toString();
  }

  private static String padHex(String str, int alength) {
    StringBuffer tmp = new StringBuffer();
    // Strings already at or over alength get no padding and are never truncated.
    if (str.length() < alength) {
      for (int i = 0; i < alength - str.length(); i++)
        tmp.append('0');
    }

    return tmp.toString();
  }

  static Class loadClass(String className) { try { return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing class surfaces as an Error with the ClassNotFoundException as its cause, so the
      // callers above need no checked-exception handling.
      NoClassDefFoundError err = new NoClassDefFoundError();
      err.initCause(e);
      throw err;
    }
  }
}
