/*
 * Finds the property operations EJB homes through JNDI and builds 32-character hex identifiers.
 * The no-argument getters look up once and keep the home in a static field for later calls, while
 * the overloads that take an environment do a fresh lookup every time. generateGUID joins four
 * 8-digit hex fields made by hexFormat and caches the host-address field after its first
 * successful computation.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcPropertyOperationsUtil
{
   // Data
   private static tcPropertyOperationsHome cachedRemoteHome = null;
   private static tcPropertyOperationsLocalHome cachedLocalHome = null;
   private static String hexServerIP = null;
   private static final SecureRandom seeder = new SecureRandom();

   /**
    * Opens a context with the given environment (null means default settings) and looks up the
    * name; the finally block closes the context even when the lookup or the narrowing throws.
    */
   private static Object lookupHome(Hashtable environment, String jndiName, 
            Class narrowTo) throws NamingException
   {
      InitialContext ic = new InitialContext(environment);
      try
      {
         Object objRef = ic.lookup(jndiName);
         // Only remote interfaces go through PortableRemoteObject narrowing; local homes are
         // returned as found.
         if (java.rmi.Remote.class.isAssignableFrom(narrowTo))
            objRef = PortableRemoteObject.narrow(objRef, narrowTo);
         return objRef;
      }
      finally
      {
         ic.close();
      }
   }

   public static tcPropertyOperationsHome getHome() throws NamingException
   {
      // The cache check is unsynchronized, so concurrent first calls may each look up, and the
      // last assignment is kept.
      if (cachedRemoteHome == null)
         cachedRemoteHome = (tcPropertyOperationsHome) lookupHome(null, 
                  tcPropertyOperationsHome.JNDI_NAME, tcPropertyOperationsHome.class);
      return cachedRemoteHome;
   }

   public static tcPropertyOperationsHome getHome(Hashtable environment)
            throws NamingException
   {
      return (tcPropertyOperationsHome) lookupHome(environment, 
               tcPropertyOperationsHome.JNDI_NAME, tcPropertyOperationsHome.class);
   }

   public static tcPropertyOperationsLocalHome getLocalHome()
            throws NamingException
   {
      // This getter looks up COMP_NAME, while the overload below that takes an environment looks
      // up JNDI_NAME.
      if (cachedLocalHome == null)
         cachedLocalHome = (tcPropertyOperationsLocalHome) lookupHome(null,
                  tcPropertyOperationsLocalHome.COMP_NAME, tcPropertyOperationsLocalHome.class);
      return cachedLocalHome;
   }

   public static tcPropertyOperationsLocalHome getLocalHome(Hashtable environment)
            throws NamingException
   {
      return (tcPropertyOperationsLocalHome) lookupHome(environment,
               tcPropertyOperationsLocalHome.JNDI_NAME, tcPropertyOperationsLocalHome.class);
   }

   public final static String generateGUID(Object o)
   {
      StringBuffer tempBuf = new StringBuffer(16);
      String serverIP = null;
      String hashcode = null;
      InetAddress inet = null;
      // The host field is computed once; if getLocalHost fails, nothing is cached and null is
      // returned, so the next call tries again.
      if (hexServerIP == null)
      {  try
         {
            inet = InetAddress.getLocalHost();
         }
         catch (UnknownHostException e)
         {
            System.err.println("tcPropertyOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
            e.printStackTrace(); // If we could not get the local IP address we leave...
            return null;
         }
         byte serverIPBytes[] = inet.getAddress();
         hexServerIP = hexFormat(getInt(serverIPBytes), 8); // 8 is the number of places we need to be able to hold any 32-bit number
      }
      serverIP = hexServerIP; // Use the cached value. No reason for us to get it each time.
      hashcode = hexFormat(System.identityHashCode(o), 8);
      tempBuf.append(serverIP).append(hashcode);
      // The int cast keeps the low 32 bits of the millisecond clock; the mask leaves them
      // unchanged.
      int timeLow = (int) System.currentTimeMillis() & 0XFFFFFFFF; // The low order bits of time
      int node = seeder.nextInt(); // Get a 32 bit random number
      StringBuffer guid = new StringBuffer(32); // The eventual string
      // Layout is time, host address, identity hash, then random, each 8 hex digits, for 32
      // characters in all.
      guid.append(hexFormat(timeLow, 8)).append(tempBuf.toString()).append(hexFormat(node, 8));

      return guid.toString();
   }

   /**
    * Packs the first four bytes big-endian: {0x12,0x34,0x56,0x78} gives 0x12345678. The array
    * needs at least four bytes, and any later bytes are ignored.
    */
   private static int getInt(byte[] bytes)
   {
      int i = 0;
      int j = 24;
      for (int k = 0; j >= 0; k++)
      {
         int l = bytes[k] & 0xff;
         i += l << j;
         j -= 8;
      }

      return i;
   }

   /**
    * Left-pads with zeros to j digits: 255 with j=8 gives 000000ff; negative values already
    * produce eight digits.
    */
   private static String hexFormat(int i, int j)
   {
      String s = Integer.toHexString(i);
      return padHex(s, j) + s;
   }

   /**
    * Returns only the zeros that are needed, or an empty string when s already has i or more
    * characters.
    */
   private static String padHex(String s, int i)
   {
      StringBuffer tmpBuf = new StringBuffer();
      if (s.length() < i)
         for (int j = 0; j < i - s.length(); j++)
            tmpBuf.append('0');

      return tmpBuf.toString();
   }
}
