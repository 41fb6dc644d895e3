/*
 * Finds the tcGPGHome object by its JNDI name "ejb/tcGPG" and builds 32-digit hex identifiers.
 * getHome() looks the home up once and keeps it in a static field. getHome(Hashtable) does a fresh
 * lookup with the given environment on every call. Both go through lookupHome, which narrows the
 * reference when the home type is a java.rmi.Remote subtype. generateGUID joins four 8-digit hex
 * parts: the clock, the local host address, the identity hash of its argument and a random int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcGPGUtil
{
    /**
     * The first successful no-argument getHome call sets this, and later calls return it;
     * getHome(Hashtable) never reads or writes it.
     */
    private static tcGPGHome cachedRemoteHome = null;
    /**
     * Set by the first generateGUID call that resolves the local host; it stays null after a
     * lookup failure, so a later call tries again.
     */
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();

    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
            throws NamingException {
        InitialContext ctx = new InitialContext(env);
        try {
            Object objRef = ctx.lookup(jndiHomeName);
            // Narrowing through PortableRemoteObject happens only when homeClass is a
            // java.rmi.Remote subtype; any other home class gets the raw lookup result.
            if((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(homeClass))
                return PortableRemoteObject.narrow(objRef, homeClass);
            else
                return objRef;
        }
        finally {
            // Closing in finally releases the context whether the lookup returns or throws
            // NamingException.
            ctx.close();
        }
    }

    public static tcGPGHome getHome()
            throws NamingException {
        if(cachedRemoteHome == null)
            cachedRemoteHome = (tcGPGHome)lookupHome(null, "ejb/tcGPG", gpgHomeClass == null ? (gpgHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcGPGHome")) : gpgHomeClass);
        return cachedRemoteHome;
    }

    public static tcGPGHome getHome(Hashtable env)
            throws NamingException {
        return (tcGPGHome)lookupHome(env, "ejb/tcGPG", gpgHomeClass == null ? (gpgHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcGPGHome")) : gpgHomeClass);
    }

    public static final String generateGUID(Object o)
    {
        StringBuffer tmpBuffer = new StringBuffer(16);

        // Create the IP address part
        if(hexServerIP == null)
        {
            byte[] IP = null;
            try
            {
                IP = InetAddress.getLocalHost().getAddress();
            }
            catch(UnknownHostException ex)
            {
                System.err.println("tcGPGUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                ex.printStackTrace();
                // The method returns null, not an identifier, when the host cannot be resolved, so
                // callers must handle a missing value.
                return null;
            }
            int tmpInt = getInt(IP);
            hexServerIP = hexFormat(tmpInt, 8);
        }

        // Create the system identity part
        int identityHash = System.identityHashCode(o);
        // A null argument has identity hash 0, which gives "00000000".
        String hexIdentity = hexFormat(identityHash, 8);

        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hexIdentity);

        // Create the timestamp part
        int time = (int)System.currentTimeMillis();
        // The int cast above already kept only the low 32 bits of the millisecond clock, so this
        // part wraps about every 49.7 days (2^32 ms).
        int timeLow = time & 0xffffffff;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        // The final layout is clock, address, identity hash, random value; each part is exactly 8
        // digits, 32 characters in total.
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpBuffer.toString());
        guid.append(hexFormat(node, 8));
        return guid.toString();
    }

    /**
     * Packs only the first four bytes big-endian into an int, masking each byte with 0xff so
     * negative bytes do not sign-extend; bytes {-1, 0, 0, 5} give 0xff000005.
     */
    private static int getInt(byte bytes[])
    {
        int i = 0;
        int j = 24;
        for(int k = 0; j >= 0; k++)
        {
            int m = bytes[k];
            i += (m & 0xff) << j;
            j -= 8;
        }
        return i;
    }

    /**
     * Left-pads the hex text with zeros to j digits, so 255 with j = 8 gives "000000ff"; negative
     * ints already give 8 digits and get no padding.
     */
    private static String hexFormat(int i, int j)
    {
        String s = Integer.toHexString(i);
        return (new StringBuffer()).append(padHex(s, j)).append(s).toString();
    }

    private static String padHex(String s, int i)
    {
        StringBuffer tmpBuffer = new StringBuffer();
        if(s.length() < i)
            for(int k = 0; k < i - s.length(); k++)
                tmpBuffer.append('0');

        return tmpBuffer.toString();
    }

    static Class loadClass(String className)
    {
        Class loaded;
        try
        {
            loaded = Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            // The unchecked NoClassDefFoundError keeps the ClassNotFoundException as its cause, so
            // callers need no checked catch.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
        }
        return loaded;
    }

    /**
     * Class objects loaded on first use by the ternaries above and reused on every later call.
     */
    static Class remoteClass
;
    static Class gpgHomeClass

;
}
