package com.selmedor.xl.ejb.interfaces;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helper for the tcUSC home interface, plus a GUID generator; all state is static and
 * shared by every caller in the class loader.
 */
public class tcUSCUtil {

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
          // Only types that extend java.rmi.Remote are narrowed; a local home is returned
          // unchanged. The Remote class is resolved once and cached.
          if ((remoteClass==null?(remoteClass=classForName("java.rmi.Remote")):remoteClass).isAssignableFrom(narrowTo)) {
            return PortableRemoteObject.narrow( lookup, narrowTo );
          }
          return lookup;
       } finally {
          // The context is closed even when the lookup or narrow throws.
          context.close();
       }
    }

    private static tcUSCHome cachedRemoteHome = null;

    /**
     * Returns a reference to the EJB's Home Object, cached after the first lookup.
     *
     * @throws NamingException Thrown if unable to obtain a reference to the Home object
     * @return Home interface of the tcUSCBean.
     */
    public static tcUSCHome getHome() throws NamingException {
       // Not synchronized: concurrent first calls may each look up, and the last one stored is
       // what later calls return.
       if ( cachedRemoteHome == null ) {
          cachedRemoteHome = (tcUSCHome) lookupHome( null, tcUSCHome.JNDI_NAME, (tcUSCHomeClass==null?(tcUSCHomeClass=classForName("com.selmedor.xl.ejb.interfaces.tcUSCHome")):tcUSCHomeClass) );
       }
       return cachedRemoteHome;
    }

    /**
     * Returns a reference to the EJB's Home Object.
     *
     * @param jndiProperties Properties to construct the initialContext
     * @return Home interface of the tcUSCBean.
     * @throws NamingException Thrown if unable to obtain a reference to the Home object
     */
    public static tcUSCHome getHome( java.util.Hashtable jndiProperties ) throws NamingException {
       // Skips the cache, so each call does a fresh lookup with the given properties.
       return (tcUSCHome) lookupHome( jndiProperties, tcUSCHome.JNDI_NAME, (tcUSCHomeClass==null?(tcUSCHomeClass=classForName("com.selmedor.xl.ejb.interfaces.tcUSCHome")):tcUSCHomeClass) );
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
                System.err.println("tcUSCUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }
            hexServerIP = hexFormat(getInt(localInetAddress.getAddress()), 8);
        }
        // Identity hash of the argument, so different objects in the same millisecond usually
        // differ; null gives zero.
        String hashcode = hexFormat(System.identityHashCode(o), 8);
        tmpBuffer.append(hexServerIP).append(hashcode);
        // The cast keeps the low 32 bits of the millisecond clock, which wrap about every 49.7
        // days; the mask has no effect.
        int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        // Output is 32 hex digits: time, host address, identity hash and random value, 8 digits
        // each.
        guid.append(hexFormat(timeLow, 8)).append(tmpBuffer.toString()).append(hexFormat(node, 8));
        return guid.toString();
    }

    private static int getInt(byte bytes[]) {
        int i = 0;
        int j = 24;
        // Reads the first four bytes big-endian; fewer than four throws, more are ignored.
        for(int k = 0; j >= 0; k++) {
            int l = bytes[k];
            // Masks sign extension so byte 0x80 adds 128, not -128.
            l &= 0xff;
            i += l << j;
            j -= 8;
        }
        return i;
    }

    private static String hexFormat(int intval, int width) {
        String s = Integer.toHexString(intval);
        // Pads to the given width with leading zeros and never cuts; for example 0x1f becomes
        // "0000001f".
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
        // A missing class becomes an Error carrying the original exception as its cause.
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
}


static Class remoteClass;

static Class tcUSCHomeClass;

}
