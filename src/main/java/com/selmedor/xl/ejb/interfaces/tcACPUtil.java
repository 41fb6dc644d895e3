package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Helper for finding the tcACP home through JNDI and for building 32-hex-digit GUIDs. All state is
 * static and shared by every caller.
 */
public class tcACPUtil
{
    private static tcACPHome cachedRemoteHome = null;
    private static String m_strServerIP = null;
    private static final SecureRandom m_cRandom = new SecureRandom();

    /**
     * Opens a fresh InitialContext for each call and always closes it, even when the lookup or
     * narrow throws.
     */
    private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
        throws NamingException
    {
        InitialContext ctx = new InitialContext(env);
        try
        {
            Object objRef = ctx.lookup(jndiName);
            if (remoteClass == null) {
                remoteClass = class$("java.rmi.Remote");
            }
            // only remote homes need narrowing
            if (remoteClass.isAssignableFrom(narrowTo)) {
              return PortableRemoteObject.narrow(objRef, narrowTo);
            }
            else
            {
              return objRef;
            }
        }
        finally
        {
            ctx.close();
        }
    }

    public tcACPUtil()
    {
    }

    /**
     * Method getHome.
     *
     * @return tcACPHome - The Home Object
     *
     * @throws NamingException - If unable to find home
     */
    public static tcACPHome getHome()
        throws NamingException
    {
        // The first successful lookup is cached for the life of the class. A failed lookup throws
        // and leaves the cache null, so the next call tries again.
        if (cachedRemoteHome == null) {
            if (homeClass == null) {
                homeClass = class$("com.selmedor.xl.ejb.interfaces.tcACPHome");
            }
            cachedRemoteHome = (tcACPHome)lookupHome(null, tcACPHome.JNDI_NAME, homeClass);
        }
        return cachedRemoteHome;
    }

    /**
     * Method getHome.
     *
     * @param environment The environment
     * @return tcACPHome - The Home Objects
     *
     * @throws NamingException - If unable to find home
     */
    public static tcACPHome getHome(Hashtable environment)
        throws NamingException
    {
      // This overload never reads or writes the cache, so each call does a new lookup with the
      // given environment.
      if (homeClass == null) {
          homeClass = class$("com.selmedor.xl.ejb.interfaces.tcACPHome");
      }
      return (tcACPHome)lookupHome(environment, tcACPHome.JNDI_NAME, homeClass);
    }

    /**
    * Creates a GUID of 32 hex characters from the current time, the local
    * IP address, the identity hash code of the object and a random number.
    *
    * @param o The object thats GUID is under construction. Typically use 'this'.
    * @return String The GUID, or null if the local IP address is not available.
    */
    public static final String generateGUID(Object o)
    {
      StringBuffer strGuidBuff = new StringBuffer(16);

      //
      // The local IP address as 8 hex digits, computed once.
      //
      if (m_strServerIP == null)
      {
        String strIPHexRepr = null;
        InetAddress cIPAddress = null;
        try
        {
          cIPAddress = InetAddress.getLocalHost();
        }
        catch (UnknownHostException e)
        {
          System.err.println("tcACPUtil: Could not get the local IP address using InetAddress.getLocalHost()!" );
          e.printStackTrace();
          return null;
        }
        int nIPAddressInt = getInt(cIPAddress.getAddress());
        m_strServerIP = hexFormat(nIPAddressInt, 8);
      }

      //
      // The identity hash code of the object as 8 hex digits, left-padded
      // with zeros.
      //
      int nHashcode = System.identityHashCode(o);
      String strHashHexHepr = hexFormat(nHashcode, 8);

      strGuidBuff.append(m_strServerIP);
      strGuidBuff.append(strHashHexHepr);

      //
      // The GUID is the low 32 bits of the current time in milliseconds,
      // followed by the IP and hash code parts and a random int, each part
      // 8 hex digits.
      //
      long cTime = System.currentTimeMillis();
      // The cast keeps only the low 32 bits of the time, so the leading 8 digits wrap about every
      // 49.7 days. The mask has no further effect.
      int lTimeMostSignificant = 0xFFFFFFFF & (int)cTime;
      int rInt = m_cRandom.nextInt();

      StringBuffer strGUIDBuff = new StringBuffer(32);
      strGUIDBuff.append(hexFormat(lTimeMostSignificant, 8));
      strGUIDBuff.append(strGuidBuff.toString());
      strGUIDBuff.append(hexFormat(rInt, 8));

      return strGUIDBuff.toString();
    }

    /**
     * Reads exactly bytes[0..3]. An array shorter than 4 throws ArrayIndexOutOfBoundsException.
     */
    private static int getInt(byte[] bytes)
    {
      int value = 0;
      for ( int i = 3, j = 0; i >= 0; i--, j++ )
      {
        value = value + ( ( bytes[ j ] & 0xFF ) << 8 * i );
      }
      return value;
    }

    /**
     * Returns the value left-padded with zeros to size digits. 255 with size 8 gives "000000ff".
     */
    private static String hexFormat(int value, int size)
    {
      String hexSrc = Integer.toHexString(value);
      String valStr = padHex(hexSrc, size);
      String hexRepr = valStr + hexSrc;
      return hexRepr;
    }

    /**
     * Returns only the zeros needed to pad, not the padded string. The result is empty when strHex
     * is already length or longer.
     */
    private static String padHex(String strHex, int length)
    {
      StringBuffer strBuf = new StringBuffer();
      if (strHex.length() < length)
      {
        for(int i = 0; i < length - strHex.length(); i++)
        {
          strBuf.append('0');
        }
      }
      return strBuf.toString();
    }

   /**
    * Turns a missing class into NoClassDefFoundError and keeps the ClassNotFoundException as the
    * cause.
    */
   static Class class$(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }



    static Class homeClass;
    static Class remoteClass;
}
