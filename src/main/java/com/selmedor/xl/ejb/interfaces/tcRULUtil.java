/*
 * Looks up the tcRUL home through JNDI and builds 32-character hex identifiers. getHome() caches
 * its first lookup in a static field, while getHome(environment) looks up afresh each time. Both
 * go through lookupHome, which closes its InitialContext in every case. generateGUID joins four
 * 8-digit hex fields: the clock, the local address (computed once), the argument's identity hash
 * and a SecureRandom int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class tcRULUtil
{
  private static tcRULHome cachedRemoteHome;
  private static String hexServerIP;
  private static final SecureRandom seeder = new SecureRandom();


  static 
  {
    cachedRemoteHome = null;
    hexServerIP = null;
  }




  /**
   * A null environment gives InitialContext its default settings.
   */
  private static Object lookupHome( Hashtable environment, String jndiName, Class narrowTo )
    throws javax.naming.NamingException
  {
    InitialContext ic = new InitialContext( environment );
    try
    {
      Object objref = ic.lookup( jndiName );
      // Only remote interfaces need narrowing
      if( !java.rmi.Remote.class.isAssignableFrom( narrowTo ) )
        return objref;
      return PortableRemoteObject.narrow( objref, narrowTo );
    }
    finally
    {
      ic.close();
    }
  }




  public static tcRULHome getHome()
    throws javax.naming.NamingException
  {
    // The literal equals tcRULHome.JNDI_NAME, so changing one means changing the other; a lookup
    // that throws leaves the cache null and the next call retries.
    if( cachedRemoteHome == null )
      cachedRemoteHome = (tcRULHome)lookupHome( null, "ejb/tcRUL", tcRULHome.class );
    return cachedRemoteHome;
  }




  public static tcRULHome getHome( Hashtable environment )
    throws javax.naming.NamingException
  {
    return (tcRULHome)lookupHome( environment, "ejb/tcRUL", tcRULHome.class );
  }




  public static final String generateGUID( Object obj )
  {
    StringBuffer tmpBuffer = new StringBuffer( 16 );
    Integer intHeldOverFromStupidVM = null;
    if( hexServerIP == null )
    {
      java.net.InetAddress localInetAddress = null;
      try
      {
        localInetAddress = java.net.InetAddress.getLocalHost();
      }
      catch( java.net.UnknownHostException e )
      {
        System.err.println( "tcRULUtil: Could not get the local IP address using InetAddress.getLocalHost()!" );
        e.printStackTrace();
        // hexServerIP stays null here, so the next call tries the host lookup again.
        return null;
      }
      int serverIP = getInt( localInetAddress.getAddress() );
      hexServerIP = hexFormat( serverIP, 8 );
    }
    String hashcode = hexFormat( System.identityHashCode( obj ), 8 );
    tmpBuffer.append( hexServerIP );
    tmpBuffer.append( hashcode );
    // The cast keeps only the low 32 bits of the millisecond clock.
    int timeLow = (int)System.currentTimeMillis() & -1;
    int node = seeder.nextInt();
    // Each hexFormat call returns exactly 8 digits, so the result is always 32 characters.
    StringBuffer guid = new StringBuffer( 32 );
    guid.append( hexFormat( timeLow, 8 ) );
    guid.append( tmpBuffer.toString() );
    guid.append( hexFormat( node, 8 ) );
    return guid.toString();
  }




  /**
   * Packs the first four bytes big-endian, and & 255 stops sign extension. For example,
   * {0x12,0x34,0x56,0x78} gives 0x12345678. A 16-byte address contributes only its first four
   * bytes.
   */
  private static int getInt( byte bytes[] )
  {
    int val = 0;
    int i = 24;
    int j = 0;
    do
    {
      if( i < 0 )
        break;
      val += ( bytes[j] & 255 ) << i;
      i -= 8;
      j++;
    } while( true );
    return val;
  }




  /**
   * Example: hexFormat(26, 8) gets "1a", padHex supplies six zeros, and the result is "0000001a".
   * Negative ints already yield 8 digits and get no padding.
   */
  private static String hexFormat( int i, int j )
  {
    String s = Integer.toHexString( i );
    return padHex( s, j ) + s;
  }




  private static String padHex( String s, int i )
  {
    StringBuffer tmpBuffer = new StringBuffer();
    if( s.length() < i )
    {
      for( int j = 0; j < i - s.length(); j++ )
        tmpBuffer.append( '0' );

    }
    return tmpBuffer.toString();
  }
}
