package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Lookup and id helpers bound to the tcPHO home, using unsynchronized static caches.
 */
public class tcPHOUtil
{

    static  Class remoteInterfaceClass ;
    static Class homeClass ;
    private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
	    throws NamingException
	{
	    InitialContext ic = new InitialContext(env);
	    try
	    {
	        Object objRef = (Object) ic.lookup(jndiName);
	        // Narrowing happens only for types that implement Remote; otherwise the lookup object
	        // is returned as is.
	        if ((remoteInterfaceClass == null ?
	        (remoteInterfaceClass = classForName("java.rmi.Remote")) : remoteInterfaceClass).isAssignableFrom(narrowTo)){ 	        	         
	        // Only narrow if the class to narrow to is a remote interface implementor
	          objRef = PortableRemoteObject.narrow(objRef, narrowTo);
	        } 
	        
	        return (Object) objRef;
	    }
	    finally
	    {
	        ic.close();
	    }
	}
    
	private static tcPHOHome cachedRemoteHome;

    /**
     * Get the home interface. It will use a default environment/properties.
     * @see InitialContext#InitialContext(java.util.Hashtable)
     */
    public static tcPHOHome getHome()  throws NamingException
    {
        // This is a lazy and unsynchronized cache, so duplicate lookups are possible under
        // concurrency.
        if (cachedRemoteHome == null)
        {
            cachedRemoteHome = (tcPHOHome)
                lookupHome(null,  tcPHOHome.JNDI_NAME,
               tcPHOUtil.homeClass==null?(tcPHOUtil.homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPHOHome")): tcPHOUtil.homeClass);
        }
        return cachedRemoteHome;
    }

    /**
     * Get the home interface. It will use the given environment/properties.
     * @see InitialContext#InitialContext(java.util.Hashtable)
     */
    public static tcPHOHome getHome(Hashtable env) throws NamingException
    {

        // This overload performs an uncached lookup using the caller's environment.
        return (tcPHOHome)
            lookupHome(env,tcPHOHome.JNDI_NAME, homeClass==null?(homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPHOHome")): homeClass);
       
        
        }
    
    
    private static String hexServerIP = null;
    private final static SecureRandom seeder = new SecureRandom();
    
    /**
     * Builds a 32-character hex id from the current time, the local IP address,
     * the identity hash of the given object and a random number.
     */
    public final static String generateGUID(Object o){
        InetAddress addr=null;
        StringBuffer sbuf = new StringBuffer(16);
 
        // The IP hex is computed once; a failed resolve leaves it null and it is retried on the
        // next call.
        if (hexServerIP == null) {
            // Cache the server IP address
            try{
                addr = InetAddress.getLocalHost();
            }catch( UnknownHostException uhe){
                System.err.println("tcPHOUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                uhe.printStackTrace();
                // A null result signals that the local address could not be resolved.
                return null;
            }
            hexServerIP = hexFormat(getInt(addr.getAddress()), 8); //8 is the "length"
        }
        String hashcode =hexFormat(System.identityHashCode(o), 8); //8 is the "length"
        sbuf.append(hexServerIP); 
        sbuf.append(hashcode);
 
        long timeNow  = System.currentTimeMillis();
        // The mask is a no-op; the low 32 bits of the clock are kept by the cast.
        int timeLow = (int)timeNow & 0xFFFFFFFF;
        int node = seeder.nextInt();
 
        StringBuffer guid = new StringBuffer( 32 );
        guid.append( hexFormat(timeLow, 8) );
        // The layout is time(8) + ip(8) + identity hash(8) + random(8), giving 32 hex characters.
        guid.append(sbuf.toString());
        guid.append( hexFormat(node, 8) );
 
        return guid.toString();
    }
 
   /**
    * Convert the first 4 bytes into an int, masking each byte with 0xFF
    * so it is treated as unsigned.
    */
   private static int getInt(byte[] bytes){
      int i = 0;
      int j = 24;
      // Reads exactly four bytes big-endian; for example, 127,0,0,1 gives 0x7F000001.
      for (int k=0; j >= 0; k++){
         int m = bytes[k] & 0xFF;
         i += m << j;
         j -= 8;
      }
      return i;
   }
   	
 
static Class classForName(String className) {
  	        try { 
  	            return Class.forName(className); 
  	   } catch (ClassNotFoundException e) { 
  	       throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); 
  	   } 
  	}
   /** Convert the integer to an unsigned hex string. */
   private static String hexFormat(int i, int j) {
     String s = Integer.toHexString(i);
     // The output is always eight characters for width 8; for example, 0 becomes "00000000".
     return padHex(s, j) + s;
   }
 
   /** Pad the string representation with zeros for a fixed length output */
   private static String padHex(String s, int i) {
     StringBuffer tmpBuf = new StringBuffer();
     if (s.length() < i){
       for (int j=0; j<(i-s.length()); j++ ){
         tmpBuf.append('0');
       }
     }
     return tmpBuf.toString();
   }


}
