package com.selmedor.xl.ejb.interfaces;

/**
 * Lookup helper for the tcQUM home. The home interface found by getHome() is cached in a static
 * field, and the classes that have been loaded are cached the same way. No synchronization is
 * used, so two threads starting at once may each do a lookup. Either result is a valid home.
 */
public class tcQUMUtil {
  static  Class  remoteInterfaceClass;
  private static  com.selmedor.xl.ejb.interfaces.tcQUMHome cachedRemoteHome = null;

  /**
   * Looks up name in a fresh InitialContext and closes the context whether or not the lookup
   * succeeds. A null environment means the default JNDI settings.
   */
  private static  Object lookupHome(java.util.Hashtable environment, String name,
                                    Class clazz)
                        throws javax.naming.NamingException {
    javax.naming.InitialContext ic = new javax.naming.InitialContext(environment);
    try {
      Object objref = ic.lookup(name);
      // only remote interfaces need to be narrowed
      Class remoteClass =  (remoteInterfaceClass != null) ? remoteInterfaceClass :  (remoteInterfaceClass= loadClass("java.rmi.Remote"));
      // Only types that extend java.rmi.Remote go through PortableRemoteObject.narrow. Other
      // types, such as local homes, are returned exactly as found.
      if  (remoteClass.isAssignableFrom(clazz))  {
        return  javax.rmi.PortableRemoteObject.narrow(objref,   clazz);
      }   else   {
        return   objref;
      }
    }   finally   {
      ic.close();
    }
  }

  /**
   * Caches the home on the first call only, so later calls do no JNDI work. If the lookup throws,
   * nothing is cached and the next call tries again.
   */
  public static com.selmedor.xl.ejb.interfaces.tcQUMHome getHome()
                      throws javax.naming.NamingException {
    if  (cachedRemoteHome ==  null)  {
      Object objref = lookupHome(null,   "ejb/tcQUM",
                                 homeClass !=  null  ?   homeClass:  (homeClass= loadClass("com.selmedor.xl.ejb.interfaces.tcQUMHome")));
      cachedRemoteHome = (com.selmedor.xl.ejb.interfaces.tcQUMHome)  objref;
    }
    return  cachedRemoteHome;
  }

/**
     * Returns the home interface for the tcQUMBean using an environment parameters.
     * See constructor of javax.naming.InitialContext.
     * @param environment the environment in which the InitialContext is created
     * @return The home interface to tcQUMBean.
     * @throws javax.naming.NamingException In case of a naming failure.
  */


  public static com.selmedor.xl.ejb.interfaces.tcQUMHome getHome(java.util.Hashtable environment)
                      throws javax.naming.NamingException {
    // This overload never reads or fills the cache, because each environment can resolve to a
    // different server.
    Object objref = lookupHome(environment,
                               "ejb/tcQUM",
                               homeClass !=  null  ?
                               homeClass:  (homeClass= loadClass("com.selmedor.xl.ejb.interfaces.tcQUMHome")));
    return   (com.selmedor.xl.ejb.interfaces.tcQUMHome)  objref;
  }

  static  Class  homeClass;
    // server ip address
    private static String hexServerIP = null;

    // init a feeder (pun intended)
    private static final java.security.SecureRandom seeder =
            new java.security.SecureRandom();

    /**
     * To create and return Globally Unique IDs.
     *
     * @param o object may be an EJB or an instance of other classes
     *
     * @return String containing Globally Unique IDs.
     */
    public static final String generateGUID(Object o) {
        // The result is 40 hex characters: 8 for the time, 8 for the host address, 8 for the
        // identity hash and 8 for the random node. It returns null only when the local host cannot
        // be resolved.
        String guid = null;
        StringBuffer sbuf = new StringBuffer(16);

        // if IP Address String variable is not created
        if (hexServerIP == null) {
            java.net.InetAddress serverAddress = null;

            //Use InetAddress.getLocalHost() method to
            //get the Local InetAddress.
            try {
                serverAddress = java.net.InetAddress.getLocalHost();

            } catch (java.net.UnknownHostException e) {
                System.err.println("tcQUMUtil: Could not get " +
                        "the local IP address " +
                        "using " +
                        "InetAddress.getLocalHost()" +
                        "!");
                e.printStackTrace();
                return null;
            }

            // getInt reads exactly four bytes. An IPv6 address gives sixteen bytes, and only its
            // first four are used.
            int serverIP =
                    getInt(serverAddress.getAddress());

            // serverIP in hex form
            hexServerIP = hexFormat(serverIP, 8);
        }

        // fetch hashcode of the object that created GUID. Object could be an EJB
        // or an instance of other classes
        int hashcode = System.identityHashCode(o);

        // object hashcode in hex form
        String hexObjHashCode = hexFormat(hashcode, 8);

        // hexServerIP-hex form of serverIP.
        sbuf.append(hexServerIP);

        // hexObjHashCode-hexadecimal string form of object hashcode
        sbuf.append(hexObjHashCode);

        // low 32 bits of the current time
        int serverIP = (int) System.currentTimeMillis() & 0xFFFFFFFF;
        // The random node keeps IDs distinct when the same object asks twice within the same
        // millisecond.
        int node = seeder.nextInt();

        StringBuffer returnBuf = new StringBuffer(32);
        returnBuf.append(hexFormat(serverIP, 8));
        returnBuf.append(sbuf.toString());
        returnBuf.append(hexFormat(node, 8));

        guid = returnBuf.toString();
        return guid;
    }

    // builds a big-endian int from the first four bytes
    private static int getInt(byte[] bytes) {
        // Example: the bytes {10, 0, 0, 1} become 0x0A000001. The & 0xFF stops bytes at or above
        // 0x80 from sign-extending. The array needs at least four bytes, or the loop throws
        // ArrayIndexOutOfBoundsException.
        int i = 0;

        int shift = 24;
        int count = 0;

        while (shift >= 0) {
            int tmpint = bytes[count] & 0xFF;
            int aByte = tmpint << shift;
            i += aByte;
            shift -= 8;
            count++;
        }

        return i;
    }

    // generates an padded hex string of int
    private static String hexFormat(int value, int len) {
        // Integer.toHexString treats the value as unsigned, so a negative int gives all 8 digits.
        // Example: hexFormat(255, 8) gives "000000ff".
        String s = Integer.toHexString(value);
        return padHex(s, len) + s;
    }

    // returns the zeros needed to pad the given string
    // to GUIDLength characters
    private static String padHex(String s, int width) {
        StringBuffer stringBuf = new StringBuffer();

        // A string already at or above the target length gets no padding and is never truncated.
        if (s.length() < width) {
            for (int cnt = 0; cnt < (width - s.length());
                    cnt++) {
                stringBuf.append('0');
            }
        }

        return stringBuf.toString();
    }
  // *****************************************
  // Following functions do the Class.ForName
  // for classes and interfaces
  // *****************************************
  static  Class  loadClass(String className) {
    try  {
      return   Class.forName(className);
    }  catch  (ClassNotFoundException cne)  {
      // A missing class is rethrown as an Error with the original exception kept as its cause.
      // Callers therefore see it as unchecked.
      throw  (NoClassDefFoundError) (new   NoClassDefFoundError()).initCause(cne);
    }
  }
}
