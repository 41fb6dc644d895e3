/*
 * Finds the tcOIOHome in JNDI and builds 32-digit hex id strings. getHome without arguments looks
 * the home up under ejb/tcOIO once and keeps it in a static field. getHome with an environment
 * does a fresh lookup on every call. Both go through lookupHome, which narrows remote homes.
 * generateGUID shares a cached hex server address and one SecureRandom across all its calls.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcOIOUtil
{
  /**
   * Set by the first getHome() call that succeeds; this class never clears it.
   */
  private static tcOIOHome cachedRemoteHome = null;
  /**
   * Eight hex digits of the local address, computed by the first generateGUID call that resolves
   * the host and reused after that.
   */
  private static String hexServerIP = null;

  private static final SecureRandom seeder = new SecureRandom();
  /**
   * Class objects loaded lazily through classForName and then reused.
   */
  static Class remoteInterfaceClass;
  static Class homeInterfaceClass;

  private static Object lookupHome(Hashtable environment, String jndiHomeName, Class homeClass)
    throws NamingException
  {
    // A null environment makes InitialContext use its default settings, which is how getHome()
    // calls this.
    InitialContext initialContext = new InitialContext(environment);
    try {
      Object objref = initialContext.lookup(jndiHomeName);

      Class remoteInterface = remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = classForName("java.rmi.Remote"));

      // Remote homes must be narrowed before casting
      if (remoteInterface.isAssignableFrom(homeClass)) {
        return PortableRemoteObject.narrow(objref, homeClass);
      }
      // Reached when homeClass is not a java.rmi.Remote subtype, so the caller's plain cast is
      // enough.
      return objref;
    } finally {
      // Runs whether the lookup or narrow succeeds or throws.
      initialContext.close();
    }
  }

  public static tcOIOHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null) {
      // The name matches tcOIOHome.JNDI_NAME. A NamingException skips the assignment and leaves
      // the cache null, so the next call tries again.
      cachedRemoteHome = (tcOIOHome)lookupHome(null, "ejb/tcOIO", 
        homeInterfaceClass != null ? homeInterfaceClass : (homeInterfaceClass = classForName("com.selmedor.xl.ejb.interfaces.tcOIOHome")));
    }

    return cachedRemoteHome;
  }

  public static tcOIOHome getHome(Hashtable env)
    throws NamingException
  {
    // Neither reads nor updates cachedRemoteHome, so every call costs a JNDI lookup.
    return (tcOIOHome)lookupHome(env, "ejb/tcOIO", 
      homeInterfaceClass != null ? homeInterfaceClass : (homeInterfaceClass = classForName("com.selmedor.xl.ejb.interfaces.tcOIOHome")));
  }

  // Builds a 32-digit hex id: time, server IP, identity hash and a random value, 8 digits each
  public static final String generateGUID(Object o)
  {
    StringBuffer tempBuffer = new StringBuffer(16);
    StringBuffer guidBuffer = null;

    // If getLocalHost fails, null is returned and hexServerIP stays unset, so a later call tries
    // again.
    if (hexServerIP == null) {
      InetAddress myInet = null;
      try {
        myInet = InetAddress.getLocalHost();
      } catch (UnknownHostException e) {
        System.err.println("tcOIOUtil: Could not get the local IP address using InetAddress.getLocalHost()!");

        e.printStackTrace();

        return null;
      }

      int serverIP = getInt(myInet.getAddress());

      hexServerIP = hexFormat(serverIP, 8);
    }

    // Two live objects can share an identity hash, so uniqueness depends on combining it with the
    // time and random parts.
    int val = System.identityHashCode(o);

    String hexClassIdentityHash = hexFormat(val, 8);

    tempBuffer.append(hexServerIP);
    tempBuffer.append(hexClassIdentityHash);

    // The cast keeps only the low 32 bits of the millisecond clock, so this part repeats about
    // every 49.7 days.
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;

    // Any int may come back; a negative one still formats as exactly 8 hex digits through two's
    // complement.
    int random = seeder.nextInt();

    guidBuffer = new StringBuffer(32);

    guidBuffer.append(hexFormat(timeLow, 8));
    guidBuffer.append(tempBuffer.toString());
    guidBuffer.append(hexFormat(random, 8));

    return guidBuffer.toString();
  }

  /**
   * Packs the first four bytes big-endian, shifting byte 0 by 24, then 16, 8 and 0. The 0xFF mask
   * stops a byte such as 0xC0 from sign-extending into a negative int before the shift. The array
   * must hold at least four bytes.
   */
  private static int getInt(byte[] bytes)
  {
    int i = 0;
    int j = 24;
    for (int k = 0; j >= 0; k++) {
      int l = bytes[k] & 0xFF;
      i += (l << j);
      j -= 8;
    }
    return i;
  }

  /**
   * Integer.toHexString yields 1 to 8 lowercase digits and gives negatives their 8-digit two's
   * complement, so with digits 8 the result is always 8 long: 255 becomes ff with six zeros
   * prepended, 000000ff.
   */
  private static String hexFormat(int value, int digits)
  {
    String hexString = Integer.toHexString(value);

    return padHex(hexString, digits) + hexString;
  }

  /**
   * Returns only the zeros to prepend, not the padded value; a value already digits long or longer
   * yields an empty string and is never truncated.
   */
  private static String padHex(String value, int digits)
  {
    StringBuffer padBuff = new StringBuffer();

    if (value.length() < digits) {
      for (int i = 0; i < digits - value.length(); i++) {
        padBuff.append('0');
      }
    }

    return padBuff.toString();
  }

  /**
   * A missing class becomes a NoClassDefFoundError, which is unchecked, with the original
   * exception kept as its cause, so callers need no catch.
   */
  static Class classForName(String name) {
    try { return Class.forName(name); } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
