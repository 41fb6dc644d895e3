package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * JNDI lookup helper and ID generator for the home registered as "ejb/tcMST". All static state is
 * shared process-wide and has no synchronization.
 */
public class tcMSTUtil {
	/* The cached remote home */
	private static tcMSTHome cachedRemoteHome = null;
	private static String hexServerIP = null;
	/**
	 * One generator is shared by all callers, so it is seeded once.
	 */
	private static final SecureRandom seeder = new SecureRandom();
	static Class remoteClass;
	static Class tcMSTHomeClass;

	/**
	 * Returns a remote reference to the session object through a JNDI lookup
	 * of its home.
	 * @return		The remote interface into the session object
	 * @exception	javax.naming.NamingException
	 */
	private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo) throws NamingException {
		// Get a reference to the Initial Context
		InitialContext ic = new InitialContext(env);
		
		// The context is closed in the finally block even when the lookup throws.
		try {
			Object objRef = ic.lookup(jndiName);

			// only narrow if necessary
			if ((remoteClass == null ? remoteClass = classForName("java.rmi.Remote") : remoteClass).isAssignableFrom(
					narrowTo)) {
				// Only types that extend java.rmi.Remote are narrowed, so a remote stub is not
				// relied on to accept a plain cast.
				return PortableRemoteObject.narrow(objRef, narrowTo);
			} else {
				return objRef;
			}
		} finally {
			ic.close();
		}
	}
	
	/**
	 * Returns a remote reference to the session object through a JNDI lookup
	 * of its home.  The JNDI name of the object is "ejb/tcMST".
	 * The home is looked up with the default InitialContext and cached.
	 *
	 * @return		The remote interface into the session object
	 * @exception	javax.naming.NamingException
	 * @see javax.naming.Context
	 * @see com.selmedor.xl.ejb.interfaces.tcMSTUtil#getHome(java.util.Hashtable)
	*/
	public static tcMSTHome getHome() throws NamingException {
		// The first successful lookup is cached for the life of the class. A failure leaves the
		// cache null, so the next call retries.
		if (cachedRemoteHome == null) {
			Object objRef = lookupHome(null, "ejb/tcMST",
					(tcMSTHomeClass == null ? tcMSTHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcMSTHome") : tcMSTHomeClass));
			cachedRemoteHome = (tcMSTHome)objRef;
		}
		return cachedRemoteHome;		
	}

	/**
	 * Returns a remote reference to the session object through a JNDI lookup
	 * of its home.  The JNDI name of the object is "ejb/tcMST". 
	 * @param env an hashtable environment for the Initial Context factory
	 * @return The remote interface into the session object
	 * @exception javax.naming.NamingException
	 * @see javax.naming.Context
	 * @see javax.naming.InitialContext#InitialContext(java.util.Hashtable)
	*/
	public static tcMSTHome getHome(Hashtable env) throws NamingException {
		// This overload uses the caller's environment and never touches the cache.
		return (tcMSTHome)lookupHome(env, "ejb/tcMST",
				(tcMSTHomeClass == null ? tcMSTHomeClass = classForName("com.selmedor.xl.ejb.interfaces.tcMSTHome") : tcMSTHomeClass));
	}

	/**
	 * Generate a Globally Unique ID to use for a java object.
	 * This id consists of four hex formatted parts:
	 * 1. The low 32 bits of the current time in milliseconds.
	 * 2. The IP address of the current server.
	 * 3. The hash code from System.identityHashCode( Object ).
	 * 4. 32 bits of pseudo-random number from java.security.SecureRandom.
	 * @param o the instance of object that we need to uniquely identify.
	 * @return String a 32 character globally unique string, or null if the local address is unknown.
	*/
	public static final String generateGUID(Object o) {
		String identityHash = null;
		StringBuffer tmp = new StringBuffer(16);
		// The address is resolved once and reused. If it cannot be resolved, nothing is cached,
		// and every call returns null.
		if (hexServerIP == null) {
			InetAddress addr = null;
			try {
				addr = InetAddress.getLocalHost();
			} catch (UnknownHostException ex) {
				System.err.println(
						"tcMSTUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				ex.printStackTrace();
				return null;
			}
			// Only the first four bytes are used. IPv6 is cut to its leading 32 bits, and fewer
			// than four bytes throws.
			byte ipbytes[] = addr.getAddress();
			hexServerIP = hexFormat(getInt(ipbytes), 8);
		}
		identityHash = hexFormat(System.identityHashCode(o), 8);
		tmp.append(hexServerIP);
		tmp.append(identityHash);
		// The low 32 bits wrap about every 49.7 days. The value may be negative after the cast and
		// still prints as 8 digits.
		int timeLow = (int) (System.currentTimeMillis() & 0x0FFFFFFFF);
		int pseudoRandom = seeder.nextInt();
		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmp.toString());
		guid.append(hexFormat(pseudoRandom, 8));
		return guid.toString();
	}

	/**
	 * Convert the first 4 bytes of the array to a 4 byte integer
	*/
	private static int getInt(byte bytes[]) {
		// Big-endian assembly, with each byte masked with 0xff so it stays unsigned.
		int i = 0;
		int j = 24;
		for (int k = 0; j >= 0; k++) {
			int l = bytes[k] & 0xff;
			i += l << j;
			j -= 8;
		}

		return i;
	}

	/**
	 * Convert the integer to a hex string zero-padded to j characters
	 * @param i int
	 * @param j int
	 * @return String
	*/
	private static String hexFormat(int i, int j) {
		// Hex output is unsigned, so -1 becomes "ffffffff" and needs no padding.
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	/**
	 * Returns the zeros needed to pad the hex string to the specified length. 
	 * @param s String
	 * @param i int
	 * @return String
	*/
	private static String padHex(String s, int i) {
		StringBuffer tmp = new StringBuffer();
		// A string at or over the target length gets no zeros and is never cut.
		if (s.length() < i) {
			for (int j = 0; j < i - s.length(); j++) {
				tmp.append('0');
			}

		}
		return tmp.toString();
	}

	
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an unchecked error, and the original exception is kept as
			// its cause.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

	
}
