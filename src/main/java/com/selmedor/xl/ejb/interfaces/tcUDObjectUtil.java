/*
 * Locates tcUDObjectHome in JNDI and creates 32-hex-digit identifier strings. The no-argument
 * getHome caches the first home it finds, while getHome(env) performs a fresh lookup each time.
 * generateGUID formats the host address once and appends the time, identity-hash and random fields
 * via hexFormat and padHex.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcUDObjectUtil
{
  private static tcUDObjectHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  
  /**
   * PortableRemoteObject.narrow runs only when homeClass is a java.rmi.Remote subtype, as EJBHome
   * subtypes are; the context is closed in finally on both success and failure.
   */
  private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass)
    throws NamingException
  {
    InitialContext ic = new InitialContext(env);
    try
    {
      Object objRef = ic.lookup(jndiHomeName);
      

      Class ref = java.rmi.Remote.class;
      if (ref.isAssignableFrom(homeClass))
      {

        return PortableRemoteObject.narrow(objRef, homeClass);
      }
      
      return objRef;
    }
    finally
    {
      ic.close();
    }
  }
  
  public static tcUDObjectHome getHome()
    throws NamingException
  {
    // The cache is written only after a lookup succeeds, so a thrown NamingException leaves it
    // null for a retry.
    if (cachedRemoteHome == null)
    {
      Object objRef = lookupHome(null, "ejb/tcUDObject", tcUDObjectHome.class);
      
      cachedRemoteHome = (tcUDObjectHome)objRef;
    }
    return cachedRemoteHome;
  }
  
  public static tcUDObjectHome getHome(Hashtable env)
    throws NamingException
  {
    Object objRef = lookupHome(env, "ejb/tcUDObject", tcUDObjectHome.class);
    
    return (tcUDObjectHome)objRef;
  }
  
  // GUID layout: low time bits, server IP, identity hash of the object, random value (8 hex digits each)
  public static final String generateGUID(Object o)
  {
    StringBuffer tmpBuffer = new StringBuffer(16);
    if (hexServerIP == null)
    {
      InetAddress localInetAddress = null;
      try
      {
        localInetAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException e) {
        System.err.println("tcUDObjectUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        
        e.printStackTrace();
        return null;
      }
      int serverIP = getInt(localInetAddress.getAddress());
      hexServerIP = hexFormat(serverIP, 8);
    }
    int i = System.identityHashCode(o);
    



    String hexIdentityHashCode = hexFormat(i, 8);
    

    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hexIdentityHashCode);
    long timeNow = System.currentTimeMillis();
    

    // Only the low 32 bits of the millisecond time survive the cast, so this field repeats about
    // every 49.7 days.
    int timeLow = (int)timeNow & 0xFFFFFFFF;
    int node = seeder.nextInt();
    
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));
    
    return guid.toString();
  }
  
  /**
   * Packs the first four bytes big-endian: {0x01,0x02,0x03,0x04} becomes 0x01020304; fewer than
   * four bytes throws ArrayIndexOutOfBoundsException.
   */
  private static int getInt(byte[] bytes)
  {
    int i = 0;
    int shift = 24;
    for (int j = 0; shift >= 0; j++)
    {
      i |= (bytes[j] & 0xFF) << shift;
      shift -= 8;
    }
    return i;
  }
  
  /**
   * Zeros from padHex go in front: hexFormat(4096, 8) gives "00001000", and negative values
   * already print eight digits, so every field is eight characters long.
   */
  private static String hexFormat(int i, int j)
  {
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }
  
  private static String padHex(String s, int i)
  {
    StringBuffer tmpBuffer = new StringBuffer();
    if (s.length() < i) {
      for (int j = 0; j < i - s.length(); j++) {
        tmpBuffer.append('0');
      }
    }
    return tmpBuffer.toString();
  }
}
