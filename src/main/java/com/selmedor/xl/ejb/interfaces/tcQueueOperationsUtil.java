package com.selmedor.xl.ejb.interfaces;

/**
 * Lookup helper for the remote and local tcQueueOperations homes. Each home is cached in its own
 * static field, and the lookups are not synchronized. A race between threads only causes a
 * repeated lookup that returns an equivalent home.
 */
public class tcQueueOperationsUtil {
  static  Class  remoteInterfaceClass;
  private static  com.selmedor.xl.ejb.interfaces.tcQueueOperationsHome cachedRemoteHome = null;

  /**
   * A new InitialContext is created for every lookup and is always closed in the finally block. A
   * null environment uses the default JNDI settings.
   */
  private static  Object lookupHome(java.util.Hashtable environment, String name,
                                    Class clazz)
                        throws javax.naming.NamingException {
    javax.naming.InitialContext ic = new javax.naming.InitialContext(environment);
    try {
      Object objref = ic.lookup(name);
      // only remote interfaces need to be narrowed
      Class remoteClass =  (remoteInterfaceClass != null) ? remoteInterfaceClass :  (remoteInterfaceClass= loadClass("java.rmi.Remote"));
      // Remote homes must be narrowed for RMI-IIOP. Local homes do not extend java.rmi.Remote, so
      // they are returned without narrowing.
      if  (remoteClass.isAssignableFrom(clazz))  {
        return  javax.rmi.PortableRemoteObject.narrow(objref,   clazz);
      }   else   {
        return   objref;
      }
    }   finally   {
      ic.close();
    }
  }

  public static com.selmedor.xl.ejb.interfaces.tcQueueOperationsHome getHome()
                      throws javax.naming.NamingException {
    // The home is cached only after a successful lookup. A failed lookup leaves the field null, so
    // the next call tries again.
    if  (cachedRemoteHome ==  null)  {
      Object objref = lookupHome(null,   "ejb/tcQueueOperations",
                                 queueOperationsHomeClass !=  null  ?   queueOperationsHomeClass:  (queueOperationsHomeClass= loadClass("com.selmedor.xl.ejb.interfaces.tcQueueOperationsHome")));
      cachedRemoteHome = (com.selmedor.xl.ejb.interfaces.tcQueueOperationsHome)  objref;
    }
    return  cachedRemoteHome;
  }

/**
     * Returns the home interface for the tcQueueOperationsBean using an environment parameters.
     * See constructor of javax.naming.InitialContext.
     * @param environment the environment in which the InitialContext is created
     * @return The home interface to tcQueueOperationsBean.
     * @throws javax.naming.NamingException In case of a naming failure.
  */


  public static com.selmedor.xl.ejb.interfaces.tcQueueOperationsHome getHome(java.util.Hashtable environment)
                      throws javax.naming.NamingException {
    // This overload does no caching, because the environment passed in can point to a different
    // naming service on each call.
    Object objref = lookupHome(environment,
                               "ejb/tcQueueOperations",
                               queueOperationsHomeClass !=  null  ?
                               queueOperationsHomeClass:  (queueOperationsHomeClass= loadClass("com.selmedor.xl.ejb.interfaces.tcQueueOperationsHome")));
    return   (com.selmedor.xl.ejb.interfaces.tcQueueOperationsHome)  objref;
  }

  private static  com.selmedor.xl.ejb.interfaces.tcQueueOperationsLocalHome cachedLocalHome = null;

  public static com.selmedor.xl.ejb.interfaces.tcQueueOperationsLocalHome getLocalHome()
                      throws javax.naming.NamingException {
    if  (cachedLocalHome ==  null)  {
      // The no-argument local lookup uses the component-scoped java:comp/env name. The overload
      // below uses the plain name "ejb/tcQueueOperationsLocal", so the two overloads can resolve
      // differently.
      Object objref = lookupHome(null,   "java:comp/env/ejb/tcQueueOperationsLocal",
                                 queueOperationsLocalHomeClass !=
                                 null   ?   queueOperationsLocalHomeClass:
                                 (queueOperationsLocalHomeClass=
                                  loadClass("com.selmedor.xl.ejb.interfaces.tcQueueOperationsLocalHome")));
      cachedLocalHome = (com.selmedor.xl.ejb.interfaces.tcQueueOperationsLocalHome)
    objref;
    }
    return  cachedLocalHome;
  }

/**
     * Returns the local home interface for the tcQueueOperationsLocal using an environment parameters.
     * See constructor of javax.naming.InitialContext.
     * @param environment the environment in which the InitialContext is created
     * @return The local home interface to tcQueueOperationsLocal.
     * @throws javax.naming.NamingException In case of a naming failure.
  */


  public static com.selmedor.xl.ejb.interfaces.tcQueueOperationsLocalHome getLocalHome(java.util.Hashtable environment)
                      throws javax.naming.NamingException {
    // The local home with a caller-supplied environment is looked up every time and never stored
    // in cachedLocalHome.
    Object objref = lookupHome(environment,
                               "ejb/tcQueueOperationsLocal",
                               queueOperationsLocalHomeClass !=  null  ?
                               queueOperationsLocalHomeClass:  (queueOperationsLocalHomeClass= loadClass("com.selmedor.xl.ejb.interfaces.tcQueueOperationsLocalHome")));
    return   (com.selmedor.xl.ejb.interfaces.tcQueueOperationsLocalHome)  objref;
  }

  static  Class  queueOperationsHomeClass;
  static  Class  queueOperationsLocalHomeClass;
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
        // The result is 40 hex characters: time, host address, identity hash and node, 8
        // characters each. It returns null, and hexServerIP stays unset, when the local host
        // cannot be resolved.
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
                System.err.println("tcQueueOperationsUtil: Could not get " +
                        "the local IP address " +
                        "using " +
                        "InetAddress.getLocalHost()" +
                        "!");
                e.printStackTrace();
                return null;
            }

            // Only the first four address bytes are used, so IPv6 hosts contribute just a prefix
            // of their address.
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
        // The node separates IDs made for the same object within the same millisecond.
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
        // The bytes are combined big-endian, so {192, 168, 1, 2} gives 0xC0A80102. The & 0xFF
        // masking keeps the high bytes from going negative before the shift.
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
        // Negative values come out as 8 unsigned hex digits, and values that are already 8 digits
        // get no padding. Example: hexFormat(4096, 8) gives "00001000".
        String s = Integer.toHexString(value);

        return padHex(s, len) + s;
    }

    // returns the zeros needed to pad the given string
    // to GUIDLength characters
    private static String padHex(String s, int width) {
        StringBuffer stringBuf = new StringBuffer();

        // The padding returned is empty when s is already len characters or longer.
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
      // ClassNotFoundException is wrapped in a NoClassDefFoundError with the original kept as its
      // cause, so callers do not have to declare a checked exception.
      throw  (NoClassDefFoundError) (new   NoClassDefFoundError()).initCause(cne);
    }
  }
}
