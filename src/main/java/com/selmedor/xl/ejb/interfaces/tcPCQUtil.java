package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helper for looking up the tcPCQ home over JNDI and for building hex ids; all state is
 * held in unsynchronized static fields.
 */
public class tcPCQUtil
{
   static Class remoteInterfaceClass ;
   static Class homeClass ;
    private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
        throws NamingException
    {
 
        InitialContext ic = new InitialContext(env);
        try
        {
            Object objRef = ic.lookup(jndiName);
          
           // The Remote check is cached in a static field on first use; narrowing is skipped for
           // non-remote types, so the raw lookup result is returned.
           if ((remoteInterfaceClass == null ?
           (remoteInterfaceClass = classForName("java.rmi.Remote")) : remoteInterfaceClass).isAssignableFrom(narrowTo))
           {
                      // Only narrow if the class to narrow to is a remote interface implementor
                      objRef = PortableRemoteObject.narrow(objRef, narrowTo);
           }
         
           return objRef;
        }
        finally
        {
            // The context is closed on both the success and failure paths, so every call to
            // lookupHome opens a fresh InitialContext.
            ic.close();
        }
    }

    private static tcPCQHome cachedRemoteHome;

    /**
     * Get the home interface. It will use a default environment/properties.
     * @see InitialContext#InitialContext(java.util.Hashtable)
     */
   
    public static tcPCQHome getHome()  throws NamingException
    {
       
        // The check is not synchronized, so concurrent first calls may each perform a lookup; the
        // last assignment wins.
        if (cachedRemoteHome == null)
        {
            cachedRemoteHome = (tcPCQHome)
                lookupHome(null,"ejb/tcPCQ",
              tcPCQUtil.homeClass==null?(tcPCQUtil.homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPCQHome")): tcPCQUtil.homeClass);
        }
            
        return cachedRemoteHome;
    }

    /**
     * Get the home interface. It will use the given environment/properties.
     * @see InitialContext#InitialContext(java.util.Hashtable)
     */
    public static tcPCQHome getHome(Hashtable env) throws NamingException
    {
         // This overload never reads or writes cachedRemoteHome, so each call does a fresh lookup
         // with the given environment.
         tcPCQHome remote = (tcPCQHome)
            lookupHome(env,"ejb/tcPCQ",homeClass==null?(homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcPCQHome")): homeClass);
       
        return remote;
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

        // The IP part is computed once per class load; if getLocalHost fails, nothing is cached
        // and the next call tries again.
        if (hexServerIP == null) {
            // Cache the server IP address
            try{
                addr = InetAddress.getLocalHost();
            }catch( UnknownHostException uhe){
                System.err.println("tcPCQUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                uhe.printStackTrace();
                // Callers receive null rather than an exception when the local address cannot be
                // resolved.
                return null;
            }
            // getInt reads only four bytes, so only the first four bytes of the address are used;
            // a shorter array throws ArrayIndexOutOfBoundsException.
            hexServerIP = hexFormat(getInt(addr.getAddress()), 8); //8 is the "length"
        }
        String hashcode =hexFormat(System.identityHashCode(o), 8); //8 is the "length"
        sbuf.append(hexServerIP); 
        sbuf.append(hashcode);

        long timeNow  = System.currentTimeMillis();
        // The mask with 0xFFFFFFFF is a no-op on an int; the cast alone keeps the low 32 bits of
        // the millisecond clock.
        int timeLow = (int)timeNow & 0xFFFFFFFF;
        int node = seeder.nextInt();

        StringBuffer guid = new StringBuffer( 32 );
        guid.append( hexFormat(timeLow, 8) );
        // The final layout is time(8) + ip(8) + identity hash(8) + random(8), which gives 32 hex
        // characters.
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
      // This always reads indices 0 to 3, shifting by 24, 16, 8 and 0; for example, bytes 10,0,0,1
      // give 0x0A000001.
      for (int k=0; j >= 0; k++){
         int m = bytes[k] & 0xFF;
         i += m << j;
         j -= 8;
      }
      return i;
   }

   /** Convert the integer to an unsigned hex string. */
   private static String hexFormat(int i, int j) {
     String s = Integer.toHexString(i);
     // Negative ints come out as eight hex digits from toHexString, so the result is never longer
     // than eight; for example, 255 becomes "000000ff".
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

    static   Class classForName(String className) {
              try { 
                   return Class.forName(className); 
          } catch (ClassNotFoundException e) { 

                 // A missing class is rethrown as an Error that keeps the original cause, so
                 // callers do not have to declare a checked exception.
                 throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); 
             } 
      }
    
   	
}
