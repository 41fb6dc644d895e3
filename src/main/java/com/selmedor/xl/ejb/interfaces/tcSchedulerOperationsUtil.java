package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Looks up the tcSchedulerOperations remote and local homes through JNDI, caching the no-argument
 * lookups, and builds 32-character hex IDs.
 */
public class tcSchedulerOperationsUtil {

	private static tcSchedulerOperationsHome cachedRemoteHome = null;
	private static tcSchedulerOperationsLocalHome cachedLocalHome = null;
   	private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();
    static Class remoteClass;
   	static Class homeClass;
   	static Class localHomeClass;
	
	/**
	 * Opens a fresh InitialContext per call and closes it in the finally block, so the context is
	 * released whether the lookup succeeds or throws.
	 */
	private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo) throws NamingException {
	    InitialContext initial = new InitialContext(environment);
	    try {
	      Object objRef = initial.lookup( jndiHomeName );
	      // The Class object for java.rmi.Remote is resolved once and kept in a static field; a
	      // race only repeats the same assignment.
	      Class remote = remoteClass == null ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass;

	      //  Only narrow if the resulting home interface is a RMI interface.
	      //  Do not use narrow if it is a EJBLocalHome
	      if ( remote.isAssignableFrom( narrowTo ) ) {
	          // Remote homes need narrow for the RMI-IIOP stub cast; a local home does not extend
	          // java.rmi.Remote and is returned as looked up.
	          return PortableRemoteObject.narrow( objRef, narrowTo );
	      } else {
	          return objRef;
	      }
	    }
	    finally {
        initial.close();
	    }
	}

	public static tcSchedulerOperationsHome getHome() throws NamingException {
        // The first successful lookup is cached for the JVM's life; there is no locking, so
        // concurrent first calls may each perform a lookup.
        if( cachedRemoteHome == null ) {
      	    cachedRemoteHome = (tcSchedulerOperationsHome) lookupHome(null, "ejb/tcSchedulerOperations", homeClass == null ? (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcSchedulerOperationsHome")) : homeClass);
        }
		return cachedRemoteHome;
	}

	/**
	 * An explicit environment always performs a new lookup and never touches or fills the cache.
	 */
	public static tcSchedulerOperationsHome getHome(Hashtable env) throws NamingException {
		return (tcSchedulerOperationsHome) lookupHome(env, "ejb/tcSchedulerOperations", homeClass == null ? (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcSchedulerOperationsHome")) : homeClass);
	}

	// local home methods
	public static tcSchedulerOperationsLocalHome getLocalHome() throws NamingException {
        // The local home is resolved under the java:comp/env name, so the no-argument form works
        // only inside a component with that reference declared.
        if( cachedLocalHome == null ) {
      	    cachedLocalHome = (tcSchedulerOperationsLocalHome) lookupHome(null, "java:comp/env/ejb/tcSchedulerOperationsLocal", localHomeClass == null ? (localHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcSchedulerOperationsLocalHome")) : localHomeClass);
        }
		return cachedLocalHome;
	}

	/**
	 * Unlike getLocalHome(), this form uses the plain name without the java:comp/env prefix and
	 * does no caching.
	 */
	public static tcSchedulerOperationsLocalHome getLocalHome(Hashtable env) throws NamingException {
		return (tcSchedulerOperationsLocalHome) lookupHome(env, "ejb/tcSchedulerOperationsLocal", localHomeClass == null ? (localHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcSchedulerOperationsLocalHome")) : localHomeClass);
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

      // The server IP part is computed once and reused; if the host cannot be resolved nothing is
      // cached and each call retries.
      if( hexServerIP == null ) {
        InetAddress addr = null;
        try {
          addr = InetAddress.getLocalHost();
        } catch (UnknownHostException uhe) {
		  System.err.println ("tcSchedulerOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!" );
		  uhe.printStackTrace ();
		  return null;
        }
        byte addrBytes[] = addr.getAddress();
        hexServerIP = hexFormat( getInt( addrBytes ), 8 );
      }

      String hexIdentity = hexFormat( System.identityHashCode(obj), 8 );

      id.append(hexServerIP);
      id.append(hexIdentity);
      // The cast keeps the low 32 bits of the millisecond clock, so the time part wraps roughly
      // every 49.7 days.
      int timeLow =  (int)System.currentTimeMillis() & 0xFFFFFFFF;
      // A negative value still yields 8 digits, because toHexString prints the two's-complement
      // form, e.g. -1 gives ffffffff.
      int rand = seeder.nextInt();

      // Final layout is time, IP, identity hash, random: four 8-digit fields, 32 characters in
      // all.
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
      // Reads bytes 0 to 3 with shifts 24, 16, 8, 0; the array must have at least four bytes.
      for (int k = 0; j >= 0; k++) {
            int l = bytes[k];
            // Masking with 0xFF stops sign extension, e.g. byte -64 becomes 0xC0 rather than
            // 0xFFFFFFC0.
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
        // Pads to a minimum length only; longer strings are never truncated.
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
   * Turns a missing class into a NoClassDefFoundError, keeping the original exception as the
   * cause, so callers need not catch a checked exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
}
}
