/*
 * Finds the tcRQAHome through JNDI and builds 32-digit hex identifiers. getHome() looks the home
 * up once with the default InitialContext and keeps it in a static field, while getHome(Hashtable)
 * looks it up again on every call. Both go through lookupHome, which narrows the result and closes
 * the context. generateGUID joins four 8-digit hex fields and caches the server address field
 * after its first successful use.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcRQAUtil {
   /**
    * Filled by the first getHome() call and reused afterwards; getHome(Hashtable) neither reads
    * nor writes it.
    */
   private static tcRQAHome cachedRemoteHome = null;
   private static String hexServerIP = null;
   private static final SecureRandom seeder = new SecureRandom();
   private static Object lookupHome(Hashtable environment, String jndiName, Class homeType) throws NamingException {
      InitialContext context = new InitialContext(environment);
      try {
         Object home = context.lookup(jndiName);
         // Only Remote home types go through PortableRemoteObject.narrow, which converts an
         // RMI-IIOP stub to the requested interface; other types are returned as looked up.
         if (!Remote.class.isAssignableFrom(homeType)) {
            return home;
         }
         return PortableRemoteObject.narrow(home, homeType);
      } finally {
         // Runs even when lookup or narrow throws, so the context is closed on every path.
         context.close();
      }
   }

   public static tcRQAHome getHome() throws NamingException {
      if (cachedRemoteHome == null) {
         cachedRemoteHome = (tcRQAHome)lookupHome((Hashtable)null, "ejb/tcRQA", tcRQAHome.class);
      }

      return cachedRemoteHome;
   }

   public static tcRQAHome getHome(Hashtable environment) throws NamingException {
      return (tcRQAHome)lookupHome(environment, "ejb/tcRQA", tcRQAHome.class);
   }

   // 32 hex digits: current time, server IP, identity hash of the object, random value.
   public static final String generateGUID(Object target) {
      StringBuffer middle = new StringBuffer(16);
      // If getLocalHost fails, the method returns null and hexServerIP stays null, so the next
      // call tries again.
      if (hexServerIP == null) {
         Object unused = null;

         InetAddress localHost;
         try {
            localHost = InetAddress.getLocalHost();
         } catch (UnknownHostException e) {
            System.err.println("tcRQAUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
            e.printStackTrace();
            return null;
         }

         // getInt packs the first four address bytes big-endian, e.g. bytes 1,2,3,4 give
         // 0x01020304 and the field "01020304".
         hexServerIP = hexFormat(getInt(localHost.getAddress()), 8);
      }

      String hashHex = hexFormat(System.identityHashCode(target), 8);
      middle.append(hexServerIP);
      middle.append(hashHex);
      // The int cast keeps only the low 32 bits of the millisecond clock.
      int timeLow = (int)System.currentTimeMillis();
      int random = seeder.nextInt();
      StringBuffer guid = new StringBuffer(32);
      guid.append(hexFormat(timeLow, 8));
      guid.append(middle.toString());
      guid.append(hexFormat(random, 8));
      return guid.toString();
   }

   private static int getInt(byte[] bytes) {
      int result = 0;
      byte startShift = 24;
      byte index = 0;

      for(int shift = startShift; shift >= 0; shift -= 8) {
         // The & 255 undoes Java's signed-byte extension, so byte -1 adds 0xFF shifted rather than
         // 0xFFFFFFFF.
         result += (bytes[index] & 255) << shift;
         ++index;
      }

      return result;
   }

   private static String hexFormat(int value, int length) {
      String hex = Integer.toHexString(value);
      // toHexString drops leading zeros and shows negatives in two's complement, e.g. 255 gives
      // "ff", padded to "000000ff", while -1 gives "ffffffff" with no padding.
      return padHex(hex, length) + hex;
   }

   private static String padHex(String hex, int length) {
      StringBuffer padding = new StringBuffer();
      if (hex.length() < length) {
         // Only the zeros are returned; a hex string already at or above length gets "".
         for(int i = 0; i < length - hex.length(); ++i) {
            padding.append('0');
         }
      }

      return padding.toString();
   }
}
