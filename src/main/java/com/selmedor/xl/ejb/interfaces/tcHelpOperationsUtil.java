/*
 * Looks up the tcHelpOperations bean's remote and local homes through JNDI and builds 32-character
 * hex identifiers. Every home getter hands a name and a target class to lookupHome, which opens a
 * context, looks the name up, narrows only remote types and closes the context. The no-argument
 * getters keep their result in static fields for reuse, while those taking an environment look up
 * anew on each call. generateGUID joins four 8-digit hex fields from hexFormat, caching the host
 * part in a static field.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcHelpOperationsUtil
{

    /**
     * Set by the first no-argument getHome that succeeds and returned afterwards; a failed lookup
     * leaves it null, so the next call retries.
     */
    private static tcHelpOperationsHome cachedRemoteHome = null;

    private static tcHelpOperationsLocalHome cachedLocalHome = null;

    private static String hexServerIP = null;

    private static final SecureRandom seeder = new SecureRandom();

    public tcHelpOperationsUtil()
    {
    }

    private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
        throws NamingException
    {
        // A null environment makes InitialContext fall back to the default JNDI settings.
        InitialContext initialContext = new InitialContext(environment);
        try
        {
            Object objRef = initialContext.lookup(jndiName);
            Object home = objRef;
            if(remoteClass == null)
                remoteClass = loadClass("java.rmi.Remote");
            // Remote homes extend java.rmi.Remote and must be narrowed before the cast; local
            // homes do not, so the lookup result is returned as is.
            if(remoteClass.isAssignableFrom(narrowTo))
                home = PortableRemoteObject.narrow(objRef, narrowTo);
            return home;
        }
        finally
        {
            initialContext.close();
        }
    }

    public static tcHelpOperationsHome getHome()
        throws NamingException
    {
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcHelpOperationsHome)lookupHome(null, "ejb/tcHelpOperations", remoteHomeClass == null ? (remoteHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcHelpOperationsHome")) : remoteHomeClass);
        return cachedRemoteHome;
    }

    public static tcHelpOperationsHome getHome(Hashtable environment)
        throws NamingException
    {
        // Bypasses the cache and does a fresh lookup with the given environment.
        return (tcHelpOperationsHome)lookupHome(environment, "ejb/tcHelpOperations", remoteHomeClass == null ? (remoteHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcHelpOperationsHome")) : remoteHomeClass);
    }

    public static tcHelpOperationsLocalHome getLocalHome()
        throws NamingException
    {
        if(cachedLocalHome == null)
            cachedLocalHome = (tcHelpOperationsLocalHome)lookupHome(null, "java:comp/env/ejb/tcHelpOperationsLocal", localHomeClass == null ? (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcHelpOperationsLocalHome")) : localHomeClass);
        return cachedLocalHome;
    }

    public static tcHelpOperationsLocalHome getLocalHome(Hashtable environment)
        throws NamingException
    {
        return (tcHelpOperationsLocalHome)lookupHome(environment, "ejb/tcHelpOperationsLocal", localHomeClass == null ? (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcHelpOperationsLocalHome")) : localHomeClass);
    }

    // GUID layout: low half of the time, server IP, object identity hash, random value
    public static final String generateGUID(Object o)
    {
        StringBuffer tmpBuffer = new StringBuffer(16);
        if(hexServerIP == null)
        {
            InetAddress addr = null;
            try
            {
                addr = InetAddress.getLocalHost();
            }
            catch(UnknownHostException ex)
            {
                System.err.println("tcHelpOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                ex.printStackTrace();
                // Returns null and leaves hexServerIP unset, so a later call retries the host
                // lookup.
                return null;
            }
            byte serverIP[] = addr.getAddress();
            hexServerIP = hexFormat(getInt(serverIP), 8);
        }
        int hashcode = System.identityHashCode(o);
        String hashcodeStr = hexFormat(hashcode, 8);
        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hashcodeStr);
        long timeNow = System.currentTimeMillis();
        // The cast keeps only the low 32 bits of the millisecond clock.
        int lowerHalf = (int)timeNow;
        int random = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(lowerHalf, 8));
        guid.append(tmpBuffer.toString());
        guid.append(hexFormat(random, 8));
        return guid.toString();
    }

    private static int getInt(byte bytes[])
    {
        int i = 0;
        byte j = 24;
        int k = 0;
        // Packs bytes 0 to 3, most significant first, with shifts of 24, 16, 8 and 0.
        while(j >= 0) 
        {
            // Masking stops sign extension: byte -1 adds 0xff at its position rather than setting
            // every higher bit.
            int l = bytes[k] & 0xff;
            i += l << j;
            j -= 8;
            k++;
        }
        return i;
    }

    private static String hexFormat(int i, int j)
    {
        String s = Integer.toHexString(i);
        // Example: 255 at width 8 gives "ff", padded to "000000ff"; a negative value already has 8
        // digits and gets no padding.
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

    static Class remoteClass;
    static Class remoteHomeClass;
    static Class localHomeClass;

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            // Rethrows as an unchecked error with the original cause, so the getters need not
            // declare it.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
        }
    }

}
