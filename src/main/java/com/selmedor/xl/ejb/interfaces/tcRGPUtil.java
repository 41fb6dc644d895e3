package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helper for the tcRGP home bound under tcRGPHome.JNDI_NAME. It caches the home reference
 * and builds 32-hex-digit ids.
 */
public class tcRGPUtil
{
    /**
     * Filled on the first no-argument getHome() and reused after that. The assignment is not
     * synchronized.
     */
    private static tcRGPHome cachedRemoteHome = null;
    /**
     * The local address as 8 hex digits, computed once. It stays null until the host resolves.
     */
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();

    /**
     * A null env makes InitialContext use the default properties. The context is always closed in
     * finally.
     */
    private static Object lookupHome( Hashtable env, String jndiHomeName, Class narrowTo )
            throws NamingException
    {
        // Get a reference to the Interface Bean
        InitialContext jndiContext = new InitialContext( env );

        try
        {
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
     * A failed lookup leaves the cache null, so the next call retries.
     */
    public static tcRGPHome getHome() throws NamingException
    {
        if ( cachedRemoteHome == null )
        {
            cachedRemoteHome = (tcRGPHome) lookupHome( null,
                    tcRGPHome.JNDI_NAME,
                    (homeClass==null ? (homeClass=classForName("com.selmedor.xl.ejb.interfaces.tcRGPHome")) : homeClass)
            );
        }
        return cachedRemoteHome;
    }

    /**
     * Never cached: each call performs a fresh lookup with env.
     */
    public static tcRGPHome getHome( Hashtable env ) throws NamingException
    {
        return (tcRGPHome) lookupHome( env,
                tcRGPHome.JNDI_NAME,
                (homeClass==null ? (homeClass=classForName("com.selmedor.xl.ejb.interfaces.tcRGPHome")) : homeClass)
        );
    }

    /** Build a 32 hexadecimal digit string from the current time,
     the IP address of the server, the identity hash code of the
     given object and a random int. Returns null if the local IP
     address cannot be found. */
    public static final String generateGUID( Object o )
    {

        StringBuffer tempBuffer = new StringBuffer( 16 );

        if ( tcRGPUtil.hexServerIP == null )
        {
            InetAddress addr = null;
            try
            {
                // On failure this returns null and leaves hexServerIP null, so a later call
                // retries.
                addr = InetAddress.getLocalHost();
            }
            catch ( UnknownHostException uhe )
            {
                System.err.println( "tcRGPUtil: Could not get the local IP address using InetAddress.getLocalHost()!" );
                uhe.printStackTrace();
                return null;
            }
            // Stringify the IP address for later use
            tcRGPUtil.hexServerIP = hexFormat( getInt( addr.getAddress() ), 8 );
        }
        // Get the identity hash code of the given object
        int tempHack = System.identityHashCode( o );
        // Stringify the hash code
        String hashString = hexFormat( tempHack, 8 );
        // Append the hexServerIP and the hashString to the
        // temporary buffer
        tempBuffer.append( tcRGPUtil.hexServerIP );
        tempBuffer.append( hashString );

        // Get the current time in milliseconds
        tempHack = (int) System.currentTimeMillis();
        // Get a random int for some jumbling
        int randomInt = seeder.nextInt();

        tempHack &= 0xFFFFFFFF;

        // Layout: time(8) + address(8) + identity hash(8) + random(8) = 32 digits.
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
        // Shifts by 24, 16, 8, 0, reading bytes 0 to 3 big-endian. It throws if the array has
        // fewer than 4 bytes.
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
        // Negative ints print unsigned, for example -1 gives "ffffffff", so the result has at most
        // 8 digits.
        String hexNumString = Integer.toHexString( number );

        return padHex( hexNumString, numberOfDigits ) + hexNumString;
    }

    /* Return the zeros needed to pad hexNumString to numberOfDigits */
    private static String padHex( String hexNumString, int numberOfDigits )
    {
        StringBuffer prefix = new StringBuffer();
        // Longer input gets no prefix and is never cut.
        if ( hexNumString.length() < numberOfDigits )
        {
            for ( int i = 0; i < ( numberOfDigits - hexNumString.length() ); i++ )
            {
                prefix.append( '0' );
            }
        }
        return prefix.toString();
    }
    static Class remoteClass, homeClass;
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }  catch(ClassNotFoundException x) {
            // Turns ClassNotFoundException into an unchecked error, keeping it as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }

}
