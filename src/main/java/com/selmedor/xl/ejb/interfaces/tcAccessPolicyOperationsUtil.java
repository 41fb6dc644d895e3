/*
 * Finds and caches the access policy operations homes through JNDI, and builds 32-character hex
 * identifiers. The remote and local homes each have a cached no-argument getter and an uncached
 * getter taking an env Hashtable, and all four go through lookupHome. The no-argument getLocalHome
 * looks up COMP_NAME in the component environment, whereas getLocalHome(env) looks up JNDI_NAME.
 * generateGUID caches the host address as hex after its first successful call and joins it with an
 * identity hash, the clock and a SecureRandom value.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcAccessPolicyOperationsUtil
{
  /**
   * Each cache is filled on the first successful no-argument lookup and is then reused for the
   * life of the class.
   */
  private static tcAccessPolicyOperationsHome cachedRemoteHome = null;
  private static tcAccessPolicyOperationsLocalHome cachedLocalHome = null;

  private static String hexServerIP = null;

  private static final SecureRandom seeder = new SecureRandom();

  private static Object lookupHome(Hashtable env, String jndiHomeName, Class homeClass) throws NamingException
  {
    // A null env makes InitialContext use the default environment.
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
      // Runs even when lookup or narrow throws, so the context is released on failure too.
      ic.close();
    }

    return objref;
  }

  public static tcAccessPolicyOperationsHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null)
    {
      cachedRemoteHome = (tcAccessPolicyOperationsHome)lookupHome(null, tcAccessPolicyOperationsHome.JNDI_NAME, tcAccessPolicyOperationsHome.class);
    }

    return cachedRemoteHome;
  }

  public static tcAccessPolicyOperationsHome getHome(Hashtable env)
    throws NamingException
  {
    return (tcAccessPolicyOperationsHome)lookupHome(env, tcAccessPolicyOperationsHome.JNDI_NAME, tcAccessPolicyOperationsHome.class);
  }

  public static tcAccessPolicyOperationsLocalHome getLocalHome()
    throws NamingException
  {
    if (cachedLocalHome == null)
    {
      cachedLocalHome = (tcAccessPolicyOperationsLocalHome)lookupHome(null, tcAccessPolicyOperationsLocalHome.COMP_NAME, tcAccessPolicyOperationsLocalHome.class);
    }

    return cachedLocalHome;
  }

  public static tcAccessPolicyOperationsLocalHome getLocalHome(Hashtable env)
    throws NamingException
  {
    return (tcAccessPolicyOperationsLocalHome)lookupHome(env, tcAccessPolicyOperationsLocalHome.JNDI_NAME, tcAccessPolicyOperationsLocalHome.class);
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
        System.err.println("tcAccessPolicyOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");

        ex.printStackTrace();
        // Returns null and leaves hexServerIP unset, so the next call tries the host lookup again.
        return null;
      }
      int IPAddress = getInt(serverAddress.getAddress());
      hexServerIP = hexFormat(IPAddress, 8);
    }

    String hashcode = hexFormat(System.identityHashCode(o), 8);

    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hashcode);

    long timeNow = System.currentTimeMillis();
    // The cast keeps the low 32 bits of the millisecond clock, which become the first eight hex
    // digits.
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
      // Reads exactly four bytes; & 0xFF maps a negative byte such as -1 to 255 before shifting.
      int tmpInt = bytes[(k++)] & 0xFF;
      i += (tmpInt << j);
      j -= 8;
    }
    return i;
  }

  private static String hexFormat(int value, int desiredLength)
  {
    String tmpString = Integer.toHexString(value);
    return padHex(tmpString, desiredLength) + tmpString;
  }

  private static String padHex(String s, int desiredLength)
  {
    StringBuffer tmpBuffer = new StringBuffer();

    // A string already at or over desiredLength gets no padding, so hexFormat never truncates a
    // value.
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
