package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helper for finding the ErrorOperations EJB homes through JNDI and for building
 * 32-character hex id strings.
 */
public class ErrorOperationsUtil {
    /**
     * Calls <code>lookupHome()</code> to do the JNDI look up and narrow.
     * Caches the returned home so it does not look up every time it needs an object.
     */
    public static ErrorOperationsHome getHome()
            throws NamingException {
        // The check and the assignment are not synchronized, so two threads may both do the lookup
        // at first use; either result is then kept.
        if (cachedRemoteHome == null) {
            cachedRemoteHome = (ErrorOperationsHome)
                    lookupHome(null, "ejb/ErrorOperations",
                            homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.ErrorOperationsHome")) : homeClass);
        }
        return cachedRemoteHome;
    }

    /**
     * Calls <code>lookupHome()</code> to do the JNDI look up and narrow.
     * Always does a look up of the home. The InitialContext properties are passed in.
     */
    public static ErrorOperationsHome getHome(Hashtable env)
            throws NamingException {
        // Never reads or fills cachedRemoteHome, so each call does a fresh lookup with the given
        // environment.
        return (ErrorOperationsHome)
                lookupHome(env, "ejb/ErrorOperations",
                        homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.ErrorOperationsHome")) : homeClass);
    }

    /**
     * Calls <code>lookupHome()</code> to do the JNDI look up and narrow.
     * Caches the returned home so it does not look up every time it needs an object.
     */
    public static ErrorOperationsLocalHome getLocalHome()
            throws NamingException {
        // The first successful lookup is kept for the life of the class. A failed lookup throws
        // and leaves the cache null, so the next call tries again.
        if (cachedLocalHome == null) {
            cachedLocalHome = (ErrorOperationsLocalHome)
                    lookupHome(null, "java:comp/env/ejb/ErrorOperationsLocal",
                            localHomeClass == null ? (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.ErrorOperationsLocalHome")) : localHomeClass);
        }
        return cachedLocalHome;
    }

    /**
     * Calls <code>lookupHome()</code> to do the JNDI look up and narrow.
     * Always does a look up of the home. The InitialContext properties are passed in.
     */
    public static ErrorOperationsLocalHome getLocalHome(Hashtable env)
            throws NamingException {
        // This looks up a name that is not under java:comp/env, unlike the no-argument
        // getLocalHome().
        return (ErrorOperationsLocalHome)
                lookupHome(env, "ejb/ErrorOperationsLocal",
                        localHomeClass == null ? (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.ErrorOperationsLocalHome")) : localHomeClass);
    }

    /**
     * Do the lookup using the properties specified.
     * Narrow the object that was returned by JNDI when the requested type is a remote interface.
     */
    private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
            throws NamingException {
        // A null table gives the default InitialContext environment.
        InitialContext initialContext = new InitialContext(env);
        try {
            java.lang.Object objRef = initialContext.lookup(jndiName);
            Class remoteInterface = remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass;
            // Only remote homes extend java.rmi.Remote and need narrowing. Local homes are
            // returned as they are.
            if (remoteInterface.isAssignableFrom(narrowTo))
                return PortableRemoteObject.narrow(objRef, narrowTo);
            else
                return objRef;
        } finally {
            // Closing in finally releases the context even when the lookup throws.
            initialContext.close();
        }
    }

    /**
     * Generate a globally unique string id.
     */
    public static final String generateGUID(Object o) {
        java.lang.StringBuffer tmpBuffer = new StringBuffer(8 * 2);
        // The host address is read only once. After that the cached hex string is reused.
        if (hexServerIP == null) {
            InetAddress serverAddress = null;
            try {
                serverAddress = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                System.err.println("ErrorOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // Callers must handle null: no id is made when the local host cannot be resolved.
                return null;
            }
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
        }
        // Turn identity hash code of passed in object into a hex form.
        java.lang.String hashcode = hexFormat(System.identityHashCode(o), 8);
        tmpBuffer.append(hexServerIP).append(hashcode);
        // Keeps only the low 32 bits of the millisecond clock, so this part repeats about every
        // 49.7 days.
        int timeLow = (int) System.currentTimeMillis();
        int node = seeder.nextInt();
        java.lang.StringBuffer guid = new StringBuffer(4 * 8);
        // Layout is time(8) + IP(8) + identity hash(8) + random(8), which gives 32 hex characters.
        guid.append(hexFormat(timeLow, 8)).append(tmpBuffer.toString()).append(hexFormat(node, 8));
        return guid.toString();
    }

    /**
     * Convert 4 bytes in a byte array to an integer.
     */
    private static int getInt(byte address[]) {
        // Reads address[0..3] in big-endian order. The array must hold at least 4 bytes.
        int i = 0;
        int j = 24;
        int k = 0;
        for (; j >= 0; ) {
            // The & 0xff mask stops sign extension of bytes above 127.
            int l = address[k] & 0xff;
            i += l << j;
            j -= 8;
            k++;
        }
        return i;
    }

    /**
     * Convert an int to a fixed-length hex string.
     */
    private static String hexFormat(int i, int j) {
        // For example, hexFormat(0x1a2b, 8) gives "00001a2b". Longer strings are not cut short.
        java.lang.String s = Integer.toHexString(i);
        return padHex(s, j) + s;
    }

    /**
     * Pad a string with leading zeros.
     */
    private static String padHex(String s, int i) {
        java.lang.StringBuffer padding = new java.lang.StringBuffer();
        // Returns an empty string when s is already i characters or longer.
        if (s.length() < i) {
            for (int j = 0; j < (i - s.length()); j++) {
                padding.append('0');
            }
        }
        return padding.toString();
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError that keeps the cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    private static ErrorOperationsHome cachedRemoteHome = null;
    private static ErrorOperationsLocalHome cachedLocalHome = null;
    private static java.lang.String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();
    static Class remoteClass;
    static Class homeClass;
    static Class localHomeClass;
}
