/*
 * Finds the tcORF home through JNDI and builds 32-hex-digit ID strings. getHome() caches its first
 * lookup in a static field, and getHome(env) looks up on every call. Both share lookupHome.
 * generateGUID computes the local IP hex once and then joins four 8-digit hex fields.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class tcORFUtil
{
    private static tcORFHome cachedRemoteHome = null;

    private static String hexServerIP = null;

    /**
     * One shared SecureRandom supplies the last 8 hex digits of every GUID.
     */
    private final static java.security.SecureRandom seeder = new java.security.SecureRandom();

    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException
    {
        // The null env that getHome() passes makes InitialContext fall back to the default
        // environment.
        InitialContext ic = new InitialContext(env);
        try
        {
            Object objref = ic.lookup(jndiHomeName);

            Object home = objref;
            // tcORFHome extends EJBHome, a java.rmi.Remote, so a lookup for it always takes the
            // narrow branch.
            if (java.rmi.Remote.class.isAssignableFrom(homeClass))
            {
                home = javax.rmi.PortableRemoteObject.narrow(objref, homeClass);
            }
            return home;
        }
        finally
        {
            // The context is closed on both normal return and exception.
            ic.close();
        }
    }

    /**
     * Looks up the home interface once and caches it.
     */
    public static tcORFHome getHome() throws NamingException
    {

        if (cachedRemoteHome == null)
        {
            cachedRemoteHome = (tcORFHome) lookupHome(null, tcORFHome.JNDI_NAME,
                    tcORFHome.class);

        }
        return cachedRemoteHome;

    }

    /**
     * Looks up the home interface with the given JNDI environment, without caching.
     */
    public static tcORFHome getHome(Hashtable env) throws NamingException
    {
        tcORFHome result = (tcORFHome) lookupHome(env, tcORFHome.JNDI_NAME,
                tcORFHome.class);
        return result;
    }

    // GUID layout: time, server IP, identity hash of o, random value; 8 hex digits each.
    public static final String generateGUID(Object o)
    {
        StringBuffer sb = new StringBuffer(16);
        // On a getLocalHost failure the method returns null and hexServerIP stays null, so a later
        // call retries.
        if (hexServerIP == null)
        {
            InetAddress serverAddress = null;
            try
            {
                serverAddress = InetAddress.getLocalHost();
            }
            catch (UnknownHostException e)
            {
                System.err
                        .println("tcORFUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);

        }
        String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

        sb.append(hexServerIP).append(hexIdentityHashCode);

        // Only the low 32 bits of the millisecond clock survive the cast, so this field repeats
        // about every 49.7 days.
        int timeLow = (int) System.currentTimeMillis() & 0xFFFFFFFF;

        int node = seeder.nextInt();

        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(sb.toString());
        guid.append(hexFormat(node, 8));

        return guid.toString();

    }

    /**
     * Builds a big-endian int from bytes 0 to 3, and & 0xff keeps bytes above 127 from turning
     * negative. For example, {10,0,0,1} gives 0x0a000001. Fewer than four bytes throws.
     */
    private static int getInt(byte[] bytes)
    {
        int i = 0;
        int j = 24;
        for (int k = 0; j >= 0; k++)
        {
            int l = bytes[k] & 0xff;
            i += l << j;
            j -= 8;
        }
        return i;
    }

    /**
     * Negative ints already come out as 8 hex digits, so padding affects only non-negative values.
     * For example, 16 becomes 00000010.
     */
    private static String hexFormat(int i, int j)
    {
        String s = Integer.toHexString(i);
        return padHex(s, j) + s;
    }

    /**
     * Produces just the leading zeros that hexFormat puts before s, or an empty string when s is
     * at least i long.
     */
    private static String padHex(String s, int i)
    {
        StringBuffer tmpBuffer = new StringBuffer();
        if (s.length() < i)
        {
            for (int j = 0; j < i - s.length(); j++)
            {
                tmpBuffer.append('0');
            }
        }
        return tmpBuffer.toString();
    }

}
