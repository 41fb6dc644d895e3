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
 * Home lookups with cached default homes, plus a GUID generator.
 */
public class tcGroupOperationsUtil
{
	/**
	 * Static caches are filled without locking, so concurrent first calls can each do a lookup;
	 * the last write wins.
	 */
	private static tcGroupOperationsHome cachedRemoteHome = null;
	private static tcGroupOperationsLocalHome cachedLocalHome = null;
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	private static Object lookupHome(Hashtable environment,
		       String jndiName, Class narrowTo)
		throws NamingException
	{
		InitialContext ic = new InitialContext(environment);
		try
		{
			Object objRef = ic.lookup(jndiName);

			// Only remote homes need narrowing for RMI-IIOP; local homes come back as the
			// looked-up object.
			if (Remote.class.isAssignableFrom(narrowTo))
			{
				return PortableRemoteObject.narrow(
				    objRef, narrowTo);
			}
			else
			{
				return objRef;
			}
		}
		finally
		{
			// The context is closed in finally even when the lookup or narrow throws.
			ic.close();
		}
	}


	 public static tcGroupOperationsHome getHome()
		 throws NamingException
	 {
		 // Only the no-environment lookup is cached; getHome(Hashtable) looks up on every call.
		 if(cachedRemoteHome == null)
		 {
			 cachedRemoteHome = (tcGroupOperationsHome)lookupHome(
						  null,
						  "ejb/tcGroupOperations",
						  com.selmedor.xl.ejb.interfaces.tcGroupOperationsHome.class);
		 }
		 return cachedRemoteHome;
	 }

	 /**
	  * Lookup the tcGroupOperationsHome interface using a supplied
	  * environment.
	  * @param environment The environment used to do the lookup
	  * @return tcGroupOperationsHome
	  * @throws NamingException
	  */
	 public static tcGroupOperationsHome getHome(Hashtable environment)
		  throws NamingException {
		 return (tcGroupOperationsHome) lookupHome(environment,
				  "ejb/tcGroupOperations",
				  com.selmedor.xl.ejb.interfaces.tcGroupOperationsHome.class);
	 }

	 public static tcGroupOperationsLocalHome getLocalHome()
		 throws NamingException
	 {
		 if(cachedLocalHome == null)
		 {
			 // Looks up the component-scoped name, while getLocalHome(Hashtable) uses the bare
			 // JNDI name.
			 cachedLocalHome = (tcGroupOperationsLocalHome)lookupHome(
						  null,
						  "java:comp/env/ejb/tcGroupOperationsLocal",
						  com.selmedor.xl.ejb.interfaces.tcGroupOperationsLocalHome.class);
		 }
		 return cachedLocalHome;
	 }

	 /**
	  * Lookup the tcGroupOperationsLocalHome using a supplied environment.
	  * @param environment The environment used to do the lookup
	  * @return tcGroupOperationsLocalHome
	  * @throws NamingException
	  */
	 public static tcGroupOperationsLocalHome getLocalHome(Hashtable environment)
		 throws NamingException
	 {
		 return (tcGroupOperationsLocalHome)lookupHome(
				 environment,
				 "ejb/tcGroupOperationsLocal",
				 com.selmedor.xl.ejb.interfaces.tcGroupOperationsLocalHome.class);
	 }

	/**
	 * Produces 40 hex characters: time (8), server IP (8), identity hash (8), random (8); the
	 * StringBuffer sizes only affect initial capacity. Returns null if the local host cannot be
	 * resolved.
	 */
	public static final String generateGUID(Object o)
	{
		/* The 4 byte IP Address + 4 byte System hashcode in hex */
		StringBuffer s = new StringBuffer(16);

		// IP hex is computed once and kept for the rest of the class's life.
		if(hexServerIP == null)
		{
			InetAddress addr = null;
			try
			{
				addr = InetAddress.getLocalHost();
			}
			catch(UnknownHostException e)
			{
				System.err.println("tcGroupOperationsUtil: Could not get "
				+ "the local IP address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null;
			}

			// getInt reads the first four bytes, so this assumes an IPv4 address; an IPv6 address
			// contributes only its leading four bytes.
			int serverIP = getInt(addr.getAddress());

			hexServerIP = hexFormat(serverIP, 8);
		}

		String hexHashCode = hexFormat(System.identityHashCode(o), 8);

		s.append(hexServerIP);
		s.append(hexHashCode);

		/* The low 32 bits of the current time in milliseconds. Two GUIDs
		   created within the same millisecond are still kept apart by the
		   random value below.
		*/
		long longCounterVal = System.currentTimeMillis();

		// The cast applies before the mask, so the mask changes nothing; the result is the low 32
		// bits of the time.
		int counterVal = (int) longCounterVal & 0xffffffff;

		/* This is an int sized (4 billion) random value.
		*/
		int randomVal = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);

		guid.append(hexFormat(counterVal, 8));
		guid.append(s.toString());
		guid.append(hexFormat(randomVal, 8));
		return guid.toString();
	}

	private static int getInt(byte[] bytes)
	{
		int i = 0;

		// Big-endian packing: bytes 10,0,0,1 give 0x0A000001.
		for (int shifter=24, j=0; shifter > -1; j++,  shifter -= 8)
		{
			i += (bytes[j] & 0xFF) << shifter;
		}

		return i;
	}

	private static String hexFormat(int number, int width)
	{
		String value = Integer.toHexString(number);

		// Pads on the left only; a value longer than width is kept whole, never cut.
		return padHex(value, width) + value;
	}
    
	private static String padHex(String hex, int width)
	{
		StringBuffer padding = new StringBuffer();

		if (hex.length() < width)
		{
			// Example: "1f" with width 8 gets six zeros, giving "0000001f".
			for (int i = 0; i < width - hex.length(); i++)
			{
				padding.append('0');
			}
		}

		return padding.toString();
	}
}
