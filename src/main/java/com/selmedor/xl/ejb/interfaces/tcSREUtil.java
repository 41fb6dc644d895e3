/*
 * Finds the remote home for tcSREHome.JNDI_NAME and produces 32-character hex identifiers. Both
 * getHome variants call lookupHome with the lazily loaded tcSREHome Class. Only the no-argument
 * variant stores the result, in a static field shared by all callers. generateGUID depends on
 * hexFormat, padHex and getInt, and keeps the formatted host address in another static field after
 * its first success.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcSREUtil {
    private static tcSREHome cachedRemoteHome = null;
    private static String hexServerIP = null;
    private final static SecureRandom seeder = new SecureRandom();

    /**
     * With a null environment, the default JNDI configuration is used. tcSREHome is a
     * java.rmi.Remote subtype through EJBHome, so the result is narrowed. ctx is closed on every
     * path, including when the lookup throws.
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

    public static tcSREHome getHome() throws NamingException {
        // Once the home is set, later calls return it without another lookup. A thrown
        // NamingException leaves it null so that a later call can retry.
        if (cachedRemoteHome == null) {
            cachedRemoteHome = (tcSREHome)lookupHome(null, tcSREHome.JNDI_NAME, tcSREHomeClass == null ? (tcSREHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcSREHome")) : tcSREHomeClass);
        }
        return cachedRemoteHome;
    }

    public static tcSREHome getHome(Hashtable environment) throws NamingException {
        return (tcSREHome)lookupHome(environment, tcSREHome.JNDI_NAME, tcSREHomeClass == null ? (tcSREHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcSREHome")) : tcSREHomeClass);
    }

    /**
     * If the local host cannot be resolved, the method prints to stderr and returns null, and the
     * next call retries. Otherwise the result is timeLow, then host, then identity hash, then
     * random, each 8 hex digits.
     */
    public static final String generateGUID(Object o) {
        StringBuffer tmpBuffer = new StringBuffer(16);
        if(hexServerIP == null) {
            InetAddress localInetAddress = null;
            try {
                localInetAddress = InetAddress.getLocalHost();
            } catch(UnknownHostException e) {
                System.err.println("tcSREUtil: Could not get the local IP address using " +
                                   "InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }
            hexServerIP = hexFormat(getInt(localInetAddress.getAddress()), 8);
        }

        String hashcode = hexFormat(System.identityHashCode(o), 8);

        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hashcode);

        int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
        int node = seeder.nextInt();

        StringBuffer guid = new StringBuffer(32);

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

    /**
     * Integer.toHexString never exceeds 8 digits, so with j = 8 the output is exactly 8 digits.
     * For example, 255 gives "ff", padded to "000000ff", and -1 gives "ffffffff" with no padding.
     */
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
    static Class tcSREHomeClass;

    /**
     * Both Class fields are filled through here on first use. A missing class becomes a
     * NoClassDefFoundError that carries the ClassNotFoundException as its cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
