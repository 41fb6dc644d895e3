package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Same lookup and id helpers as the other Util classes, bound to the tcPDF home.
 */
public class tcPDFUtil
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
	        // The Remote class is resolved lazily and kept; narrowing applies only when narrowTo
	        // implements java.rmi.Remote.
	        if ((remoteInterfaceClass == null ?
	        (remoteInterfaceClass = classForName("java.rmi.Remote")) : remoteInterfaceClass).isAssignableFrom(narrowTo)){ 	        	         
	        // Only narrow if the class to narrow to is a remote interface implementor
	          objRef = PortableRemoteObject.narrow(objRef, narrowTo);
	        } 
	        
	        return (Object) objRef;
	    }
	    finally
	    {
	        // The context is always closed, even when lookup or narrow throws.
	        ic.close();
	    }
	}
    
	private static tcPDFHome cachedRemoteHome;

    /**
     * Get the home interface. It will use a default environment/properties.
     * @see InitialContext#InitialContext(java.util.Hashtable)
     */
    public static tcPDFHome getHome()  throws NamingException
    {
        // This cache is unsynchronized, so racing first callers may each look up the home.
        if (cachedRemoteHome == null)
        {
            cachedRemoteHome = (tcPDFHome)
                lookupHome(null,  tcPDFHome.JNDI_NAME,
               tcPDFUtil.homeClass==null?(tcPDFUtil.homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPDFHome")): tcPDFUtil.homeClass);
        }
        return cachedRemoteHome;
    }

    /**
     * Get the home interface. It will use the given environment/properties.
     * @see InitialContext#InitialContext(java.util.Hashtable)
     */
    public static tcPDFHome getHome(Hashtable env) throws NamingException
    {

        // The supplied environment bypasses the cache entirely.
        return (tcPDFHome)
            lookupHome(env,tcPDFHome.JNDI_NAME, homeClass==null?(homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPDFHome")): homeClass);
       
        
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
 
        // The IP part is cached after the first success; on failure it stays null and is retried.
        if (hexServerIP == null) {
            // Cache the server IP address
            try{
                addr = InetAddress.getLocalHost();
            }catch( UnknownHostException uhe){
                System.err.println("tcPDFUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                uhe.printStackTrace();
                // Returns null, not an exception, when the host address cannot be resolved.
                return null;
            }
            // Only the first four address bytes are read; fewer than four bytes throws.
            hexServerIP = hexFormat(getInt(addr.getAddress()), 8); //8 is the "length"
        }
        String hashcode =hexFormat(System.identityHashCode(o), 8); //8 is the "length"
        sbuf.append(hexServerIP); 
        sbuf.append(hashcode);
 
        long timeNow  = System.currentTimeMillis();
        // Masking an int with 0xFFFFFFFF changes nothing; this keeps the low 32 bits of the clock.
        int timeLow = (int)timeNow & 0xFFFFFFFF;
        int node = seeder.nextInt();
 
        StringBuffer guid = new StringBuffer( 32 );
        guid.append( hexFormat(timeLow, 8) );
        // The output is time, then IP, then identity hash, then random, with eight hex characters
        // each, for 32 in total.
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
      // Packs bytes 0 to 3 big-endian; for example, 192,168,0,1 gives 0xC0A80001.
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
     // The result is left-padded to width j; for example, 0x1f becomes "0000001f".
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
