package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * This class is a wrapper for getting the tcPOL home interface.
 */
public class tcPOLUtil { 
	/** Cached home interface, filled by the first call to getHome(). */
	private static tcPOLHome cachedRemoteHome = null;
	
	/** Variable holding the hex IP address of the server. */
	private static String hexServerIP = null;
	
	/** A SecureRandom seeder. */
	private static final SecureRandom seeder = new SecureRandom();
	
	 /**
	  * Looks up jndiName and narrows the result only when narrowTo is a java.rmi.Remote type; the
	  * context is closed on every path, including a failed lookup.
	  */
	 private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
     throws NamingException  {
		InitialContext ic = new InitialContext(env);
	    
		try {
			Object objref = ic.lookup(jndiName);
		
	           // remoteClass is filled lazily and unsynchronized; concurrent first calls just load
	           // the same class twice.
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
	public static tcPOLHome getHome() throws NamingException {
		// The cache check is unsynchronized, so two first callers may both look up; either result
		// is kept and later calls reuse it.
		if(cachedRemoteHome == null) {
			
			
			// A null environment makes InitialContext use the default JNDI settings of the JVM.
			cachedRemoteHome = (tcPOLHome)lookupHome(null, "ejb/tcPOL", tcPOLHomeClass == null ? tcPOLHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcPOLHome") : tcPOLHomeClass);
		}
		return cachedRemoteHome;
	}
	
	 // The main tcPOL utliity method for retrieving a home interface
	public static tcPOLHome getHome(Hashtable env) throws NamingException {	
		
	
			// Always does a fresh lookup with the given environment and never touches the cache.
			return (tcPOLHome)lookupHome(env, "ejb/tcPOL", tcPOLHomeClass == null ? tcPOLHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcPOLHome") : tcPOLHomeClass);
	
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
		// Reads the shared field once into a local so a concurrent write cannot change it
		// mid-call.
		String hexServerIPInternal = hexServerIP;
		if ( hexServerIPInternal == null ) {
		   InetAddress servAddress = null;
		   try {
			   servAddress = InetAddress.getLocalHost();
		   } catch (UnknownHostException uhe) {
			   System.err.println("tcPOLUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
			   uhe.printStackTrace();
			   // On this failure nothing is cached, so the next call retries the host lookup.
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
		// Order is time, IP, identity hash, random: four 8-digit hex fields, 32 characters in all.
		StringBuffer rv = new StringBuffer(32); 
		rv.append( hexFormat( timeLong, 8 ) );
		rv.append( keySb.toString() );
		rv.append( hexFormat( rand, 8 ) );
		return rv.toString();
	}

	// Packs the first four bytes into an int, most significant byte first
	private static int getInt(byte[] bytes) {
		int i = 0;
		// k steps 24, 16, 8, 0 while j steps 0 to 3; the array needs at least four bytes or this
		// throws.
		for (int k=24, j=0; k>=0; k-=8, j++) {
			// Masking with 255 stops sign extension of negative bytes, e.g. byte -1 becomes 0xff,
			// not 0xffffffff.
			i += (bytes[j] & 255) << k;
		}
		return i;
	}   

	// Formats an int as hex, left-padded with zeros to the given width
	private static String hexFormat(int value, int width){ 
		String str = Integer.toHexString(value); 
		return padHex(str, width) + str; 
	}

	// Returns the zeros needed to pad str to width S
	private static String padHex(String str, int width) {
		StringBuffer rv = new StringBuffer();
		// Values longer than width get no zeros and are never truncated.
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
            // A missing class becomes an Error that keeps the ClassNotFoundException as its cause,
            // so callers need not catch a checked exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
	static Class remoteClass;

    static Class tcPOLHomeClass;
}
