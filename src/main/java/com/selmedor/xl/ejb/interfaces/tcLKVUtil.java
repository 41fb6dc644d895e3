/*
 * Finds the tcLKV EJB home through JNDI under ejb/tcLKV and produces 32-digit hex identifiers. The
 * no-argument getHome caches its first result in a static field. The Hashtable variant looks up
 * again on each call with the supplied environment. generateGUID resolves the host address once,
 * stores it as hex, and adds clock, identity-hash and SecureRandom parts per call. The home and
 * java.rmi.Remote Class objects are loaded on first use via classForName.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcLKVUtil
{

    public static tcLKVHome getHome()
        throws NamingException
    {
        // The cache is filled only when null. A NamingException leaves it null, so a later call
        // looks up again.
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcLKVHome)lookupHome(null, "ejb/tcLKV", tcLKVHomeClass == null ? (tcLKVHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcLKVHome")) : tcLKVHomeClass);
        return cachedRemoteHome;
    }

    public static tcLKVHome getHome(Hashtable environment)
        throws NamingException
    {
        // This overload never touches the cache and builds a new InitialContext from environment
        // every time.
        return (tcLKVHome)lookupHome(environment, "ejb/tcLKV", tcLKVHomeClass == null ? (tcLKVHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcLKVHome")) : tcLKVHomeClass);
    }

    /**
     * Returns 32 hex digits: clock low bits, host IPv4, identity hash of o, and a random int, 8
     * each. Returns null if the host cannot be resolved.
     */
    public static final String generateGUID(Object o)
    {
        StringBuffer uniqueKeyBuffer = new StringBuffer(16);
        if(hexServerIP != null) {
            // do nothing, already have it
        } else {
            InetAddress addr = null;
            try {
                addr = InetAddress.getLocalHost();
            } catch(UnknownHostException e) {
                System.err.println("tcLKVUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // hexServerIP stays null after this return, so the next call attempts the host
                // lookup again.
                return null;
            }
            byte bytes[] = addr.getAddress();
            int ipInt = getInt(bytes);
            hexServerIP = hexFormat(ipInt, 8);
        }
        int objHashCode = System.identityHashCode(o);
        String hexObjHashCode = hexFormat(objHashCode, 8);
        uniqueKeyBuffer.append(hexServerIP);
        uniqueKeyBuffer.append(hexObjHashCode);
        long timeNow = System.currentTimeMillis();
        // Only the low 32 bits of the millisecond clock survive, so this part wraps roughly every
        // 49.7 days.
        int timeLow = (int)(timeNow & 0xffffffffL);
        int rand = seeder.nextInt();
        StringBuffer guidBuffer = new StringBuffer(32);
        guidBuffer.append(hexFormat(timeLow, 8));
        guidBuffer.append(uniqueKeyBuffer.toString());
        guidBuffer.append(hexFormat(rand, 8));
        return guidBuffer.toString();
    }

    // Packs the first four bytes into an int, most significant byte first.
    private static int getInt(byte bytes[])
    {
        int result = 0;
        int shift = 24;
        for(int j = 0; shift >= 0; j++) {
            // Without the 0xff mask a byte like 0xFE would extend to -2. With it, bytes 10,0,0,254
            // pack to 0x0A0000FE.
            result |= (0xff & bytes[j]) << shift;
            shift -= 8;
        }

        return result;
    }

    private static String hexFormat(int value, int width)
    {
        String hex = Integer.toHexString(value);
        // A negative value already yields 8 digits, since toHexString is unsigned. For example,
        // 4096 gives 1000, padded with four zeros to 00001000.
        return padHex(hex, width) + hex;
    }

    private static String padHex(String hex, int width)
    {
        StringBuffer tmpBuffer = new StringBuffer();
        if(hex.length() < width) {
            for(int j = 0; j < width - hex.length(); j++)
                tmpBuffer.append('0');

        }
        return tmpBuffer.toString();
    }

    public tcLKVUtil()
    {
    }

    private static Object lookupHome(Hashtable environment, String jndiName, Class homeClass)
        throws NamingException
    {
        InitialContext context = new InitialContext(environment);
        try {
            Object home = context.lookup(jndiName);
            // Because EJBHome extends java.rmi.Remote, the found object is narrowed. The context
            // is closed in finally whether or not lookup succeeds.
            return (remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass).isAssignableFrom(homeClass) ? PortableRemoteObject.narrow(home, homeClass) : home;
        }
        finally {
            context.close();
        }
    }

    private static tcLKVHome cachedRemoteHome = null;
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();
    static Class remoteClass;
    static Class tcLKVHomeClass;

    static Class classForName(String className)
    {
        try {
            try {
                return Class.forName(className);
            } catch(ClassNotFoundException e) {
                // ClassNotFoundException is wrapped as the cause of a NoClassDefFoundError.
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch(Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception)
        throws T
    {
        // The RuntimeException return type exists so callers can write throw rethrow(t); the
        // method never returns normally.
        throw (T) exception;
    }

}
