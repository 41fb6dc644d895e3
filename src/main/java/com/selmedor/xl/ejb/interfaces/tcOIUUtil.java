/*
 * Finds the tcOIUHome in JNDI and builds 32-digit hex ids. The argument-free getHome caches the
 * home found under ejb/tcOIU in a static field. The overload with an environment looks it up again
 * on every call. Both rely on lookupHome, which closes its context and narrows Remote homes.
 * generateGUID reuses a cached hex server address and a single shared SecureRandom.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcOIUUtil
{
  /**
   * Filled on the first successful getHome() and not cleared anywhere in this class.
   */
  private static tcOIUHome cachedRemoteHome = null;
  /**
   * Hex form of the local address, set once the host resolves and reused by later generateGUID
   * calls.
   */
  private static String hexServerIP = null;

  private static final SecureRandom seeder = new SecureRandom();
  /**
   * Lazily loaded Class objects shared by both getHome methods and lookupHome.
   */
  static Class remoteInterfaceClass;
  static Class homeInterfaceClass;

  private static Object lookupHome(Hashtable environment, String jndiHomeName, Class homeClass)
    throws NamingException
  {
    // Passing null, as getHome() does, gives the default JNDI environment.
    InitialContext initialContext = new InitialContext(environment);
    try {
      Object objref = initialContext.lookup(jndiHomeName);

      Class remoteInterface = remoteInterfaceClass != null ? remoteInterfaceClass : (remoteInterfaceClass = classForName("java.rmi.Remote"));

      // Remote homes must be narrowed before casting
      if (remoteInterface.isAssignableFrom(homeClass)) {
        return PortableRemoteObject.narrow(objref, homeClass);
      }
      // homeClass is not a java.rmi.Remote subtype here, so no narrowing is applied.
      return objref;
    } finally {
      // Executes on success and on any exception from the lookup or narrow.
      initialContext.close();
    }
  }

  public static tcOIUHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null) {
      // Uses the same string as tcOIUHome.JNDI_NAME. If the lookup throws, the assignment never
      // happens and the next call retries.
      cachedRemoteHome = (tcOIUHome)lookupHome(null, "ejb/tcOIU", 
        homeInterfaceClass != null ? homeInterfaceClass : (homeInterfaceClass = classForName("com.selmedor.xl.ejb.interfaces.tcOIUHome")));
    }

    return cachedRemoteHome;
  }

  public static tcOIUHome getHome(Hashtable env)
    throws NamingException
  {
    // Always a fresh lookup; the static cache is neither consulted nor filled.
    return (tcOIUHome)lookupHome(env, "ejb/tcOIU", 
      homeInterfaceClass != null ? homeInterfaceClass : (homeInterfaceClass = classForName("com.selmedor.xl.ejb.interfaces.tcOIUHome")));
  }

  // Builds a 32-digit hex id: time, server IP, identity hash and a random value, 8 digits each
  public static final String generateGUID(Object o)
  {
    StringBuffer tempBuffer = new StringBuffer(16);
    StringBuffer guidBuffer = null;

    // A failed getLocalHost returns null and leaves hexServerIP null, so each later call retries
    // the lookup.
    if (hexServerIP == null) {
      InetAddress myInet = null;
      try {
        myInet = InetAddress.getLocalHost();
      } catch (UnknownHostException e) {
        System.err.println("tcOIUUtil: Could not get the local IP address using InetAddress.getLocalHost()!");

        e.printStackTrace();

        return null;
      }

      int serverIP = getInt(myInet.getAddress());

      hexServerIP = hexFormat(serverIP, 8);
    }

    // Identity hashes are not guaranteed unique across objects, so this part alone cannot
    // distinguish ids.
    int val = System.identityHashCode(o);

    String hexClassIdentityHash = hexFormat(val, 8);

    tempBuffer.append(hexServerIP);
    tempBuffer.append(hexClassIdentityHash);

    // Only the low 32 bits of the millisecond time survive the cast, so this part wraps about
    // every 49.7 days.
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;

    // A negative random int still produces 8 digits through two's complement.
    int random = seeder.nextInt();

    guidBuffer = new StringBuffer(32);

    guidBuffer.append(hexFormat(timeLow, 8));
    guidBuffer.append(tempBuffer.toString());
    guidBuffer.append(hexFormat(random, 8));

    return guidBuffer.toString();
  }

  /**
   * Builds an int big-endian from bytes 0 to 3 with shifts of 24, 16, 8 and 0. Masking with 0xFF
   * keeps bytes at or above 0x80 from turning negative before the shift. At least four bytes are
   * required.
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
   * toHexString returns at most 8 digits, and always exactly 8 for negatives, so padding to 8
   * makes every field 8 long: 26 gives 1a, padded to 0000001a.
   */
  private static String hexFormat(int value, int digits)
  {
    String hexString = Integer.toHexString(value);

    return padHex(hexString, digits) + hexString;
  }

  /**
   * Produces just the leading zeros; when the value already has digits characters or more, the
   * result is empty and nothing is cut.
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
   * Turns ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the original as
   * its cause.
   */
  static Class classForName(String name) {
    try { return Class.forName(name); } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
