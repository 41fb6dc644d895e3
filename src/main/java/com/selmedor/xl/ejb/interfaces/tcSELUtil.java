/*
 * Locates the tcSEL home through JNDI and builds 32-hex-digit identifiers. getHome() caches its
 * first default-environment lookup in a static field, while getHome(env) does a fresh lookup on
 * each call; both go through lookupHome, which narrows remote homes. generateGUID resolves the
 * local host address once and caches it, then joins four 8-digit hex fields built with getInt,
 * hexFormat and padHex.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcSELUtil
{

    /**
     * Set by the first successful getHome() and never reset, so later calls skip JNDI.
     */
    private static tcSELHome cachedRemoteHome = null;
    /**
     * The first four local address bytes as 8 hex digits; stays null until generateGUID resolves
     * them.
     */
    private static String hexServerIP;
    private static final SecureRandom seeder = new SecureRandom();
    /**
     * Filled lazily through class$ on first use, so each Class object is loaded once.
     */
    static Class class$java$rmi$Remote;
    static Class class$com$selmedor$xl$ejb$interfaces$tcSELHome;

    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
        throws NamingException
    {
        InitialContext ic = new InitialContext(env);
        try
        {
            Object objRef = ic.lookup(jndiHomeName);
            // A home type that does not extend java.rmi.Remote is returned as looked up; only
            // remote homes are narrowed to the stub type.
            if(!(class$java$rmi$Remote == null ? (class$java$rmi$Remote = class$("java.rmi.Remote")) : class$java$rmi$Remote).isAssignableFrom(homeClass))
                return objRef;
            return PortableRemoteObject.narrow(objRef, homeClass);
        }
        finally
        {
            // Runs even when the lookup or the narrowing throws.
            ic.close();
        }
    }

    public static tcSELHome getHome()
        throws NamingException
    {
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcSELHome)lookupHome(null, "ejb/tcSEL", class$com$selmedor$xl$ejb$interfaces$tcSELHome != null ? class$com$selmedor$xl$ejb$interfaces$tcSELHome : (class$com$selmedor$xl$ejb$interfaces$tcSELHome = class$("com.selmedor.xl.ejb.interfaces.tcSELHome")));
        return cachedRemoteHome;
    }

    /**
     * Uses the supplied environment and bypasses the cache, so every call performs a new lookup.
     */
    public static tcSELHome getHome(Hashtable env)
        throws NamingException
    {
        return (tcSELHome)lookupHome(env, "ejb/tcSEL", class$com$selmedor$xl$ejb$interfaces$tcSELHome != null ? class$com$selmedor$xl$ejb$interfaces$tcSELHome : (class$com$selmedor$xl$ejb$interfaces$tcSELHome = class$("com.selmedor.xl.ejb.interfaces.tcSELHome")));
    }

    public static final String generateGUID(Object o)
    {
        StringBuffer result = new StringBuffer(16);
        if(hexServerIP == null)
        {
            InetAddress addr = null;
            try
            {
                addr = InetAddress.getLocalHost();
            }
            catch(UnknownHostException e)
            {
                System.err.println("tcSELUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // Returns null without caching anything, so the next call retries the host lookup.
                return null;
            }
            byte address[] = addr.getAddress();
            hexServerIP = hexFormat(getInt(address), 8);
        }
        String hexIPAsInt = hexServerIP;
        // The cast keeps only the low 32 bits of the millisecond clock.
        int systemTime = (int)System.currentTimeMillis();
        int randomInt = seeder.nextInt();
        int hashCode = 0;
        hashCode |= System.identityHashCode(o);
        String hexHashCode = hexFormat(hashCode, 8);
        result.append(hexIPAsInt);
        result.append(hexHashCode);
        StringBuffer rv = new StringBuffer(32);
        // The output order is time, address, identity hash, random, each 8 hex digits; for
        // example, a time value of 255 becomes 000000ff.
        rv.append(hexFormat(systemTime, 8));
        rv.append(result.toString());
        rv.append(hexFormat(randomInt, 8));
        return rv.toString();
    }

    private static int getInt(byte bytes[])
    {
        int shift = 24;
        int out = 0;
        for(int index = 0; shift >= 0; index++)
        {
            // Big-endian: the bytes {1,2,3,4} give 0x01020304, and only the first four bytes are
            // read.
            out |= (0xff & bytes[index]) << shift;
            shift -= 8;
        }

        return out;
    }

    private static String hexFormat(int value, int count)
    {
        String hexString = Integer.toHexString(value);
        // toHexString gives 8 digits for negative values, so padding only lengthens shorter
        // strings.
        return (new StringBuffer()).append(padHex(hexString, count)).append(hexString).toString();
    }

    private static String padHex(String s, int stringSize)
    {
        StringBuffer padding = new StringBuffer();
        if(s.length() < stringSize)
        {
            for(int index = 0; index < stringSize - s.length(); index++)
                padding.append('0');

        }
        return padding.toString();
    }

    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // A missing class surfaces as an Error that carries the original exception as its
            // cause.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

    static 
    {
        hexServerIP = null;
    }
}
