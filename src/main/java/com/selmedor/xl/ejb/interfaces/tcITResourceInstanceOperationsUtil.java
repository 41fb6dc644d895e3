/*
 * Looks up the remote and local home interfaces of the IT resource instance operations bean
 * through JNDI, and builds 32-digit hex keys. Each getter loads its home class lazily through
 * loadClass and passes the name and class to lookupHome, which opens a naming context, looks the
 * name up, narrows only remote types and then closes the context. The no-argument getters keep
 * their result in static fields, so later calls skip JNDI; the getters that take an environment
 * look up every time. Key generation shares a lazily computed host-address string and one
 * SecureRandom across all calls.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcITResourceInstanceOperationsUtil
{
    /**
     * Filled by the first successful getHome() call and returned from then on; getHome(Hashtable)
     * neither reads nor writes it.
     */
    private static tcITResourceInstanceOperationsHome cachedRemoteHome = null;
    /**
     * Plays the same role for getLocalHome(); it stays null until a lookup succeeds, so a failed
     * lookup is tried again on the next call.
     */
    private static tcITResourceInstanceOperationsLocalHome cachedLocalHome = null;
    
    /**
     * Eight hex digits of the local host's address, computed by the first generateGUID call that
     * resolves the host and reused afterwards.
     */
    private static String hexServerIP = null;
    /**
     * A single generator, created when the class is initialized and shared by every generateGUID
     * call; it supplies the last eight hex digits of each key.
     */
    private static final SecureRandom seeder;
    static
    {
        seeder = new SecureRandom();
    }


    /**
     * Class caches filled by the conditional assignments in lookupHome and the getters, so later
     * calls reuse the loaded Class instead of calling Class.forName again.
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
        // The no-argument getters pass a null environment, which makes InitialContext use its
        // default settings.
        InitialContext ctx = new InitialContext(environment);
        try
        {
            Object ref = ctx.lookup(jndiName);
            // only remote interfaces need to be narrowed
            Class remote = (remoteClass == null ?
                (remoteClass = loadClass("java.rmi.Remote")) :
                remoteClass);
            // Narrowing applies when narrowTo is java.rmi.Remote or a subtype, as EJBHome-based
            // homes are; local homes skip it, and the caller casts the raw lookup result.
            if (remote.isAssignableFrom(narrowTo))
                {
                return PortableRemoteObject.narrow(ref, narrowTo);
            }
            return ref;
        }
        finally
        {
            // Runs whether the lookup succeeds or throws, so the context is closed on both paths.
            ctx.close();
        }
    }

    public static tcITResourceInstanceOperationsHome getHome()
        throws NamingException
    {
        // Only the first successful call reaches JNDI; a NamingException leaves the cache null and
        // propagates to the caller.
        if (cachedRemoteHome == null)
            {
            cachedRemoteHome =
            (tcITResourceInstanceOperationsHome)lookupHome(null, 
                                        "ejb/tcITResourceInstanceOperations",
                                        homeClass == null ?
             	                            (homeClass = loadClass(
                                        "com.selmedor.xl.ejb.interfaces.tcITResourceInstanceOperationsHome")) :  
                                        homeClass);
            }
        return cachedRemoteHome;
    }

    /**
     *  Looks up the remote home using the given naming environment.
     *  The result is not cached; use getHome() without parameters when
     *  the environment is fixed.
     */
    public static tcITResourceInstanceOperationsHome getHome(Hashtable env)
        throws NamingException
    {
        // Shares homeClass with getHome(), so whichever of the two runs first loads the class for
        // both.
        return (tcITResourceInstanceOperationsHome)lookupHome(env, 
                                                "ejb/tcITResourceInstanceOperations",
                                                    homeClass == null ?
        	                                            (homeClass = loadClass(
                                                    "com.selmedor.xl.ejb.interfaces.tcITResourceInstanceOperationsHome"))  :
                                                        homeClass);
    }
    

    public static tcITResourceInstanceOperationsLocalHome getLocalHome()
        throws NamingException
    {
        if (cachedLocalHome == null)
            {
            // This name carries the java:comp/env prefix, and because the local home is not
            // narrowed the lookup result is cast directly.
            cachedLocalHome =
            (tcITResourceInstanceOperationsLocalHome)lookupHome(null, 
                                        "java:comp/env/ejb/tcITResourceInstanceOperationsLocal",
                                            localHomeClass == null ?
        	                                    (localHomeClass = loadClass(
                                            "com.selmedor.xl.ejb.interfaces.tcITResourceInstanceOperationsLocalHome")) :  
                                                localHomeClass);
            }
        return cachedLocalHome;
    }

    /**
     *  Looks up the local home using the given naming environment.
     *  The result is not cached; use getLocalHome() without parameters when
     *  the environment is fixed.
     */
    public static tcITResourceInstanceOperationsLocalHome getLocalHome(Hashtable env)
        throws NamingException
    {
        // Unlike getLocalHome(), this name has no java:comp/env prefix, so it is resolved from the
        // root of the context built from env.
        return (tcITResourceInstanceOperationsLocalHome)lookupHome(env, 
                                                "ejb/tcITResourceInstanceOperationsLocal",
                                                    localHomeClass == null ?
        	                                            (localHomeClass = loadClass(
                                                    "com.selmedor.xl.ejb.interfaces.tcITResourceInstanceOperationsLocalHome"))  :
                                                        localHomeClass);
    }


    /**  Generates a unique hex key from the current time, the server IP address,
    *      the object's identity hash code and 32 random bits.
    *   Returns null if the local address cannot be resolved.
    */
    public static final String generateGUID(Object object)
    {
        // Holds the address part and the identity-hash part, 16 hex digits in all, which go
        // between the time digits and the random digits.
        StringBuffer tmpBuffer = new StringBuffer(16);
        // The host is resolved only until one call succeeds; after a failure hexServerIP stays
        // null and the next call tries again.
        if (null == hexServerIP)
        {
            // the ip is not in the system yet
            try
            {
                InetAddress serverAddress = InetAddress.getLocalHost();
                // getInt packs the first four address bytes into an int, and hexFormat turns it
                // into exactly eight digits.
                hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
            }
            catch (UnknownHostException e)
            {
                System.err.println(
                        "tcITResourceInstanceOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // The caller gets null instead of a key, and nothing is cached.
                return null;
            }
        }
        // The identity hash ignores any overridden hashCode; a null argument gives 0, which is
        // formatted as "00000000".
        String hexThis = hexFormat(System.identityHashCode( object ), 8);

        tmpBuffer.append( hexServerIP );
        tmpBuffer.append( hexThis );

        // The cast keeps the low 32 bits of the millisecond clock, so this part repeats its values
        // about every 49.7 days (2^32 ms).
        int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
        int node = seeder.nextInt();

        // The layout is 8 time digits, 8 address digits, 8 identity-hash digits and 8 random
        // digits, 32 in all; each part is exactly 8 digits because toHexString never returns more
        // than 8 for an int and hexFormat pads shorter results.
        StringBuffer guid = new StringBuffer(32);
        guid.append( hexFormat( timeLow, 8 ) );
        guid.append( tmpBuffer.toString() );
        guid.append( hexFormat( node, 8 ) );

        return guid.toString();
    }


    /**
     * Reads the first four bytes as a big-endian int; for example, bytes 01 02 03 04 give
     * 0x01020304. With a 16-byte IPv6 address, only the first four bytes are used.
     */
    private static int getInt(byte[] bytes)
    {
        int i = 0;
        int j = 24;
        for (int k = 0; j >= 0; k++)
            {
            // The & 0xff stops sign extension, so byte 0xC0 counts as 192, not -64.
            int l = bytes[k] & 0xff;
            // The shifted bytes never overlap, so the sum equals a bitwise OR; a top byte of 0x80
            // or more makes the int negative, and toHexString still prints it as eight digits.
            i += l << j;
            j -= 8;
        }

        return i;
    }


    /**
     * Left-pads with zeros to at least digits characters and never truncates; for 0x1f and 8
     * digits it returns "0000001f".
     */
    private static String hexFormat(int hexInteger, int digits)
    {
        String hexString = Integer.toHexString(hexInteger);
        return padHex(hexString, digits) + hexString;
    }


    /**
     * Returns only the zeros to prepend, digits minus the string's length of them, or an empty
     * string when the input is already that long.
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
            // The one-argument form uses the caller's class loader and initializes the class.
            clazz = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            NoClassDefFoundError error = new NoClassDefFoundError();
            // Wrapping the checked exception in an Error lets the getters declare only
            // NamingException while still failing at once when an interface class is absent.
            throw (NoClassDefFoundError)error.initCause(e);
        }
        return clazz;
    }

}
