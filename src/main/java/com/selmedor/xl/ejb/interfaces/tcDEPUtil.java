/*
 * Looks up the tcDEP remote home through JNDI and generates 32-digit hex identifier strings. The
 * no-argument getHome keeps the first successful result in a static field, while
 * getHome(Hashtable) always looks up again with the caller's environment. Both rely on lookupHome,
 * which narrows only java.rmi.Remote subtypes and closes its context on every exit. generateGUID
 * caches the host-address hex once and then formats four fixed-width fields per call.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * The tcDEPUtil class acts a single point to obtain EJBHome and EJBLocalHome references
 * and contains utilities helpful to clients of the tcDEP bean.
 */
public class tcDEPUtil
{

  public tcDEPUtil()
  {
  }

  private static Object lookupHome(Hashtable env, String jndiName, Class theClass)
    throws NamingException
  {
    Object objref = null;
    // A null env, as passed by getHome(), falls back to the default JNDI environment; the finally
    // block closes this context even on the early return.
    InitialContext ic = new InitialContext(env);
    try
    {
      objref = ic.lookup(jndiName);
      // Only Remote interfaces need to be narrowed
      if(!(remoteInterfaceClass == null ?       (remoteInterfaceClass = loadClass("java.rmi.Remote")) : remoteInterfaceClass).isAssignableFrom(theClass))
        return objref;
      // Throws ClassCastException when the looked-up object cannot be narrowed to theClass.
      objref = PortableRemoteObject.narrow(objref, theClass);
    }
    finally
    {
      ic.close();
    }
    return objref;
  }

  public static tcDEPHome getHome()
    throws NamingException
  {
    // Only a successful lookup fills the cache; a NamingException leaves it null, so the next call
    // retries.
    if(cachedRemoteHome == null)
    {
      String jndiName = null;
      jndiName = tcDEPHome.JNDI_NAME;
      cachedRemoteHome = (tcDEPHome)lookupHome(null, jndiName, tcDEPHomeClass == null ? (tcDEPHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDEPHome")) : tcDEPHomeClass);
    }
    return cachedRemoteHome;
  }

  public static tcDEPHome getHome(Hashtable env)
    throws NamingException
  {
    String jndiName = null;
    jndiName = tcDEPHome.JNDI_NAME;
    // Reuses the tcDEPHomeClass cache but not cachedRemoteHome, so each call with an environment
    // costs one lookup.
    tcDEPHome hr = (tcDEPHome)lookupHome(env, jndiName, tcDEPHomeClass == null ? (tcDEPHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDEPHome")) : tcDEPHomeClass);
	return hr;
  }

  private static tcDEPHome cachedRemoteHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();

  /**
   * The result is the low clock bits, host hex, identity hash of o and a SecureRandom int, each 8
   * lowercase hex digits; a null o contributes 00000000.
   */
  public static final String generateGUID(Object o)
  {
    StringBuffer sbValueBeforeMD5 = new StringBuffer(16);
    long timeNow = 0L;
    int rand = 0;
    String guid = null;
    if(hexServerIP == null)
    {
      InetAddress serverAddress = null;
      try
      {
        serverAddress = InetAddress.getLocalHost();
      }
      catch(UnknownHostException e)
      {
        System.err.println("tcDEPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        // Returning before hexServerIP is assigned means the host lookup is retried on the next
        // call.
        return null;
      }
      byte serverIP[] = serverAddress.getAddress();
      hexServerIP = hexFormat(getInt(serverIP), 8);
    }
    String hashcode = hexFormat(System.identityHashCode(o), 8);
    sbValueBeforeMD5.append(hexServerIP);
    sbValueBeforeMD5.append(hashcode);
    timeNow = System.currentTimeMillis();
    // Only 32 bits of the millisecond clock survive the cast, and the mask with -1 changes
    // nothing, so this field wraps about every 49.7 days.
    int timeLow = (int)timeNow & -1;
    rand = seeder.nextInt();
    StringBuffer sb = new StringBuffer(32);
    sb.append(hexFormat(timeLow, 8));
    sb.append(sbValueBeforeMD5.toString());
    sb.append(hexFormat(rand, 8));
    guid = sb.toString();
    return guid;
  }

  /**
   * Reads exactly four bytes big-endian, shifting by 24, 16, 8 then 0; for a 16-byte IPv6 address,
   * only its first four bytes count.
   */
  private static int getInt(byte bytes[])
  {
    int i = 0;
    int byteNum = 0;
    int j = 24;
    do
    {
      if(j < 0)
        break;
      i |= (bytes[byteNum] & 255) << j;
      byteNum++;
      j -= 8;
    } while(true);
    return i;
  }

  /**
   * For example, 0x1a2b gives 1a2b from toHexString, and padHex adds four zeros, giving 00001a2b;
   * negative values already fill 8 digits.
   */
  private static String hexFormat(int i, int j)
  {
    String s = Integer.toHexString(i);
    return (new StringBuffer()).append(padHex(s, j)).append(s).toString();
  }

  /**
   * Returns just the padding, which is empty when str is already i characters or longer.
   */
  private static String padHex(String str, int i)
  {
    StringBuffer sb = new StringBuffer();
    if(str.length() < i)
    {
      for(int j = 0; j < i - str.length(); j++)
        sb.append('0');

    }
    return sb.toString();
  }

  /**
   * A missing class surfaces as an unchecked NoClassDefFoundError that keeps the
   * ClassNotFoundException as its cause.
   */
  static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
static private Class remoteInterfaceClass; static private Class tcDEPHomeClass; 
}
