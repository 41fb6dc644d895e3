package com.selmedor.xl.ejb.interfaces;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helper for the home interface registered under "ejb/tcUPT", plus a GUID generator; all
 * state is static and shared by every caller in the class loader.
 */
public class tcUPTUtil {

    /**
     * Looks up an object by its JNDI name and narrows it when the target type
     * is a remote interface.
     *
     * @throws NamingException Thrown if the lookup fails
     * @return The looked-up object.
     */
    private static Object lookupHome(java.util.Hashtable jndiProperties, String jndiHomeName, Class narrowTo)
        throws NamingException {
       InitialContext context = new InitialContext( jndiProperties );
       try {
          Object lookup = context.lookup( jndiHomeName );
          // Only types that extend java.rmi.Remote are narrowed; a local home is returned exactly
          // as the lookup gave it. The Remote class is resolved once and cached.
          if ((remoteClass==null?(remoteClass=classForName("java.rmi.Remote")):remoteClass).isAssignableFrom(narrowTo)) {
            return PortableRemoteObject.narrow( lookup, narrowTo );
          }
          return lookup;
       } finally {
          // The context is closed even when the lookup or narrow throws, so no naming connection
          // is left open.
          context.close();
       }
    }

    private static tcUPTHome cachedRemoteHome = null;

    /**
     * Returns a reference to the EJB's Home Object, cached after the first lookup.
     *
     * @throws NamingException Thrown if unable to obtain a reference to the Home object
     * @return Home interface of the tcUPTBean.
     */
    public static tcUPTHome getHome() throws NamingException {
       // The check and assignment are not synchronized, so two threads may both look up on first
       // use; the last one stored wins, and later calls return that one.
       if ( cachedRemoteHome == null ) {
          cachedRemoteHome = (tcUPTHome) lookupHome( null, "ejb/tcUPT", (tcUPTHomeClass==null?(tcUPTHomeClass=classForName("com.selmedor.xl.ejb.interfaces.tcUPTHome")):tcUPTHomeClass) );
       }
       return cachedRemoteHome;
    }

    /**
     * Returns a reference to the EJB's Home Object.
     *
     * @param jndiProperties Properties to construct the initialContext
     * @return Home interface of the tcUPTBean.
     * @throws NamingException Thrown if unable to obtain a reference to the Home object
     */
    public static tcUPTHome getHome( java.util.Hashtable jndiProperties ) throws NamingException {
       // Never reads or fills the cache, so each call does a fresh lookup with the given
       // properties.
       return (tcUPTHome) lookupHome( jndiProperties, "ejb/tcUPT", (tcUPTHomeClass==null?(tcUPTHomeClass=classForName("com.selmedor.xl.ejb.interfaces.tcUPTHome")):tcUPTHomeClass) );
    }

    private static String hexServerIP = null;

    private static final java.security.SecureRandom seeder = new java.security.SecureRandom();

    public static final String generateGUID(Object o) {
        StringBuffer tmpBuffer = new StringBuffer(16);
        if(hexServerIP == null) {
            java.net.InetAddress localInetAddress = null;
            try {
                localInetAddress = java.net.InetAddress.getLocalHost();
            } catch(java.net.UnknownHostException e) {
                System.err.println("tcUPTUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }
            hexServerIP = hexFormat(getInt(localInetAddress.getAddress()), 8);
        }
        // Identity hash of the passed object, so different objects created in the same millisecond
        // usually give different values; a null argument gives zero.
        String hashcode = hexFormat(System.identityHashCode(o), 8);
        tmpBuffer.append(hexServerIP).append(hashcode);
        // The cast keeps only the low 32 bits of the millisecond clock, so this part repeats about
        // every 49.7 days. The mask changes nothing.
        int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        // Result is 32 hex digits: 8 of time, 8 of host address, 8 of identity hash, 8 of random.
        // For example, time 0x1a2b gives "00001a2b".
        guid.append(hexFormat(timeLow, 8)).append(tmpBuffer.toString()).append(hexFormat(node, 8));
        return guid.toString();
    }

    private static int getInt(byte bytes[]) {
        int i = 0;
        int j = 24;
        // Reads exactly the first four bytes big-endian; an address of fewer than four bytes
        // throws, and extra bytes, as in IPv6, are ignored.
        for(int k = 0; j >= 0; k++) {
            int l = bytes[k];
            // Masks off sign extension so a byte such as 0xC0 adds 192 and not -64.
            l &= 0xff;
            i += l << j;
            j -= 8;
        }
        return i;
    }

    private static String hexFormat(int intval, int width) {
        String s = Integer.toHexString(intval);
        // Left-pads with zeros to the given width. Negative values already give 8 digits, and
        // longer strings are never cut.
        return new StringBuffer(padHex(s, width)).append(s).toString();
    }

    private static String padHex(String s, int i) {
        StringBuffer tmpBuffer = new StringBuffer();
        if(s.length() < i) {
            for(int j = 0; j < i - s.length(); j++)
                tmpBuffer.append('0');
         }
        return tmpBuffer.toString();
    }


    static Class classForName(String className) {
    try {
        return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
        // A missing class surfaces as an Error with the original exception kept as its cause, so
        // callers need not declare a checked exception.
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
}


static Class remoteClass;

static Class tcUPTHomeClass;

}
