/*
 * Finds the tcPasswordOperations remote and local homes through JNDI and generates 32-character
 * hex ids. The no-argument getHome and getLocalHome each cache their first successful lookup in
 * separate static fields, while the Hashtable overloads look up anew on every call. All four go
 * through lookupHome. generateGUID shares a cached host-address string and one SecureRandom.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPasswordOperationsUtil
{

    private static Object lookupHome(Hashtable env, String jndiName, Class homeClass)
        throws NamingException
    {
        InitialContext context = new InitialContext(env);
        try
        {
            Object objRef = context.lookup(jndiName);
            // Remote homes are narrowed for RMI-IIOP. The local home extends EJBLocalHome, not
            // java.rmi.Remote, so it is returned without narrowing.
            if((remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass).isAssignableFrom(homeClass))
                return PortableRemoteObject.narrow(objRef, homeClass);
            else
                return objRef;
        }
        finally
        {
            // Closes the context on both the success path and the exception path.
            context.close();
        }
    }

    public static tcPasswordOperationsHome getHome()
        throws NamingException
    {
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcPasswordOperationsHome)lookupHome(null, "ejb/tcPasswordOperations", tcPasswordOperationsHomeClass == null ? (tcPasswordOperationsHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPasswordOperationsHome")) : tcPasswordOperationsHomeClass);
        return (tcPasswordOperationsHome)cachedRemoteHome;
    }

    public static tcPasswordOperationsHome getHome(Hashtable env)
        throws NamingException
    {
        return (tcPasswordOperationsHome)lookupHome(env, "ejb/tcPasswordOperations", tcPasswordOperationsHomeClass == null ? (tcPasswordOperationsHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPasswordOperationsHome")) : tcPasswordOperationsHomeClass);
    }

    public static tcPasswordOperationsLocalHome getLocalHome()
        throws NamingException
    {
        // Uses the component-environment name, which resolves only for a component that declares
        // this reference.
        if(cachedLocalHome == null)
            cachedLocalHome = (tcPasswordOperationsLocalHome)lookupHome(null, "java:comp/env/ejb/tcPasswordOperationsLocal", tcPasswordOperationsLocalHomeClass == null ? (tcPasswordOperationsLocalHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPasswordOperationsLocalHome")) : tcPasswordOperationsLocalHomeClass);
        return (tcPasswordOperationsLocalHome)cachedLocalHome;
    }

    public static tcPasswordOperationsLocalHome getLocalHome(Hashtable env)
        throws NamingException
    {
        // Unlike getLocalHome(), this looks up the global name ejb/tcPasswordOperationsLocal and
        // never touches cachedLocalHome.
        return (tcPasswordOperationsLocalHome)lookupHome(env, "ejb/tcPasswordOperationsLocal", tcPasswordOperationsLocalHomeClass == null ? (tcPasswordOperationsLocalHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPasswordOperationsLocalHome")) : tcPasswordOperationsLocalHomeClass);
    }

    /**
     * Returns 32 hex digits, eight each for the clock's low bits, the host IPv4 address, the
     * identity hash of o, and a SecureRandom int. Returns null if the local host cannot be
     * resolved.
     */
    public static final String generateGUID(Object o)
    {
        StringBuffer result = new StringBuffer(16);
        // Built once; after a getLocalHost failure it stays null, so the next call tries again.
        if(hexServerIP == null)
        {
            InetAddress serverAddress = null;
            try
            {
                serverAddress = InetAddress.getLocalHost();
            }
            catch(UnknownHostException ex)
            {
                System.err.println("tcPasswordOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                ex.printStackTrace();
                return null;
            }
            int serverIP = getInt(serverAddress.getAddress());
            hexServerIP = hexFormat(serverIP, 8);
        }
        int hashcode = System.identityHashCode(o);
        String hashStr = hexFormat(hashcode, 8);
        result.append(hexServerIP);
        result.append(hashStr);
        // Only the low 32 bits of the millisecond clock survive the cast, which gives a cycle of
        // about 49.7 days.
        int time = (int)System.currentTimeMillis();
        int lowbits = time & 0xffffffff;
        int random = seeder.nextInt();
        StringBuffer sb = new StringBuffer(32);
        sb.append(hexFormat(lowbits, 8));
        sb.append(result.toString());
        sb.append(hexFormat(random, 8));
        return sb.toString();
    }

    // Packs the first four bytes into an int, most significant first.
    private static int getInt(byte bytes[])
    {
        int value = 0;
        int i = 0;
        for(int j = 24; j >= 0; j -= 8)
        {
            // Masking with 0xff keeps bytes unsigned, so -128 becomes 128. Bytes past index 3, as
            // in IPv6 addresses, are ignored.
            int k = bytes[i] & 0xff;
            value += k << j;
            i++;
        }

        return value;
    }

    /**
     * Example: i = 0x10 and j = 8 give "00000010"; padHex returns only the leading zeros to add.
     */
    private static String hexFormat(int i, int j)
    {
        String s = Integer.toHexString(i);
        return (new StringBuffer()).append(padHex(s, j)).append(s).toString();
    }

    private static String padHex(String s, int i)
    {
        StringBuffer padded = new StringBuffer();
        if(s.length() < i)
        {
            for(int k = 0; k < i - s.length(); k++)
                padded.append('0');

        }
        return padded.toString();
    }

    /**
     * Converts ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the cause,
     * so the lazy class lookups fit inside expressions.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException notFound)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(notFound);
        }
    }

    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();
    private static tcPasswordOperationsHome cachedRemoteHome = null;
    /**
     * Kept apart from cachedRemoteHome because the two homes are found under different names and
     * types.
     */
    private static tcPasswordOperationsLocalHome cachedLocalHome = null;
    static Class remoteClass;
    static Class tcPasswordOperationsHomeClass;
    static Class tcPasswordOperationsLocalHomeClass;

}
