/*
 * Finds the tcORD home through JNDI and builds 32-hex-digit ID strings. getHome() caches its first
 * lookup in a static field, while getHome(env) looks up afresh on every call. Both go through
 * lookupHome. generateGUID works out the local IP hex once and then joins four 8-digit hex fields.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class tcORDUtil
{
    private static tcORDHome cachedRemoteHome = null;

    private static String hexServerIP = null;

    /**
     * One shared SecureRandom supplies the last 8 hex digits of every GUID.
     */
    private final static java.security.SecureRandom seeder = new java.security.SecureRandom();

    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException
    {
        // A null env, as passed by getHome(), makes InitialContext use the default environment.
        InitialContext ic = new InitialContext(env);
        try
        {
            Object objref = ic.lookup(jndiHomeName);

            Object home = objref;
            // tcORDHome extends EJBHome, which is a java.rmi.Remote, so a lookup for it is always
            // narrowed.
            if (java.rmi.Remote.class.isAssignableFrom(homeClass))
            {
                home = javax.rmi.PortableRemoteObject.narrow(objref, homeClass);
            }
            return home;
        }
        finally
        {
            // The context is closed whether the lookup returns or throws.
            ic.close();
        }
    }

    /**
     * Looks up the home interface once and caches it.
     */
    public static tcORDHome getHome() throws NamingException
    {

        if (cachedRemoteHome == null)
        {
            cachedRemoteHome = (tcORDHome) lookupHome(null, tcORDHome.JNDI_NAME,
                    tcORDHome.class);

        }
        return cachedRemoteHome;

    }

    /**
     * Looks up the home interface with the given JNDI environment, without caching.
     */
    public static tcORDHome getHome(Hashtable env) throws NamingException
    {
        tcORDHome result = (tcORDHome) lookupHome(env, tcORDHome.JNDI_NAME,
                tcORDHome.class);
        return result;
    }

    // GUID layout: time, server IP, identity hash of o, random value; 8 hex digits each.
    public static final String generateGUID(Object o)
    {
        StringBuffer sb = new StringBuffer(16);
        // A getLocalHost failure returns null and leaves hexServerIP null, so the next call tries
        // again.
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
                        .println("tcORDUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);

        }
        String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

        sb.append(hexServerIP).append(hexIdentityHashCode);

        // The cast keeps only the low 32 bits of the millisecond clock, so this field wraps about
        // every 49.7 days.
        int timeLow = (int) System.currentTimeMillis() & 0xFFFFFFFF;

        int node = seeder.nextInt();

        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(sb.toString());
        guid.append(hexFormat(node, 8));

        return guid.toString();

    }

    /**
     * Combines four bytes big-endian, and & 0xff stops sign extension. For example, byte 192 is
     * -64, and 192<<24 + 168<<16 + 1<<8 + 10 = 0xc0a8010a. Arrays shorter than four bytes throw.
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
     * Integer.toHexString prints negative ints as 8 two's-complement digits, so only non-negative
     * values get padded. For example, 255 becomes 000000ff.
     */
    private static String hexFormat(int i, int j)
    {
        String s = Integer.toHexString(i);
        return padHex(s, j) + s;
    }

    /**
     * Returns only the zeros, which the caller puts in front of s; if s already has i or more
     * digits, it returns an empty string.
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
