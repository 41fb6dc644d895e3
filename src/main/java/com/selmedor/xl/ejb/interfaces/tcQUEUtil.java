/*
 * Finds the tcQUE remote home through JNDI under ejb/tcQUE and builds 32-hex-digit identifier
 * strings. The no-argument getHome keeps the first home it finds in a static field, while getHome
 * with a Hashtable looks up again each time. Both hand the name and the lazily loaded home Class
 * to lookupHome, which narrows the result because tcQUEHome extends EJBHome, a Remote type.
 */
package com.selmedor.xl.ejb.interfaces;

public class tcQUEUtil
{

    /**
     * Stays null until a lookup succeeds.
     */
    private static tcQUEHome cachedRemoteHome = null;

    private static Object lookupHome(java.util.Hashtable env, String jndiHomeName, Class homeClass) throws javax.naming.NamingException
    {
        javax.naming.InitialContext ic = new javax.naming.InitialContext(env);
        try
        {
            Object objref = ic.lookup(jndiHomeName);
            if (remoteClass == null)
                remoteClass = loadClass("java.rmi.Remote");
            if (remoteClass.isAssignableFrom(homeClass))
                return javax.rmi.PortableRemoteObject.narrow(objref, homeClass);
            else
                return objref;
        }
        finally
        {
            // Closing here runs even when the lookup throws NamingException.
            ic.close();
        }
    }

    public static tcQUEHome getHome() throws javax.naming.NamingException
    {
        if (cachedRemoteHome == null)
        {
            if (tcQUEHomeClass == null)
                tcQUEHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcQUEHome");
            cachedRemoteHome = (tcQUEHome) lookupHome(null, "ejb/tcQUE", tcQUEHomeClass
                    );
        }
        return cachedRemoteHome;
    }

    public static tcQUEHome getHome(java.util.Hashtable environment) throws javax.naming.NamingException
    {
        if (tcQUEHomeClass == null)
            tcQUEHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcQUEHome");
        // Same JNDI name as tcQUEHome.JNDI_NAME, written out as a literal.
        return (tcQUEHome) lookupHome(environment, "ejb/tcQUE", tcQUEHomeClass
                );
    }


    private static String hexServerIP = null;

    private static final java.security.SecureRandom seeder = new java.security.SecureRandom();

    // 32 hex digits: low time bits, server IP, identity hash of the object, random value
    public static final String generateGUID(Object o)
    {
        StringBuffer tmpStr = new StringBuffer(16);
        if (hexServerIP == null)
        {
            java.net.InetAddress serverAddress = null;
            try
            {
                serverAddress = java.net.InetAddress.getLocalHost();
            }
            catch (java.net.UnknownHostException uhe)
            {
                System.err.println("tcQUEUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                uhe.printStackTrace();

                // Returning null skips caching, so a later call tries getLocalHost again.
                return null;
            }
            // Caches the address as 8 hex digits, e.g. bytes {1,2,3,4} give the int 0x01020304 and
            // the string "01020304".
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
        }
        String hashcode = hexFormat(System.identityHashCode(o), 8);
        tmpStr.append(hexServerIP);
        tmpStr.append(hashcode);
        // Only the low 32 bits of the millisecond clock survive the cast, so this field repeats
        // about every 49.7 days (2^32 ms).
        int timeLow = (int) System.currentTimeMillis() & 0xffffffff;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpStr.toString());
        guid.append(hexFormat(node, 8));

        return guid.toString();
    }

    /**
     * Needs at least four bytes, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private static int getInt(byte bytes[])
    {
        int value = 0;
        int shift = 24;
        for (int index = 0; shift >= 0; index++)
        {
            int unsignedByte = bytes[index] & 0xff;
            value += unsignedByte << shift;
            shift -= 8;
        }

        return value;
    }

    private static String hexFormat(int value, int length)
    {
        String hex = Integer.toHexString(value);
        // e.g. hexFormat(-1, 8): toHexString already yields "ffffffff", so padHex adds nothing.
        return padHex(hex, length) + hex;
    }

    private static String padHex(String hex, int length)
    {
        StringBuffer tmpStr = new StringBuffer();
        if (hex.length() < length)
        {
            for (int j = 0; j < (length - hex.length()); j++)
                tmpStr.append('0');

        }
        return tmpStr.toString();
    }

    private static Class remoteClass;
    private static Class tcQUEHomeClass;

    static private Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // The thrown Error keeps the ClassNotFoundException as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


}
