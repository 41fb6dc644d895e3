package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * tcOBIUtil is a helper class used to get the home interface of the tcOBI
 *
 */
public class tcOBIUtil {

    /**
     * Caches the home from the first successful no-argument lookup. There is no synchronization,
     * so concurrent first calls may each perform a lookup, with the last assignment kept. A stale
     * cached home is never replaced.
     */
    private static tcOBIHome cachedRemoteHome=null;
    /**
     * Holds the local address as eight hex digits, computed once on the first successful
     * generateGUID call. It stays null after a failed host lookup, so the next call retries.
     */
    private static String hexServerIP = null;
    /**
     * A single SecureRandom shared by all GUID calls. It supplies the final 32 bits of each GUID.
     */
    private static final SecureRandom seeder = new SecureRandom();

    /**
     * Looks up a JNDI name and narrows the result through PortableRemoteObject only when the
     * requested class extends java.rmi.Remote; otherwise the raw reference is returned. The
     * context is closed in the finally block even if lookup throws. A null environment builds the
     * context from the default JNDI settings.
     */
    private static Object lookupHome(Hashtable environment,String jndiHomeName,Class narrowTo) throws  javax.naming.NamingException  {
      InitialContext ic = new InitialContext(environment);
      try  {
        Object objref = ic.lookup(jndiHomeName);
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
     * @return Handle to the home interface for tcOBI
     * @throws javax.naming.NamingException if naming operations fail
     */
    public static tcOBIHome getHome() throws javax.naming.NamingException {
       // Only this no-argument form caches its result. A NamingException leaves the cache null, so
       // the next call tries the lookup again.
       if(cachedRemoteHome == null) {
           cachedRemoteHome = (tcOBIHome)lookupHome(null,"ejb/tcOBI", homeClass == null? homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOBIHome"): homeClass);
       }
       return cachedRemoteHome;
    }

    /**
     * Uses the caller's environment and looks up on every call. The result is never cached and
     * does not affect the cached default home.
     */
    public static tcOBIHome getHome(Hashtable environment)    throws NamingException  {
      return (tcOBIHome)lookupHome(environment,"ejb/tcOBI", homeClass == null? homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOBIHome"): homeClass);
    }

    /**
    * Generate a GUID by combining the ip address, the this pointer for the o, 
    * a timestamp, and a secure random number.
    */
    public static final String generateGUID( Object o ) {
        StringBuffer tmpStr = new StringBuffer(16);
        if(hexServerIP == null) {
            InetAddress serverAddress = null;
            try {
                // get the inet address
                serverAddress = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                System.err.println("tcOBIUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }
            // For an IPv6 address, only the first four of its 16 bytes are used, because toInt
            // reads only four bytes.
            byte serverIP[] = serverAddress.getAddress();   
            hexServerIP = hexFormat(toInt(serverIP), 8);
        }
        
        // A null o has an identity hash of 0, which gives "00000000".
        String hexThisTime = hexFormat(System.identityHashCode(o), 8);
        
        tmpStr.append(hexServerIP);
        tmpStr.append(hexThisTime);
        
        // low 32 bits of the current time
        int time = (int) System.currentTimeMillis();
        // This mask changes nothing, because the int cast has already kept the low 32 bits of the
        // millisecond clock. That value wraps roughly every 49.7 days.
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
        // Packs the bytes big-endian; for example, 10,0,0,1 gives 0x0a000001. Masking with 0xFF
        // stops sign extension for bytes above 127. The array must contain at least 4 bytes.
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
     * Returns the value as hex, left-padded with zeros to newLen characters. Negative values print
     * as unsigned, so -1 gives "ffffffff". For example, 0xabc with newLen 8 gives "00000abc".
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
     * Returns only the padding zeros, not the padded string. When toPad already has newLen or more
     * characters, it returns an empty string and nothing is truncated.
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
