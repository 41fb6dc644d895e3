/*
 * Locates the tcSGK home through JNDI and builds 32-hex-digit identifiers. getHome() keeps its
 * first default-environment lookup in a static field, and getHome(env) looks up again on each
 * call; both delegate to lookupHome, which narrows remote homes. generateGUID caches the local
 * address on first use, then concatenates four 8-digit hex fields built with getInt, hexFormat and
 * padHex.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcSGKUtil
{

    /**
     * Set by the first successful getHome() and never cleared, so later calls reuse it without
     * JNDI.
     */
    private static tcSGKHome cachedRemoteHome = null;
    /**
     * The first four local address bytes as 8 hex digits; null until generateGUID resolves them.
     */
    private static String hexServerIP;
    private static final SecureRandom seeder = new SecureRandom();
    /**
     * Filled lazily by class$ the first time it is needed, so each class is loaded once.
     */
    static Class class$java$rmi$Remote;
    static Class class$com$selmedor$xl$ejb$interfaces$tcSGKHome;

    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
        throws NamingException
    {
        InitialContext ic = new InitialContext(env);
        try
        {
            Object objRef = ic.lookup(jndiHomeName);
            // A home type that is not a java.rmi.Remote subtype is returned unchanged; only remote
            // homes are narrowed to the stub class.
            if(!(class$java$rmi$Remote == null ? (class$java$rmi$Remote = class$("java.rmi.Remote")) : class$java$rmi$Remote).isAssignableFrom(homeClass))
                return objRef;
            return PortableRemoteObject.narrow(objRef, homeClass);
        }
        finally
        {
            // The context is closed whether the lookup succeeds or throws.
            ic.close();
        }
    }

    public static tcSGKHome getHome()
        throws NamingException
    {
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcSGKHome)lookupHome(null, "ejb/tcSGK", class$com$selmedor$xl$ejb$interfaces$tcSGKHome != null ? class$com$selmedor$xl$ejb$interfaces$tcSGKHome : (class$com$selmedor$xl$ejb$interfaces$tcSGKHome = class$("com.selmedor.xl.ejb.interfaces.tcSGKHome")));
        return cachedRemoteHome;
    }

    /**
     * Takes the caller's environment and never touches the cache, so every call does a new lookup.
     */
    public static tcSGKHome getHome(Hashtable env)
        throws NamingException
    {
        return (tcSGKHome)lookupHome(env, "ejb/tcSGK", class$com$selmedor$xl$ejb$interfaces$tcSGKHome != null ? class$com$selmedor$xl$ejb$interfaces$tcSGKHome : (class$com$selmedor$xl$ejb$interfaces$tcSGKHome = class$("com.selmedor.xl.ejb.interfaces.tcSGKHome")));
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
                System.err.println("tcSGKUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // Nothing is cached on failure, so the next call tries the host lookup again.
                return null;
            }
            byte address[] = addr.getAddress();
            hexServerIP = hexFormat(getInt(address), 8);
        }
        String hexIPAsInt = hexServerIP;
        // The int cast keeps only the low 32 bits of the clock.
        int systemTime = (int)System.currentTimeMillis();
        int randomInt = seeder.nextInt();
        int hashCode = 0;
        hashCode |= System.identityHashCode(o);
        String hexHashCode = hexFormat(hashCode, 8);
        result.append(hexIPAsInt);
        result.append(hexHashCode);
        StringBuffer rv = new StringBuffer(32);
        // The fields run in the order time, address, identity hash, random, each 8 hex digits; for
        // example, 4096 becomes 00001000.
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
            // Big-endian packing: the bytes {1,2,3,4} yield 0x01020304, and only indexes 0 to 3
            // are read.
            out |= (0xff & bytes[index]) << shift;
            shift -= 8;
        }

        return out;
    }

    private static String hexFormat(int value, int count)
    {
        String hexString = Integer.toHexString(value);
        // Negative values already produce 8 digits from toHexString, so padding only affects
        // shorter strings.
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
            // A missing class becomes an Error that keeps the lookup failure as its cause.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

    static 
    {
        hexServerIP = null;
    }
}
