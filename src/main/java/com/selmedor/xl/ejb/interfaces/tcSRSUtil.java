/*
 * Locates the tcSRS home through JNDI and builds string identifiers. getHome without arguments
 * looks the home up with the default environment once and keeps it in a static field. getHome with
 * an environment looks it up again on every call. Both go through lookupHome, which narrows the
 * result when the requested class is a java.rmi.Remote type. generateGUID joins four eight-digit
 * hex fields: the low bits of the clock, the first four bytes of the local address, the object's
 * identity hash and a random int.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcSRSUtil
{

   private static tcSRSHome cachedRemoteHome = null;

   private static java.lang.String hexServerIP = null;

   private static final SecureRandom seeder = new SecureRandom();

   /**
    * The finally block closes the context whether the lookup succeeds or throws. tcSRSHome extends
    * EJBHome, which is a Remote, so its lookups take the narrow branch.
    */
   private static Object lookupHome (Hashtable parameters, String stringName, Class dest) throws NamingException {
      InitialContext iniCtx = new InitialContext(parameters);
      try {
         Object ejb= iniCtx.lookup(stringName);
         if((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(dest))
            return PortableRemoteObject.narrow(ejb, dest);
         else
            return ejb;
      } finally {
         iniCtx.close();
      }
   }

   public static tcSRSHome getHome() throws NamingException {
      if (cachedRemoteHome == null) {
         // A null environment makes InitialContext use its default settings.
         cachedRemoteHome = (tcSRSHome)lookupHome((Hashtable)null,
                                                  tcSRSHome.JNDI_NAME,
                                                  homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcSRSHome")) : homeClass);
      }
      return cachedRemoteHome;
   }

   public static tcSRSHome getHome(Hashtable environment) throws NamingException {
      return (tcSRSHome)lookupHome(environment,
                                   tcSRSHome.JNDI_NAME,
                                   homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcSRSHome")) : homeClass);
   }

   public static final String generateGUID(Object o) {

      int format = 8;

      StringBuffer uid = new StringBuffer(2 * format);

      // The host field is computed once and cached. When getLocalHost fails nothing is cached and
      // the method returns null, so the next call tries again.
      if(hexServerIP == null) {

         InetAddress localHost = null;
         try {
            localHost = InetAddress.getLocalHost();
         } catch (UnknownHostException uhe){
            System.err.println("tcSRSUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
            uhe.printStackTrace();
            return null;
         }
         hexServerIP = hexFormat(getInt(localHost.getAddress()), format);
      }

      String hashcode = hexFormat(System.identityHashCode(o), format);
      uid.append(hexServerIP);
      uid.append(hashcode);

      long timeNow = System.currentTimeMillis();

      // The cast keeps only the low 32 bits of the millisecond clock.
      int timeLow = (int)timeNow & 0xFFFFFFFF;
      int node = seeder.nextInt();

      // Four eight-digit fields give a 32-character result: time, address, identity hash, random.
      StringBuffer guid = new StringBuffer(4 * format);
      guid.append(hexFormat(timeLow, format));
      guid.append(uid.toString());
      guid.append(hexFormat(node, format));
      return guid.toString();

   }
   private static Class remoteClass, homeClass;

   /**
    * Reads the first four bytes big-endian, so {10, 0, 0, 1} gives 0x0A000001; an IPv6 address
    * contributes only its first four bytes.
    */
   private static int getInt(byte[] bytes) {
      int i = 0;
      int j = 24;
      for (int k = 0; j >= 0; k++) {
         int l = bytes[k];
         i += ((l & 0xFF) << j);
         j -= 8;
      }
      return i;
   }

   /**
    * Integer.toHexString prints negatives in two's complement, so -1 gives ffffffff and needs no
    * padding, while 255 gives ff and is padded to 000000ff.
    */
   private static String hexFormat(int i, int j) {
      String s = Integer.toHexString(i);
      return padHex(s, j) + s;
   }

   private static String padHex(String s, int i) {
      StringBuffer tmpBuffer = new StringBuffer();
      if(s.length() < i) {
         for (int k = 0; k < i- s.length(); k++) {
            tmpBuffer.append('0');
         }
      }
      return tmpBuffer.toString();
   }


   /**
    * Rethrows ClassNotFoundException as an unchecked NoClassDefFoundError that keeps the original
    * as its cause.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch(ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }

}
