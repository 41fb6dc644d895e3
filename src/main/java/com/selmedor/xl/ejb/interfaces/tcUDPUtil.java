package com.selmedor.xl.ejb.interfaces;

/**
 * Static helper for the tcUDP bean: caches its home interface and builds 32-hex-character GUIDs.
 * All state is static and unsynchronized, so concurrent first calls may each do the lookup or IP
 * resolution.
 */
public class tcUDPUtil
{
    private static tcUDPHome cachedRemoteHome = null;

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
     * Looks up a name in JNDI and narrows it only when the target type extends java.rmi.Remote.
     * The context is closed on every path, including a failed lookup.
     */
    private static Object lookupHome(java.util.Hashtable env, String jndiHomeName, Class narrowTo) throws javax.naming.NamingException
    {
        // Get a reference to the Initial Context
        javax.naming.InitialContext jndiContext = new javax.naming.InitialContext(env);
        try
        {
            Object ref = jndiContext.lookup(jndiHomeName);
            // The Remote class is loaded once and kept in a static field. Any type assignable to
            // Remote counts as a remote home.
            if ((remoteInterfaceClass == null ? (remoteInterfaceClass = loadClass("java.rmi.Remote")) : remoteInterfaceClass).isAssignableFrom(narrowTo))
            { // Remote (i. e. CORBA or RMI) case
                // Remote homes may arrive as RMI-IIOP stubs, so a plain cast could fail without
                // narrowing.
                return javax.rmi.PortableRemoteObject.narrow(ref, narrowTo);
            }
            else
            { // Local case
                // Local homes are returned unchanged, because narrowing applies only to remote
                // stubs.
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
    * @return tcUDPHome
    * @throws javax.naming.NamingException <code>NamingException</code>
    *
    */
    public static tcUDPHome getHome() throws javax.naming.NamingException
    { // look up the home only if it is not cached yet
        // Only this no-argument overload caches. A failed lookup leaves the cache null, so the
        // next call tries again.
        if (cachedRemoteHome == null)
        {
            // A null environment makes InitialContext use the container's default JNDI settings.
            cachedRemoteHome = (tcUDPHome)lookupHome(null, "ejb/tcUDP", homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUDPHome")) : homeClass);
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
    * @return tcUDPHome
    * @throws javax.naming.NamingException <code>NamingException</code>
    *
    */
    public static tcUDPHome getHome(java.util.Hashtable env) throws javax.naming.NamingException
    {
        // Never cached, since each call may pass a different environment and reach a different
        // server.
        return (tcUDPHome)lookupHome(env, "ejb/tcUDP", homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUDPHome")) : homeClass);
    }

    /**
     * Generates a GUID and returns it as a String.
     */
    public static final String generateGUID(Object o)
    {
        // The buffer holds two 8-character hex fields: the IP followed by the identity hash.
        StringBuffer sb = new StringBuffer(16);

        // The IP is resolved and formatted on the first successful call only. After that it is
        // reused for the life of the class.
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
                System.err.println("tcUDPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();

                // Callers get null, not an exception, when the local host cannot be resolved. The
                // field stays null, so the next call retries.
                return null;
            }
            byte[] addr    = localAddr.getAddress();
            // toInt reads exactly four bytes, so this assumes an IPv4 address. A 16-byte IPv6
            // address would contribute only its first four bytes.
            int ip         = toInt(addr);

            hexServerIP = hexFormat(ip, 8);
        }
        // Compute the hex format of the identity hash code (32-bit)
        // of the given Object.
        String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

        // Append the server's IP address (32-bit) followed by the above hex formatted value.
        sb.append(hexServerIP);
        sb.append(hexIdentityHashCode);

        // Casting to int keeps the low 32 bits of the millisecond clock, so this field wraps about
        // every 49.7 days. The mask does not change the value.
        int lowTime = (int)System.currentTimeMillis() & 0xFFFFFFFF;
        // A SecureRandom int gives the final 8 hex characters.
        int seed    = seeder.nextInt();

        StringBuffer guid = new StringBuffer(32);

        // The first 32 bits of the GUID are the low time value from the system clock.
        guid.append (hexFormat(lowTime, 8));

        // The next 64 bits of the GUID are the concatenation of the server's IP address
        // and the hashcode value of the given object (calculated above).
        guid.append (sb.toString());

        // The last part of the GUID is a 32-bit random part.
        guid.append (hexFormat(seed, 8));

        // The layout is time(8) + ip(8) + identityHash(8) + random(8), 32 hex characters in all.
        // Uniqueness relies partly on the random field, since identity hashes can repeat.
        return guid.toString();
    }

    /**
     * Returns an int value from a 4 byte array.
     */
    private static int toInt (byte[] a)
    {
        int ret= 0;
        for(int i=24, j=0; i>=0; i-=8, j++)
        {
            // Requires at least four bytes in a, or an ArrayIndexOutOfBoundsException is thrown.
            ret+=( (a[j]  & 0xFF) << i );
        }
        return ret;
    }

    /**
     * Returns a formatted HEX value (String) of a 32-bit integer.
     */
    private static String hexFormat (int i, int l)
    {
        // toHexString treats the int as unsigned, so negative values come out as 8 digits; -1
        // gives "ffffffff".
        String s = Integer.toHexString(i);

        // Left-pads to width l, so 0x1F with l=8 gives "0000001f". Longer strings are not
        // truncated.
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
            // l-s.length() is re-evaluated each pass, but s does not change, so the count stays
            // fixed.
            for (int j = 0; j < l-s.length(); j++)
                padding.append('0');
        }
        return padding.toString();
    }

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError, with the original exception
     * attached as its cause.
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
