package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Lookup helpers for the remote and local homes of tcDeploymentUtilityOperations, plus the GUID
 * builder.
 */
public class tcDeploymentUtilityOperationsUtil
{
  private static tcDeploymentUtilityOperationsHome cachedRemoteHome = null;
  /**
   * Filled by the first successful getLocalHome(), kept apart from cachedRemoteHome, and also set
   * without synchronization.
   */
  private static tcDeploymentUtilityOperationsLocalHome cachedLocalHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();

  static Class remoteClass;
  static Class remoteHomeClass;
  static Class localHomeClass;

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
  public static tcDeploymentUtilityOperationsHome getHome()
    throws NamingException
  {
    if (cachedRemoteHome == null)
    {
      Class tmpRef =  (remoteHomeClass == null ? (remoteHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDeploymentUtilityOperationsHome")) : remoteHomeClass);

      // The cached remote home comes from the global JNDI_NAME.
      Object objRef = lookupHome(null, tcDeploymentUtilityOperationsHome.JNDI_NAME, tmpRef);
      cachedRemoteHome = ((tcDeploymentUtilityOperationsHome)(objRef));
    }
    return cachedRemoteHome;
  }

  /**
   * Looks up the remote home without caching it.
   * @param env Environment properties used for the JNDI Initial Context.
   * Null if default properties are to be used.
   */
  public static tcDeploymentUtilityOperationsHome getHome(Hashtable env)
    throws NamingException
  {
      Class tmpRef =  (remoteHomeClass == null ? (remoteHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDeploymentUtilityOperationsHome")) : remoteHomeClass);
      Object objRef = lookupHome(env, tcDeploymentUtilityOperationsHome.JNDI_NAME, tmpRef);
      return ((tcDeploymentUtilityOperationsHome)(objRef));
  }

  /**
   * Returns the local home, looking it up once and caching it.
   */
  public static tcDeploymentUtilityOperationsLocalHome getLocalHome()
    throws NamingException
  {
    if (cachedLocalHome == null)
    {
      Class tmpRef =  (localHomeClass == null ? (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDeploymentUtilityOperationsLocalHome")) : localHomeClass);

      // The cached local home comes from COMP_NAME, so it resolves only where the caller's
      // component environment declares this reference.
      Object objRef = lookupHome(null, tcDeploymentUtilityOperationsLocalHome.COMP_NAME, tmpRef);
      cachedLocalHome = ((tcDeploymentUtilityOperationsLocalHome)(objRef));
    }
    return cachedLocalHome;
  }

  /**
   * Looks up the local home without caching it.
   * @param env Environment properties used for the JNDI Initial Context.
   * Null if default properties are to be used.
   */
  public static tcDeploymentUtilityOperationsLocalHome getLocalHome(Hashtable env)
    throws NamingException
  {
      Class tmpRef =  (localHomeClass == null ? (localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcDeploymentUtilityOperationsLocalHome")) : localHomeClass);
      // This overload uses JNDI_NAME, unlike getLocalHome(), and never touches cachedLocalHome.
      Object objRef = lookupHome(env, tcDeploymentUtilityOperationsLocalHome.JNDI_NAME, tmpRef);
      return ((tcDeploymentUtilityOperationsLocalHome)(objRef));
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
        System.err.println("tcDeploymentUtilityOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        // Returns null when the local host cannot be resolved; hexServerIP stays null, so the next
        // call tries again.
        return null;
      }
      InetAddress addr=serverAddress;
      // Only the first four address bytes are used; an address shorter than 4 bytes throws.
      hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
    }
    String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);

    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hexIdentityHashCode);

    // The cast keeps the low 32 bits of the millisecond clock; the mask changes nothing.
    int timeLow = (int) System.currentTimeMillis() & 0xFFFFFFFF;
    int node = seeder.nextInt();

    // The result is 32 hex chars: time, host, identity hash and SecureRandom value, 8 each.
    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));

    return guid.toString();
  }

  /**
   * Reads 4 bytes big-endian. Example: {10,0,0,5} gives 0x0A000005.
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
   * Gives lowercase hex, zero-padded to inPad; a negative int prints as 8 unsigned hex chars.
   */
  private static String hexFormat(int inInt, int inPad)
  {
      String hex = Integer.toHexString(inInt);
      StringBuffer tmpBuffer = new StringBuffer();
      tmpBuffer.append(padHex(hex, inPad)).append(hex);
      return tmpBuffer.toString();
  }

  /**
   * Returns only the leading zeros; it is empty when str is already as wide as wantedWidth.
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
     * A missing class becomes NoClassDefFoundError, with the ClassNotFoundException as its cause.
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
