/*
 * Looks up the EJB home at ejb/tcEVT, matching tcEVTHome.JNDI_NAME, and builds 32-hex-digit
 * identifiers from the clock, host address, an object's identity hash and a SecureRandom int. The
 * two getHome methods share lookupHome, but only the no-argument one caches. tcEVTHome extends
 * EJBHome, a java.rmi.Remote subtype, so the looked-up object is always narrowed.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcEVTUtil {

   /**
    * Filled once by the no-argument getHome and never reset afterwards.
    */
   private static tcEVTHome cachedRemoteHome;
   /**
    * Remains null if host resolution fails, so the next call tries again.
    */
   private static String hexServerIP;
   private static final SecureRandom seeder = new SecureRandom();

    // lazily loaded class objects used for the JNDI lookup and narrowing
    static Class remoteClass;
    static Class homeClass;

    public tcEVTUtil() {
        }
   public static tcEVTHome getHome() throws NamingException {
      if( cachedRemoteHome == null ) {
         cachedRemoteHome = (tcEVTHome)lookupHome(null, "ejb/tcEVT", (homeClass == null) ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcEVTHome")) : homeClass );
      }
      return cachedRemoteHome;
   }
   /**
    * Neither uses nor fills the cache; every call looks up again with env.
    */
   public static tcEVTHome getHome(Hashtable env) throws NamingException {
      return (tcEVTHome)lookupHome(env, "ejb/tcEVT", (homeClass == null) ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcEVTHome")) : homeClass );
      }
   /**
    * Returns time, server IP, identity hash of o and a random int, each as 8 hex digits, or null
    * when the local host address cannot be resolved.
    */
   public static final String generateGUID(Object o) {
      StringBuffer buf = new StringBuffer(16);

      if( hexServerIP == null ) {
         InetAddress serverAddress = null;
         try {
            serverAddress = InetAddress.getLocalHost();
         } catch(UnknownHostException ex) {
            System.err.println("tcEVTUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
            ex.printStackTrace();
            return null;
         }
         int serverIP = getInt(serverAddress.getAddress());
         hexServerIP = hexFormat(serverIP, 8);
      }

      String hashcode = hexFormat(System.identityHashCode(o), 8);

      buf.append(hexServerIP);
      buf.append(hashcode);

      // Casting to int keeps the low 32 bits of the millisecond clock, a value that repeats about
      // every 49.7 days.
      int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
      int node = seeder.nextInt();

      // time + server IP + identity hash + random, each as 8 hex digits
      StringBuffer guid = new StringBuffer(32);
      guid.append(hexFormat(timeLow, 8));
      guid.append(buf.toString());
      guid.append(hexFormat(node, 8));

      return guid.toString();
   }
   /**
    * Reads four bytes big-endian as j goes 24, 16, 8, 0, so at least four are required; the & 0xFF
    * mask stops sign extension, so 0x01,0x02,0x03,0x04 yields 0x01020304.
    */
   private static int getInt(byte[] bytes) {
      int i = 0;
      int j = 24;
      for(int k = 0;j >= 0;k++) {
         int l = bytes[k];
         i += (l & 0xFF) << j;
         j -= 8;
      }

      return i;
   }
   /**
    * Pads the unsigned hex to j digits: 4096 gives "00001000".
    */
   private static String hexFormat(int i, int j) {
      String s = Integer.toHexString(i);
      return padHex(s, j) + s;
   }
   /**
    * Produces only the zeros to prepend, or an empty string when none are needed.
    */
   private static String padHex(String s, int i) {
      StringBuffer tmpBuffer = new StringBuffer();
      if(s.length() < i) {
         for(int j = 0;j < i - s.length();j++) {
            tmpBuffer.append('0');
         }

      }
      return tmpBuffer.toString();
   }
   /**
    * A null environment means the default JNDI settings.
    */
   private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo) throws NamingException {
      InitialContext ic = new InitialContext(environment);
      try {
         Object objref = ic.lookup(jndiName);
         if( ((remoteClass == null) ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass ).isAssignableFrom(narrowTo) )
            return PortableRemoteObject.narrow(objref, narrowTo);
         else
            return objref;
      }
      finally {
         // Executes on success and on any exception, releasing the context.
         ic.close();
      }
   }
   /**
    * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying
    * the cause.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch(java.lang.ClassNotFoundException e ) {
         throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
      }
   }
}
