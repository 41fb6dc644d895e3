/*
 * Looks up and caches the remote and local EJB homes for tcObjectOperations through JNDI, and
 * builds 32-character hex identifiers. The no-argument getters keep their home in a static field
 * after the first successful lookup, while the Hashtable overloads do a fresh lookup on every
 * call. Every lookup goes through lookupHome, which narrows the reference only for remote home
 * types. generateGUID joins four fixed-width hex fields built with getInt, hexFormat and padHex,
 * and keeps the host address part after its first use.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcObjectOperationsUtil
{
	private static tcObjectOperationsHome cachedRemoteHome = null;
	private static tcObjectOperationsLocalHome cachedLocalHome = null;

	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	/**
	 * Opens a context from env, where null gives the default environment, and closes it in the
	 * finally block even when the lookup throws. The reference is narrowed with
	 * PortableRemoteObject only when homeClass is a subtype of java.rmi.Remote; otherwise the raw
	 * looked-up object is returned for the caller to cast.
	 */
	private static Object lookupHome( Hashtable env, String jndiHomeName, Class homeClass ) throws NamingException {
		InitialContext ctx = new InitialContext( env );
		try {
			Object objref = ctx.lookup( jndiHomeName );
			if ( ( remoteClass == null ? ( remoteClass = loadClass( "java.rmi.Remote" ) ) : remoteClass ).isAssignableFrom( homeClass ) ) {
				Object home = PortableRemoteObject.narrow( objref, homeClass );
				return home;
			} else {
				return objref;
			}
		} finally {
			ctx.close();
		}
	}
	static Class remoteClass;
	public static tcObjectOperationsHome getHome() throws NamingException {
		// A failed lookup throws before the assignment, so the field stays null and the next call
		// tries again.
		if ( cachedRemoteHome == null ) {
			cachedRemoteHome = ( tcObjectOperationsHome ) lookupHome( null, "ejb/tcObjectOperations", homeClass == null ? ( homeClass = loadClass( "com.selmedor.xl.ejb.interfaces.tcObjectOperationsHome" ) ) : homeClass );
		}
		return cachedRemoteHome;
	}
	static Class homeClass;
	/**
	 * Never reads or fills the cache, so each call does its own lookup with the given environment.
	 */
	public static tcObjectOperationsHome getHome( Hashtable env ) throws NamingException {
		return ( tcObjectOperationsHome ) lookupHome( env, "ejb/tcObjectOperations", homeClass == null ? ( homeClass = loadClass( "com.selmedor.xl.ejb.interfaces.tcObjectOperationsHome" ) ) : homeClass );
	}

	public static tcObjectOperationsLocalHome getLocalHome() throws NamingException {
		if ( cachedLocalHome == null ) {
			// Uses the java:comp/env name, whereas the Hashtable overload looks up the name
			// without that prefix.
			cachedLocalHome = ( tcObjectOperationsLocalHome ) lookupHome( null, "java:comp/env/ejb/tcObjectOperationsLocal", localHomeClass == null ? ( localHomeClass = loadClass( "com.selmedor.xl.ejb.interfaces.tcObjectOperationsLocalHome" ) ) : localHomeClass );
		}
		return cachedLocalHome;
	}
	static Class localHomeClass;
	public static tcObjectOperationsLocalHome getLocalHome( Hashtable env ) throws NamingException {
		return ( tcObjectOperationsLocalHome ) lookupHome( env, "ejb/tcObjectOperationsLocal", localHomeClass == null ? ( localHomeClass = loadClass( "com.selmedor.xl.ejb.interfaces.tcObjectOperationsLocalHome" ) ) : localHomeClass );
	}

	/**
	 * Generate a one of a kind identifier. The identifier is generated using the current time,
	 * the network address of the server, the identity hash code of the object and a random number.
	 *
	 */
	public static final String generateGUID( Object o ) {
		StringBuffer tmpBuffer = new StringBuffer( 16 );
		// The host part is computed once and reused; if getLocalHost fails the method returns null
		// and leaves hexServerIP unset, so a later call retries.
		if ( hexServerIP == null ) {
			InetAddress serverAddress = null;
			try {
			    serverAddress = InetAddress.getLocalHost();
			} catch ( UnknownHostException e ) {
				System.err.println( "tcObjectOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!" );
				e.printStackTrace();
				return null;
			}
			hexServerIP = hexFormat( getInt( serverAddress.getAddress() ), 8 );
		}
		String hexIdentifier = hexFormat( System.identityHashCode( o ), 8 );

		tmpBuffer.append( hexServerIP );
		tmpBuffer.append( hexIdentifier );

		StringBuffer buffer = new StringBuffer( 32 );
		// The cast keeps the low 32 bits of the millisecond clock and the mask with 0xffffffff
		// leaves them unchanged, so this field wraps about every 49.7 days.
		buffer.append( hexFormat( ( int ) System.currentTimeMillis() & 0xffffffff, 8 ) );
		buffer.append( tmpBuffer.toString() );
		buffer.append( hexFormat( seeder.nextInt(), 8 ) );
		return buffer.toString();
	}

	private static int getInt( byte bytes[] ) {
		int i = 0;
		int j = 24;
		for ( int k = 0; j >= 0; k++ ) {
			int l = bytes[k];
			i += ( l & 0xff ) << j;
			j -= 8;
		}

		return i;
	}

	/**
	 * Integer.toHexString gives at most 8 digits and writes negatives in two's complement, so with
	 * size 8 the result is always 8 characters: 255 becomes 000000ff and -1 becomes ffffffff.
	 */
	private static String hexFormat( int intval, int size ) {
		String tmpString = Integer.toHexString( intval );
		StringBuffer hexBuffer = new StringBuffer();
		hexBuffer.append( padHex( tmpString, size ) );
		hexBuffer.append( tmpString );
		return hexBuffer.toString();
	}

	/**
	 * Returns only the zeros needed to reach size, not the padded string, and none when str is
	 * already that long.
	 */
	private static String padHex( String str, int size ) {
		StringBuffer padBuffer = new StringBuffer();
		if ( str.length() < size ) {
			for ( int k = 0; k < size - str.length(); k++ )
				padBuffer.append( '0' );

		}
		return padBuffer.toString();
	}
	/**
	 * Turns a missing class into a NoClassDefFoundError that keeps the original exception as its
	 * cause.
	 */
	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		} catch ( ClassNotFoundException e ) {
			throw ( NoClassDefFoundError ) ( new NoClassDefFoundError().initCause( e ) );
		}
	}	
} // End class
