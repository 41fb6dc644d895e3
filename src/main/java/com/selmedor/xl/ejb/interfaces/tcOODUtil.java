/*
 * Looks up the tcOOD EJB home through JNDI and builds 32-character hex identifiers. getHome()
 * looks up "ejb/tcOOD" once and keeps the result in a static field, while getHome(Hashtable) does
 * a new lookup on every call. Both go through lookupHome, which narrows the reference only when
 * the target class is assignable to java.rmi.Remote. generateGUID joins four fixed-width fields
 * made by hexFormat and padHex, and caches the address field in hexServerIP after its first
 * success.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcOODUtil
{
  private static tcOODHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();
  
  private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowToClass)
    throws NamingException
  {
    // A new context is opened on each call and closed in the finally block, even when the lookup
    // throws NamingException.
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
  
  public static tcOODHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null) {
      // A failed lookup throws before the assignment, so the cache stays null and the next call
      // tries again.
      cachedRemoteHome = (tcOODHome)lookupHome(null, "ejb/tcOOD", tcOODHomeClass == null ? tcOODHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOODHome") : tcOODHomeClass);
    }
    return cachedRemoteHome;
  }
  
  public static tcOODHome getHome(Hashtable env)
    throws NamingException
  {
    // Nothing is cached here, so every call with a custom environment creates a new context and
    // does a new lookup.
    return (tcOODHome)lookupHome(env, "ejb/tcOOD", tcOODHomeClass == null ? tcOODHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOODHome") : tcOODHomeClass);
  }
  
  public static final String generateGUID(Object o)
  {
    StringBuffer guid = new StringBuffer(16);
    
    // If getLocalHost fails, the method returns null and leaves hexServerIP unset, so a later call
    // retries.
    if (hexServerIP == null)
    {
      InetAddress serverAddress = null;
      try
      {
        serverAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException uhe)
      {
        System.err.println("tcOODUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        uhe.printStackTrace();
        return null;
      }
      
      int iServerIP = getInt(serverAddress.getAddress());
      

      hexServerIP = hexFormat(iServerIP, 8);
    }
    

    // The identity hash tells distinct objects apart even when their class overrides hashCode.
    int hashcode = System.identityHashCode(o);
    String hexIdentityHash = hexFormat(hashcode, 8);
    

    guid.append(hexServerIP);
    guid.append(hexIdentityHash);
    



    // The cast keeps only the low 32 bits of the millisecond clock, so this field repeats about
    // every 49.7 days.
    int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
    
    int node = seeder.nextInt();
    StringBuffer tmpStr = new StringBuffer(32);
    tmpStr.append(hexFormat(timeLow, 8));
    tmpStr.append(guid.toString());
    // Field order is time, address, identity hash, random. Each field is exactly 8 hex digits, so
    // the result is always 32 characters long.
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
    // Integer.toHexString gives at most 8 digits in two's complement, so 255 becomes 000000ff and
    // -1 becomes ffffffff.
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
   * These Class objects are loaded on first use by the two lookup paths and then reused.
   */
  static Class remoteClass;
  static Class tcOODHomeClass;
  static { remoteClass = null;tcOODHomeClass = null; }
  
  /**
   * A missing class surfaces as an unchecked NoClassDefFoundError, with the ClassNotFoundException
   * attached as its cause.
   */
  static Class loadClass(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e)); } }
}
