package com.selmedor.xl.ejb.interfaces;

/**
 * Static helper for the tcUGP bean: caches its home and builds 32-hex-character GUIDs.
 * Unsynchronized static state means the first calls may race.
 */
public class tcUGPUtil
{
    private static tcUGPHome cachedRemoteHome = null;

    /**
     * hexServerIP is the hex value of the IP address of the machine running this code.
     * ** DO NOT MODIFY / SET THIS VALUE ** EVER!
     */
    private static String hexServerIP =  null;

    /**
     * Random number generator used as a "seeder" for the random part of the guid.
     */
    private static final java.security.SecureRandom seeder = new java.security.SecureRandom();
    static Class remoteInterfaceClass;
    static Class homeClass;

    /**
     * Narrows only Remote types and closes the JNDI context in every case.
     */
    private static Object lookupHome(java.util.Hashtable env, String jndiHomeName, Class narrowTo) throws javax.naming.NamingException
    {
        // Get a reference to the Initial Context
        javax.naming.InitialContext jndiContext = new javax.naming.InitialContext(env);
        try
        {
            Object ref = jndiContext.lookup(jndiHomeName);
            // java.rmi.Remote is resolved once and cached in a static field.
            if ((remoteInterfaceClass == null ? (remoteInterfaceClass = loadClass("java.rmi.Remote")) : remoteInterfaceClass).isAssignableFrom(narrowTo))
            { // Remote (i. e. CORBA or RMI) case
                // RMI-IIOP stubs must be narrowed rather than cast.
                return javax.rmi.PortableRemoteObject.narrow(ref, narrowTo);
            }
            else
            { // Local case
                // Local homes are returned unchanged.
                return ref;
            }
        }
        finally
        {
            // Clean up
            jndiContext.close();
        }
    }

    /**
    * Gets the Home interface for this session or entity bean.
    * Use this method in cases where you are using the default
    * InitialContext (i.e. app server).  If you need a custom
    * environment use the getHome() method that accepts a
    * <code>java.util.Hashtable</code> parameter.
    *
    * @return tcUGPHome
    * @throws javax.naming.NamingException <code>NamingException</code>
    *
    */
    public static tcUGPHome getHome() throws javax.naming.NamingException
    { // look up the home only if it is not cached yet
        // Caches only the default-context home. A lookup failure is retried on the next call.
        if (cachedRemoteHome == null)
        {
            // The lookup name comes from the home interface's JNDI_NAME.
            cachedRemoteHome = (tcUGPHome)lookupHome(null, tcUGPHome.JNDI_NAME, homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUGPHome")) : homeClass);
        }
        return cachedRemoteHome;
    }

    /**
    * Gets the remote home interface for this session or entity bean.
    * Use this method in cases where you are not using the default
    * InitialContext (i.e. your code is running in a foreign JVM).
    * If you are using the default JNDI provider for your container
    * you can use the getHome() method that takes no parameters.
    *
    * @param env the JNDI environment
    * @return tcUGPHome
    * @throws javax.naming.NamingException <code>NamingException</code>
    *
    */
    public static tcUGPHome getHome(java.util.Hashtable env) throws javax.naming.NamingException
    {
        // Not cached, because each environment may point at a different server.
        return (tcUGPHome)lookupHome(env, tcUGPHome.JNDI_NAME, homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUGPHome")) : homeClass);
    }

    /**
     * Generates a GUID and returns it as a String.
     */
    public static final String generateGUID(Object o)
    {
        StringBuffer sb = new StringBuffer(16);

        // Resolves the server IP on the first successful call and reuses it afterwards.
        if (hexServerIP == null)
        {
            // This is a static variable that is null only upon the first call to generateGUID().
            // It contains the HEX value of the server IP address, which is obtained only once.

            java.net.InetAddress localAddr = null;
            try
            {
                localAddr      = java.net.InetAddress.getLocalHost();
            }
            catch(java.net.UnknownHostException e)
            {
                System.err.println("tcUGPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();

                // Returns null if the host cannot be resolved. The next call tries again.
                return null;
            }
            byte[] addr    = localAddr.getAddress();
            // Reads only four bytes, so IPv4 is assumed.
            int ip         = toInt(addr);

            hexServerIP = hexFormat(ip, 8);
        }
        // Compute the hex format of the identity hash code (32-bit)
        // of the given Object.
        String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

        // Append the server's IP address (32-bit) followed by the above hex formatted value.
        sb.append(hexServerIP);
        sb.append(hexIdentityHashCode);

        // The int cast keeps the low 32 bits of the millisecond clock, which wrap about every 49.7
        // days.
        int lowTime = (int)System.currentTimeMillis() & 0xFFFFFFFF;
        int seed    = seeder.nextInt();

        StringBuffer guid = new StringBuffer(32);

        // The first 32 bits of the GUID are the low time value from the system clock.
        guid.append (hexFormat(lowTime, 8));

        // The next 64 bits of the GUID are the concatenation of the server's IP address
        // and the hashcode value of the given object (calculated above).
        guid.append (sb.toString());

        // The last part of the GUID is a 32-bit random part.
        guid.append (hexFormat(seed, 8));

        // Returns 32 hex characters: time, ip, identity hash, random.
        return guid.toString();
    }

    /**
     * Returns an int value from a 4 byte array.
     */
    private static int toInt (byte[] a)
    {
        int ret = 0;
        for(int i=24, j=0; i>=0; i-=8, j++)
        {
            // Masking with 0xFF prevents sign extension of high bytes.
            ret+=( (a[j]  & 0xFF) << i );
        }
        return ret;
    }

    /**
     * Returns a formatted HEX value (String) of a 32-bit integer.
     */
    private static String hexFormat (int i, int l)
    {
        // Unsigned hex, so -1 gives "ffffffff".
        String s = Integer.toHexString(i);

        // Left-pads with zeros to width l. Longer input is left as it is.
        return padHex(s, l) + s;
    }

    /***********
     * Pads a HEX value (String) with a leading zeros.
     */
    private static String padHex (String s, int l)
    {
        StringBuffer padding = new StringBuffer();

        if ((s.length()) < l)
        {
            for (int j = 0; j < l-s.length(); j++)
                padding.append('0');
        }
        return padding.toString();
    }
    /**
     * Rethrows a missing class as a NoClassDefFoundError, keeping the original as its cause.
     */
    static Class loadClass (String className)
    { try
    { return Class.forName(className);
    }
    catch(
    ClassNotFoundException ex )
        { NoClassDefFoundError error = new NoClassDefFoundError();
        error.initCause(ex);
        throw error;

    }
    }

}
