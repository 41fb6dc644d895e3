/*
 * Finds the remote tcMEVHome through JNDI and builds 32-character hex ids. getHome() looks the
 * home up once with the default JNDI environment and keeps it in a static field, while
 * getHome(Hashtable) looks it up again on every call and leaves that cache alone. Both overloads
 * go through lookupHome, which narrows the result with PortableRemoteObject. generateGUID joins
 * four 8-digit hex fields made by hexFormat and padHex, reusing a lazily computed IP field and one
 * shared SecureRandom.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Utility class that provides convenience methods for accessing the Home interface
 */
public class tcMEVUtil {
    /**
     * Only getHome() fills this field. It stays null after a failed lookup, so the next call tries
     * again.
     */
    private static tcMEVHome cachedRemoteHome = null;

    private static Object lookupHome(Hashtable jndiProperties, String jndiHomeName, Class narrowTo)
        throws NamingException {
        // With null properties, InitialContext uses the default JNDI environment.
        InitialContext initialContext = new InitialContext(jndiProperties);
        try {
            // The class passed by both getHome overloads extends EJBHome, which extends
            // java.rmi.Remote, so for them the narrow branch is the one taken.
            Object objRef = initialContext.lookup(jndiHomeName);
            // only narrow if necessary
            if ((remoteInterfaceClass == null ? (remoteInterfaceClass = classForName("java.rmi.Remote")) : remoteInterfaceClass).isAssignableFrom(narrowTo))
                return PortableRemoteObject.narrow(objRef, narrowTo);
            else
                return objRef;
        } finally {
            // Closing in finally releases the context even when lookup or narrow throws.
            initialContext.close();
        }
    }

    public static tcMEVHome getHome() throws NamingException {
        if (cachedRemoteHome == null) {
            // The home Class is loaded on first use and then reused from the static field.
            cachedRemoteHome = (tcMEVHome)lookupHome(null, tcMEVHome.JNDI_NAME, homeInterfaceClass == null ? (homeInterfaceClass = classForName("com.selmedor.xl.ejb.interfaces.tcMEVHome")) : homeInterfaceClass);
        }
        return cachedRemoteHome;
    }

    public static tcMEVHome getHome(Hashtable jndiProperties) throws NamingException {
        // This overload neither reads nor updates cachedRemoteHome, so each call costs a full
        // lookup.
        return (tcMEVHome)lookupHome(jndiProperties, tcMEVHome.JNDI_NAME, homeInterfaceClass == null ? (homeInterfaceClass = classForName("com.selmedor.xl.ejb.interfaces.tcMEVHome")) : homeInterfaceClass);
    }

    /**
     * Builds a 32-character hex id from the current time, the server IP,
     * the object's identity hash and a random number.
     */
    public static final String generateGUID(Object o)
    {
        // Holds the IP field and the hash field, 16 characters together.
        StringBuffer buffer = new StringBuffer(16);
        if(hexServerIP == null)
        {
            InetAddress inetAddress = null;
            try
            {
                inetAddress = InetAddress.getLocalHost();
            }
            catch(UnknownHostException e)
            {
                System.err.println("tcMEVUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // hexServerIP stays null on this path, so a later call tries the local-host lookup
                // again. This caller gets null instead of an exception.
                return null;
            }
            // For address bytes 1,2,3,4, getInt gives 0x01020304 and the field becomes "01020304".
            // The result is kept for all later calls.
            hexServerIP = hexFormat(getInt(inetAddress.getAddress()), 8);
        }
        int identityHash = System.identityHashCode(o);
        String hashcode = hexFormat(identityHash, 8);
        buffer.append(hexServerIP);
        buffer.append(hashcode);
        // The cast keeps the low 32 bits of the millisecond clock, and masking with -1 leaves them
        // unchanged.
        int timeLow = (int)System.currentTimeMillis() & -1;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(buffer.toString());
        guid.append(hexFormat(node, 8));
        // The layout is time, IP, identity hash, random. Each field is exactly 8 characters,
        // because an int never needs more than 8 hex digits and hexFormat pads shorter ones.
        return guid.toString();
    }

    private static int getInt(byte bytes[])
    {
        int i = 0;
        int j = 0;
        // Shifts of 24, 16, 8 and 0 read bytes 0 to 3 in big-endian order. A 16-byte address
        // contributes only its first four bytes, and the array must hold at least four.
        for(int k = 24; k >= 0; k -= 8)
            i += (bytes[j++] & 0xff) << k;

        return i;
    }

    private static final String hexFormat(int i, int j)
    {
        String s = Integer.toHexString(i);
        // For example, hexFormat(26, 8) turns "1a" into "000000" plus "1a", which is "0000001a". A
        // negative int already gives 8 digits and gets no padding.
        return (new StringBuffer()).append(padHex(s, j)).append(s).toString();
    }

    private static final String padHex(String s, int i)
    {
        StringBuffer padding = new StringBuffer();
        // This returns only the zeros to prepend. When s is already as long as the width or
        // longer, it returns an empty string and nothing is cut off.
        if(s.length() < i)
        {
            for(int j = 0; j < i - s.length(); j++)
                padding.append('0');

        }
        return padding.toString();
    }

    static Class remoteInterfaceClass;
    static Class homeInterfaceClass;
    private static String hexServerIP = null;
    /**
     * One generator is shared by every generateGUID call for the random last field.
     */
    private static final SecureRandom seeder = new SecureRandom();

    static Class classForName(String className)
    {
        try { return Class.forName(className); }
        catch(ClassNotFoundException e)
        {
            // The checked exception is rethrown as an error, with the original kept as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
