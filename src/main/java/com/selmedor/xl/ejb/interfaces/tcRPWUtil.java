/*
 * Looks up the tcRPW home through JNDI and builds 32-character hex identifiers. Both getHome
 * overloads delegate to lookupHome, which narrows remote types. The overload without arguments
 * caches what it finds, and the Hashtable overload repeats the lookup each time. generateGUID
 * reuses a static server-IP string and one SecureRandom across all calls.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

// Referenced classes of package com.selmedor.xl.ejb.interfaces:
// tcRPWHome

public class tcRPWUtil
{

    /**
     * Closing in finally releases the context even when lookup throws. Passing null as environment
     * gives the default InitialContext settings.
     */
    private static Object lookupHome(Hashtable environment, String beanName, Class clazz)
        throws NamingException
    {
        InitialContext ctx = new InitialContext(environment);
        try
        {
            Object objRef = ctx.lookup(beanName);
            // Types assignable to java.rmi.Remote go through PortableRemoteObject.narrow, because
            // an RMI-IIOP stub may not cast directly. Others are returned as found.
            if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(clazz))
                return PortableRemoteObject.narrow(objRef, clazz);
            else
                return objRef;
        }
        finally
        {
            ctx.close();
        }
    }

    public static tcRPWHome getHome()
        throws NamingException
    {
        // If lookupHome throws, nothing is stored, so the cache remains null and later calls
        // retry.
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcRPWHome)lookupHome(null, "ejb/tcRPW", homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRPWHome")) : homeClass);
        return cachedRemoteHome;
    }

    public static tcRPWHome getHome(Hashtable env)
        throws NamingException
    {
        return (tcRPWHome)lookupHome(env, "ejb/tcRPW", homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRPWHome")) : homeClass);
    }

    // GUID layout: low time bits, server IP, identity hash of o, random value (8 hex digits each)
    public static final String generateGUID(Object o)
    {
        StringBuffer tmpBuffer = new StringBuffer(16);
        // The server IP is formatted once. A failed getLocalHost returns null and caches nothing,
        // so the next call attempts it again.
        if(hexServerIP == null)
        {
            java.net.InetAddress localInetAddress = null;
            try
            {
                localInetAddress = InetAddress.getLocalHost();
            }
            catch(UnknownHostException uhe)
            {
                System.err.println("tcRPWUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                uhe.printStackTrace();
                return null;
            }
            hexServerIP = hexFormat(getInt(localInetAddress.getAddress()), 8);
        }
        String hashcode = hexFormat(System.identityHashCode(o), 8);
        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hashcode);
        // Casting to int keeps the low 32 bits of the millisecond clock. Four 8-digit hex parts
        // give 32 characters.
        int timeLow = (int)System.currentTimeMillis() & 0xffffffff;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpBuffer.toString());
        guid.append(hexFormat(node, 8));
        return guid.toString();
    }

    /**
     * Builds a big-endian int from bytes 0 to 3. The 0xff mask prevents sign extension, so {1, 2,
     * 3, 4} gives 0x01020304. Shorter arrays throw.
     */
    private static int getInt(byte bytes[])
    {
        int i = 0;
        int j = 24;
        for(int k = 0; j >= 0; k++)
        {
            int l = bytes[k] & 0xff;
            i += l << j;
            j -= 8;
        }

        return i;
    }

    /**
     * The unsigned hex from toHexString has at most 8 digits. padHex prepends the zeros needed, so
     * 255 yields 000000ff.
     */
    private static String hexFormat(int value, int length)
    {
        String s = Integer.toHexString(value);
        return (new StringBuffer()).append(padHex(s, length)).append(s).toString();
    }

    private static String padHex(String s, int length)
    {
        StringBuffer tmpBuffer = new StringBuffer();
        if(s.length() < length)
        {
            for(int k = 0; k < length - s.length(); k++)
                tmpBuffer.append('0');

        }
        return tmpBuffer.toString();
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the cause attached, so no checked
     * exception escapes.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
        }
    }

    private static tcRPWHome cachedRemoteHome;
    private static String hexServerIP;
    private static final SecureRandom seeder = new SecureRandom();
    static Class remoteClass, homeClass;

}
