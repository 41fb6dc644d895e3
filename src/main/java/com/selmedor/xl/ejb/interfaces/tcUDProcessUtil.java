package com.selmedor.xl.ejb.interfaces;

/**
 * Static helper for the tcUDProcess bean: caches its home and builds 32-hex-character GUIDs.
 * Static state is unsynchronized.
 */
public class tcUDProcessUtil
{
    private static tcUDProcessHome cachedRemoteHome = null;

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
     * Narrows the JNDI result only for Remote types. The context is always closed in the finally
     * block.
     */
    private static Object lookupHome(java.util.Hashtable env, String jndiHomeName, Class narrowTo) throws javax.naming.NamingException
    {
        // Get a reference to the Initial Context
        javax.naming.InitialContext jndiContext = new javax.naming.InitialContext(env);
        try
        {
            Object ref = jndiContext.lookup(jndiHomeName);
            // java.rmi.Remote is loaded lazily and cached in a static field.
            if ((remoteInterfaceClass == null ? (remoteInterfaceClass = loadClass("java.rmi.Remote")) : remoteInterfaceClass).isAssignableFrom(narrowTo))
            { // Remote (i. e. CORBA or RMI) case
                // An RMI-IIOP stub needs narrowing, not a plain cast.
                return javax.rmi.PortableRemoteObject.narrow(ref, narrowTo);
            }
            else
            { // Local case
                // Local homes are returned as found.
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
    * @return tcUDProcessHome
    * @throws javax.naming.NamingException <code>NamingException</code>
    *
    */
    public static tcUDProcessHome getHome() throws javax.naming.NamingException
    { // look up the home only if it is not cached yet
        // Only the default-environment home is cached. A failed lookup leaves the cache null for a
        // later retry.
        if (cachedRemoteHome == null)
        {
            // Uses the JNDI_NAME constant, so the lookup stays in step with the home interface.
            cachedRemoteHome = (tcUDProcessHome)lookupHome(null, tcUDProcessHome.JNDI_NAME, homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUDProcessHome")) : homeClass);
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
    * @return tcUDProcessHome
    * @throws javax.naming.NamingException <code>NamingException</code>
    *
    */
    public static tcUDProcessHome getHome(java.util.Hashtable env) throws javax.naming.NamingException
    {
        // Not cached, because the environment can differ from call to call.
        return (tcUDProcessHome)lookupHome(env, tcUDProcessHome.JNDI_NAME, homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUDProcessHome")) : homeClass);
    }

    /**
     * Generates a GUID and returns it as a String.
     */
    public static final String generateGUID(Object o)
    {
        StringBuffer sb = new StringBuffer(16);

        // The IP is resolved once, on the first successful call.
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
                System.err.println("tcUDProcessUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();

                // Returns null on resolution failure. The field stays unset, so a later call
                // retries.
                return null;
            }
            byte[] addr    = localAddr.getAddress();
            // Assumes a 4-byte IPv4 address. Only the first four bytes are read.
            int ip         = toInt(addr);

            hexServerIP = hexFormat(ip, 8);
        }
        // Compute the hex format of the identity hash code (32-bit)
        // of the given Object.
        String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

        // Append the server's IP address (32-bit) followed by the above hex formatted value.
        sb.append(hexServerIP);
        sb.append(hexIdentityHashCode);

        // Keeps the low 32 bits of the millisecond clock, which wrap about every 49.7 days.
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

        // Produces 32 hex characters: time, ip, identity hash, random.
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
            // The 0xFF mask prevents negative bytes from sign-extending.
            ret+=( (a[j]  & 0xFF) << i );
        }
        return ret;
    }

    /**
     * Returns a formatted HEX value (String) of a 32-bit integer.
     */
    private static String hexFormat (int i, int l)
    {
        // Unsigned hex output, so a negative int yields 8 digits.
        String s = Integer.toHexString(i);

        // Zero-padded on the left to l characters, so 255 with l=8 gives "000000ff".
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
     * A ClassNotFoundException becomes a NoClassDefFoundError, with the original as its cause.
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
