package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * tcOBDUtil is a helper class used to get the home interface of tcOBD
 *
 */
public class tcOBDUtil {

    /**
     * Caches the home from the first successful no-argument lookup, so later calls skip the naming
     * lookup entirely. There is no synchronization here, so two threads calling getHome at the
     * same time may both perform a lookup; the last assignment wins. A cached home is never
     * refreshed, so if it becomes stale the JVM keeps returning it.
     */
    private static tcOBDHome cachedRemoteHome=null;
    /**
     * Holds the local address as eight hex digits, computed once on the first successful
     * generateGUID call and reused after that. If getLocalHost fails, this field stays null and
     * the next call tries again.
     */
    private static String hexServerIP = null;
    /**
     * A single SecureRandom shared by all GUID calls. It supplies the last 32 bits of each GUID.
     */
    private static final SecureRandom seeder = new SecureRandom();

    /**
     * Looks up a JNDI name and returns the object found. The result is narrowed through
     * PortableRemoteObject only when the requested class extends java.rmi.Remote; otherwise the
     * raw reference is returned unchanged. The InitialContext is closed in the finally block even
     * when lookup throws, so each call holds a context only for its own duration. A null
     * environment builds the context from the default JNDI settings.
     */
    private static Object lookupHome(Hashtable environment,String jndiHomeName,Class narrowTo) throws  javax.naming.NamingException  {
      InitialContext ic = new InitialContext(environment);
      try  {
        Object objref = ic.lookup(jndiHomeName);
        // Loads the java.rmi.Remote class lazily on the first call and reuses it afterwards. A
        // missing class surfaces as NoClassDefFoundError rather than a checked exception.
        if((remoteClass == null? remoteClass = loadClass("java.rmi.Remote"):remoteClass).isAssignableFrom(narrowTo))
            return PortableRemoteObject.narrow(objref,narrowTo);
        else  {
            return objref;
        }
      } finally  {
        ic.close();
      }
    }

    /**
     * Return a reference to the home interface for the session bean.
     * @return Handle to the home interface for tcOBD
     * @throws javax.naming.NamingException if naming operations fail
     */
    public static tcOBDHome getHome() throws javax.naming.NamingException {
       // Only the no-argument form caches its result. A failed lookup throws NamingException and
       // leaves the cache null, so the next call retries the lookup.
       if(cachedRemoteHome == null) {
           cachedRemoteHome = (tcOBDHome)lookupHome(null,"ejb/tcOBD", homeClass == null? homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOBDHome"): homeClass);
       }
       return cachedRemoteHome;
    }

    /**
     * Looks up the home using the caller's JNDI environment on every call. The result is not
     * cached and does not replace the cached default home.
     */
    public static tcOBDHome getHome(Hashtable environment)    throws NamingException  {
      return (tcOBDHome)lookupHome(environment,"ejb/tcOBD", homeClass == null? homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOBDHome"): homeClass);
    }

    /**
    * Generate a GUID by combining the ip address, the this pointer for the o, 
    * a timestamp, and a secure random number.
    */
    public static final String generateGUID( Object o ) {
        // Holds the address part followed by the o part: 16 hex characters in the normal
        // case.
        StringBuffer tmpStr = new StringBuffer(16);
        if(hexServerIP == null) {
            InetAddress serverAddress = null;
            try {
                // get the inet address
                serverAddress = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                System.err.println("tcOBDUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // Returns null rather than throwing when the local host cannot be resolved, so
                // callers must check the result for null.
                return null;
            }
            // The address may be 4 bytes for IPv4 or 16 bytes for IPv6. toInt reads only the first
            // four, so an IPv6 host contributes only its leading 32 bits to the GUID.
            byte serverIP[] = serverAddress.getAddress();   
            hexServerIP = hexFormat(toInt(serverIP), 8);
        }
        
        // Uses the identity hash code of the o, so different o objects usually produce
        // different middle segments. Passing null gives a hash of 0, which becomes "00000000".
        String hexThisTime = hexFormat(System.identityHashCode(o), 8);
        
        tmpStr.append(hexServerIP);
        tmpStr.append(hexThisTime);
        
        // low 32 bits of the current time
        int time = (int) System.currentTimeMillis();
        // Masking with 0xFFFFFFFF leaves the int unchanged; the int cast on the line above has
        // already kept the low 32 bits. Those low bits wrap roughly every 49.7 days.
        time = time & 0xFFFFFFFF;
        
        // 32 bits for rand (number,) (from SecureRandom)
        int rand = seeder.nextInt();
        
        StringBuffer result = new StringBuffer(32);
        result.append(hexFormat(time,8));
        result.append(tmpStr.toString());
        result.append(hexFormat(rand,8));
        return result.toString();
    }
    
    // packs the first four bytes of the address into an int
    private static int toInt(byte[] byteArray) {
        // Combines bytes big-endian, first byte highest. For example, bytes 192,168,0,1 give
        // 0xc0a80001. Masking each byte with 0xFF stops sign extension for bytes above 127. The
        // array must hold at least 4 bytes, or ArrayIndexOutOfBoundsException is thrown.
        int result = 0;
        int shift = 24;
        
        for (int i = 0; shift >= 0; i++) {
            result +=   (((int) (byteArray[i]) & 0xFF) <<
                         shift);  
            shift -= 8; 
        }
        return result;
    }
    
    /**
     * Returns the value as lowercase hex, left-padded with zeros to newLen characters.
     * Integer.toHexString treats the int as unsigned, so a negative value such as -1 gives
     * "ffffffff", which is already 8 digits. For example, 0x1f with newLen 8 gives "0000001f".
     */
    private static String hexFormat(int toConvert, int newLen) {
        
        String hexFormattedString;
        String hexedValue;
        
        hexedValue = Integer.toHexString(toConvert);
        hexFormattedString = padHex(hexedValue,newLen);
        hexFormattedString += hexedValue;
        return hexFormattedString;
    }
    
    /**
     * Returns only the zeros needed to reach newLen, not the padded string itself. It returns an
     * empty string when toPad is already newLen characters or longer; nothing is truncated.
     */
    private static String padHex(String toPad, int newLen) {
        
        StringBuffer padding = new StringBuffer();
        
        if(toPad.length() < newLen) {
            for(int x = 0; x < newLen - toPad.length();x++) {
                padding.append('0');
            }
        }
        return padding.toString();
    }

    
   
    /**
     * Class references cached lazily by the ternaries above. These fields are not synchronized,
     * but a race only repeats the same Class.forName call.
     */
    static Class remoteClass;
    static Class homeClass;
    /**
     * Returns the named Class object, but transforms the  checked exception into Error.
     */
    static Class loadClass(String name) {
         try {
            return Class.forName(name);
         } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
         }
     }
    
}
