/*
 * Looks up the tcObject remote home through JNDI and builds 32-character hex identifiers.
 * getHome() keeps its home in a static field after the first successful lookup, while
 * getHome(Hashtable) looks it up on every call; both go through lookupHome. generateGUID
 * concatenates time, host address, identity hash and random fields, each padded to 8 hex digits.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcObjectUtil
{
	private static tcObjectHome cachedRemoteHome = null;
 
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	/**
	 * Closes the context in finally whether or not the lookup succeeds; narrowing through
	 * PortableRemoteObject applies only when homeClass extends java.rmi.Remote, otherwise the
	 * object is returned as found.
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
	public static tcObjectHome getHome() throws NamingException {
		// Nothing is stored when the lookup throws, so a later call repeats it.
		if ( cachedRemoteHome == null ) {
			cachedRemoteHome = ( tcObjectHome ) lookupHome( null, "ejb/tcObject", homeClass == null ? ( homeClass = loadClass( "com.selmedor.xl.ejb.interfaces.tcObjectHome" ) ) : homeClass );
		}
		return cachedRemoteHome;
	}
	static Class homeClass;
	/**
	 * Bypasses cachedRemoteHome entirely, so a different env is honoured on every call.
	 */
	public static tcObjectHome getHome( Hashtable env ) throws NamingException {
		return ( tcObjectHome ) lookupHome( env, "ejb/tcObject", homeClass == null ? ( homeClass = loadClass( "com.selmedor.xl.ejb.interfaces.tcObjectHome" ) ) : homeClass );
	}


	/**
	 * Generate a one of a kind identifier. The identifier is generated using the current time,
	 * the network address of the server, the identity hash code of the object and a random number.
	 *
	 */
	public static final String generateGUID( Object o ) {
		StringBuffer tmpBuffer = new StringBuffer( 16 );
		// A null return means the local host could not be resolved; hexServerIP stays null and the
		// next call tries again.
		if ( hexServerIP == null ) {
			InetAddress serverAddress = null;
			try {
			    serverAddress = InetAddress.getLocalHost();
			} catch ( UnknownHostException e ) {
				System.err.println( "tcObjectUtil: Could not get the local IP address using InetAddress.getLocalHost()!" );
				e.printStackTrace();
				return null;
			}
			hexServerIP = hexFormat( getInt( serverAddress.getAddress() ), 8 );
		}
		String hexIdentifier = hexFormat( System.identityHashCode( o ), 8 );

		tmpBuffer.append( hexServerIP );
		tmpBuffer.append( hexIdentifier );

		StringBuffer buffer = new StringBuffer( 32 );
		// Only the low 32 bits of the millisecond time survive the int cast; the 0xffffffff mask
		// changes nothing.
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
	 * Pads on the left to size; 4096 gives 00001000, and a negative value already fills all 8
	 * digits.
	 */
	private static String hexFormat( int intval, int size ) {
		String tmpString = Integer.toHexString( intval );
		StringBuffer hexBuffer = new StringBuffer();
		hexBuffer.append( padHex( tmpString, size ) );
		hexBuffer.append( tmpString );
		return hexBuffer.toString();
	}

	/**
	 * Produces just the leading zeros, size minus str.length() of them, or an empty string when
	 * str is long enough.
	 */
	private static String padHex( String str, int size ) {
		StringBuffer padBuffer = new StringBuffer();
		if ( str.length() < size ) {
			for ( int k = 0; k < size - str.length(); k++ )
				padBuffer.append( '0' );

		}
		return padBuffer.toString();
	}
	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		} catch ( ClassNotFoundException e ) {
			throw ( NoClassDefFoundError ) ( new NoClassDefFoundError().initCause( e ) );
		}
	}	
} // End class
