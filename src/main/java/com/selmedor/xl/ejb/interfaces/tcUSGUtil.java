/*
 * Finds the tcUSG home through JNDI and builds 32-character hexadecimal identifiers. The
 * no-argument getHome uses the default InitialContext and caches the home in a static field, while
 * getHome(Hashtable) looks up afresh on every call. Both go through lookupHome, which narrows the
 * result when the home class extends java.rmi.Remote. generateGUID computes the server-address
 * digits once and reuses them on later calls.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcUSGUtil
{
  /**
   * Filled by the first successful no-argument getHome and never cleared, so later calls skip
   * JNDI.
   */
  private static tcUSGHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  /**
   * Supplies the last eight hex digits of each identifier.
   */
  private static final SecureRandom seeder = new SecureRandom();
  
  private static Object lookupHome(Hashtable jndiEnv, String jndiHomeName, Class homeClassName)
    throws NamingException
  {
    InitialContext ctx = new InitialContext(jndiEnv);
    try
    {
      Object objref = ctx.lookup(jndiHomeName);
      // Remote homes must be narrowed; local homes are returned as looked up
      if ((remoteInterfaceClass == null ? (remoteInterfaceClass = classForName("java.rmi.Remote")) : remoteInterfaceClass)
        .isAssignableFrom(homeClassName)) {
        return PortableRemoteObject.narrow(objref, homeClassName);
      }
      return objref;
    }
    finally
    {
      // Closing in finally releases the context whether the lookup succeeds or throws.
      ctx.close();
    }
  }
  
  public static tcUSGHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (tcUSGHome)lookupHome(null, "ejb/tcUSG", homeClass == null ? (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcUSGHome")) : homeClass);
    }
    return cachedRemoteHome;
  }
  
  public static tcUSGHome getHome(Hashtable jndiEnv)
    throws NamingException
  {
    return (tcUSGHome)lookupHome(jndiEnv, "ejb/tcUSG", homeClass == null ? (homeClass = classForName("com.selmedor.xl.ejb.interfaces.tcUSGHome")) : homeClass);
  }
  
  // Builds a 32-digit hex id from time, server IP, object identity and a random value
  public static final String generateGUID(Object o)
  {
    // Holds the 16 middle digits: eight for the server address, then eight for the identity hash.
    StringBuffer tmpBuffer = new StringBuffer(16);
    if (hexServerIP == null)
    {
      InetAddress localHost = null;
      try
      {
        localHost = InetAddress.getLocalHost();
      }
      catch (UnknownHostException uhe)
      {
        System.err.println("tcUSGUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        
        uhe.printStackTrace();
        // Returning null here leaves hexServerIP unset, so the next call tries the host lookup
        // again.
        return null;
      }
      // getInt reads only the first four bytes, so for a 16-byte IPv6 address the remaining bytes
      // are ignored.
      byte[] serverIP = localHost.getAddress();
      hexServerIP = hexFormat(getInt(serverIP), 8);
    }
    String hashcode = hexFormat(System.identityHashCode(o), 8);
    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hashcode);
    
    // The cast keeps only the low 32 bits of the millisecond clock.
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    
    int node = seeder.nextInt();
    
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));
    
    return guid.toString();
  }
  
  // Packs the first four bytes big-endian into an int
  private static int getInt(byte[] bytes)
  {
    int i = 0;
    int j = 24;
    // Example: bytes 10,0,0,1 give 0x0A000001; masking with 0xFF stops a negative byte such as -64
    // from sign-extending into the higher bits.
    for (int k = 0; j >= 0; k++)
    {
      int m = bytes[k] & 0xFF;
      i += (m << j);
      j -= 8;
    }
    return i;
  }
  
  /**
   * Example: hexFormat(255, 8) gives "000000ff"; a negative int such as -1 already prints eight
   * digits as "ffffffff".
   */
  private static String hexFormat(int i, int j)
  {
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }
  
  /**
   * Returns only the zeros to prepend, not the padded string; an input at or over the width gets
   * none.
   */
  private static String padHex(String s, int i)
  {
    StringBuffer tmpBuffer = new StringBuffer();
    if (s.length() < i) {
      for (int k = 0; k < i - s.length(); k++) {
        tmpBuffer.append('0');
      }
    }
    return tmpBuffer.toString();
  }
  
  /**
   * Cached Class objects, resolved by classForName on first use.
   */
  static Class remoteInterfaceClass;
  static Class homeClass;
  
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      // Rethrown as an Error so callers need not declare ClassNotFoundException; the original
      // stays attached as the cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}
