package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Looks up the tcTEC home and generates IDs.
 */
public class tcTECUtil {

    /**
     * Looks up the tcTEC remote home through JNDI and builds 32-character hex IDs, in the same way
     * as tcTDVUtil.
     */
    private static tcTECHome cachedRemoteHome = null;
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();
    static Class remoteClass;
    static Class homeClass;
	
	/**
	 * The context is closed in the finally block, so it is released on both success and failure.
	 */
	private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo) throws NamingException {
	    InitialContext initial = new InitialContext(environment);
	    try {
	      Object objRef = initial.lookup( jndiHomeName );
	      Class remote = remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass;

	      //  Only narrow if the resulting home interface is a RMI interface.
	      //  Do not use narrow if it is a EJBLocalHome
	      if ( remote.isAssignableFrom( narrowTo ) ) {
	          // The remote home is narrowed because it extends java.rmi.Remote.
	          return PortableRemoteObject.narrow( objRef, narrowTo );
	      } else {
	          return objRef;
	      }
	    }
	    finally {
        initial.close();
	    }
	}
	
	public static tcTECHome getHome() throws NamingException {
        // The home is cached after the first lookup with no locking; concurrent first calls may
        // each look it up.
        if( cachedRemoteHome == null ) {
      	    cachedRemoteHome = (tcTECHome) lookupHome(null, "ejb/tcTEC", homeClass == null ? (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcTECHome")) : homeClass);
        }
		return cachedRemoteHome;
	}

	/**
	 * An explicit environment never uses the cache.
	 */
	public static tcTECHome getHome(Hashtable env) throws NamingException {
		return (tcTECHome) lookupHome(env, "ejb/tcTEC", homeClass == null ? (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcTECHome")) : homeClass);
	}




    /**
     * Generates an ID built from several elements:
     *
     * time in ms - 32 bits
     * Server IP Address - 32 bits
     * JVM identity hashCode() - 32 bits
     * random number - 32 bits
     * @param obj  [in] The native object reference.
     * @return The ID as a 32 character hex string, in the order listed
     *         above, or null if the local IP address can not be found.
     */
    public static final String generateGUID(Object obj) {
      StringBuffer id = new StringBuffer( 16 );

      // The IP hex is computed once; after an unknown-host failure nothing is cached and each call
      // retries.
      if( hexServerIP == null ) {
        InetAddress addr = null;
        try {
          addr = InetAddress.getLocalHost();
        } catch (UnknownHostException uhe) {
		  System.err.println ("tcTECUtil: Could not get the local IP address using InetAddress.getLocalHost()!" );
		  uhe.printStackTrace ();
		  return null;
        }
        byte addrBytes[] = addr.getAddress();
        hexServerIP = hexFormat( getInt( addrBytes ), 8 );
      }

      String hexIdentity = hexFormat( System.identityHashCode(obj), 8 );

      id.append(hexServerIP);
      id.append(hexIdentity);
      // The cast keeps the low 32 bits of the clock, so the time part repeats about every 49.7
      // days.
      int timeLow =  (int)System.currentTimeMillis() & 0xFFFFFFFF;
      int rand = seeder.nextInt();

      StringBuffer rawGuid = new StringBuffer( 32 );
      rawGuid.append( hexFormat( timeLow, 8 ) );
      rawGuid.append( id.toString() );
      // The random part comes from a shared SecureRandom and is added last, after time, IP and
      // identity hash.
      rawGuid.append( hexFormat( rand, 8 ) );

      return rawGuid.toString();
    }

  /**
   * Convert the first four bytes of the array to a big-endian int.
   * @param bytes The byte array
   * @return The integer
   */
  private static int getInt(byte[] bytes) {
      int i = 0;
      int j = 24;
      // Reads exactly four bytes, high byte first; a shorter array throws
      // ArrayIndexOutOfBoundsException.
      for (int k = 0; j >= 0; k++) {
            int l = bytes[k];
            i += (l & 0xFF) << j;
            j -= 8;
      }
    return i;
  }


    /**
     * Convert the integer to a hex string left-padded with zeros.
     * @param i The integer to convert.
     * @param j The minimum length of the result.
     * @return The padded hex string.
     */
    private static String hexFormat( int i, int j ) {
        String s = Integer.toHexString( i );
        // Pads with zeros to the minimum length and never truncates.
        return padHex( s, j ) + s;
    }

  /**
   * Returns a padding string used to sufficiently lengthen a hex string
   * to the specified length.
   */
  private static String padHex( String s, int len ) {
    StringBuffer zeroBuf = new StringBuffer();
    if( s.length() < len ) {
      for( int i=0; i < len-s.length(); i++ ) {
        zeroBuf.append( '0' );
      }
    }
    return zeroBuf.toString();
  }
  
  /**
   * Wraps ClassNotFoundException in a NoClassDefFoundError with the original as its cause.
   */
  static Class classForName(String className) {
    try {
         return Class.forName(className);
    } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
 }
 
}
