/*
 * Finds the remote home bound at ejb/tcPWT through JNDI and builds 32-character hex identifiers.
 * getHome() caches its first lookup in a static field, while getHome(Hashtable) looks up anew each
 * time; both go through lookupHome. generateGUID reuses a lazily computed host-address string and
 * a shared SecureRandom, and relies on hexFormat and padHex for its fixed-width fields.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPWTUtil
{

    private static Object lookupHome(Hashtable env, String jndiName, Class homeClass)
        throws NamingException
    {
        InitialContext context = new InitialContext(env);
        try
        {
            Object objRef = context.lookup(jndiName);
            // Only homes that extend java.rmi.Remote are narrowed, as RMI-IIOP stubs require;
            // other types are returned exactly as looked up.
            if((remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass).isAssignableFrom(homeClass))
                return PortableRemoteObject.narrow(objRef, homeClass);
            else
                return objRef;
        }
        finally
        {
            // Runs even when the lookup throws, so each call closes its own context.
            context.close();
        }
    }

    public static tcPWTHome getHome()
        throws NamingException
    {
        // Stores only a successful lookup; if the lookup throws, the field stays null and the next
        // call retries.
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcPWTHome)lookupHome(null, "ejb/tcPWT", tcPWTHomeClass == null ? (tcPWTHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPWTHome")) : tcPWTHomeClass);
        return (tcPWTHome)cachedRemoteHome;
    }

    public static tcPWTHome getHome(Hashtable env)
        throws NamingException
    {
        return (tcPWTHome)lookupHome(env, "ejb/tcPWT", tcPWTHomeClass == null ? (tcPWTHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPWTHome")) : tcPWTHomeClass);
    }

    /**
     * Builds a 32-character hex id from four 8-digit fields: low 32 bits of the current time, host
     * IPv4 address, identity hash of o, and a SecureRandom int. Returns null if the local host
     * cannot be resolved.
     */
    public static final String generateGUID(Object o)
    {
        StringBuffer result = new StringBuffer(16);
        // The address prefix is computed once; if getLocalHost fails, the method returns null and
        // leaves this null, so a later call retries.
        if(hexServerIP == null)
        {
            InetAddress serverAddress = null;
            try
            {
                serverAddress = InetAddress.getLocalHost();
            }
            catch(UnknownHostException ex)
            {
                System.err.println("tcPWTUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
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
        // The cast keeps only the low 32 bits of the millisecond clock, so this field repeats
        // about every 49.7 days.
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
            // Masking stops sign extension, so a byte of -64 adds 192. A 16-byte IPv6 address
            // contributes only its first four bytes.
            int k = bytes[i] & 0xff;
            value += k << j;
            i++;
        }

        return value;
    }

    /**
     * Zero-pads to j digits: 0x1a2b with j = 8 gives "00001a2b". Negative values already print
     * eight digits, so they get no padding.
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
     * Rethrows ClassNotFoundException as an unchecked NoClassDefFoundError with the original as
     * its cause, so the lazy class lookups inside expressions need no try block.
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
    private static tcPWTHome cachedRemoteHome = null;
    static Class remoteClass;
    static Class tcPWTHomeClass;

}
