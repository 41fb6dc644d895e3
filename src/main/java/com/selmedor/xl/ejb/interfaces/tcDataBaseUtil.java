package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Lookup helpers for the tcDataBase home, plus a GUID builder that needs no container.
 */
public class tcDataBaseUtil
{
  /**
   * Filled by the first successful getHome() and reused after that; the check and the set are not
   * synchronized, so two threads may both do the lookup.
   */
  private static tcDataBaseHome cachedRemoteHome = null;
  /**
   * Set on the first GUID call that finds the local host; while it stays null, each GUID call
   * tries again.
   */
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();

  static Class remoteClass;
  static Class homeClass;

  /**
   * Looks up and narrows the home interface of the Enterprise JavaBean.
   * @param env Environment properties used for the JNDI Initial Context.
   * Null if default properties are to be used.
   * @param jndiHomeName The JNDI name that was used during deployment to
   * register the bean
   * @param narrowTo The class that this home interface should be narrowed
   * to
   * @return The home interface
   * @throws NamingException Thrown if a naming exception occurred during the
   * lookup.
   * @see javax.naming.InitialContext#InitialContext (java.util.Hashtable)
   */
  private static Object lookupHome(Hashtable env, String jndiHomeName, Class narrowTo)
     throws NamingException
  {
    // A null env makes InitialContext use the default JNDI properties.
    InitialContext initialContext = new InitialContext(env);
    try
    {
      Object objRef = initialContext.lookup(jndiHomeName);

      // Only remote interfaces need narrowing
      if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(narrowTo))
        return PortableRemoteObject.narrow(objRef, narrowTo);

      return objRef;
    }
    finally
    {
      // The context is closed even when the lookup or narrow throws; a returned home is still
      // usable after close.
      initialContext.close();
    }
  }

  /**
   * Returns the remote home, looking it up once and caching it.
   */
  public static tcDataBaseHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null)
    {
      // The class is resolved by name once and kept in homeClass for later calls.
      Class tmpRef =  (homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDataBaseHome")) : homeClass);

      // Uses JNDI_NAME, not COMP_NAME, so the default context must bind the global name.
      Object objRef = lookupHome(null, tcDataBaseHome.JNDI_NAME, tmpRef);
      cachedRemoteHome = ((tcDataBaseHome)(objRef));
    }
    return cachedRemoteHome;
  }

  /**
   * Looks up the remote home without caching it.
   * @param env Environment properties used for the JNDI Initial Context.
   * Null if default properties are to be used.
   */
  public static tcDataBaseHome getHome(Hashtable env)
    throws NamingException
  {
      // This overload never reads or writes cachedRemoteHome, so each call opens a new context and
      // does a fresh lookup.
      Class tmpRef =  (homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDataBaseHome")) : homeClass);
      Object objRef = lookupHome(env, tcDataBaseHome.JNDI_NAME, tmpRef);
      return ((tcDataBaseHome)(objRef));
  }

  /**
   *
   * Generates a GUID for the specified object.
   *
   * @param o The Object to Identify
   * @return The GUID
   *
   */
  public static final String generateGUID(Object o)
  {
    // Holds the middle 16 hex chars: 8 for the host address and 8 for the identity hash.
    StringBuffer tmpBuffer = new StringBuffer(16);
    if (hexServerIP == null)
    {
      InetAddress serverAddress = null;
      try
      {
        serverAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException e)
      {
        System.err.println("tcDataBaseUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        // With no local address the method returns null instead of a GUID, so callers must check
        // for null.
        return null;
      }
      InetAddress addr=serverAddress;
      // getInt reads only the first four address bytes, so an IPv6 address adds just its leading
      // 32 bits.
      hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
    }
    // identityHashCode ignores any hashCode override; a null o gives 0, which becomes "00000000".
    String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hexIdentityHashCode);

    // The cast keeps the low 32 bits of the millisecond clock, so the mask changes nothing.
    int timeLow = (int) System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();

    // The result is always 32 hex chars: time, host, hash, random, 8 each. Example: 0a1b2c3d +
    // c0a80001 + 00ff00ff + 12345678.
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));

    return guid.toString();
  }

  /**
   * Reads bytes[0..3] big-endian into an int. Example: {192,168,0,1} gives 0xC0A80001. An array
   * shorter than 4 throws ArrayIndexOutOfBoundsException.
   */
  private static int getInt(byte[] bytes)
  {
  	 int i = 0;
	 int j = 24;
	 for (int k = 0; j >= 0; j -= 8)
	 {
		// The mask stops sign extension, so byte -64 counts as 192.
		int l = bytes[k] & 0xff;
		i += (l << j);
		++k;
	 }
	 return i;
  }

  /**
   * Gives lowercase hex with leading zeros up to inPad. toHexString treats negatives as unsigned,
   * so any int fits in 8 chars.
   */
  private static String hexFormat(int inInt, int inPad)
  {
      String hex = Integer.toHexString(inInt);
      StringBuffer tmpBuffer = new StringBuffer();
      tmpBuffer.append(padHex(hex, inPad)).append(hex);
      return tmpBuffer.toString();
  }

  /**
   * Returns only the zeros to add, not the padded string; it is empty once str is as wide as
   * wantedWidth.
   */
  private static String padHex(String str, int wantedWidth)
  {
      StringBuffer tmpBuffer = new StringBuffer();
      int hexlen = str.length();

      if (hexlen < wantedWidth)
      {
         for (int i=0; i< wantedWidth - str.length(); i++)
            tmpBuffer.append('0');
      }

      return tmpBuffer.toString();
   }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, and keeps the
     * ClassNotFoundException as its cause.
     */
    static Class loadClass(String className) {
        Class loadedClass;
        try {
            loadedClass = Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw (java.lang.NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
        }

        return loadedClass;
    }
}
