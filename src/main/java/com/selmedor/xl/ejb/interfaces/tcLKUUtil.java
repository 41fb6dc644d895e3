/*
 * Looks up the tcLKU EJB home through JNDI under ejb/tcLKU and builds 32-digit hex identifiers.
 * getHome() keeps its first result in a static field for later calls. getHome(Hashtable) does a
 * fresh lookup on every call. generateGUID resolves the host address once, then joins it with
 * clock, identity-hash and SecureRandom parts. The home and java.rmi.Remote Class objects are
 * loaded lazily through classForName.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcLKUUtil
{

    public static tcLKUHome getHome()
        throws NamingException
    {
        // A lookup happens only while the cache is null. If it throws NamingException the cache
        // stays null, so the next call retries.
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcLKUHome)lookupHome(null, "ejb/tcLKU", tcLKUHomeClass == null ? (tcLKUHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcLKUHome")) : tcLKUHomeClass);
        return cachedRemoteHome;
    }

    public static tcLKUHome getHome(Hashtable environment)
        throws NamingException
    {
        // Nothing is cached here, so each call opens its own InitialContext with the given
        // environment.
        return (tcLKUHome)lookupHome(environment, "ejb/tcLKU", tcLKUHomeClass == null ? (tcLKUHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcLKUHome")) : tcLKUHomeClass);
    }

    /**
     * Returns 32 hex digits: the low 32 bits of the clock, the host IPv4 address, the identity
     * hash of o, and a random int, 8 digits each. Returns null if the local host cannot be
     * resolved.
     */
    public static final String generateGUID(Object o)
    {
        // The capacity of 16 fits exactly the two 8-digit parts appended below: the host address
        // and the identity hash.
        StringBuffer uniqueKeyBuffer = new StringBuffer(16);
        if(hexServerIP != null) {
            // do nothing, already have it
        } else {
            InetAddress addr = null;
            try {
                addr = InetAddress.getLocalHost();
            } catch(UnknownHostException e) {
                System.err.println("tcLKUUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // Returning here leaves hexServerIP null, so the next call tries to resolve the
                // local host again.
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
        // Masking keeps the low 32 bits of the millisecond clock, so this part repeats about every
        // 49.7 days, since 2^32 ms is about that long.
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
            // The 0xff mask stops sign extension. Byte 0xC0 is -64, but 0xff & -64 is 192, so
            // bytes 192,168,0,1 pack to 0xC0A80001.
            result |= (0xff & bytes[j]) << shift;
            shift -= 8;
        }

        return result;
    }

    private static String hexFormat(int value, int width)
    {
        String hex = Integer.toHexString(value);
        // toHexString reads value as unsigned, so a negative value already gives 8 digits. For
        // example, 255 gives ff, which gains six leading zeros to make 000000ff.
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

    public tcLKUUtil()
    {
    }

    private static Object lookupHome(Hashtable environment, String jndiName, Class homeClass)
        throws NamingException
    {
        InitialContext context = new InitialContext(environment);
        try {
            Object home = context.lookup(jndiName);
            // EJBHome extends java.rmi.Remote, so narrow runs for these homes. The finally block
            // closes the context even when lookup throws.
            return (remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass).isAssignableFrom(homeClass) ? PortableRemoteObject.narrow(home, homeClass) : home;
        }
        finally {
            context.close();
        }
    }

    private static tcLKUHome cachedRemoteHome = null;
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();
    static Class remoteClass;
    static Class tcLKUHomeClass;

    static Class classForName(String className)
    {
        try {
            try {
                return Class.forName(className);
            } catch(ClassNotFoundException e) {
                // A missing class becomes a NoClassDefFoundError with the original exception as
                // cause.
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
        // The return type lets callers write throw rethrow(t), which satisfies the compiler; this
        // method never returns normally.
        throw (T) exception;
    }

}
