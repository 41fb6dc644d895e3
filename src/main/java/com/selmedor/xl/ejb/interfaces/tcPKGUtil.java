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
 * Static helpers for finding the tcPKG home and building GUID strings.
 */
public class tcPKGUtil {
    
    /**
     * Filled on the first getHome() call with no lock, so concurrent first calls may each do a
     * lookup.
     */
    private static tcPKGHome cachedRemoteHome = null;
    
    /**
     * Look up this home interface
     *
     * @param jndiHomeName The JNDI name of the interface to look up
     *
     * @return the home object, narrowed if the class is a remote interface
     **/
    private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException {
        InitialContext iniCtx = new InitialContext(env);
        try {
            Object objRef = iniCtx.lookup(jndiHomeName);
            // Only remote homes are narrowed for RMI-IIOP; other types pass through as found.
            if (Remote.class.isAssignableFrom(homeClass)) {
                return PortableRemoteObject.narrow(objRef, homeClass);
            } else {
                return objRef;
            }
        } finally {
            // Closed in finally so the context is released whether the lookup works or throws.
            iniCtx.close();
        }
    }
    /**
     * Look up and cache this home interface
     *
     * @return         Remote home interface to EJB
     * @exception      javax.naming.NamingException
     */
    public static tcPKGHome getHome() throws NamingException {
        if(cachedRemoteHome == null){
            // Uses the literal name rather than JNDI_NAME; keep the two in step.
            cachedRemoteHome = (tcPKGHome)lookupHome(null, "ejb/tcPKG", tcPKGHome.class);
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
    public static tcPKGHome getHome(Hashtable env) throws NamingException {
        // Never cached, so a lookup with custom properties does not replace the local cached home.
        return (tcPKGHome)lookupHome(env, "ejb/tcPKG", tcPKGHome.class);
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
        StringBuffer s = new StringBuffer(16);
        
        //generate the hex string for the server IP address.
        if (hexServerIP == null) {
            //Look up the IP address of this server
            InetAddress addr = null;
            try {
                addr = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                System.err.println("tcPKGUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // Nothing is cached on failure, so the lookup is tried again next call.
                return null;
            }
            
            // Only the first four bytes are read by getInt, which also covers IPv6 addresses.
            byte[] ipBytes = addr.getAddress();
            
            //Convert the 4 byte IP address into a hex string
            int ipInt = getInt(ipBytes);
            // Computed once and kept for the life of the class.
            hexServerIP = hexFormat(ipInt, 8);
        }
        
        //generate the hex string for the application signature.
        //The Application signature is the identityHashCode of the given Object.
        int appSig = System.identityHashCode(o);
        String hexAppSig = hexFormat(appSig, 8);
        
        s.append(hexServerIP);
        s.append(hexAppSig);
        
        //generate the remaining numbers from the current time and a random value.
        //The current time is truncated to an int by the cast.
        int time = (int)System.currentTimeMillis() & -1;
        
        //This is the next integer value from the secure random number generator.
        int node = seeder.nextInt();
        
        //Convert the next integers into hex Strings
        StringBuffer guid = new StringBuffer(32);
        // Result is time, IP, identity hash, random, 8 hex digits each, 32 characters total.
        guid.append(hexFormat(time, 8));
        guid.append(s.toString());
        guid.append(hexFormat(node, 8));
        
        return(guid.toString());
    }
    
    private static final SecureRandom seeder = new SecureRandom();
    
    //Get a 4 byte integer from the 4 byte array
    private final static int getInt(byte[] bytes) {
        int i = 0;
        int x = 0;
        // Big-endian assembly: 192,168,0,1 gives 0xC0A80001.
        for(int j = 24; j >= 0; j -= 8) {
            // The 0xFF mask stops negative bytes from sign-extending into higher bits.
            i += ((int)bytes[x++] & 0xFF) << j;
        }
        return i;
    }
    
    private static String hexFormat(int i, int j) {
        String s = Integer.toHexString(i);
        // Left-pads with zeros to j digits: 26 becomes 0000001a; longer strings are left as is.
        return padHex(s, j) + s;
    }
    
    //Pad the buffer with zeros length minus sLength times
    private static String padHex(String s, int length) {
        StringBuffer tmpBuf = new StringBuffer();
        int sLength = s.length();
        if (sLength < length) {
            for(int i = 0; i < length - sLength; i ++) {
                tmpBuf.append('0');
            }
        }
        return tmpBuf.toString();
    }
    private static String hexServerIP = null;
}
