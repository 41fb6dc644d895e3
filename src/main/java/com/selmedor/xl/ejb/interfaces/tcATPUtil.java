/*
 * Looks up and caches the tcATP remote home through JNDI, and builds 32-character hex identifiers.
 * getHome keeps the first successful lookup in a static field, while getHome(env) looks up afresh
 * on every call. generateGUID caches the local host address as hex on its first successful call
 * and joins it with an identity hash, the clock and a SecureRandom value, using hexFormat for
 * fixed-width fields.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcATPUtil
{
  private static tcATPHome cachedRemoteHome = null;

  private static String hexServerIP = null;

  private static final SecureRandom seeder = new SecureRandom();

  private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException
  {
    // A null env, as getHome() passes, makes InitialContext use the default environment.
    InitialContext ic = new InitialContext(env);
    Object objref = null;
    try
    {
      objref = ic.lookup(jndiHomeName);

      // remote homes must be narrowed, local homes are returned as found
      if (java.rmi.Remote.class.isAssignableFrom(homeClass))
        objref = PortableRemoteObject.narrow(objref, homeClass);
    }
    finally
    {
      // Closing in finally releases the context even when lookup or narrow throws.
      ic.close();
    }

    return objref;
  }

  public static tcATPHome getHome()
    throws NamingException
  {
    // If the lookup throws, the field stays null and the next call tries again.
    if (cachedRemoteHome == null)
    {
      cachedRemoteHome = (tcATPHome)lookupHome(null, tcATPHome.JNDI_NAME, tcATPHome.class);
    }

    return cachedRemoteHome;
  }

  public static tcATPHome getHome(Hashtable env)
    throws NamingException
  {
    return (tcATPHome)lookupHome(env, tcATPHome.JNDI_NAME, tcATPHome.class);
  }

  // 32 hex digits: time, server IP, identity hash of o, random value
  public static final String generateGUID(Object o)
  {
    StringBuffer tmpBuffer = new StringBuffer(16);
    if (hexServerIP == null)
    {
      InetAddress serverAddress = null;
      try
      {
        serverAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException ex)
      {
        System.err.println("tcATPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");

        ex.printStackTrace();
        // Returns null instead of an id and leaves hexServerIP unset, so a later call retries the
        // host lookup.
        return null;
      }
      int IPAddress = getInt(serverAddress.getAddress());
      hexServerIP = hexFormat(IPAddress, 8);
    }

    String hashcode = hexFormat(System.identityHashCode(o), 8);

    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hashcode);

    long timeNow = System.currentTimeMillis();
    // The cast keeps the low 32 bits of the millisecond clock.
    int upperHalf = (int)(timeNow & 0xFFFFFFFF);
    int lowerHalf = seeder.nextInt();

    StringBuffer tmpBuffer2 = new StringBuffer(32);
    tmpBuffer2.append(hexFormat(upperHalf, 8));
    tmpBuffer2.append(tmpBuffer.toString());
    tmpBuffer2.append(hexFormat(lowerHalf, 8));

    return tmpBuffer2.toString();
  }

  // big-endian int from the first four bytes
  private static int getInt(byte[] bytes)
  {
    int i = 0;
    int j = 24;
    int k = 0;
    while (j >= 0)
    {
      // & 0xFF turns a negative byte such as -1 into 255 before the shift, so sign bits do not
      // spread.
      int tmpInt = bytes[(k++)] & 0xFF;
      i += (tmpInt << j);
      j -= 8;
    }
    return i;
  }

  private static String hexFormat(int value, int desiredLength)
  {
    String tmpString = Integer.toHexString(value);
    // For example, 26 gives "1a", padHex adds six zeros and the result is "0000001a"; a negative
    // int already yields eight digits, so nothing is added.
    return padHex(tmpString, desiredLength) + tmpString;
  }

  private static String padHex(String s, int desiredLength)
  {
    StringBuffer tmpBuffer = new StringBuffer();

    if (s.length() < desiredLength)
    {
      for (int i = 0; i < desiredLength - s.length(); i++)
      {
        tmpBuffer.append('0');
      }
    }

    return tmpBuffer.toString();
  }
}
