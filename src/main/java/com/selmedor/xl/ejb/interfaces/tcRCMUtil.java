/*
 * Looks up the tcRCM EJB home under the JNDI name "ejb/tcRCM" and builds 32-character hex GUIDs.
 * The no-argument getHome looks up once in the default naming environment and keeps the result in
 * a static field. getHome(Hashtable) looks up afresh in the caller's environment on every call.
 * Both delegate to lookupHome. generateGUID joins four 8-digit hex fields made by hexFormat and
 * padHex: the clock, the local host address, the argument's identity hash and a SecureRandom int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Client utility for looking up the tcRCM home interface and generating GUIDs.
 */
public class tcRCMUtil
{

    /** The singleton cache for the Remote interface. */
    private static tcRCMHome cachedRemoteHome = null;

    /**
     * Filled in by the first generateGUID call that resolves the local host, then reused by every
     * later call.
     */
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();

    public static tcRCMHome getHome() throws NamingException
    {

        // If lookupHome throws, the field stays null and the next call tries the lookup again.
        if (cachedRemoteHome == null)
        {
            cachedRemoteHome = (tcRCMHome) lookupHome(null, "ejb/tcRCM",
                tcRCMHome.class);
        }

        return cachedRemoteHome;

    }

    public static tcRCMHome getHome(Hashtable environment) throws NamingException
    {

        return (tcRCMHome) lookupHome(environment, "ejb/tcRCM", tcRCMHome.class);

    }

    private static Object lookupHome(Hashtable env, String jndiHomeName, Class narrowTo)
            throws NamingException
    {

        // create InitialContext
        InitialContext ic = new InitialContext(env);

        try
        {

            // get the home reference from the JNDI directory
            Object objref = ic.lookup(jndiHomeName);

            // only narrow if necessary
            if (Remote.class.isAssignableFrom(narrowTo))
            {
                // Narrowing through RMI-IIOP converts the looked-up stub to the home type, where a
                // plain cast could fail with ClassCastException.
                return PortableRemoteObject.narrow(objref, narrowTo);
            } else
            {
                return objref;
            }

        } finally
        {

            // Runs whether the lookup returned or threw, so each call releases its own context.
            ic.close();

        }

    }

    /**
     * This method will return a guid
     */
    public final static String generateGUID(Object o)
    {
        StringBuffer tmpBuffer = new StringBuffer(16);

        // On UnknownHostException the method returns null before hexServerIP is set, so a later
        // call retries the address lookup.
        if (hexServerIP == null)
        {
            InetAddress serverAddress = null;

            try
            {
                serverAddress = InetAddress.getLocalHost();
            } catch (UnknownHostException e)
            {
                System.err
                        .println("tcRCMUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }

            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
        }

        // For a null argument identityHashCode is 0, which formats as "00000000".
        String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hexIdentityHashCode);

        // The int cast keeps the low 32 bits of the millisecond clock, so this field repeats about
        // every 49.7 days.
        int loTime = (int) (System.currentTimeMillis() & 0xFFFFFFFF);
        int sRandom = seeder.nextInt();

        // Build the guid: <time><server ip><hashcode><random>
        StringBuffer guidBuf = new StringBuffer(32);
        guidBuf.append(hexFormat(loTime, 8));
        guidBuf.append(tmpBuffer.toString());
        // Add in the random #
        guidBuf.append(hexFormat(sRandom, 8));

        return guidBuf.toString();
    }

    private static int getInt(byte[] bytes)
    {
        int ret = 0;
        // pos runs 24, 16, 8, 0, so bytes[0] to bytes[3] are read with bytes[0] as the high byte;
        // a 16-byte address contributes only its first four bytes.
        for (int i = 0, pos = 24; pos >= 0; i++, pos -= 8)
        {
            ret += ((int) bytes[i] & 0xFF) << pos;
        }
        return ret;
    }

    private static String hexFormat(int value, int count)
    {
        String s = Integer.toHexString(value);
        // toHexString reads the int as unsigned: -1 gives "ffffffff" with no padding, while 255
        // gives "ff" and becomes "000000ff".
        return padHex(s, count) + s;
    }

    private static String padHex(String s, int stringLength)
    {
        StringBuffer zeros = new StringBuffer();
        if (s.length() < stringLength)
        {
            for (int i = 0; i < stringLength - s.length(); i++)
            {
                zeros.append('0');
            }
        }

        return zeros.toString();
    }

}
