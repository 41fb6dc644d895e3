package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Lookup helpers for the tcDeploymentUtility home, plus the same GUID builder.
 */
public class tcDeploymentUtilityUtil
{
  private static tcDeploymentUtilityHome cachedRemoteHome = null;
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
      initialContext.close();
    }
  }

  /**
   * Returns the remote home, looking it up once and caching it.
   */
  public static tcDeploymentUtilityHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null)
    {
      Class tmpRef =  (homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDeploymentUtilityHome")) : homeClass);

      // The cached home comes from the global JNDI_NAME; a failed lookup caches nothing, so the
      // next call tries again.
      Object objRef = lookupHome(null, tcDeploymentUtilityHome.JNDI_NAME, tmpRef);
      cachedRemoteHome = ((tcDeploymentUtilityHome)(objRef));
    }
    return cachedRemoteHome;
  }

  /**
   * Looks up the remote home without caching it.
   * @param env Environment properties used for the JNDI Initial Context.
   * Null if default properties are to be used.
   */
  public static tcDeploymentUtilityHome getHome(Hashtable env)
    throws NamingException
  {
      Class tmpRef =  (homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDeploymentUtilityHome")) : homeClass);
      // Each call does a fresh, uncached lookup with the given env.
      Object objRef = lookupHome(env, tcDeploymentUtilityHome.JNDI_NAME, tmpRef);
      return ((tcDeploymentUtilityHome)(objRef));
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
        System.err.println("tcDeploymentUtilityUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        // Returns null instead of a GUID when the host address is unknown.
        return null;
      }
      InetAddress addr=serverAddress;
      hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
    }
    String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hexIdentityHashCode);

    // The int cast keeps the low 32 bits of the clock; the mask changes nothing.
    int timeLow = (int) System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();

    // The GUID is 32 hex chars, made of four 8-char fields.
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));

    return guid.toString();
  }

  /**
   * Big-endian read of the first four bytes; fewer than 4 bytes throws
   * ArrayIndexOutOfBoundsException.
   */
  private static int getInt(byte[] bytes)
  {
         int i = 0;
         int j = 24;
         for (int k = 0; j >= 0; j -= 8)
         {
                int l = bytes[k] & 0xff;
                i += (l << j);
                ++k;
         }
         return i;
  }

  /**
   * Example: 255 with inPad 8 gives "000000ff".
   */
  private static String hexFormat(int inInt, int inPad)
  {
      String hex = Integer.toHexString(inInt);
      StringBuffer tmpBuffer = new StringBuffer();
      tmpBuffer.append(padHex(hex, inPad)).append(hex);
      return tmpBuffer.toString();
  }

  /**
   * Gives only the padding zeros, never the value itself.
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
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError.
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
