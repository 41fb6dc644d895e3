/*
 * Finds and caches the remote and local homes of the scheduled task operations bean, and builds
 * 32-character hex identifiers. All four home getters call lookupHome, which opens an
 * InitialContext with the given environment or the default one for null. It narrows only when the
 * requested type extends java.rmi.Remote and closes the context in finally. The no-argument
 * getters cache their home in a static field, while the environment variants look up on every
 * call. generateGUID concatenates time, server address, identity hash and random groups of 8 hex
 * digits, with the address group computed once.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcScheduleTaskOperationsUtil {

    

	/**
	 * Stays null until the first successful getHome() and is then returned without any further
	 * JNDI access.
	 */
	private static tcScheduleTaskOperationsHome cachedRemoteHome = null;
	/**
	 * Same caching for the local home, filled only by getLocalHome().
	 */
	private static tcScheduleTaskOperationsLocalHome cachedLocalHome = null;

    /**
    * Utility method which returns any of the Home (remote or local).
    * Remote Homes are narrowed, local Homes are returned as looked up.
    */
    private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
            throws NamingException
    {
        Object home;
        InitialContext iniCtx = new InitialContext(env);
        try {
            home = iniCtx.lookup(jndiName);
            //if lookup was on a Remote home,
            //see PortableRemoteObject#narrow doc
            //for reason of using it.
            if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(narrowTo)) {
                // Remote homes obtained over RMI-IIOP must be narrowed before the cast in the
                // caller can succeed.
                Object ref = PortableRemoteObject.narrow(home, narrowTo);
                return ref;
            } else {
                // Local homes extend EJBLocalHome, which is not a java.rmi.Remote subtype, so they
                // come back unchanged.
                return home;
            }
        } finally {
            // Runs whether lookup or narrow succeeds or throws, so each call releases its own
            // context.
            iniCtx.close();
        }
    }


    static Class remoteClass;
    static Class homeClass;
    public static tcScheduleTaskOperationsHome getHome()
            throws NamingException
    {
        if (cachedRemoteHome == null) {
            cachedRemoteHome = (tcScheduleTaskOperationsHome) lookupHome(null, tcScheduleTaskOperationsHome.JNDI_NAME, homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcScheduleTaskOperationsHome")) : homeClass);
        }
        return cachedRemoteHome;
    }

    public static tcScheduleTaskOperationsHome getHome(Hashtable env)
            throws NamingException
    {
        // A new lookup with the caller's environment on every call; cachedRemoteHome is left
        // untouched.
        return (tcScheduleTaskOperationsHome) lookupHome(env, tcScheduleTaskOperationsHome.JNDI_NAME, homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcScheduleTaskOperationsHome")) : homeClass);
    }

    static Class localHomeClass;
    public static tcScheduleTaskOperationsLocalHome getLocalHome()
            throws NamingException
    {
        if (cachedLocalHome == null) {
            // Uses COMP_NAME, the "java:comp/env/" prefixed name, so it resolves through the
            // component environment.
            cachedLocalHome = (tcScheduleTaskOperationsLocalHome) lookupHome(null, tcScheduleTaskOperationsLocalHome.COMP_NAME, localHomeClass == null ? (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcScheduleTaskOperationsLocalHome")) : localHomeClass);
        }
        return cachedLocalHome;
    }

    public static tcScheduleTaskOperationsLocalHome getLocalHome(Hashtable env)
            throws NamingException
    {
        // Unlike the no-argument form, this looks up the unprefixed JNDI_NAME and never caches.
        return (tcScheduleTaskOperationsLocalHome) lookupHome(env, tcScheduleTaskOperationsLocalHome.JNDI_NAME, localHomeClass == null ? (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcScheduleTaskOperationsLocalHome")) : localHomeClass);
    }


//GUID generator used for identifying desires of Persistent identity
private static String hexServerIP = null;
static final private SecureRandom seeder = new SecureRandom();
public static final String generateGUID(Object obj) {

            StringBuffer guid = new StringBuffer(8 + 8);
            // A failed getLocalHost returns null without setting hexServerIP, so later calls
            // retry.
            if (hexServerIP == null) {
                InetAddress localhost = null;
                try {
                    localhost = java.net.InetAddress.getLocalHost();
                }
                catch (java.net.UnknownHostException ex) {
                    System.err.println(
                    "tcScheduleTaskOperationsUtil: Could not get the local IP " +
                    "address using InetAddress.getLocalHost()!");
                    ex.printStackTrace();
                    return null;
                }

                hexServerIP = hexFormat(getInt(localhost.getAddress()), 8);
            }
            String hexIdentityHash = hexFormat(System.identityHashCode(obj), 8);
            // Generate a 16 byte GUID
            // String is a 32 byte String representation of the GUID
            guid.append(hexServerIP).append(hexIdentityHash);
            // Casting the millisecond clock to int keeps its low 32 bits, which wrap around over
            // time.
            int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
            // Gives the last group its randomness, so two calls in the same millisecond for the
            // same object still differ.
            int node = seeder.nextInt();
            StringBuffer guidBuf = new StringBuffer(32);
            // Order is time, address, identity hash, random, each exactly 8 digits, giving a
            // 32-character string.
            guidBuf.append(hexFormat(timeLow, 8)).append(guid.toString()).
                    append(hexFormat(node, 8));
            return guidBuf.toString();


}

private static int getInt(byte[] bytes) {
    int i = 0;
    int j = 24;
    // Stops after four bytes, because j goes 24, 16, 8, 0; fewer than four bytes throws
    // ArrayIndexOutOfBoundsException.
    for (int k = 0; j >= 0; k++) {
        int l = bytes[k] & 0xff;
        i += l << j;
        j -= 8;
    }
    return i;
}

private static String hexFormat(int i, int j) {
    String s = Integer.toHexString(i);
    // Example: 255 with j of 8 gives "000000ff".
    return padHex(s, j) + s;
}

/**
 * Produces only the zero prefix, never s itself; the caller appends s.
 */
private static String padHex(String s, int i) {
        StringBuffer tmpBuf = new StringBuffer();

        if (s.length()<i) {
              for (int j = 0; j<i-s.length(); j++) {
                      tmpBuf.append('0');
              }
    }

        return tmpBuf.toString();

}

/**
 * Wraps ClassNotFoundException in NoClassDefFoundError with the cause attached, so getters
 * declaring only NamingException can call it.
 */
static Class loadClass(String className) {
try {
        return Class.forName(className);
} catch (ClassNotFoundException e) {
    throw (NoClassDefFoundError)
                            new NoClassDefFoundError().initCause(e);
}
}

}
