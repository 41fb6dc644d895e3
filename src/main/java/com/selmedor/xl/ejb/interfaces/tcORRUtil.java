package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.util.Hashtable;

import javax.rmi.PortableRemoteObject;

/**
 * Static helpers to find the tcORR EJB home through JNDI and to build 32-character hex GUIDs; all
 * state is held in unsynchronized static fields.
 */
public class tcORRUtil
{

  /**
   *  Looks up the EJBHome given the JNDI environment and JNDI name.
   *
   *@param  environment         The JNDI environment to use (usually null).
   *@param  jndiName            The JNDI name for the EJBHome to lookup.
   *@param  homeClass           The Class of the EJBHome to narrow the referense to.
   *@return                     The narrowed EJBHome.
   *@exception  NamingException Could not lookup the EJBHome.
   */
  static private Object lookupHome(Hashtable environment, String jndiName, Class homeClass) throws javax.naming.NamingException {
    // Get the initial JNDI context
    javax.naming.Context initialContext = new javax.naming.InitialContext(environment);
    try {
      // Get a reference from this to the Bean's Home interface
      Object objRef = initialContext.lookup(jndiName);

      // Narrow only when the home class is a java.rmi.Remote type,
      // otherwise hand back the plain reference.
      if (remoteInterfaceClass == null) remoteInterfaceClass = loadClass("java.rmi.Remote");
      // java.rmi.Remote is resolved by name once and kept in remoteInterfaceClass, so later
      // lookups skip Class.forName.
      if (remoteInterfaceClass.isAssignableFrom(homeClass)) {
        return PortableRemoteObject.narrow(objRef, homeClass);
      }
	    else {
        return objRef;
      }
    }
    finally {
      // The context is closed whether the lookup succeeds or throws; the returned home reference
      // stays usable after this.
      initialContext.close();
    }
  }

  public static tcORRHome getHome() throws javax.naming.NamingException {
    // The no-argument home is looked up once and reused; concurrent first calls may each do a
    // lookup, and the last write wins.
    if (cachedRemoteHome == null) { 
      cachedRemoteHome = (tcORRHome)lookupHome(null, "ejb/tcORR", homeInterfaceClass == null?homeInterfaceClass = loadClass("com.selmedor.xl.ejb.interfaces.tcORRHome"):homeInterfaceClass);
    }  
    return cachedRemoteHome;
  }
  
  /**
   * A home found with a caller-supplied environment is never cached, so each call does a fresh
   * JNDI lookup.
   */
  public static tcORRHome getHome(Hashtable environment) throws javax.naming.NamingException {
    return (tcORRHome)lookupHome(environment, "ejb/tcORR", homeInterfaceClass == null?homeInterfaceClass = loadClass("com.selmedor.xl.ejb.interfaces.tcORRHome"):homeInterfaceClass);
  }

  private static tcORRHome cachedRemoteHome = null;

  private static String hexServerIP = null;

  // ================ UUID Generation Utility
  private static final java.security.SecureRandom seeder = new java.security.SecureRandom();

  /**
   * The guid is made up of four pieces: the time, the server IP address,
   * the identity hash of the given object, and a random number.
   */
  public static final String generateGUID(Object o) {
    StringBuffer machineAndInstance = new StringBuffer(16);

    // The host address is hex-formatted once and kept; if getLocalHost fails, nothing is cached,
    // null is returned, and the next call tries again.
    if (hexServerIP == null) {
      InetAddress serverAddress = null;
      try {
        serverAddress = InetAddress.getLocalHost();
      }
      catch(java.net.UnknownHostException uhe) {
        System.err.println(
                           "tcORRUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        uhe.printStackTrace();

        return null;
      }

      int intServerIP = getInt(serverAddress.getAddress());
      hexServerIP = hexFormat(intServerIP, 8);
    }

    String hexThisHash = hexFormat(System.identityHashCode(o), 8);

    machineAndInstance.append(hexServerIP).append(hexThisHash);

    // Only the low 32 bits of the millisecond clock are kept, so this field repeats about every
    // 49.7 days.
    int upperPartOfGUID = (int)(System.currentTimeMillis());
    int lowerPartOfGUID = seeder.nextInt();

    StringBuffer guid = new StringBuffer(32);

    // The result is 8 hex digits each of time, host address, identity hash and random value, 32
    // characters in all.
    guid.append(hexFormat(upperPartOfGUID, 8))
    .append(machineAndInstance.toString())
    .append(hexFormat(lowerPartOfGUID, 8));

    return guid.toString();
  }

  /**
   * Packs bytes[0..3] big-endian into an int; the array must have at least four bytes, or an
   * ArrayIndexOutOfBoundsException follows.
   */
  private static int getInt(byte[] bytes) {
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
   * Left-pads with zeros to j digits, so 255 with j=8 gives "000000ff"; negative ints already have
   * 8 hex digits and get no padding.
   */
  private static String hexFormat(int i, int j) {
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }

  /**
   * Returns only the padding, not s itself; it is empty when s already has required characters or
   * more.
   */
  private static String padHex(String s, int required) {
    StringBuffer retString = new StringBuffer();

    if (s.length() < required) {
      for (int i = 0; i < (required - s.length()); i++) {
        retString.append('0');
      }
    }

    return retString.toString();
  }

  // Java Class Files
  /* package */
  static Class remoteInterfaceClass;
  /* package */
  static Class homeInterfaceClass;
  
  // Loads the named class, turning a ClassNotFoundException into a NoClassDefFoundError
  static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // NoClassDefFoundError is unchecked, so callers need no throws clause; the
      // ClassNotFoundException is kept as its cause.
      throw rethrow(new NoClassDefFoundError().initCause(e));
    }
  }

  // Rethrows the given throwable without having to declare it
  private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
	  // The unchecked cast lets a checked throwable escape undeclared; the RuntimeException return
	  // type exists only so callers can write "throw rethrow(...)".
	  throw (T) exception;
  }

}
