/*
 * Locates the organization operations bean's home interfaces through JNDI and builds 32-character
 * hex identifiers. The no-argument getHome and getLocalHome look up once with a default
 * InitialContext and reuse the static result, while the Hashtable overloads look up on every call.
 * lookupHome narrows remote homes with PortableRemoteObject and returns local ones as found. The
 * Class objects it needs are loaded on first use into static fields through loadClass.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcOrganizationOperationsUtil
{

    /**
     * Set by the first successful no-argument getHome and getLocalHome calls; the env overloads
     * neither read nor write them.
     */
    private static tcOrganizationOperationsHome cachedRemoteHome = null;
    private static tcOrganizationOperationsLocalHome cachedLocalHome = null;

    public tcOrganizationOperationsUtil()
    {
    }

    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
        throws NamingException
    {
        // A null env gives the default JNDI environment; the context is closed in the finally
        // block even after a successful lookup, and the caller keeps the returned reference.
        InitialContext ic = new InitialContext(env);
        try
        {
            Object homeRef = ic.lookup(jndiHomeName);
            // Remote homes must be narrowed; local homes are returned as found
            if((remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote"))).isAssignableFrom(homeClass))
                return PortableRemoteObject.narrow(homeRef, homeClass);
            else
                return homeRef;
        }
        finally
        {
            ic.close();
        }
    }

    public static tcOrganizationOperationsHome getHome()
        throws NamingException
    {
        // Only the first call performs the lookup; a NamingException leaves the field null, so the
        // next call tries again.
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcOrganizationOperationsHome)lookupHome(null, "ejb/tcOrganizationOperations", homeClass != null ? homeClass : (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOrganizationOperationsHome")));
        return cachedRemoteHome;
    }

    public static tcOrganizationOperationsHome getHome(Hashtable env)
        throws NamingException
    {
        // Not cached, so each call opens a new context with the given environment.
        return (tcOrganizationOperationsHome)lookupHome(env, "ejb/tcOrganizationOperations", homeClass != null ? homeClass : (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOrganizationOperationsHome")));
    }

    public static tcOrganizationOperationsLocalHome getLocalHome()
        throws NamingException
    {
        if(cachedLocalHome == null)
            cachedLocalHome = (tcOrganizationOperationsLocalHome)lookupHome(null, "java:comp/env/ejb/tcOrganizationOperationsLocal", localHomeClass != null ? localHomeClass : (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOrganizationOperationsLocalHome")));
        return cachedLocalHome;
    }

    public static tcOrganizationOperationsLocalHome getLocalHome(Hashtable env)
        throws NamingException
    {
        return (tcOrganizationOperationsLocalHome)lookupHome(env, "ejb/tcOrganizationOperationsLocal", localHomeClass != null ? localHomeClass : (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOrganizationOperationsLocalHome")));
    }

    public static final String generateGUID(Object o)
    {
        StringBuffer tmpBuffer = new StringBuffer(16);
        // The address field is computed once and kept in hexServerIP for later calls.
        if(hexServerIP == null)
        {
            InetAddress addr = null;
            try
            {
                addr = InetAddress.getLocalHost();
            }
            catch(UnknownHostException e)
            {
                System.err.println("tcOrganizationOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // If the local host cannot be resolved, the method prints the error and returns
                // null instead of an identifier; hexServerIP stays null, so a later call tries
                // again.
                return null;
            }
            byte serverIP[] = addr.getAddress();
            hexServerIP = hexFormat(getInt(serverIP), 8);
        }
        String hashcode = hexFormat(System.identityHashCode(o), 8);
        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hashcode);
        // Casting to int keeps only the low 32 bits of the millisecond clock, so this field
        // repeats about every 49.7 days.
        int timeLow = (int)System.currentTimeMillis() & 0xffffffff;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpBuffer.toString());
        guid.append(hexFormat(node, 8));
        return guid.toString();
    }

    /**
     * Reads bytes[0] to bytes[3] big-endian, shifting them by 24, 16, 8 and 0, so the array needs
     * at least four bytes.
     */
    private static int getInt(byte bytes[])
    {
        int result = 0;
        int i = 24;
        for(int j = 0; i >= 0; j++)
        {
            int byteNumber = bytes[j] & 0xff;
            result += byteNumber << i;
            i -= 8;
        }

        return result;
    }

    /**
     * Left-pads the hex form of i with zeros to j digits; padHex returns only the zeros, so a
     * string already j or more digits long comes back unchanged.
     */
    private static String hexFormat(int i, int j)
    {
        String s = Integer.toHexString(i);
        return padHex(s, j) + s;
    }

    private static String padHex(String s, int i)
    {
        StringBuffer tmpBuffer = new StringBuffer();
        if(s.length() < i)
        {
            for(int j = 0; j < i - s.length(); j++)
                tmpBuffer.append('0');

        }
        return tmpBuffer.toString();
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError with the original exception as its cause,
     * so callers need not catch a checked exception.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();
    /**
     * remoteClass, homeClass and localHomeClass are filled on first use by the conditional
     * expressions that pass them to lookupHome.
     */
    static Class remoteClass;
    static Class homeClass;
    static Class localHomeClass;

}
