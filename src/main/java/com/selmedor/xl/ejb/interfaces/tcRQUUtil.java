/*
 * Finds the tcRQUHome through JNDI and builds 32-character hex identifiers. getHome() looks the
 * home up under tcRQUHome.JNDI_NAME in the default naming environment and keeps it in a static
 * field; getHome(env) does a fresh lookup on each call. Both use lookupHome, which narrows the
 * result and closes its context in a finally block. generateGUID joins four 8-digit hex fields
 * from hexFormat, and caches the host part in hexServerIP once it has been computed.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;

/**
 * Utility class for Enterprise Bean: tcRQU
 */
public class tcRQUUtil
{
  static private tcRQUHome cachedRemoteHome=null;
  static private String hexServerIP = null;
  private static final java.security.SecureRandom seeder
      = new java.security.SecureRandom();

  /**
   * Whether narrowTo is a java.rmi.Remote type decides between PortableRemoteObject.narrow and
   * returning the object as is; the home interfaces passed here extend EJBHome, so they are
   * narrowed.
   */
  static private Object lookupHome(java.util.Hashtable env
    ,String jndiName
    ,Class narrowTo
    )
    throws javax.naming.NamingException
  {
    Object objRef;
    Object home;

    javax.naming.InitialContext context= new javax.naming.InitialContext(env);
    try
    {
      objRef=context.lookup(jndiName);
      if((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass)
         .isAssignableFrom(narrowTo))
      {
        home=javax.rmi.PortableRemoteObject.narrow(objRef,narrowTo);
      }
      else
      {
        home=objRef;
      }
      return home;
    }
    finally
    {
      context.close();
    }
  }
  static public tcRQUHome getHome()
    throws javax.naming.NamingException
  {
    // Caching happens only in this overload; if the lookup throws, the field is not assigned and
    // stays null, so a later call retries.
    if(cachedRemoteHome==null)
    {
      cachedRemoteHome=(tcRQUHome)lookupHome(null,tcRQUHome.JNDI_NAME,
        homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRQUHome")) : homeClass);
    }

    return cachedRemoteHome;
  }
  static public tcRQUHome getHome(java.util.Hashtable env)
    throws javax.naming.NamingException
  {
    return (tcRQUHome)lookupHome(env,tcRQUHome.JNDI_NAME,
        homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcRQUHome")) : homeClass);
  }

  /**
   * Generates a unique code from the time, the local IP address,
   * the object's identity hash and a random number.
   */
  public static final String generateGUID(Object o) {

    StringBuffer buff = new StringBuffer(16);  // Reserve 16 characters to start
    String objectHash = null;
    int time = 0;
    int rand = 0;
    InetAddress addr = null;

    // A failed getLocalHost returns null and leaves hexServerIP null, so the host is looked up
    // again on the next call.
    if(hexServerIP == null) {
      try {
              addr = InetAddress.getLocalHost();
      } catch(java.net.UnknownHostException e) {
              System.err.println("tcRQUUtil: Could not get the local IP address " +
            		       "using InetAddress.getLocalHost()!");
        e.printStackTrace();
              return null;
      }

      // Example: address bytes 0x01, 0x02, 0x03, 0x04 become 0x01020304 and then "01020304".
      hexServerIP = hexFormat(getInt(addr.getAddress()), 8);
    }

    // 4 bytes for the object code
    objectHash = hexFormat(System.identityHashCode(o), 8);

    buff.append(hexServerIP);
    buff.append(objectHash);

    time = (int)System.currentTimeMillis() & 0xffffffff;

    rand = seeder.nextInt();

    // The result is time, host, object hash and random value in that order, 8 hex digits each, 32
    // characters in total.
    StringBuffer hashVal = new StringBuffer(32);
    hashVal.append(hexFormat(time, 8));
    hashVal.append(buff.toString());
    hashVal.append(hexFormat(rand,8));

    return hashVal.toString();
  }


  /**
   * Combines the first four bytes into an int, most significant first; masking with 0xFF keeps a
   * byte such as 0x80 at 128 instead of -128.
   */
  private static int getInt(byte[] address) {
    int val=0;
    int index=0;
    for(int i=24;i>=0;i=i-8){
      val=val + ((address[index++] & 0xFF) << i);
    }
    return val;
  }

  /**
   * Example: 4095 gives "fff", padded with five zeros to "00000fff"; negative values already come
   * back from toHexString with eight digits and get no padding.
   */
  private static String hexFormat (int val, int len) {
    String hex = Integer.toHexString(val);

    return padHex(hex,len)+hex;
  }

  private static String padHex(String n, int len){
    StringBuffer z = new StringBuffer();
    if (n.length() < len){
      for(int i=0;i<len-n.length();i++){
        z.append('0');
      }
    }
    return z.toString();
  }
  static Class loadClass(String name) {
try {
    return Class.forName(name);
  } catch (ClassNotFoundException e) {
    // A missing class becomes an unchecked NoClassDefFoundError, with the ClassNotFoundException
    // attached as its cause.
    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
  }

}
/**
 * Set by loadClass the first time it is needed and reused afterwards.
 */
static Class remoteClass;
static Class homeClass;
}
