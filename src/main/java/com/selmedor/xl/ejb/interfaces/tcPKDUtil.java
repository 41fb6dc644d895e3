package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helpers for finding the tcPKD home and building GUID strings.
 */
public class tcPKDUtil {
    
    /**
     * Filled on the first getHome() call and reused afterwards; there is no lock, so two threads
     * may both look it up.
     */
    private static tcPKDHome cachedRemoteHome = null;
    
    /**
     * Look up this home interface
     *
     * @param jndiHomeName The JNDI name of the interface to look up
     *
     * @return the home object, narrowed if the class is a remote interface
     **/
    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException {
        // A null table gives the default local context, per JNDI.
        InitialContext iniCtx = new InitialContext(env);
        try {
            Object objRef = iniCtx.lookup(jndiHomeName);
            // Only remote homes need narrowing for RMI-IIOP; other types are returned as looked
            // up.
            if (Remote.class.isAssignableFrom(homeClass)) {
                return PortableRemoteObject.narrow(objRef, homeClass);
            } else {
                return objRef;
            }
        } finally {
            // Closed in finally so the context is released on success, failure or narrowing error.
            iniCtx.close();
        }
    }
    /**
     * Look up and cache this home interface
     *
     * @return         Remote home interface to EJB
     * @exception      javax.naming.NamingException
     */
    public static tcPKDHome getHome() throws NamingException {
        if(cachedRemoteHome == null){
            // Uses the literal name rather than JNDI_NAME; change both together.
            cachedRemoteHome = (tcPKDHome)lookupHome(null, "ejb/tcPKD", tcPKDHome.class);
        }
        return cachedRemoteHome;
    }
    /**
     * Look up, but not cache this home interface
     *
     * @param env        Hashtable with JNDI properties for remote lookup,
     *                 if null, local lookup is performed.
     * @return         Remote home interface to EJB
     * @exception      javax.naming.NamingException
     */
    public static tcPKDHome getHome(Hashtable env) throws NamingException {
        // Each call builds a fresh context and nothing is cached, so a remote table never replaces
        // the cached local home.
        return (tcPKDHome)lookupHome(env, "ejb/tcPKD", tcPKDHome.class);
    }
    /**
     * Generates a global unique identifier for the EJB Remote Interface.
     *
     * <p>This method will work if InetAddress.getLocalHost() resolves
     * to a valid IP address, otherwise it will return null and print an error to
     * System.err, then it will print the stack trace.</p>
     *
     * @param o The EJBean which is requesting a GUID.   This value will be passed
     *            to System.identityHashCode.
     **/
    public static final String generateGUID(Object o) {
        // Initial capacity only; s ends up holding 16 hex characters.
        StringBuffer s = new StringBuffer(16);
        
        //generate the hex string for the server IP address.
        if (hexServerIP == null) {
            //Look up the IP address of this server
            InetAddress addr = null;
            try {
                addr = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                System.err.println("tcPKDUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // Returns null without caching, so the next call tries the lookup again.
                return null;
            }
            
            // getInt reads exactly four bytes; an IPv6 address yields sixteen and only the first
            // four are used.
            byte[] ipBytes = addr.getAddress();
            
            //Convert the 4 byte IP address into a hex string
            int ipInt = getInt(ipBytes);
            // Cached for all later calls, so the host part is computed once per class load.
            hexServerIP = hexFormat(ipInt, 8);
        }
        
        //generate the hex string for the application signature.
        //The Application signature is the identityHashCode of the given Object.
        int appSig = System.identityHashCode(o);
        String hexAppSig = hexFormat(appSig, 8);
        
        // Order is IP then identity hash, 8 hex digits each.
        s.append(hexServerIP);
        s.append(hexAppSig);
        
        //generate the remaining numbers from the current time and a random value.
        //The current time is truncated to an int by the cast.
        int time = (int)System.currentTimeMillis() & -1;
        
        //This is the next integer value from the secure random number generator.
        int node = seeder.nextInt();
        
        //Convert the next integers into hex Strings
        StringBuffer guid = new StringBuffer(32);
        // Final layout is time, IP, identity hash, random: 4 fields of 8 hex digits, 32
        // characters.
        guid.append(hexFormat(time, 8));
        guid.append(s.toString());
        guid.append(hexFormat(node, 8));
        
        return(guid.toString());
    }
    
    /**
     * One shared generator; declared after generateGUID but initialized when the class loads,
     * before any call.
     */
    private static final SecureRandom seeder = new SecureRandom();
    
    //Get a 4 byte integer from the 4 byte array
    private final static int getInt(byte[] bytes) {
        int i = 0;
        int x = 0;
        // Big-endian: bytes 10,0,0,1 give 0x0A000001.
        for(int j = 24; j >= 0; j -= 8) {
            // Masking with 0xFF stops sign extension, so byte 0xC0 adds 192 rather than -64.
            i += ((int)bytes[x++] & 0xFF) << j;
        }
        return i;
    }
    
    private static String hexFormat(int i, int j) {
        String s = Integer.toHexString(i);
        // Negative ints give 8 hex digits already, so padding only affects small values: 255
        // becomes 000000ff.
        return padHex(s, j) + s;
    }
    
    //Pad the buffer with zeros length minus sLength times
    private static String padHex(String s, int length) {
        StringBuffer tmpBuf = new StringBuffer();
        int sLength = s.length();
        // A string already at or over length gets no padding and is never cut.
        if (sLength < length) {
            for(int i = 0; i < length - sLength; i ++) {
                tmpBuf.append('0');
            }
        }
        return tmpBuf.toString();
    }
    private static String hexServerIP = null;
}
