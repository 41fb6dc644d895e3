package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helper for the bean bound under "ejb/tcRES". It caches the home reference and builds
 * 32-hex-digit ids.
 */
public class tcRESUtil
{
    /**
     * Filled on the first no-argument getHome() and reused after that. The assignment is not
     * synchronized, so two first callers may each do a lookup.
     */
    private static tcRESHome cachedRemoteHome = null;
    /**
     * The local address as 8 hex digits, computed once. It stays null until the first generateGUID
     * call that resolves the host.
     */
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();

    /**
     * A null env makes InitialContext use the default environment properties. The context is
     * always closed, even when the lookup throws.
     */
    private static Object lookupHome( Hashtable env, String jndiHomeName, Class narrowTo )
            throws NamingException
    {
        // Get a reference to the Interface Bean
        InitialContext jndiContext = new InitialContext( env );

        try
        {
            // Throws NamingException if nothing is bound under jndiHomeName.
            Object ref = jndiContext.lookup( jndiHomeName );

            // Only narrow if necessary
            if((remoteClass==null ? (remoteClass= classForName("java.rmi.Remote")) : remoteClass).isAssignableFrom(narrowTo))
                return PortableRemoteObject.narrow( ref, narrowTo );
            else
                return ref;
        }
        finally
        {
            jndiContext.close();
        }
    }

    /**
     * Cached variant. A failed lookup leaves the cache null, so the next call tries again.
     */
    public static tcRESHome getHome() throws NamingException
    {
        if ( cachedRemoteHome == null )
        {
            cachedRemoteHome = (tcRESHome) lookupHome( null,
                    "ejb/tcRES",
                    (homeClass==null ? (homeClass=classForName("com.selmedor.xl.ejb.interfaces.tcRESHome")) : homeClass)
            );
        }
        return cachedRemoteHome;
    }

    /**
     * This variant is never cached, so each call performs a fresh lookup with the given
     * environment.
     */
    public static tcRESHome getHome( Hashtable env ) throws NamingException
    {
        return (tcRESHome) lookupHome( env,
                "ejb/tcRES",
                (homeClass==null ? (homeClass=classForName("com.selmedor.xl.ejb.interfaces.tcRESHome")) : homeClass)
        );
    }

    /** Build a 32 hexadecimal digit string from the current time,
     the IP address of the server, the identity hash code of the
     given object and a random int. Returns null if the local IP
     address cannot be found. */
    public static final String generateGUID( Object o )
    {

        // Holds the 16 middle digits: the 8-digit address followed by the 8-digit identity hash.
        StringBuffer tempBuffer = new StringBuffer( 16 );

        if ( tcRESUtil.hexServerIP == null )
        {
            InetAddress addr = null;
            try
            {
                // A failure here returns null before the cache is set, so a later call retries the
                // host lookup.
                addr = InetAddress.getLocalHost();
            }
            catch ( UnknownHostException uhe )
            {
                System.err.println( "tcRESUtil: Could not get the local IP address using InetAddress.getLocalHost()!" );
                uhe.printStackTrace();
                return null;
            }
            // Stringify the IP address for later use
            tcRESUtil.hexServerIP = hexFormat( getInt( addr.getAddress() ), 8 );
        }
        // Get the identity hash code of the given object
        int tempHack = System.identityHashCode( o );
        // Stringify the hash code
        String hashString = hexFormat( tempHack, 8 );
        // Append the hexServerIP and the hashString to the
        // temporary buffer
        tempBuffer.append( tcRESUtil.hexServerIP );
        tempBuffer.append( hashString );

        // Get the current time in milliseconds
        tempHack = (int) System.currentTimeMillis();
        // Get a random int for some jumbling
        int randomInt = seeder.nextInt();

        tempHack &= 0xFFFFFFFF;

        // Layout: time(8) + address(8) + identity hash(8) + random(8) = 32 digits. Each part has 8
        // digits because hexFormat pads and a 32-bit int never exceeds 8 hex digits.
        StringBuffer uid = new StringBuffer( 32 );
        uid.append( hexFormat( tempHack, 8 ) );
        uid.append( tempBuffer.toString() );
        uid.append( hexFormat( randomInt, 8 ));

        return uid.toString();
    }

    /** Accept a 4 byte array convert it into an int. It does this
     by shifting the individual bytes into the integer
     @param bytes The 4 byte array to be converted
     @return The resulting int
     @throws ArrayIndexOutOfBoundsException if the array is
     smaller than 4 bytes long */
    private static int getInt( byte[] bytes )
    {
        int result = 0;
        int shift = 24;
        // Loops with shift 24, 16, 8, 0, so it reads bytes 0 through 3 big-endian. Any bytes after
        // index 3 are ignored.
        for ( int i = 0; shift >= 0; i++, shift -= 8 )
        {
            // We need to and out the byte values because the negative
            // values of the bytes will mess with the int
            result += ( ( bytes[ i ] & 0xFF ) << shift );
        }
        return result;
    }

    /** Transform a integer into a hexidecimal string with
     a prefix of 0's to make it a certain length. An
     example would be  hexFormat( 3490, 8 ) would
     return a string that looked like "00000da2"
     @param number The integer to be stringified
     @param numberOfDigits The total number of digits in the
     returned string
     @return The hexidecimal string */
    private static String hexFormat( int number, int numberOfDigits )
    {
        // Negative ints print as their unsigned form, for example -1 gives "ffffffff", so the
        // result is never longer than 8 digits.
        String hexNumString = Integer.toHexString( number );

        return padHex( hexNumString, numberOfDigits ) + hexNumString;
    }

    /* Return the zeros needed to pad hexNumString to numberOfDigits */
    private static String padHex( String hexNumString, int numberOfDigits )
    {
        StringBuffer prefix = new StringBuffer();
        // A string that is already long enough gets no prefix. Nothing is ever truncated.
        if ( hexNumString.length() < numberOfDigits )
        {
            for ( int i = 0; i < ( numberOfDigits - hexNumString.length() ); i++ )
            {
                prefix.append( '0' );
            }
        }
        return prefix.toString();
    }
    /**
     * Class objects are resolved lazily by classForName and reused after that.
     */
    static Class remoteClass, homeClass;
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }  catch(ClassNotFoundException x) {
            // A missing class becomes an unchecked NoClassDefFoundError, with the original
            // exception kept as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }

}
