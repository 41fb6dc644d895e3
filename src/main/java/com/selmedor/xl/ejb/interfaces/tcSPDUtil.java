/*
 * Resolves the remote home bound at tcSPDHome.JNDI_NAME and generates 32-digit hex identifiers,
 * sharing lazily filled static state between calls. getHome() keeps its first successful lookup
 * for every later caller, while getHome(Hashtable) repeats the lookup each time. Both go through
 * lookupHome. generateGUID joins four 8-digit fields built by hexFormat and padHex, and reads the
 * local host address only until it has been formatted once.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcSPDUtil {
    private static tcSPDHome cachedRemoteHome = null;
    private static String hexServerIP = null;
    private final static SecureRandom seeder = new SecureRandom();

    /**
     * The context is closed in finally whether or not lookup throws. tcSPDHome extends EJBHome,
     * which is a java.rmi.Remote, so for both callers the isAssignableFrom test holds and the
     * reference always goes through PortableRemoteObject.narrow.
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

    public static tcSPDHome getHome() throws NamingException {
        if (cachedRemoteHome == null) {
            cachedRemoteHome = (tcSPDHome)lookupHome(null, tcSPDHome.JNDI_NAME, tcSPDHomeClass == null ? (tcSPDHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcSPDHome")) : tcSPDHomeClass);
        }
        return cachedRemoteHome;
    }

    public static tcSPDHome getHome(Hashtable environment) throws NamingException {
        // Nothing is cached here, so each call builds a new InitialContext from the supplied
        // environment and repeats the lookup.
        return (tcSPDHome)lookupHome(environment, tcSPDHome.JNDI_NAME, tcSPDHomeClass == null ? (tcSPDHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcSPDHome")) : tcSPDHomeClass);
    }

    public static final String generateGUID(Object o) {
        StringBuffer tmpBuffer = new StringBuffer(16);
        if(hexServerIP == null) {
            InetAddress localInetAddress = null;
            try {
                localInetAddress = InetAddress.getLocalHost();
            } catch(UnknownHostException e) {
                System.err.println("tcSPDUtil: Could not get the local IP address using " +
                                   "InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }
            hexServerIP = hexFormat(getInt(localInetAddress.getAddress()), 8);
        }

        // identityHashCode returns 0 for null, so generateGUID(null) yields "00000000" in this
        // field.
        String hashcode = hexFormat(System.identityHashCode(o), 8);

        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hashcode);

        // The cast keeps the low 32 bits of the millisecond clock and the mask leaves them
        // unchanged. This field therefore repeats every 2^32 ms, about 49.7 days.
        int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
        int node = seeder.nextInt();

        StringBuffer guid = new StringBuffer(32);

        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpBuffer.toString());
        guid.append(hexFormat(node, 8));

        return guid.toString();
    }

    /**
     * Packs the first four bytes big-endian as j steps through 24, 16, 8 and 0, so bytes 01 02 03
     * 04 give 0x01020304.
     */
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

    /**
     * Returns only the zeros, and hexFormat appends s itself. A string already i characters or
     * longer gets no padding.
     */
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
    static Class tcSPDHomeClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
