/*
 * Looks up the tcORC EJB home through JNDI and builds 32-character hex identifiers. getHome()
 * looks up "ejb/tcORC" once and caches it in a static field, while getHome(Hashtable) does a new
 * lookup every time. Both use lookupHome, which narrows only when the class is assignable to
 * java.rmi.Remote. generateGUID assembles four 8-digit hex fields using hexFormat and padHex, and
 * caches the address field in hexServerIP after the first success.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcORCUtil
{
  private static tcORCHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  
  private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowToClass)
    throws NamingException
  {
    // The context is opened per call and closed in finally, even when the lookup throws.
    InitialContext ctx = new InitialContext(environment);
    try
    {
      Object objref = ctx.lookup(jndiHomeName);
      // only remote interfaces need narrowing
      return (remoteClass == null ? remoteClass = loadClass("java.rmi.Remote") : remoteClass).isAssignableFrom(narrowToClass) ? PortableRemoteObject.narrow(objref, narrowToClass) : objref;
    }
    finally
    {
      ctx.close();
    }
  }
  
  public static tcORCHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null) {
      // A thrown NamingException skips the assignment, so the cache remains null and the next call
      // looks up again.
      cachedRemoteHome = (tcORCHome)lookupHome(null, "ejb/tcORC", tcORCHomeClass == null ? tcORCHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcORCHome") : tcORCHomeClass);
    }
    return cachedRemoteHome;
  }
  
  public static tcORCHome getHome(Hashtable env)
    throws NamingException
  {
    // No caching here: each call builds a context from env and performs its own lookup.
    return (tcORCHome)lookupHome(env, "ejb/tcORC", tcORCHomeClass == null ? tcORCHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcORCHome") : tcORCHomeClass);
  }
  
  public static final String generateGUID(Object o)
  {
    StringBuffer guid = new StringBuffer(16);
    
    // If getLocalHost fails, the method returns null and hexServerIP stays unset, so later calls
    // retry.
    if (hexServerIP == null)
    {
      InetAddress serverAddress = null;
      try
      {
        serverAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException uhe)
      {
        System.err.println("tcORCUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        uhe.printStackTrace();
        return null;
      }
      
      int iServerIP = getInt(serverAddress.getAddress());
      

      hexServerIP = hexFormat(iServerIP, 8);
    }
    

    // The identity hash distinguishes objects even when their class overrides hashCode.
    int hashcode = System.identityHashCode(o);
    String hexIdentityHash = hexFormat(hashcode, 8);
    

    guid.append(hexServerIP);
    guid.append(hexIdentityHash);
    



    // The cast keeps the low 32 bits of the millisecond clock, so this field cycles roughly every
    // 49.7 days.
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    
    int node = seeder.nextInt();
    StringBuffer tmpStr = new StringBuffer(32);
    tmpStr.append(hexFormat(timeLow, 8));
    tmpStr.append(guid.toString());
    // The result is time, address, identity hash and random, always 8 hex digits each, 32
    // characters in total.
    tmpStr.append(hexFormat(node, 8));
    
    return tmpStr.toString();
  }
  
  // packs the first four address bytes big-endian into an int
  private static int getInt(byte[] addr)
  {
    int address = 0;int i = 24;
    int networkByte = 0;
    for (int n = 0; n < 4; n++)
    {
      networkByte = addr[n] & 0xFF;
      address += (networkByte << i);
      i -= 8;
    }
    return address;
  }
  
  private static String hexFormat(int i, int j)
  {
    // toHexString uses two's complement and at most 8 digits, so 16 becomes 00000010 and -16
    // becomes fffffff0.
    String s = Integer.toHexString(i);
    return padHex(s, j) + s;
  }
  
  private static String padHex(String s, int i)
  {
    StringBuffer tmpStr = new StringBuffer();
    if (s.length() < i)
    {
      for (int j = 0; j < i - s.length(); j++)
        tmpStr.append('0');
    }
    return tmpStr.toString();
  }
  
  /**
   * These Class objects are loaded on first use and then reused by both lookup paths.
   */
  static Class remoteClass;
  static Class tcORCHomeClass;
  static { remoteClass = null;tcORCHomeClass = null; }
  
  /**
   * A missing class is rethrown as an unchecked NoClassDefFoundError that keeps the
   * ClassNotFoundException as its cause.
   */
  static Class loadClass(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e)); } }
}
