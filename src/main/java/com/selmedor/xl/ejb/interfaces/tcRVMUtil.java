/*
 * Looks up the tcRVM home through JNDI and generates 32-character hex identifiers. getHome() keeps
 * the first home it finds in a static field, while getHome(environment) performs a new lookup on
 * every call. Both delegate to lookupHome, which closes its InitialContext whether or not the
 * lookup throws. generateGUID concatenates four 8-digit hex fields: clock, local address (cached),
 * identity hash of the argument and a SecureRandom int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class tcRVMUtil
{
  private static tcRVMHome cachedRemoteHome;
  private static String hexServerIP;
  private static final SecureRandom seeder = new SecureRandom();


  static 
  {
    cachedRemoteHome = null;
    hexServerIP = null;
  }




  /**
   * With environment null, InitialContext uses its default settings.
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




  public static tcRVMHome getHome()
    throws javax.naming.NamingException
  {
    // The literal equals tcRVMHome.JNDI_NAME and must be kept in step with it; if the lookup
    // throws, the cache stays null and a later call retries.
    if( cachedRemoteHome == null )
      cachedRemoteHome = (tcRVMHome)lookupHome( null, "ejb/tcRVM", tcRVMHome.class );
    return cachedRemoteHome;
  }




  /**
   * Never caches, so each call costs a full JNDI lookup using the given environment.
   */
  public static tcRVMHome getHome( Hashtable environment )
    throws javax.naming.NamingException
  {
    return (tcRVMHome)lookupHome( environment, "ejb/tcRVM", tcRVMHome.class );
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
        System.err.println( "tcRVMUtil: Could not get the local IP address using InetAddress.getLocalHost()!" );
        e.printStackTrace();
        // Returns before hexServerIP is set, so host resolution is retried on the next call.
        return null;
      }
      int serverIP = getInt( localInetAddress.getAddress() );
      hexServerIP = hexFormat( serverIP, 8 );
    }
    // System.identityHashCode(null) is 0, so a null obj yields "00000000" in this field.
    String hashcode = hexFormat( System.identityHashCode( obj ), 8 );
    tmpBuffer.append( hexServerIP );
    tmpBuffer.append( hashcode );
    // Casting to int keeps the low 32 bits of the current milliseconds.
    int timeLow = (int)System.currentTimeMillis() & -1;
    int node = seeder.nextInt();
    StringBuffer guid = new StringBuffer( 32 );
    guid.append( hexFormat( timeLow, 8 ) );
    guid.append( tmpBuffer.toString() );
    guid.append( hexFormat( node, 8 ) );
    return guid.toString();
  }




  /**
   * Reads exactly four bytes big-endian with & 255 to drop sign extension, so a byte of -1 adds
   * 0xFF at its position. Longer arrays contribute only their first four bytes.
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
   * Example: hexFormat(255, 8) gets "ff", padHex adds six zeros, and the result is "000000ff"; an
   * int never exceeds 8 hex digits, so the width is exact.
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
