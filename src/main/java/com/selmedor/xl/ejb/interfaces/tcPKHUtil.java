/*
 * Finds and caches the remote home bound at "ejb/tcPKH" and builds 32-hex-digit id strings. Both
 * getHome forms go through lookupHome, which opens a naming context, looks the name up, narrows
 * the result when the home type is an RMI remote type, and then closes the context. generateGUID
 * joins four 8-digit hex fields: the clock, the local address, an identity hash and a random int.
 * The address field is computed once and kept in a static for later calls.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPKHUtil
{
    /**
     * Set by the first successful no-argument getHome and reused after that; getHome(env) never
     * reads or writes it.
     */
    private static tcPKHHome cachedRemoteHome = null;
    /**
     * Filled by the first generateGUID call that resolves the local host, and stays null while
     * resolution fails.
     */
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();

    /**
     * The context is closed in finally, so it is released whether the lookup succeeds or throws
     * NamingException. A null env gives the default initial-context environment.
     */
    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException {
        InitialContext ic = new InitialContext(env);
        try {
            Object objref = ic.lookup(jndiHomeName);
            Class remoteInterface = null;
            remoteInterface = java.rmi.Remote.class;
            // Home types that are not java.rmi.Remote subtypes are returned exactly as looked up,
            // with no narrowing.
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

    public static tcPKHHome getHome() throws NamingException {
        if (cachedRemoteHome == null) {
            cachedRemoteHome = (tcPKHHome)lookupHome(null, "ejb/tcPKH", tcPKHHome.class);
        }

        return cachedRemoteHome;
    }

    public static tcPKHHome getHome(Hashtable env) throws NamingException {
        return (tcPKHHome)lookupHome(env, "ejb/tcPKH", tcPKHHome.class);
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
                System.err.println("tcPKHUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // Returns null instead of an id and leaves hexServerIP unset, so the next call
                // tries again.
                return null;
            }
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
        }
        String hashcode = hexFormat(System.identityHashCode(o), 8);

        guid.append(hexServerIP);
        guid.append(hashcode);

        // The cast keeps only the low 32 bits of the millisecond clock, so this field repeats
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
     * Packs the first four address bytes big-endian. For example, 192,168,1,5 gives 0xC0A80105,
     * which is a negative int that hexFormat prints as "c0a80105". For a 16-byte address only the
     * first four bytes are read.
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
     * Zero-pads on the left to width digits, e.g. (255, 8) gives "000000ff"; negative values already
     * give 8 digits and get no padding.
     */
    private static String hexFormat(int value, int width)
    {
        String hex = Integer.toHexString(value);
        return padHex(hex, width) + hex;
    }

    /**
     * Returns only the zeros, not the padded string; hexFormat appends the digits after them.
     * Strings already at or over width get no zeros.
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
