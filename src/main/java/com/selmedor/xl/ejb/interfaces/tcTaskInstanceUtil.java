/*
 * Looks up tcTaskInstanceHome through JNDI and builds 32-hex-digit identifier strings. getHome()
 * looks up once with the default environment and reuses the cached home, while getHome(env) looks
 * up again on every call. generateGUID computes the host address hex once, then joins four 8-digit
 * fields through hexFormat and padHex.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcTaskInstanceUtil
{
  private static tcTaskInstanceHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  
  /**
   * Narrows through PortableRemoteObject only when homeClass extends java.rmi.Remote, which
   * EJBHome subtypes do; the finally block closes the context even when the lookup fails.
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
  
  public static tcTaskInstanceHome getHome()
    throws NamingException
  {
    // A failed lookup throws before the field is set, so the next call tries again.
    if (cachedRemoteHome == null)
    {
      Object objRef = lookupHome(null, "ejb/tcTaskInstance", tcTaskInstanceHome.class);
      
      cachedRemoteHome = (tcTaskInstanceHome)objRef;
    }
    return cachedRemoteHome;
  }
  
  public static tcTaskInstanceHome getHome(Hashtable env)
    throws NamingException
  {
    Object objRef = lookupHome(env, "ejb/tcTaskInstance", tcTaskInstanceHome.class);
    
    return (tcTaskInstanceHome)objRef;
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
        System.err.println("tcTaskInstanceUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        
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
    

    // The cast keeps the low 32 bits of the millisecond clock, so this field wraps about every
    // 49.7 days (2^32 ms).
    int timeLow = (int)timeNow & 0xFFFFFFFF;
    int node = seeder.nextInt();
    
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));
    
    return guid.toString();
  }
  
  /**
   * Reads the first four bytes big-endian, e.g. {0x01,0x02,0x03,0x04} gives 0x01020304; arrays
   * shorter than four bytes throw ArrayIndexOutOfBoundsException.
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
   * padHex returns only the zeros: hexFormat(255, 8) turns "ff" into "000000ff", and negative ints
   * already have eight digits, so each field is exactly eight characters.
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
