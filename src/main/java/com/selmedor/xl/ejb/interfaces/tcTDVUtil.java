package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Looks up the tcTDV home and generates IDs.
 */
public class tcTDVUtil {

    /**
     * Looks up the tcTDV remote home through JNDI and builds 32-character hex IDs; the code is the
     * same as tcSchedulerOperationsUtil but has no local home.
     */
    private static tcTDVHome cachedRemoteHome = null;
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();
    static Class remoteClass;
  	static Class homeClass;
	
	/**
	 * Each call uses its own InitialContext and closes it in the finally block, even when the
	 * lookup fails.
	 */
	private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo) throws NamingException {
	    InitialContext initial = new InitialContext(environment);
	    try {
	      Object objRef = initial.lookup( jndiHomeName );
	      Class remote = remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass;

	      //  Only narrow if the resulting home interface is a RMI interface.
	      //  Do not use narrow if it is a EJBLocalHome
	      if ( remote.isAssignableFrom( narrowTo ) ) {
	          // The home interface extends java.rmi.Remote, so the stub from the lookup is
	          // narrowed before the cast.
	          return PortableRemoteObject.narrow( objRef, narrowTo );
	      } else {
	          return objRef;
	      }
	    }
	    finally {
        initial.close();
	    }
	}

	
	public static tcTDVHome getHome() throws NamingException {
        // The home is cached after the first lookup with no locking; a race just repeats the
        // lookup.
        if( cachedRemoteHome == null ) {
      	    cachedRemoteHome = (tcTDVHome) lookupHome(null, "ejb/tcTDV", homeClass == null ? (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcTDVHome")) : homeClass);
        }
		return cachedRemoteHome;
	}

	/**
	 * An explicit environment skips the cache and looks the home up again on every call.
	 */
	public static tcTDVHome getHome(Hashtable env) throws NamingException {
		return (tcTDVHome) lookupHome(env, "ejb/tcTDV", homeClass == null ? (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcTDVHome")) : homeClass);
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

      // The IP part is cached once; a failed host lookup returns null and caches nothing, so later
      // calls retry.
      if( hexServerIP == null ) {
        InetAddress addr = null;
        try {
          addr = InetAddress.getLocalHost();
        } catch (UnknownHostException uhe) {
		  System.err.println ("tcTDVUtil: Could not get the local IP address using InetAddress.getLocalHost()!" );
		  uhe.printStackTrace ();
		  return null;
        }
        byte addrBytes[] = addr.getAddress();
        hexServerIP = hexFormat( getInt( addrBytes ), 8 );
      }

      String hexIdentity = hexFormat( System.identityHashCode(obj), 8 );

      id.append(hexServerIP);
      id.append(hexIdentity);
      // Only the low 32 bits of the millisecond clock are kept, so the time part wraps about every
      // 49.7 days.
      int timeLow =  (int)System.currentTimeMillis() & 0xFFFFFFFF;
      int rand = seeder.nextInt();

      StringBuffer rawGuid = new StringBuffer( 32 );
      rawGuid.append( hexFormat( timeLow, 8 ) );
      rawGuid.append( id.toString() );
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
      // Needs at least four bytes; the first four go in as the high to low bytes of the int.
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
        // For example, hexFormat(255, 8) gives 000000ff.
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
