/*
 * Locates the user operations homes through JNDI and builds 32-character hex identifiers. The
 * no-argument getHome and getLocalHome look up once and keep the first result in static fields,
 * while the overloads taking context properties look up on every call and cache nothing. Every
 * lookup goes through lookupHome, which narrows only remote homes, and classForName loads the home
 * classes lazily into static fields. generateGUID joins four 8-digit hex fields: clock, host
 * address, the object's identity hash and a random int.
 */
package com.selmedor.xl.ejb.interfaces;

public class tcUserOperationsUtil {
    /**
     * Set by the first successful getHome() call and returned unchanged afterwards; a failed
     * lookup throws before assignment, leaving it null so the next call tries again.
     */
    private static tcUserOperationsHome cachedRemoteHome = null;

    private static tcUserOperationsLocalHome cachedLocalHome = null;

    /**
     * @return com.selmedor.xl.ejb.interfaces.tcUserOperationsHome
     */
    public static tcUserOperationsHome getHome()
        throws javax.naming.NamingException {
        if (cachedRemoteHome == null) {
            // The ternary loads the home class only on first use and stores it, so later calls
            // reuse the same Class object.
            cachedRemoteHome = (com.selmedor.xl.ejb.interfaces.tcUserOperationsHome) lookupHome(null,
                    "ejb/tcUserOperations",
                    userOperationsHomeClass == null
                    ? (userOperationsHomeClass = classForName(
                            "com.selmedor.xl.ejb.interfaces.tcUserOperationsHome"))
                    : userOperationsHomeClass);
        }

        return cachedRemoteHome;
    }

    /**
     * @return com.selmedor.xl.ejb.interfaces.tcUserOperationsHome
     */
    public static tcUserOperationsHome getHome(
        java.util.Hashtable initialContextProperties)
        throws javax.naming.NamingException {
        // Builds its own InitialContext from the given properties and bypasses cachedRemoteHome,
        // so each call performs a fresh lookup.
        return (com.selmedor.xl.ejb.interfaces.tcUserOperationsHome) lookupHome(initialContextProperties,
            "ejb/tcUserOperations",
            userOperationsHomeClass == null
            ? (userOperationsHomeClass = classForName(
                    "com.selmedor.xl.ejb.interfaces.tcUserOperationsHome"))
            : userOperationsHomeClass);
    }

    /**
     * @return com.selmedor.xl.ejb.interfaces.tcUserOperationsLocalHome
     */
    public static tcUserOperationsLocalHome getLocalHome()
        throws javax.naming.NamingException {
        if (cachedLocalHome == null) {
            // The no-argument form looks up the component-environment name, while the overload
            // with properties below looks up the plain ejb/tcUserOperationsLocal name.
            cachedLocalHome = (com.selmedor.xl.ejb.interfaces.tcUserOperationsLocalHome) lookupHome(null,
                    "java:comp/env/ejb/tcUserOperationsLocal",
                    userOperationsLocalHomeClass == null
                    ? (userOperationsLocalHomeClass = classForName(
                            "com.selmedor.xl.ejb.interfaces.tcUserOperationsLocalHome"))
                    : userOperationsLocalHomeClass);
        }

        return cachedLocalHome;
    }

    /**
     * @return com.selmedor.xl.ejb.interfaces.tcUserOperationsLocalHome
     */
    public static tcUserOperationsLocalHome getLocalHome(
        java.util.Hashtable initialContextProperties)
        throws javax.naming.NamingException {
        return (com.selmedor.xl.ejb.interfaces.tcUserOperationsLocalHome) lookupHome(initialContextProperties,
            "ejb/tcUserOperationsLocal",
            userOperationsLocalHomeClass == null
            ? (userOperationsLocalHomeClass = classForName(
                    "com.selmedor.xl.ejb.interfaces.tcUserOperationsLocalHome"))
            : userOperationsLocalHomeClass);
    }

    /**
     * Host address as 8 hex digits, computed on the first generateGUID call that resolves the
     * local host and reused after that.
     */
    private static java.lang.String hexServerIP = null;

    /**
     * Shared source of the random last field of each GUID.
     */
    private static final java.security.SecureRandom seeder = new java.security.SecureRandom();

