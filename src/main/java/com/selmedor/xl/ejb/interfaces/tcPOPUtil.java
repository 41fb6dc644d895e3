package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * This class is a wrapper for getting the tcPOP home interface.
 */
public class tcPOPUtil { 
	/** Cached home interface, filled by the first call to getHome(). */
	private static tcPOPHome cachedRemoteHome = null;
	
	/** Variable holding the hex IP address of the server. */
	private static String hexServerIP = null;
	
	/** A SecureRandom seeder. */
	private static final SecureRandom seeder = new SecureRandom();
	

	 /**
	  * Narrows only Remote types and closes the context even when the lookup throws.
	  */
	 private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
     throws NamingException  {
		InitialContext ic = new InitialContext(env);
	    
		try {
			Object objref = ic.lookup(jndiName);
		
	           // The lazy fill is unsynchronized; a race only loads the same class twice.
	           if (remoteClass == null) {remoteClass = loadClass("java.rmi.Remote");}
	           if ( remoteClass.isAssignableFrom( narrowTo ) )
	           {
	           objref = PortableRemoteObject.narrow(objref, narrowTo);
	           }
	   return objref;
    	} finally { 
    		ic.close(); 
    	}
	}
	/** 
	 * Attempts to return the EJB Object Home. As
	 * a convenience, it will return a cached Home the first time it finds
	 * one. Therefore, all calls to this method will return the same Home. 
	 * If you want to return a fresh Home each time, then call
	 * {@link #getHome(Hashtable)}.
	 * 
	 * @throws NamingException 
	 */
	public static tcPOPHome getHome() throws NamingException {
		// The check is unsynchronized; a race can cause two lookups, but either result is kept and
		// later reused.
		if(cachedRemoteHome == null) {
			
			
			// A null environment gives the default JNDI settings of the JVM.
			cachedRemoteHome = (tcPOPHome)lookupHome(null, "ejb/tcPOP", tcPOPHomeClass == null ? tcPOPHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcPOPHome") : tcPOPHomeClass);
		}
		return cachedRemoteHome;
	}
	
	 // The main tcPOP utliity method for retrieving a home interface
	public static tcPOPHome getHome(Hashtable env) throws NamingException {	
		
	
			// Always looks up afresh with the given environment; the cache is left as it was.
			return (tcPOPHome)lookupHome(env, "ejb/tcPOP", tcPOPHomeClass == null ? tcPOPHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcPOPHome") : tcPOPHomeClass);
	
	}
	
	/**
	 * Generates a Globally Unique Identifier (GUID) specific to this JVM; the purpose
	 * is to uniquely identify a given location in memory (e.g. &quot;pointer&quot;) from
	 * a given JVM running on a given machine.
	 *
	 * <p>The result is built from the current time, the local IP address, the identity
	 * hash code of <code>o</code> and a random number.
	 * 
	 * @param o The Object to be identified
	 * @return A &quot;GUID&quot; (returns <code>null</code> if the local IP address cannot be read)
	 */
	public static final String generateGUID(Object o){
		StringBuffer keySb = new StringBuffer(16);
		// A single read of the shared field keeps this call consistent if another thread sets it.
		String hexServerIPInternal = hexServerIP;
		if ( hexServerIPInternal == null ) {
		   InetAddress servAddress = null;
		   try {
			   servAddress = InetAddress.getLocalHost();
		   } catch (UnknownHostException uhe) {
			   System.err.println("tcPOPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
			   uhe.printStackTrace();
			   // Nothing is cached on failure, so a later call tries the host lookup again.
			   return null;
		   }
		   hexServerIPInternal = hexFormat( getInt(servAddress.getAddress()), 8 );
		   hexServerIP = hexServerIPInternal;
		}
	  
		String identityHC = hexFormat( System.identityHashCode(o), 8 );
		keySb.append( hexServerIPInternal );
		keySb.append( identityHC );
		//All System.currentTimeMillis(), do right now is provide uniqueness across non-concurrent executions.
		int mask = 0xFFFFFFFF;
		int timeLong = (int) System.currentTimeMillis() & mask; 
		int rand = seeder.nextInt();
		// Time, IP, identity hash and random, each as 8 hex digits, give a 32-character result.
		StringBuffer rv = new StringBuffer(32); 
		rv.append( hexFormat( timeLong, 8 ) );
		rv.append( keySb.toString() );
		rv.append( hexFormat( rand, 8 ) );
		return rv.toString();
	}

	// Packs the first four bytes into an int, most significant byte first
	private static int getInt(byte[] bytes) {
		int i = 0;
		// Reads bytes[0] to bytes[3] into bits 24, 16, 8 and 0; a shorter array throws.
		for (int k=24, j=0; k>=0; k-=8, j++) {
			// The 255 mask stops sign extension, so byte -64 contributes 0xc0.
			i += (bytes[j] & 255) << k;
		}
		return i;
	}   

	// Formats an int as hex, left-padded with zeros to the given width
	private static String hexFormat(int value, int width){ 
		// Unsigned hex output means negatives are already 8 digits; 16 gives "10", padded to
		// "00000010".
		String str = Integer.toHexString(value); 
		return padHex(str, width) + str; 
	}

	// Returns the zeros needed to pad str to width S
	private static String padHex(String str, int width) {
		StringBuffer rv = new StringBuffer();
		// Strings at or above width get no padding and are not cut.
		if(str.length() < width) {
			for (int i = 0; i < (width - str.length()); i++) {
				rv.append('0');
			}
		}
		return rv.toString();
	}
	

    static Class loadClass(String cls)
    {
        try
        {
            return Class.forName(cls);
        }
        catch(ClassNotFoundException e)
        {
            // Turns the checked ClassNotFoundException into an Error, keeping it as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
	static Class remoteClass;

    static Class tcPOPHomeClass;
}
