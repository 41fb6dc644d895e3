/*
 * Finds EJB home objects for tcProvisioningOperations through JNDI and builds 32-hex-digit
 * identifier strings. getHome and getLocalHome each pass a JNDI name and a home Class to
 * lookupHome. lookupHome narrows the result when that class is a java.rmi.Remote type. The
 * no-argument forms keep their first successful result in a static field, while the Hashtable
 * forms look up again on every call. generateGUID joins four 8-digit hex fields built by
 * hexFormat, resolving the local address once and reusing it from hexServerIP; home Class objects
 * are loaded by name on first use through loadClass.
 */
package com.selmedor.xl.ejb.interfaces;

public class tcProvisioningOperationsUtil
{
    /**
     * Filled by the first successful getHome(); a failed lookup leaves it null, so the next call
     * tries again.
     */
    private static tcProvisioningOperationsHome cachedRemoteHome = null;

    private static tcProvisioningOperationsLocalHome cachedLocalHome = null;

    private static Object lookupHome(java.util.Hashtable env, String jndiHomeName, Class homeClass) throws javax.naming.NamingException
    {
        // A null env gives the default JNDI environment; the context is closed in the finally
        // block whether or not the lookup succeeds.
        javax.naming.InitialContext ic = new javax.naming.InitialContext(env);
        try
        {
            Object objref = ic.lookup(jndiHomeName);
            if (remoteClass == null)
                remoteClass = loadClass("java.rmi.Remote");
            // Remote homes must go through PortableRemoteObject.narrow before the caller's cast;
            // local homes are not Remote types and are returned as found.
            if (remoteClass.isAssignableFrom(homeClass))
                return javax.rmi.PortableRemoteObject.narrow(objref, homeClass);
            else
                return objref;
        }
        finally
        {
            ic.close();
        }
    }

    public static tcProvisioningOperationsHome getHome() throws javax.naming.NamingException
    {
        if (cachedRemoteHome == null)
        {
            if (tcProvisioningOperationsHomeClass == null)
                tcProvisioningOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcProvisioningOperationsHome");
            cachedRemoteHome = (tcProvisioningOperationsHome) lookupHome(null, "ejb/tcProvisioningOperations", tcProvisioningOperationsHomeClass
                    );
        }
        return cachedRemoteHome;
    }

    public static tcProvisioningOperationsHome getHome(java.util.Hashtable environment) throws javax.naming.NamingException
    {
        if (tcProvisioningOperationsHomeClass == null)
            tcProvisioningOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcProvisioningOperationsHome");
        // Skips the cache: every call builds a new context from the given environment and looks
        // the home up again.
        return (tcProvisioningOperationsHome) lookupHome(environment, "ejb/tcProvisioningOperations", tcProvisioningOperationsHomeClass
                );
    }

    public static tcProvisioningOperationsLocalHome getLocalHome() throws javax.naming.NamingException
    {
        if (cachedLocalHome == null)
        {
            if (tcProvisioningOperationsLocalHomeClass == null)
                tcProvisioningOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcProvisioningOperationsLocalHome");
            // Local home under the component environment name; the Hashtable overload below uses
            // the name without the java:comp/env/ prefix.
            cachedLocalHome = (tcProvisioningOperationsLocalHome) lookupHome(null, "java:comp/env/ejb/tcProvisioningOperationsLocal",
                    tcProvisioningOperationsLocalHomeClass);
        }
        return cachedLocalHome;
    }

    public static tcProvisioningOperationsLocalHome getLocalHome(java.util.Hashtable environment) throws javax.naming.NamingException
    {
        if (tcProvisioningOperationsLocalHomeClass == null)
            tcProvisioningOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcProvisioningOperationsLocalHome");
        return (tcProvisioningOperationsLocalHome) lookupHome(environment, "ejb/tcProvisioningOperationsLocal",
                tcProvisioningOperationsLocalHomeClass);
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
                System.err.println("tcProvisioningOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                uhe.printStackTrace();

                // hexServerIP stays null here, so every call returns null until the local host
                // resolves.
                return null;
            }
            // Resolved once and then reused by later calls.
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
        }
        String hashcode = hexFormat(System.identityHashCode(o), 8);
        tmpStr.append(hexServerIP);
        tmpStr.append(hashcode);
        // The cast keeps only the low 32 bits of the millisecond clock.
        int timeLow = (int) System.currentTimeMillis() & 0xffffffff;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpStr.toString());
        guid.append(hexFormat(node, 8));

        return guid.toString();
    }


    private static int getInt(byte bytes[])
    {
        int value = 0;
        int shift = 24;
        // Reads the first four bytes big-endian, so only the leading four bytes of a longer
        // address count; the 0xff mask turns a byte of -1 into 255 instead of a sign-extended -1.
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
        // Integer.toHexString gives at most 8 digits, and always 8 for negative values, so with
        // length 8 the result is exactly 8 characters, e.g. 255 gives "ff", padded to "000000ff".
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
    private static Class tcProvisioningOperationsHomeClass;
    private static Class tcProvisioningOperationsLocalHomeClass;

    static private Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked exception into an Error that keeps the cause, so callers need not
            // declare it.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


}
