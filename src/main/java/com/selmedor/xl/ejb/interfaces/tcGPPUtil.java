/*
 * Finds the tcGPPHome object under "ejb/tcGPP" and builds 32-digit hex identifiers. The
 * no-argument getHome caches the first lookup result in a static field, while getHome(Hashtable)
 * looks it up again on each call. Both share lookupHome, which always narrows here because
 * tcGPPHome extends EJBHome and so is a java.rmi.Remote subtype. generateGUID joins a clock part,
 * a host address part, an identity hash and a random int, each 8 hex digits.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcGPPUtil
{

    public tcGPPUtil()
    {
    }

    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
            throws NamingException
    {
        InitialContext ctx = new InitialContext(env);
        try
        {
            Object objRef = ctx.lookup(jndiHomeName);
            // The Class objects are loaded once and kept in static fields; only Remote subtypes
            // are passed through PortableRemoteObject.narrow.
            if((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(homeClass))
                return PortableRemoteObject.narrow(objRef, homeClass);
            else
                return objRef;
        }
        finally
        {
            // The finally block closes the context even when the lookup throws.
            ctx.close();
        }
    }

    public static tcGPPHome getHome()
            throws NamingException
    {
        // The cache fills only here; a lookup failure leaves it null, so the next call retries.
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcGPPHome)lookupHome(null, "ejb/tcGPP", gppHomeClass == null ? (gppHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcGPPHome")) : gppHomeClass);
        return cachedRemoteHome;
    }

    public static tcGPPHome getHome(Hashtable env)
            throws NamingException
    {
        return (tcGPPHome)lookupHome(env, "ejb/tcGPP", gppHomeClass == null ? (gppHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcGPPHome")) : gppHomeClass);
    }

    public static final String generateGUID(Object o)
    {
        StringBuffer tmpBuffer = new StringBuffer(16);

        // Create the IP address part
        if(hexServerIP == null)
        {
            byte[] IP = null;
            try
            {
                // Only the first four address bytes are read by getInt.
                IP = InetAddress.getLocalHost().getAddress();
            }
            catch(UnknownHostException ex)
            {
                System.err.println("tcGPPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                ex.printStackTrace();
                // A failed host lookup yields null instead of an identifier, and hexServerIP stays
                // unset.
                return null;
            }
            int tmpInt = getInt(IP);
            hexServerIP = hexFormat(tmpInt, 8);
        }

        // Create the system identity part
        int identityHash = System.identityHashCode(o);
        // A null argument hashes to 0, which gives "00000000".
        String hexIdentity = hexFormat(identityHash, 8);

        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hexIdentity);

        // Create the timestamp part
        int time = (int)System.currentTimeMillis();
        // The preceding cast has already dropped all but the low 32 bits of the millisecond clock,
        // so this part repeats about every 49.7 days.
        int timeLow = time & 0xffffffff;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpBuffer.toString());
        guid.append(hexFormat(node, 8));
        return guid.toString();
    }

    /**
     * Combines bytes 0 to 3 big-endian, masking each byte with 0xff so sign bits are dropped; {-1,
     * 0, 0, 5} becomes 0xff000005.
     */
    private static int getInt(byte bytes[])
    {
        int i = 0;
        int j = 24;
        for(int k = 0; j >= 0; k++)
        {
            int m = bytes[k];
            i += (m & 0xff) << j;
            j -= 8;
        }
        return i;
    }

    private static String hexFormat(int i, int j)
    {
        // Negative ints already render as 8 hex digits; shorter values are zero-padded, so 255
        // becomes "000000ff".
        String s = Integer.toHexString(i);
        return (new StringBuffer()).append(padHex(s, j)).append(s).toString();
    }

    private static String padHex(String s, int i)
    {
        StringBuffer tmpBuffer = new StringBuffer();
        if(s.length() < i)
            for(int k = 0; k < i - s.length(); k++)
                tmpBuffer.append('0');

        // Only the padding zeros are returned, and input of length i or more gets no padding and
        // no truncation.
        return tmpBuffer.toString();
    }

    static Class loadClass(String className)
    {
        Class loaded;
        try
        {
            loaded = Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            // The ClassNotFoundException becomes the cause of an unchecked error, so callers need
            // no throws clause.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
        }
        return loaded;
    }

    /**
     * Filled by the first successful no-argument getHome and never reset.
     */
    private static tcGPPHome cachedRemoteHome = null;
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();
    /**
     * Class references loaded lazily by the ternaries in lookupHome and getHome.
     */
    static Class remoteClass

;
    static Class gppHomeClass

;

}
