/*
 * Finds the tcRQZHome remote home at JNDI name "ejb/tcRQZ" and generates 32-digit hex identifiers.
 * getHome without arguments stores the first home it finds in a static field. getHome with an
 * environment performs a fresh lookup each time. Both call lookupHome, which narrows the result.
 * generateGUID resolves the host address once, keeps it as hex and reuses it.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRQZUtil
{
	private static tcRQZHome cachedRemoteHome = null;
	static Class remoteClass;
	static Class homeClass;
	/**
	 * Uses a context built from the environment, where null means defaults, and narrows only when
	 * the target type extends java.rmi.Remote. The context is closed in finally, even when the
	 * lookup throws.
	 */
	private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
    throws NamingException
{
    InitialContext initialContext = new InitialContext(environment);
    try
    {
        Object objRef = initialContext.lookup(jndiName);
        Class remoteClassLiteral = remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote"));
        if(remoteClassLiteral.isAssignableFrom(narrowTo))
        {
            return PortableRemoteObject.narrow(objRef, narrowTo);
        } else
        {
            return objRef;
        }
    }
    finally
    {
        initialContext.close();
    }
}

public tcRQZUtil()
{
}

public static tcRQZHome getHome()
    throws NamingException
{
    // The lookup happens only while nothing is cached, so repeated calls share one home object.
    if(cachedRemoteHome == null)
    {
        Object objRef = lookupHome(null, "ejb/tcRQZ", homeClass != null ? homeClass : (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRQZHome")));
        cachedRemoteHome = (tcRQZHome)objRef;
    }
    return cachedRemoteHome;
}

public static tcRQZHome getHome(Hashtable environment)
    throws NamingException
{
	Object objRef = lookupHome(environment, "ejb/tcRQZ", homeClass != null ? homeClass : (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcRQZHome")));
    return (tcRQZHome)objRef;
}

public static final String generateGUID(Object o)
{
    StringBuffer returnValue = new StringBuffer(16);
    // When the local host cannot be resolved, null is returned and hexServerIP stays null, so the
    // next call retries.
    if(hexServerIP == null)
    {
        InetAddress inetAddress = null;
        try
        {
            inetAddress = InetAddress.getLocalHost();
        }
        catch(UnknownHostException uhex)
        {
            System.err.println("tcRQZUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
            uhex.printStackTrace();
            return null;
        }
        hexServerIP = hexFormat(getInt(inetAddress.getAddress()), 8);
    }
    String hexIdentityCode = hexFormat(System.identityHashCode(o), 8);
    returnValue.append(hexServerIP);
    returnValue.append(hexIdentityCode);
    int timeLow = (int)System.currentTimeMillis() & ~0;
    int node = seeder.nextInt();
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(returnValue.toString());
    // Output is time, host address, identity hash and random int, each as 8 hex digits, 32 in
    // total.
    guid.append(hexFormat(node, 8));
    return guid.toString();
}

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

private static String hexFormat(int value, int numberOfChars)
{
    String returnValue = Integer.toHexString(value);
    // Adds leading zeros up to numberOfChars, so 26 gives "1a" and then "0000001a". A negative
    // value is already eight digits long.
    return padHex(returnValue, numberOfChars) + returnValue;
}

private static String padHex(String hex, int numberOfChars)
{
    StringBuffer stringBuffer = new StringBuffer();
    if(hex.length() < numberOfChars)
    {
        for(int i = 0; i < numberOfChars - hex.length(); i++)
            stringBuffer.append('0');

    }
    return stringBuffer.toString();
}

static Class classForName(String className)
{
    try
    {
        return Class.forName(className);
    }
    catch(ClassNotFoundException ex)
    {
        // ClassNotFoundException is converted to NoClassDefFoundError and kept as its cause.
        throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
    }
}

private static String hexServerIP = null;
private static final SecureRandom seeder = new SecureRandom();

}
