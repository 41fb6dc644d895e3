package com.selmedor.xl.ejb.interfaces;

/**
 * The Util class for the tcUserProvisionObject EJB. This Util class simplifies
 * accessing the home interface. It caches the result of the default JNDI
 * lookup and simplifies locating the home interface to a simple static
 * method (getHome()).
 *
 */
public class tcUserProvisionObjectUtil {
    /**
     * Lazily filled caches of Class objects. They are unsynchronized, but a repeated fill gives
     * the same Class.
     */
    static Class remoteClass;

    static Class userProvisionObjectHomeClass;

    /**
     * The context is closed in finally. Results are narrowed only when homeClass extends
     * java.rmi.Remote, which a remote EJBHome does.
     */
    private static Object lookupHome(
        java.util.Hashtable initialContextProperties, java.lang.String jndiHomeName,
        java.lang.Class homeClass) throws javax.naming.NamingException {
        javax.naming.InitialContext ic = new javax.naming.InitialContext(initialContextProperties);

        try {
            Object objRef = ic.lookup(jndiHomeName);

            // Only narrow if necessary
            if (!(remoteClass == null
                    ? (remoteClass = classForName("java.rmi.Remote"))
                    : remoteClass).isAssignableFrom(homeClass)) {
                return objRef;
            } else {
                Object home = javax.rmi.PortableRemoteObject.narrow(objRef,
                        homeClass);

                return home;
            }
        } finally {
            ic.close();
        }
    }

    /**
     * Filled by the first getHome() call and never cleared, so a stale home stays in use until the
     * class is reloaded.
     */
    private static tcUserProvisionObjectHome cachedRemoteHome = null;

    /**
     * This method returns a remote home interface to the tcUserProvisionObject
     * EJB. This relieves the EJB consumer from having to perform the explicit
     * JNDI lookup and type-casting that is necessary to obtain the reference.
     *
     * @return A home object for the tcUserProvisionObject EJB.
     *
     */
    public static tcUserProvisionObjectHome getHome()
        throws javax.naming.NamingException {
        // Only the no-argument form caches. Concurrent first calls may each do the lookup.
        if (cachedRemoteHome == null) {
            cachedRemoteHome = (com.selmedor.xl.ejb.interfaces.tcUserProvisionObjectHome) lookupHome(null,
                    "ejb/tcUserProvisionObject",
                    userProvisionObjectHomeClass == null
                    ? (userProvisionObjectHomeClass = classForName(
                            "com.selmedor.xl.ejb.interfaces.tcUserProvisionObjectHome"))
                    : userProvisionObjectHomeClass);
        }

        return cachedRemoteHome;
    }

    /**
     * This method returns a remote home interface to the tcUserProvisionObject
     * EJB. This relieves the EJB consumer from having to perform the explicit
     * JNDI lookup and type-casting that is necessary to obtain the reference.
     *
     * @return A home object for the tcUserProvisionObject EJB.
     *
     */
    public static tcUserProvisionObjectHome getHome(
        java.util.Hashtable initialContextProperties)
        throws javax.naming.NamingException {
        // Looks up again on every call with the given properties, and caches nothing.
        return (com.selmedor.xl.ejb.interfaces.tcUserProvisionObjectHome) lookupHome(initialContextProperties,
            "ejb/tcUserProvisionObject",
            userProvisionObjectHomeClass == null
            ? (userProvisionObjectHomeClass = classForName(
                    "com.selmedor.xl.ejb.interfaces.tcUserProvisionObjectHome"))
            : userProvisionObjectHomeClass);
    }

    /**
     * Computed once from the local host address. It stays null after a failed lookup, so the next
     * call tries again.
     */
    private static String hexServerIP = null;

    private static final java.security.SecureRandom seeder = new java.security.SecureRandom();

    /**
     * Builds a 32-hex-character string from the low time bits, the IP, the identity hash of o and
     * a random int, 8 characters each. It returns null when the local host cannot be resolved.
     */
    public static final String generateGUID(Object o) {
        StringBuffer tmpBuffer = new StringBuffer(16);

        if (hexServerIP == null) {
            java.net.InetAddress localInetAddress = null;

            try {
                localInetAddress = java.net.InetAddress.getLocalHost();
            } catch (java.net.UnknownHostException uhe) {
                System.err.println(
                    "tcUserProvisionObjectUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                uhe.printStackTrace();

                // Returns null, not an exception, so callers must check the result.
                return null;
            }

            // Get the 8 character Hex version of the IP address
            hexServerIP = hexFormat(toInt(localInetAddress.getAddress()), 8);
        }

        // A null o gives identity hash 0, which formats as "00000000".
        String hexIdentityHash = hexFormat(System.identityHashCode(o), 8);

        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hexIdentityHash);

        // Only the low 32 bits of the millisecond clock are kept, so the value wraps around
        // roughly every 49.7 days.
        int timeNow = (int) System.currentTimeMillis();
        // Masking an int with 0xFFFFFFFF has no effect, so timeLow equals timeNow.
        int timeLow = timeNow & 0xFFFFFFFF;
        int node = seeder.nextInt();

        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpBuffer.toString());
        guid.append(hexFormat(node, 8));

        return guid.toString();
    }

    /**
     * Packs the first four bytes big-endian, for example 192,168,0,1 becomes 0xC0A80001. This
     * needs at least 4 bytes.
     */
    private static int toInt(byte[] b) {
        int i = 0;
        int k = 0;

        for (int j = 24; j >= 0; j -= 8) {
            // The & 0xFF stops negative bytes from sign-extending into the higher bits.
            i += (b[k] & 0xFF) << j;
            ++k;
        }

        return i;
    }

    /**
     * Gives the hex form of i left-padded with zeros to j characters, for example 255 with j=8
     * becomes "000000ff".
     */
    private static String hexFormat(int i, int j) {
        String s = Integer.toHexString(i);

        return padHex(s, j) + s;
    }

    /**
     * Returns only the zero padding, which is empty when s already has at least i characters.
     */
    private static String padHex(String s, int i) {
        StringBuffer tmpBuffer = new StringBuffer();

        if (s.length() < i) {
            for (int j = 0; j < (i - s.length()); ++j) {
                tmpBuffer.append('0');
            }
        }

        return tmpBuffer.toString();
    }

    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the original
     * as its cause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(
                ex);
        }
    }
}
