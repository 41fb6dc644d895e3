/*
 * Looks up the remote home bound at ejb/tcPackageInstance and generates 32-character hex ids.
 * getHome() keeps its first result in a static field, while getHome(Hashtable) repeats the lookup
 * on every call; both go through lookupHome. generateGUID shares a cached host-address string and
 * one SecureRandom across its calls.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPackageInstanceUtil
{

    private static Object lookupHome(Hashtable env, String jndiName, Class homeClass)
        throws NamingException
    {
        InitialContext context = new InitialContext(env);
        try
        {
            Object objRef = context.lookup(jndiName);
            // Narrows only classes assignable to java.rmi.Remote, which RMI-IIOP stubs need;
            // otherwise the raw lookup result is returned.
            if((remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass).isAssignableFrom(homeClass))
                return PortableRemoteObject.narrow(objRef, homeClass);
            else
                return objRef;
        }
        finally
        {
            context.close();
        }
    }

    public static tcPackageInstanceHome getHome()
        throws NamingException
    {
        // Caches only a successful result; a failed lookup throws and leaves the field null for
        // the next try.
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcPackageInstanceHome)lookupHome(null, "ejb/tcPackageInstance", tcPackageInstanceHomeClass == null ? (tcPackageInstanceHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPackageInstanceHome")) : tcPackageInstanceHomeClass);
        return (tcPackageInstanceHome)cachedRemoteHome;
    }

    public static tcPackageInstanceHome getHome(Hashtable env)
        throws NamingException
    {
        return (tcPackageInstanceHome)lookupHome(env, "ejb/tcPackageInstance", tcPackageInstanceHomeClass == null ? (tcPackageInstanceHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPackageInstanceHome")) : tcPackageInstanceHomeClass);
    }

    /**
     * Concatenates four eight-digit hex fields: the low 32 bits of the clock, the host IPv4
     * address, the identity hash of o, and a random int. Returns null if the local host cannot be
     * resolved.
     */
    public static final String generateGUID(Object o)
    {
        StringBuffer result = new StringBuffer(16);
        // The address field is built only on the first successful call; a failure leaves it null,
        // so a later call retries.
        if(hexServerIP == null)
        {
            InetAddress serverAddress = null;
            try
            {
                serverAddress = InetAddress.getLocalHost();
            }
            catch(UnknownHostException ex)
            {
                System.err.println("tcPackageInstanceUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                ex.printStackTrace();
                return null;
            }
            int serverIP = getInt(serverAddress.getAddress());
            hexServerIP = hexFormat(serverIP, 8);
        }
        // The identity hash ignores any overridden hashCode; a null argument yields 0, which
        // prints as eight zeros.
        int hashcode = System.identityHashCode(o);
        String hashStr = hexFormat(hashcode, 8);
        result.append(hexServerIP);
        result.append(hashStr);
        // Truncation to int keeps the low 32 bits, so this field cycles about every 49.7 days.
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
            // The 0xff mask turns a byte of -1 into 255 rather than a negative int; only indices 0
            // to 3 are read.
            int k = bytes[i] & 0xff;
            value += k << j;
            i++;
        }

        return value;
    }

    /**
     * Example: i = 255 and j = 8 give "000000ff". Negative ints already print eight hex digits, so
     * no zeros are added.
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
     * Wraps the checked exception in NoClassDefFoundError, so the class lookups inside the
     * ternaries need no try block.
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
    private static tcPackageInstanceHome cachedRemoteHome = null;
    static Class remoteClass;
    static Class tcPackageInstanceHomeClass;

}
