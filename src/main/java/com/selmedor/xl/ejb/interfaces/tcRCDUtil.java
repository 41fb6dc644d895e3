/*
 * Looks up the tcRCDHome bound under its JNDI_NAME and builds 32-character hex ids. The
 * no-argument getHome caches the first home it finds in a static field. The Hashtable variant
 * looks up afresh on every call. Both go through lookupHome, which narrows the result since
 * tcRCDHome extends EJBHome and hence java.rmi.Remote. generateGUID joins four 8-digit hex fields
 * made by hexFormat and computes the local IP field once.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRCDUtil
{
    /**
     * Written by the first no-argument getHome whose lookup succeeds; the Hashtable variant never
     * touches it.
     */
    private static tcRCDHome cachedRemoteHome = null;
    /**
     * A failed local host lookup leaves this null, so the IP is looked up again on the next call.
     */
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();

    /**
     * A null env selects the default InitialContext environment; finally closes the context
     * whether lookup returns or throws.
     */
    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException
    {
        InitialContext ctx = new InitialContext(env);
        try
        {
            Object home = ctx.lookup(jndiHomeName);
            Class homeCls = ((remoteClass == null) ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass);
            if (homeCls.isAssignableFrom(homeClass))
            {
                return PortableRemoteObject.narrow(home, homeClass);
            }
            return home;
        }
        finally
        {
            ctx.close();
        }
    }

    public static tcRCDHome getHome() throws NamingException
    {
        if (cachedRemoteHome == null)
        {
            Class thisHomeClass = (tcRCDHomeClass == null) ? (tcRCDHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRCDHome")) : tcRCDHomeClass;
            // A NamingException leaves the cache null, so a later call retries.
            cachedRemoteHome = (tcRCDHome) lookupHome(null, tcRCDHome.JNDI_NAME, thisHomeClass);
        }
        return cachedRemoteHome;
    }

    public static tcRCDHome getHome(Hashtable env) throws NamingException
    {
        Class thisHomeClass = (tcRCDHomeClass == null) ? (tcRCDHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRCDHome")) : tcRCDHomeClass;
        return (tcRCDHome) lookupHome(env, tcRCDHome.JNDI_NAME, thisHomeClass);
    }

    /**
    * Builds a 32 hex character id from the time, the server IP, the object's identity hash and a random number.
    */
    final public static String generateGUID(Object o)
    {
        // 16 characters
        StringBuffer tmpBuf = new StringBuffer(16);

        if (hexServerIP == null)
        {

            // 8 hex characters
            InetAddress serverAddress = null;
            try
            {
                // get the inet address
                serverAddress = InetAddress.getLocalHost();
            }
            catch (UnknownHostException e)
            {
                System.err.println("tcRCDUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // A null return replaces a partial id when no IP field is available.
                return null;
            }

            byte serverIP[] = serverAddress.getAddress();
            hexServerIP = hexFormat(getInt(serverIP), 8);
        }

        String hexIP = hexServerIP;
        tmpBuf.append(hexIP);

        // 8 hex characters
        String hashcode = hexFormat(System.identityHashCode(o), 8);
        tmpBuf.append(hashcode);

        // 8 hex characters
        int timeLow = (int) System.currentTimeMillis() & 0xFFFFFFFF;

        // random part, 8 hex characters
        int node = seeder.nextInt();

        // The result is time, IP, identity hash and random in that order, 8 hex digits each; a
        // null object's hash is 0, written 00000000.
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpBuf.toString());
        guid.append(hexFormat(node, 8));

        return guid.toString();
    }

    // Packs the first four bytes, big-endian, into an int.
    final private static int getInt(byte bytes[])
    {
        int i = 0;
        int j = 24;
        for (int k = 0; j >= 0; k++)
        {
            // Masking turns a byte of -64 (0xC0) into 192 so the shift adds no sign bits; only the
            // first four bytes are used.
            int l = bytes[k] & 0xff;
            i += l << j;
            j -= 8;
        }
        return i;
    }

    final private static String hexFormat(int number, int width)
    {
        // Gives 1 to 8 digits, with negatives in two's complement, e.g. -1 as ffffffff.
        String s = Integer.toHexString(number);
        return padHex(s, width) + s;
    }

    // Returns the zeros needed to left-pad str to the given width.
    final private static String padHex(String str, int width)
    {
        StringBuffer zeros = new StringBuffer();
        // No zeros are added when str is already width long or longer; "abc" at width 8 gets five.
        if (str.length() < width)
        {
            for (int i = 0; i < width - str.length(); i++)
            {
                zeros.append('0');
            }
        }

        return zeros.toString();
    }
    static Class remoteClass;
    static Class tcRCDHomeClass;

    /**
     * Failure surfaces as the unchecked NoClassDefFoundError, with the ClassNotFoundException
     * attached as its cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
