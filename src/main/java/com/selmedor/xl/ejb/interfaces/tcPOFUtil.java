/*
 * Finds and caches the remote home bound at "ejb/tcPOF" and builds 32-hex-digit id strings. Both
 * getHome forms call lookupHome, which opens a naming context, looks the name up, narrows when the
 * home type extends java.rmi.Remote, and closes the context. generateGUID concatenates 8-digit hex
 * fields for the clock, the local address, an identity hash and a random int. The address field is
 * worked out once and then kept in a static.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPOFUtil
{
    /**
     * Set by the first successful no-argument getHome and returned from then on; getHome(env)
     * bypasses it.
     */
    private static tcPOFHome cachedRemoteHome = null;
    /**
     * Stays null until a generateGUID call resolves the local host.
     */
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();

    /**
     * The finally block closes the context on success and on NamingException alike. A null env
     * means the default initial-context environment.
     */
    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException {
        InitialContext ic = new InitialContext(env);
        try {
            Object objref = ic.lookup(jndiHomeName);
            Class remoteInterface = null;
            remoteInterface = java.rmi.Remote.class;
            // A home type that is not a java.rmi.Remote subtype is returned as looked up, without
            // narrowing.
            if (!remoteInterface.isAssignableFrom(homeClass)) {
                return objref;
            }
            Object home = PortableRemoteObject.narrow(objref, homeClass);
            return home;
        }
        finally {
            ic.close();
        }
    }

    public static tcPOFHome getHome() throws NamingException {
        if (cachedRemoteHome == null) {
            cachedRemoteHome = (tcPOFHome)lookupHome(null, "ejb/tcPOF", tcPOFHome.class);
        }

        return cachedRemoteHome;
    }

    public static tcPOFHome getHome(Hashtable env) throws NamingException {
        return (tcPOFHome)lookupHome(env, "ejb/tcPOF", tcPOFHome.class);
    }

    // Builds a 32-character hex id: time, server IP, identity hash of o, random int.
    public static final String generateGUID(Object o)
    {
        StringBuffer guid = new StringBuffer(16);

        if (hexServerIP == null)
        {
            InetAddress serverAddress = null;
            try
            {
                serverAddress = InetAddress.getLocalHost();
            }
            catch (UnknownHostException e)
            {
                System.err.println("tcPOFUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // Gives null instead of an id and leaves hexServerIP unset, so a later call
                // retries.
                return null;
            }
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
        }
        String hashcode = hexFormat(System.identityHashCode(o), 8);

        guid.append(hexServerIP);
        guid.append(hashcode);

        // Only the low 32 bits of the millisecond clock survive the cast, so this field wraps
        // about every 49.7 days.
        int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
        int node = seeder.nextInt();


        StringBuffer guid2 = new StringBuffer(32);

        guid2.append(hexFormat(timeLow, 8));
        guid2.append(guid.toString());
        guid2.append(hexFormat(node, 8));

        return guid2.toString();
    }

    /**
     * Combines the first four bytes big-endian. For example, 10,0,0,1 gives 0x0A000001, which
     * prints as "0a000001". A 16-byte address contributes only its first four bytes.
     */
    private static int getInt(byte[] bytes)
    {
        int toReturn = 0;
        for (int i = 0; i < 4; i++)
        {
            toReturn += ((bytes[i] & 0xFF) << 8 * (3 - i));
        }
        return toReturn;
    }

    /**
     * Left-pads to width digits, e.g. (255, 8) gives "000000ff"; negatives are already 8 digits.
     */
    private static String hexFormat(int value, int width)
    {
        String hex = Integer.toHexString(value);
        return padHex(hex, width) + hex;
    }

    /**
     * Returns only the leading zeros; hexFormat appends the digits. Strings already at or over
     * width get none.
     */
    private static String padHex(String hex, int width)
    {
        StringBuffer temp = new StringBuffer();
        if (hex.length() < width)
        {
            for (int i = 0; i < width - hex.length(); i++) temp.append('0');
        }
        return temp.toString();
    }
}
