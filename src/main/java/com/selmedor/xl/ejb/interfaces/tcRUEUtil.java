package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Holds the JNDI lookup of the tcRUE home and generates 32-digit hex identifiers.
 */
public class tcRUEUtil
{
	private static tcRUEHome cachedRemoteHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();
	
	
	/**
	 * Closes the context even when lookup or narrowing throws; remote types are narrowed, any
	 * other type is returned as looked up.
	 */
	private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo) throws NamingException {
    	InitialContext ic = new InitialContext(environment);
    	try {
    		Object objref = ic.lookup(jndiName);
    		if (Remote.class.isAssignableFrom(narrowTo)) {
    			return PortableRemoteObject.narrow(objref, narrowTo); 
    		} else {
    			return objref;
    		}
    	} finally {
    		ic.close();
    	}
    }

	public static tcRUEHome getHome() throws NamingException {
		// The cache is unsynchronized, so concurrent first calls may each do a lookup; the last
		// write wins.
		if (cachedRemoteHome == null) {
			cachedRemoteHome = (tcRUEHome) lookupHome(null, "ejb/tcRUE", tcRUEHome.class);
		}
		return cachedRemoteHome;
	}
	
	/**
	 * Never cached: each call does a fresh lookup with the given environment.
	 */
	public static tcRUEHome getHome(Hashtable environment) throws NamingException {
		return (tcRUEHome) lookupHome(environment, "ejb/tcRUE", tcRUEHome.class);
	}
	

	/**
	 * Generates a Globally Unique Identifier (GUID).
	 * GUID is a 32 characters long hex string representing the
	 * time the GUID is created, server id, object id and a random
	 * number.
	 * @param obj Instance of the object, whose GUID will be generated
	 * @return GUID
	 */
	public static final String generateGUID(Object obj)
	{
		StringBuffer sbParameters = new StringBuffer(16);
		// The address is resolved once; on failure nothing is cached, so the next call retries.
		if (hexServerIP == null) {
			byte serverIP[] = null;
			try {
				InetAddress inetAddr = InetAddress.getLocalHost();
				int addr = getInt(inetAddr.getAddress());
				hexServerIP = hexFormat(addr, 8);
			} catch (UnknownHostException e) {
				System.err.println("tcRUEUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null;
			}
		}
		// Identity hash codes are not unique, so distinct objects may share these eight digits.
		int identityCode = System.identityHashCode(obj);
		String hexIdentityCode = hexFormat(identityCode, 8);
		sbParameters.append(hexServerIP);
		sbParameters.append(hexIdentityCode);
		// Keeps only the low 32 bits of the clock, which wrap about every 49.7 days.
		int time = (int) System.currentTimeMillis();
		long timeLong = time & 0xffffffffL;
		int rand = seeder.nextInt();
		StringBuffer thisName = new StringBuffer(32);
		thisName.append(hexFormat((int) timeLong, 8));
		thisName.append(sbParameters.toString());
		// Order is time, server address, identity hash, random value: four 8-digit groups, 32
		// characters.
		thisName.append(hexFormat(rand, 8));
		return thisName.toString();
	}


	// Packs the first four bytes, big-endian, into an int.
	private static int getInt(byte aBytes[])
	{
		int retval = 0;
		// Shifts 24, 16, 8, 0 read bytes 0 to 3; masking with 0xff stops sign extension of
		// negative bytes.
		for(int i = 24, j = 0; i >= 0; j++)
		{
			retval += (aBytes[j] & 0xff) << i;
			i -= 8;
		}

		return retval;
	}


	/**
	 * Negative input gives the two's-complement form, so -1 yields "ffffffff"; 255 with width 8
	 * yields "000000ff".
	 */
	private static String hexFormat(int input, int aDigitSize)
	{
		String retval = null;
		StringBuffer sbHex = null;
		retval = Integer.toHexString(input);
		sbHex = new StringBuffer();
		sbHex.append(padHex(retval, aDigitSize));
		sbHex.append(retval);
		return sbHex.toString();
	}


	// Returns only the leading zeros needed to bring str up to the given width.
	private static String padHex(String str, int digits)
	{
		StringBuffer sb = new StringBuffer();
		if(str.length() < digits)
		{
			for(int i = 0; i < digits - str.length(); i++)
				sb.append('0');

		}
		return sb.toString();
	}
}
