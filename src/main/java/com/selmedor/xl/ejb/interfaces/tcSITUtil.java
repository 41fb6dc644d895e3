/*
 * Looks up the remote home bound at "ejb/tcSIT" and builds 32-digit hex identifiers, keeping
 * lazily filled state in static fields. getHome() stores its first successful lookup for every
 * later caller, while getHome(Hashtable) repeats the lookup on each call. Both go through
 * lookupHome, which gets the target Class from loadClass. generateGUID joins four 8-digit fields
 * built by hexFormat and padHex, and reads the local host address only until it has been formatted
 * once.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcSITUtil {
    private static tcSITHome cachedRemoteHome = null;
    private static String hexServerIP = null;
    private final static SecureRandom seeder = new SecureRandom();

    /**
     * A null environment falls back to the default InitialContext. The context is closed in
     * finally, even when lookup throws. Narrowing happens only when narrowTo is a java.rmi.Remote
     * subtype, so that the cast in getHome gets the proper interface type from the raw reference.
     */
    private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo) throws NamingException {
        InitialContext ctx = null;
        if (environment != null) {
            ctx = new InitialContext(environment);
        } else {
            ctx = new InitialContext();
        }
        try {
            Object objref = ctx.lookup(jndiName);
            if ((remoteInterfaceClass == null ? (remoteInterfaceClass = loadClass("java.rmi.Remote")) : remoteInterfaceClass).isAssignableFrom(narrowTo)) {
                return PortableRemoteObject.narrow(objref, narrowTo);
            } else {
                return objref;
            }
        } finally {
            ctx.close();
        }
    }

    public static tcSITHome getHome() throws NamingException {
        // If the lookup throws a NamingException, the cache stays null and the next call tries the
        // lookup again.
        if (cachedRemoteHome == null) {
            cachedRemoteHome = (tcSITHome)lookupHome(null, "ejb/tcSIT", tcSITHomeClass == null ? (tcSITHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcSITHome")) : tcSITHomeClass);
        }
        return cachedRemoteHome;
    }

    public static tcSITHome getHome(Hashtable environment) throws NamingException {
        return (tcSITHome)lookupHome(environment, "ejb/tcSIT", tcSITHomeClass == null ? (tcSITHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcSITHome")) : tcSITHomeClass);
    }

    public static final String generateGUID(Object o) {
        StringBuffer tmpBuffer = new StringBuffer(16);
        if(hexServerIP == null) {
            InetAddress localInetAddress = null;
            try {
                localInetAddress = InetAddress.getLocalHost();
            } catch(UnknownHostException e) {
                System.err.println("tcSITUtil: Could not get the local IP address using " +
                                   "InetAddress.getLocalHost()!");
                e.printStackTrace();
                // hexServerIP stays null on this path, so the next call retries the host lookup.
                return null;
            }
            // Only the first four address bytes are packed, so bytes 01 02 03 04 become
            // "01020304".
            hexServerIP = hexFormat(getInt(localInetAddress.getAddress()), 8);
        }

        String hashcode = hexFormat(System.identityHashCode(o), 8);

        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hashcode);

        int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
        int node = seeder.nextInt();

        StringBuffer guid = new StringBuffer(32);

        // Each field is exactly 8 hex digits, because toHexString gives at most 8 and hexFormat
        // pads up to 8. The order is time, address, identity hash, random, for 32 digits in all.
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpBuffer.toString());
        guid.append(hexFormat(node, 8));

        return guid.toString();
    }

    private static int getInt(byte bytes[]) {
        int i = 0;
        int j = 24;

        byte k = 0;
        while(j >= 0) {
            int l = bytes[k] & 0xff;
            i += l << j;
            j -= 8;
            k++;
        }
        return i;
    }

    private static String hexFormat(int i, int j) {
        String s = Integer.toHexString(i);
        return padHex(s, j) + s;
    }

    private static String padHex(String s, int i) {
        StringBuffer tmpBuffer = new StringBuffer();
        if(s.length() < i) {
            for(int y = 0; y < i - s.length(); y++) {
                tmpBuffer.append('0');
            }
        }
        return tmpBuffer.toString();
    }

    static Class remoteInterfaceClass;
    static Class tcSITHomeClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
