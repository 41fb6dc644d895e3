package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Utility class providing access to the TaskDefinitionOperations.
 */
public class TaskDefinitionOperationsUtil {
    /** Remote component home interface
     */
	private static TaskDefinitionOperationsHome cachedRemoteHome = null;

	/** Local component home interface
	 */
	private static TaskDefinitionOperationsLocalHome cachedLocalHome = null;

	/**
	* Server related part of GUID hex String.
	*/
	private static String hexServerIP = null;

	/**
	* Secure seeder for GUID
	*/
	private final static SecureRandom seeder = new SecureRandom();

	/**
	 * Class objects resolved once on first use and then reused; they are not synchronized, so
	 * concurrent first calls may each load the class.
	 */
	static Class remoteClass;
	static Class homeClass;
	static Class localHomeClass;

	/** Helper method to perform the actual lookup.
	 */

	   private static Object lookupHome(Hashtable env,
                                     String jndiName,
                                     Class narrowTo) throws NamingException {
        // Obtain the default initial JNDI context.
        InitialContext initial = new InitialContext(env);

        // The context is closed in finally, so it is released even when the lookup or narrow
        // throws.
        try {
            // Lookup the home interface.
            Object objref = initial.lookup(jndiName);

            // Only narrow when the target type is a remote interface.
            if ((remoteClass==null?(remoteClass=loadClass("java.rmi.Remote")):remoteClass).isAssignableFrom(narrowTo)) {
                // Remote stubs need narrowing to be cast safely under RMI-IIOP; local homes are
                // returned as looked up.
                return PortableRemoteObject.narrow(objref, narrowTo);
            } else {
                return objref;
            }
        } finally {
            initial.close();
        }
    }

	   /** Return the remote home interface from the default context.
     */
    public static TaskDefinitionOperationsHome getHome() throws NamingException {
        // The first successful lookup is cached for the JVM's lifetime; a stale home is never
        // refreshed here.
        if (cachedRemoteHome == null) {
            cachedRemoteHome =
                (TaskDefinitionOperationsHome)lookupHome(null, TaskDefinitionOperationsHome.JNDI_NAME, homeClass==null?(homeClass=loadClass("com.selmedor.xl.ejb.interfaces.TaskDefinitionOperationsHome")):homeClass);
        }
        return cachedRemoteHome;
    }

    /** Return the remote home interface from a given context.
     */
    public static TaskDefinitionOperationsHome getHome(Hashtable env)
            throws NamingException {
        // Not cached, since the result depends on the supplied environment.
        return (TaskDefinitionOperationsHome)lookupHome(env, TaskDefinitionOperationsHome.JNDI_NAME, homeClass==null?(homeClass=loadClass("com.selmedor.xl.ejb.interfaces.TaskDefinitionOperationsHome")):homeClass);
    }


	 /** Return the local home interface from the default context.
     */
    public static TaskDefinitionOperationsLocalHome getLocalHome() throws NamingException {
        // Uses COMP_NAME, the java:comp/env name, so this works only inside a component with that
        // reference declared.
        if (cachedLocalHome == null) {
            cachedLocalHome =
                (TaskDefinitionOperationsLocalHome)lookupHome(null, TaskDefinitionOperationsLocalHome.COMP_NAME, localHomeClass==null?(localHomeClass=loadClass("com.selmedor.xl.ejb.interfaces.TaskDefinitionOperationsLocalHome")):localHomeClass);
        }
        return cachedLocalHome;
    }

    /** Return the local home interface from a given context.
     */
    public static TaskDefinitionOperationsLocalHome getLocalHome(Hashtable env)
            throws NamingException {
        // Uses the global JNDI_NAME rather than COMP_NAME, unlike the no-argument overload.
        return (TaskDefinitionOperationsLocalHome)lookupHome(env, TaskDefinitionOperationsLocalHome.JNDI_NAME, localHomeClass==null?(localHomeClass=loadClass("com.selmedor.xl.ejb.interfaces.TaskDefinitionOperationsLocalHome")):localHomeClass);
    }

	/**
     * Generate a GUID as String for a given Object.
     * GUID is composed of following parts:
     * - low 32 bits of the current time in milliseconds
     * - server IP
     * - object identity hashcode returned by System.identityHashCode()
     * - secure random generated integer
     * @param object Object to generate a GUID for
     * @return GUID as String (32 characters length)
     */
	public static final String generateGUID(Object object) {
		// 16 bytes = 128 bit uuid
		StringBuffer guidPart = new StringBuffer(16);
		// The server part is computed once and cached; if the host lookup fails, null is returned
		// and the next call tries again.
		if (hexServerIP == null) {
			InetAddress serverAddress = null;
			try{
				//Retrieve local hostname and IP
				serverAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException ex){
				System.err.println("TaskDefinitionOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				ex.printStackTrace();
				return null;
			}
			// Only the first four address bytes are read, so an IPv6 address contributes just its
			// leading 32 bits.
			hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
		}

		//Identity hex part
		String hexIdentity =  hexFormat(System.identityHashCode(object), 8);
		guidPart.append(hexServerIP);
		guidPart.append(hexIdentity);

		//Low 32 bits of the time in milliseconds
		long timeNow = System.currentTimeMillis();
		// Keeps the low 32 bits; they wrap roughly every 49.7 days.
		int timeLow = (int)timeNow;
		int seed = seeder.nextInt();

		// Four 8-character hex fields in the order time, server IP, identity hash, random, for 32
		// characters.
		StringBuffer guidBuffer = new StringBuffer(32);
		guidBuffer.append(hexFormat(timeLow, 8));
		guidBuffer.append(guidPart.toString());
		guidBuffer.append(hexFormat(seed, 8));

		return guidBuffer.toString();
	}

	/**
	 * The 4 bytes array must be specified in network byte order (high order
	 * byte first).
	 *
	 * @param bytes byte[]
	 * @return int
	 */
	private static int getInt(byte[] bytes) {
		// Packs four bytes big-endian; for example, bytes 10,0,0,1 give 0x0A000001.
		int i=0;
		int j=24;
		// The loop runs four times (j = 24, 16, 8, 0); a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int k=0;j>=0; k++) {
			int l = bytes[k];
			// The 0xFF mask stops a negative byte from sign-extending over the higher bytes.
			i+=(l & 0xFF) << j;
			j-=8;
		}
		return i;
	}

	  /**
	   * Transform an int value to an hex string filling with '0' as long
	   * as the length is reached.
	   *
	   * @param val int
	   * @param length int
	   * @return String
	   */
	  private static String hexFormat(int val, int length) {
		  // toHexString treats val as unsigned, so a negative int yields 8 digits and needs no
		  // padding.
		  String hexStr = Integer.toHexString(val);
		  return new StringBuffer().append(padHex(hexStr, length)).append(hexStr).toString();
	  }

	  /**
	   * Returns only the zeros to prepend, for example 5 zeros for "abc" at length 8; a longer
	   * string gets none.
	   */
	  private static String padHex(String str, int alength) {
		  StringBuffer tmp = new StringBuffer();
		  if (str.length() < alength) {
			  for (int i = 0; i < alength - str.length(); i++)tmp.append('0');
		  }
		  return tmp.toString();
	  }


	/**
	 * A missing class is rethrown as NoClassDefFoundError with the original exception as its
	 * cause.
	 */
	static Class loadClass(String className) {
		try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	        NoClassDefFoundError err = new NoClassDefFoundError();
	        err.initCause(e);
	        throw err;
	    }
	}
}
