/*
 * Finds the remote and local homes of the attestation-definition bean through JNDI and builds
 * hexadecimal identifier strings. The no-argument getHome and getLocalHome keep the first home
 * they find in static fields. The Hashtable overloads do a fresh lookup with the given environment
 * on every call. lookupHome narrows remote homes with PortableRemoteObject, and generateGUID joins
 * the clock, the host address, an identity hash and a random number.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class AttestationDefinitionOperationsUtil
{
  private static AttestationDefinitionOperationsHome cachedRemoteHome = null;
  private static AttestationDefinitionOperationsLocalHome cachedLocalHome = null;

  /**
   * Each call opens its own context and closes it in finally, so the context is released even if
   * lookup or narrow throws. Only classes assignable to java.rmi.Remote, such as the remote home,
   * are narrowed; a local home is returned as found.
   */
  private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
    throws NamingException
  {
    InitialContext ic = new InitialContext(env);
    try {
      Object objref = ic.lookup(jndiHomeName);
      if ((remoteClass == null ? (remoteClass = class$("java.rmi.Remote")) : remoteClass).isAssignableFrom(homeClass))
      {
        return PortableRemoteObject.narrow(objref, homeClass);
      }

      return objref;
    }
    finally {
      ic.close();
    }

  }

  public static AttestationDefinitionOperationsHome getHome()
    throws NamingException
  {
    // Once a lookup succeeds, the result is reused. A NamingException leaves the field null, so
    // the next call tries again.
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (AttestationDefinitionOperationsHome)lookupHome(null, "ejb/AttestationDefinitionOperations", homeClass == null ? (homeClass = class$("com.selmedor.xl.ejb.interfaces.AttestationDefinitionOperationsHome")) : homeClass);
    }

    return cachedRemoteHome;
  }

  /**
   * No caching: each call builds a context from env, and a null env gives the default
   * InitialContext.
   */
  public static AttestationDefinitionOperationsHome getHome(Hashtable env)
    throws NamingException
  {
    return (AttestationDefinitionOperationsHome)lookupHome(env, "ejb/AttestationDefinitionOperations", homeClass == null ? (homeClass = class$("com.selmedor.xl.ejb.interfaces.AttestationDefinitionOperationsHome")) : homeClass);
  }

  public static AttestationDefinitionOperationsLocalHome getLocalHome()
    throws NamingException
  {
    if (cachedLocalHome == null) {
      // Uses the java:comp/env name, which resolves within the calling component's environment.
      cachedLocalHome = (AttestationDefinitionOperationsLocalHome)lookupHome(null, "java:comp/env/ejb/AttestationDefinitionOperationsLocal", localHomeClass == null ? (localHomeClass = class$("com.selmedor.xl.ejb.interfaces.AttestationDefinitionOperationsLocalHome")) : localHomeClass);
    }

    return cachedLocalHome;
  }

  /**
   * Looks up afresh on every call with the supplied environment, without touching cachedLocalHome.
   */
  public static AttestationDefinitionOperationsLocalHome getLocalHome(Hashtable env)
    throws NamingException
  {
    return (AttestationDefinitionOperationsLocalHome)lookupHome(env, "ejb/AttestationDefinitionOperationsLocal", localHomeClass == null ? (localHomeClass = class$("com.selmedor.xl.ejb.interfaces.AttestationDefinitionOperationsLocalHome")) : localHomeClass);
  }

  /**
   * Returns four 8-digit hex groups, 32 characters in all: clock low bits, host address, identity
   * hash of o, and a random int. If the local host cannot be resolved, it returns null. Because
   * the host part is stored in hexServerIP only on success, a later call retries the resolution.
   */
  public static final String generateGUID(Object o)
  {
    StringBuffer rval = new StringBuffer(16);

    if (hexServerIP == null) {
      String sid = null;
      InetAddress inet;
      try
      {
        inet = InetAddress.getLocalHost();
      } catch (UnknownHostException e) {
        System.err.println("AttestationDefinitionOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();

        return null;
      }
      hexServerIP = hexFormat(getInt(inet.getAddress()), 8);
    }

    String hashcode = hexFormat(System.identityHashCode(o), 8);

    rval.append(hexServerIP);
    rval.append(hashcode);

    long timeNow = System.currentTimeMillis();
    // The cast keeps the low 32 bits of the millisecond clock, so this group repeats about every
    // 49.7 days.
    int timeLow = (int)timeNow & -1;
    int node = seeder.nextInt();

    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(rval.toString());
    guid.append(hexFormat(node, 8));

    return guid.toString();
  }

  /**
   * Builds a big-endian int from bytes[0] to bytes[3]: j steps 24, 16, 8, 0 as k steps 0 to 3. The
   * & 0xFF keeps bytes above 127 from sign-extending. An array shorter than four bytes throws
   * ArrayIndexOutOfBoundsException.
   */
  private static int getInt(byte[] bytes)
  {
    int i = 0; int j = 24;
    for (int k = 0; j >= 0; k++) {
      i += (bytes[k] & 0xFF) << j;
      j -= 8;
    }
    return i;
  }

  /**
   * Integer.toHexString treats i as unsigned, so negative values already give 8 digits. Only small
   * values get padded, for example 255 gives "ff" and, at width 8, "000000ff".
   */
  private static String hexFormat(int i, int j) {
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }

  /**
   * Returns only the zeros needed to reach width i, or an empty string when s is already that long
   * or longer.
   */
  private static String padHex(String s, int i) {
    StringBuffer tmpBuffer = new StringBuffer();
    if (s.length() < i) {
      for (int j = 0; j < i - s.length(); j++) {
        tmpBuffer.append('0');
      }
    }

    return tmpBuffer.toString();
  }

  /**
   * Resolves a class by name, rethrowing ClassNotFoundException as NoClassDefFoundError with the
   * original as its cause.
   */
  static Class class$(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }

  /**
   * One SecureRandom shared by all generateGUID calls supplies the last group.
   */
  private static final SecureRandom seeder = new SecureRandom();
  private static String hexServerIP = null;
  /**
   * remoteClass, homeClass and localHomeClass start null and are filled through class$ on their
   * first use.
   */
  static Class remoteClass;
  static Class homeClass;
  static Class localHomeClass;
}