    /**
     * @return java.lang.String
     */
    public static final java.lang.String generateGUID(
        java.lang.Object objectWithHashCode) {
        StringBuffer tmpBuffer = new StringBuffer(16);

        if (hexServerIP == null) {
            java.net.InetAddress localInetAddress = null;

            try {
                localInetAddress = java.net.InetAddress.getLocalHost();
            } catch (java.net.UnknownHostException uhe) {
                System.err.println(
                    "tcUserOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                uhe.printStackTrace();

                // Returns null without setting hexServerIP, so a later call retries the host
                // lookup.
                return null;
            }

            // Get the 8 character Hex version of the IP address
            hexServerIP = hexFormat(toInt(localInetAddress.getAddress()), 8);
        }

        // The identity hash lets different objects passed in the same millisecond produce
        // different middle fields.
        String hexIdentityHash = hexFormat(System.identityHashCode(
                    objectWithHashCode), 8);

        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hexIdentityHash);

        // The cast keeps only the low 32 bits of the millisecond clock.
        int timeNow = (int) System.currentTimeMillis();
        int timeLow = timeNow & 0xFFFFFFFF;
        int node = seeder.nextInt();

        // The result is clock, address, identity hash and random int, each 8 hex digits, for 32
        // characters in all; a clock value of 0x1a2b puts 00001a2b at the front.
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpBuffer.toString());
        guid.append(hexFormat(node, 8));

        return guid.toString();
    }

    /**
     * @return int
     * @param b  byte[]
     */
    private static int toInt(byte[] b) {
        int i = 0;
        int k = 0;

        for (int j = 24; j >= 0; j -= 8) {
            i += (b[k] & 0xFF) << j;
            ++k;
        }

        return i;
    }

    /**
     * @return java.lang.String
     * @param i  int
     * @param j  int
     */
    private static String hexFormat(int i, int j) {
        // Integer.toHexString writes negative ints as 8 two's-complement digits, so only
        // non-negative values get padded, for example 255 becomes 000000ff.
        String s = Integer.toHexString(i);

        return padHex(s, j) + s;
    }

    /**
     * @return java.lang.String
     * @param s  java.lang.String
     * @param i  int
     */
    private static String padHex(String s, int i) {
        // Returns only the zeros needed to reach length i, not the padded string; an input already
        // i characters or longer gets an empty prefix.
        StringBuffer tmpBuffer = new StringBuffer();

        if (s.length() < i) {
            for (int j = 0; j < (i - s.length()); ++j) {
                tmpBuffer.append('0');
            }
        }

        return tmpBuffer.toString();
    }

    /**
     * @return java.lang.Object
     * @param jndiHomeName  java.lang.String
     * @param homeClass  java.lang.Class
     * @param initialContextProperties  java.util.Hashtable
     */
    private static Object lookupHome(
        java.util.Hashtable initialContextProperties, java.lang.String jndiHomeName,
        java.lang.Class homeClass) throws javax.naming.NamingException {
        // A null properties table makes InitialContext use the default environment.
        javax.naming.InitialContext ic = new javax.naming.InitialContext(initialContextProperties);

        try {
            Object objRef = ic.lookup(jndiHomeName);

            // Only narrow if necessary
            if (!(remoteClass == null
                    ? (remoteClass = classForName("java.rmi.Remote"))
                    : remoteClass).isAssignableFrom(homeClass)) {
                // Local homes extend EJBLocalHome rather than java.rmi.Remote, so the looked-up
                // object is returned without narrowing.
                return objRef;
            } else {
                // Remote homes go through PortableRemoteObject.narrow so the result can be cast to
                // homeClass over RMI-IIOP.
                Object home = javax.rmi.PortableRemoteObject.narrow(objRef,
                        homeClass);

                return home;
            }
        } finally {
            // Closing in finally releases the context whether the lookup succeeds or throws.
            ic.close();
        }
    }

    /**
     * Class handles filled lazily by the ternaries above and shared by all lookups.
     */
    static Class remoteClass;

    static Class userOperationsHomeClass;

    static Class userOperationsLocalHomeClass;

    /**
     * @return java.lang.Class
     * @param className  java.lang.String
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            // Rethrows a missing class as the unchecked NoClassDefFoundError carrying the original
            // cause, so the ternary call sites need no try block.
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(
                ex);
        }
    }
}
