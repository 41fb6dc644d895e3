/*
 * Looks up the remote and local home interfaces of the import operations bean through JNDI, and
 * builds 32-digit hex keys. Every getter loads its home class on first use through loadClass, then
 * calls lookupHome, which opens a context, looks the name up, narrows remote types only and always
 * closes the context. The no-argument getters cache their result in static fields; the variants
 * that take a Hashtable query JNDI on each call. generateGUID joins time, host address, identity
 * hash and random digits, reusing one cached address string and one SecureRandom.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcImportOperationsUtil
{
    /**
     * Set by the first getHome() call that succeeds and returned on every later call; the
     * Hashtable variant bypasses it.
     */
    private static tcImportOperationsHome cachedRemoteHome = null;
    /**
     * Stays null until getLocalHome() succeeds once, so a lookup failure leaves the next call free
     * to try again.
     */
    private static tcImportOperationsLocalHome cachedLocalHome = null;
    
    /**
     * Cached eight-digit hex form of the local host address; it stays null until a host lookup
     * succeeds.
     */
    private static String hexServerIP = null;
    /**
     * Created once when the class is initialized and shared by all key generation; it supplies the
     * trailing eight random digits.
     */
    private static final SecureRandom seeder;
    static
    {
        seeder = new SecureRandom();
    }


    /**
     * Loaded lazily by the conditional assignments below, so Class.forName is skipped once a class
     * is held.
     */
    static Class remoteClass;
    static Class homeClass;
    static Class localHomeClass;

    private static Object lookupHome(
            Hashtable environment,
            String jndiName,
            Class narrowTo)
        throws NamingException
    {
        // A null environment, which both no-argument getters pass, makes InitialContext use its
        // default configuration.
        InitialContext ctx = new InitialContext(environment);
        try
        {
            Object ref = ctx.lookup(jndiName);
            // only remote interfaces need to be narrowed
            Class remote = (remoteClass == null ?
                (remoteClass = loadClass("java.rmi.Remote")) :
                remoteClass);
            // tcImportOperationsHome extends EJBHome, which extends java.rmi.Remote, so remote
            // homes are narrowed; the local home extends EJBLocalHome and is returned as looked
            // up.
            if (remote.isAssignableFrom(narrowTo))
                {
                return PortableRemoteObject.narrow(ref, narrowTo);
            }
            return ref;
        }
        finally
        {
            // Closes the context after a successful lookup and also when the lookup throws.
            ctx.close();
        }
    }

    public static tcImportOperationsHome getHome()
        throws NamingException
    {
        if (cachedRemoteHome == null)
            {
            // This name equals tcImportOperationsHome.JNDI_NAME.
            cachedRemoteHome =
            (tcImportOperationsHome)lookupHome(null, 
                                        "tcImportOperationsHomeRemote",
                                        homeClass == null ?
             	                            (homeClass = loadClass(
                                        "com.selmedor.xl.ejb.interfaces.tcImportOperationsHome")) :  
                                        homeClass);
            }
        return cachedRemoteHome;
    }

    /**
     *  Looks up the remote home using the given naming environment.
     *  The result is not cached; use getHome() without parameters when
     *  the environment is fixed.
     */
    public static tcImportOperationsHome getHome(Hashtable env)
        throws NamingException
    {
        // Uses the same name as getHome() but with the caller's environment, and it shares
        // homeClass with that method.
        return (tcImportOperationsHome)lookupHome(env, 
                                                "tcImportOperationsHomeRemote",
                                                    homeClass == null ?
        	                                            (homeClass = loadClass(
                                                    "com.selmedor.xl.ejb.interfaces.tcImportOperationsHome"))  :
                                                        homeClass);
    }
    

    public static tcImportOperationsLocalHome getLocalHome()
        throws NamingException
    {
        if (cachedLocalHome == null)
            {
            // This name equals tcImportOperationsLocalHome.COMP_NAME, which is resolved in the
            // component's own environment.
            cachedLocalHome =
            (tcImportOperationsLocalHome)lookupHome(null, 
                                        "java:comp/env/ejb/tcImportOperationsLocal",
                                            localHomeClass == null ?
        	                                    (localHomeClass = loadClass(
                                            "com.selmedor.xl.ejb.interfaces.tcImportOperationsLocalHome")) :  
                                                localHomeClass);
            }
        return cachedLocalHome;
    }

    /**
     *  Looks up the local home using the given naming environment.
     *  The result is not cached; use getLocalHome() without parameters when
     *  the environment is fixed.
     */
    public static tcImportOperationsLocalHome getLocalHome(Hashtable env)
        throws NamingException
    {
        // This name equals tcImportOperationsLocalHome.JNDI_NAME rather than COMP_NAME, so it is
        // resolved in the context built from env.
        return (tcImportOperationsLocalHome)lookupHome(env, 
                                                "tcImportOperationsLocal",
                                                    localHomeClass == null ?
        	                                            (localHomeClass = loadClass(
                                                    "com.selmedor.xl.ejb.interfaces.tcImportOperationsLocalHome"))  :
                                                        localHomeClass);
    }


    /**  Generates a unique hex key from the current time, the server IP address,
    *      the object's identity hash code and 32 random bits.
    *   Returns null if the local address cannot be resolved.
    */
    public static final String generateGUID(Object object)
    {
        // Collects the address and identity-hash digits, 16 in all, which sit between the time and
        // random parts.
        StringBuffer tmpBuffer = new StringBuffer(16);
        // Until one host lookup succeeds, every call retries it.
        if (null == hexServerIP)
        {
            // the ip is not in the system yet
            try
            {
                InetAddress serverAddress = InetAddress.getLocalHost();
                // The first four address bytes become one int, and that int becomes eight hex
                // digits.
                hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
            }
            catch (UnknownHostException e)
            {
                System.err.println(
                        "tcImportOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // No key is produced and the address stays uncached.
                return null;
            }
        }
        // A null object has identity hash 0 and yields "00000000"; overridden hashCode methods
        // play no part.
        String hexThis = hexFormat(System.identityHashCode( object ), 8);

        tmpBuffer.append( hexServerIP );
        tmpBuffer.append( hexThis );

        // Only the low 32 bits of the millisecond clock survive the cast, so this part repeats
        // roughly every 49.7 days.
        int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
        int node = seeder.nextInt();

        // The result is time, address, identity hash and random part, eight digits each and 32 in
        // total, since hexFormat pads and toHexString of an int never exceeds eight digits.
        StringBuffer guid = new StringBuffer(32);
        guid.append( hexFormat( timeLow, 8 ) );
        guid.append( tmpBuffer.toString() );
        guid.append( hexFormat( node, 8 ) );

        return guid.toString();
    }


    /**
     * Builds a big-endian int from the first four bytes, for example 0A 00 00 05 to 0x0A000005; an
     * IPv6 address contributes only its first four of sixteen bytes.
     */
    private static int getInt(byte[] bytes)
    {
        int i = 0;
        int j = 24;
        for (int k = 0; j >= 0; k++)
            {
            // Masking with 0xff makes each byte count as 0 to 255, so 0xFF adds 255 rather than
            // -1.
            int l = bytes[k] & 0xff;
            // Because the shifted bytes never overlap, adding works like OR; a first byte of 0x80
            // or more gives a negative int, which still formats as eight digits.
            i += l << j;
            j -= 8;
        }

        return i;
    }


    /**
     * Zero-pads on the left to at least digits characters without truncating; 255 with 8 digits
     * gives "000000ff".
     */
    private static String hexFormat(int hexInteger, int digits)
    {
        String hexString = Integer.toHexString(hexInteger);
        return padHex(hexString, digits) + hexString;
    }


    /**
     * Produces just the leading zeros, as many as digits exceeds the string's length, or an empty
     * string otherwise.
     */
    private static String padHex(String hexString, int digits)
    {
        StringBuffer tmpBuffer = new StringBuffer();
        if (hexString.length() < digits)
            {
            for (int i = 0; i < digits - hexString.length(); i++)
             {
                tmpBuffer.append('0');
            }

        }
        return tmpBuffer.toString();
    }


    /**
     *    Loads a class by name; a missing class is reported as
     *    NoClassDefFoundError with the original exception as its cause.
     */
    static Class loadClass(String className)
    {
        Class clazz = null;
        try
        {
            // Resolves the name with the caller's class loader and runs the class's static
            // initialization.
            clazz = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            NoClassDefFoundError error = new NoClassDefFoundError();
            // Turns the checked exception into an Error carrying the original as its cause, so a
            // missing interface class fails the getter at once even though it declares only
            // NamingException.
            throw (NoClassDefFoundError)error.initCause(e);
        }
        return clazz;
    }

}
