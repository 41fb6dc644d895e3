/*
 * Resolves the tcAuditOperations remote and local home interfaces through JNDI, and builds
 * 32-digit lowercase hex identifier strings. Every public getter goes through lookupHome, which
 * opens an InitialContext, looks up the name, narrows only when the requested interface extends
 * java.rmi.Remote, and always closes the context. The no-argument getters keep their result in
 * static fields and reuse it, while the Hashtable overloads look up afresh on every call.
 * generateGUID shares a lazily computed host-address hex string and one SecureRandom across calls,
 * and relies on getInt, hexFormat and padHex to turn numbers into fixed-width hex.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/** 
 * The tcAuditOperationsUtil class acts a single point to obtain EJBHome and EJBLocalHome
 * references and contains utilities helpful to clients of the tcAuditOperations bean.
 */
public class tcAuditOperationsUtil {

    /**
     * Filled by the first successful no-argument getHome() and getLocalHome() calls and then
     * returned as is; the Hashtable overloads neither read nor write these fields.
     */
    private static tcAuditOperationsHome cachedRemoteHome = null;
    private static tcAuditOperationsLocalHome cachedLocalHome = null;

    /**
     * Looks up a home interface, given the name of the JNDI entry.
     *
     * @param  env  The Hashtable of properties to create the JNDI
     *              InitialContext with.
     * @param  jndiName  The JNDI name of the home interface.
     * @param  theClass  The Home interface  to narrow() the JNDI
     *                   look up to.
     * @return The home interface, narrow()ed.
     * @exception NamingException Thrown if a problem occurs during
     *                                 the JNDI lookup.
     */
    private static Object lookupHome(Hashtable env, String jndiName, 
                                     Class theClass) 
      throws NamingException
    {
        Object objref = null;
        // A null env, as the no-argument getters pass, leaves the context to the default JNDI
        // environment settings.
        InitialContext ic = new InitialContext(env);
        try {
            objref = ic.lookup(jndiName);

            /* Only Remote interfaces need to be narrowed */
            if (! (remoteInterfaceClass == null ?        
            (remoteInterfaceClass = loadClass("java.rmi.Remote")) : remoteInterfaceClass)        
            .isAssignableFrom(theClass)) {
                // The requested type is not a java.rmi.Remote subtype, so the raw lookup result is
                // handed back; returning here still runs the finally block that closes the
                // context.
                return objref;
            }

            // Narrowing converts the looked-up stub to theClass and throws ClassCastException if
            // the object cannot be used as that type.
            objref = PortableRemoteObject.narrow(objref, theClass);
        } finally {
            ic.close();
        }
        return objref;
    }

    /**
     * Looks up the home interface using standard JNDI conventions.
     *
     * @return A cached (if not the first time) object reference
     *         to the home interface.
     * @exception NamingException When a problem occurs during the
     *                            JNDI lookup.
     */
    public static tcAuditOperationsHome getHome()
    throws NamingException
    {
        // If lookupHome throws, the field stays null and the next call tries again; once set,
        // nothing in this class clears it.
        if (cachedRemoteHome == null) {        
            String jndiName = null;
            jndiName = "ejb/tcAuditOperations";
                cachedRemoteHome = (tcAuditOperationsHome) lookupHome(null, jndiName, tcAuditOperationsHomeClass == null ?   (tcAuditOperationsHomeClass
                    = loadClass("com.selmedor.xl.ejb.interfaces.tcAuditOperationsHome")) : tcAuditOperationsHomeClass);
        }
        
        return cachedRemoteHome;
    }

    /**
     * Looks up the home interface using standard JNDI conventions.
     *
     * @param  env  The hashtable containing the properties to use for
     *              the JNDI InitialContext creation.
     * @return An object reference to the home interface.
     * @exception NamingException When a problem occurs during the
     *                            JNDI lookup.
     */
    public static tcAuditOperationsHome getHome(Hashtable env)
    throws NamingException
    {
        String jndiName = null;
        jndiName = "ejb/tcAuditOperations";
                // Uses the same name and class cache as getHome(), but builds the context from the
                // caller's environment and never stores the home it finds.
                tcAuditOperationsHome hr = (tcAuditOperationsHome)lookupHome(env, jndiName, tcAuditOperationsHomeClass == null ?         (tcAuditOperationsHomeClass  
           = loadClass("com.selmedor.xl.ejb.interfaces.tcAuditOperationsHome")) : tcAuditOperationsHomeClass);

        return hr;
    }
        
    /**
     * Looks up the local home interface using standard JNDI conventions.
     *
     * @return A cached (if not the first time) object reference
     *         to the local home interface.
     * @exception NamingException When a problem occurs during the
     *                            JNDI lookup.
     */
    public static tcAuditOperationsLocalHome getLocalHome()
    throws NamingException
    {
    if (cachedLocalHome == null) {    
          String jndiName = null;
          jndiName = "java:comp/env/ejb/tcAuditOperationsLocal";
            cachedLocalHome = (tcAuditOperationsLocalHome)lookupHome(null, jndiName, tcAuditOperationsLocalHomeClass == null ?         (tcAuditOperationsLocalHomeClass
             = loadClass("com.selmedor.xl.ejb.interfaces.tcAuditOperationsLocalHome")) : tcAuditOperationsLocalHomeClass);
      }
        
      return cachedLocalHome;
    }

    /**
     * Looks up the local home interface using standard JNDI conventions.
     *
     * @param  env  The hashtable containing the properties to use for
     *              the JNDI InitialContext creation.
     * @return An object reference to the local home interface.
     * @exception NamingException When a problem occurs during the
     *                            JNDI lookup.
     */
    public static tcAuditOperationsLocalHome getLocalHome(Hashtable env)
    throws NamingException
    {
        String jndiName = null;
        // Unlike getLocalHome(), the name has no java:comp/env/ prefix, and every call performs a
        // new lookup.
        jndiName = "ejb/tcAuditOperationsLocal";
            tcAuditOperationsLocalHome hr = (tcAuditOperationsLocalHome)lookupHome(env, jndiName, tcAuditOperationsLocalHomeClass == null ? (tcAuditOperationsLocalHomeClass
             = loadClass("com.selmedor.xl.ejb.interfaces.tcAuditOperationsLocalHome")) : tcAuditOperationsLocalHomeClass);
        return hr;
    }
        
    
    /**
     * Eight hex digits from the first four bytes of the local host address; stays null until a
     * generateGUID call resolves the host.
     */
    private static String hexServerIP = null;
    private static final SecureRandom seeder;


    /**
     * Returns four 8-digit hex fields: the low clock bits, the host address, the identity hash of
     * o, then a SecureRandom int. The only null return is when the local host cannot be resolved.
     */
    public static final String generateGUID(Object o)
    {
      StringBuffer sbValueBeforeMD5 = new StringBuffer(16);
      long timeNow = 0;
      int rand = 0;
      String guid = null;

      if(hexServerIP == null) //only ever need to do this once!!!
      {
      InetAddress serverAddress = null;
      try {
              serverAddress = InetAddress.getLocalHost();
      } catch (UnknownHostException e) {
          System.err.println("tcAuditOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
          e.printStackTrace();
          // hexServerIP is left null, so a later call retries the host lookup instead of keeping
          // the failure.
          return null;
      } // end try/catch
      
      byte serverIP[] = serverAddress.getAddress();
      // getAddress gives 4 bytes for IPv4 and 16 for IPv6; getInt reads only the first four, so
      // both fit the 8-digit field.
      hexServerIP = hexFormat(getInt(serverIP), 8);
      }
      
      String hashcode = hexFormat(System.identityHashCode(o), 8);
      sbValueBeforeMD5.append(hexServerIP);
      sbValueBeforeMD5.append(hashcode);

      //the next bit has to be done each time
      timeNow = System.currentTimeMillis();      
      // only the low 32 bits of the time are used
      int timeLow = (int)timeNow & 0xFFFFFFFF;
      
      rand = seeder.nextInt();
      
      StringBuffer sb = new StringBuffer(32);
      // Keeping only 32 bits of milliseconds makes this field wrap every 2^32 ms, about 49.7 days.
      sb.append(hexFormat(timeLow, 8));
      sb.append(sbValueBeforeMD5.toString());
      sb.append(hexFormat(rand, 8));

       guid = sb.toString();
      
       return guid;
    }


    /**
     * Packs the first four bytes big-endian: bytes {1, 2, 3, 4} are shifted by 24, 16, 8 and 0
     * bits, giving 0x01020304. An array shorter than four bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int getInt(byte bytes[])
    {
    int i = 0;
    int byteNum = 0;
    for(int j = 24; j >= 0; j -= 8)
    {
      // Masking with 0xFF stops sign extension, so byte -64 contributes 192 (0xC0) instead of
      // spreading ones into the upper bits.
      i |= (bytes[byteNum] & 0xFF) << j;
      byteNum++;
    }
    return i;
    }

    /**
     * Left-pads the hex form of i with zeros to j digits, e.g. hexFormat(255, 8) gives 000000ff;
     * negative values already fill 8 digits, -1 giving ffffffff.
     */
    private static String hexFormat(int i, int j)
    {
      String s = Integer.toHexString(i);
      return new StringBuffer().append(padHex(s, j)).append(s).toString();
    }

    /**
     * Returns only the zeros that are needed, not str itself: padHex("ff", 8) yields six zeros,
     * and a string of length i or more yields an empty string.
     */
    private static String padHex(String str, int i)
    {
      StringBuffer sb = new StringBuffer();
      if(str.length() < i)
      for(int j = 0; j < i - str.length(); j++)
        sb.append('0');

      return sb.toString();
    }

/**
 * Converts a missing class into an unchecked NoClassDefFoundError that carries the
 * ClassNotFoundException as its cause, so the getters need not declare it.
 */
static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    // Cached class references
    static private Class remoteInterfaceClass;
    static private Class tcAuditOperationsHomeClass;
    static private Class tcAuditOperationsLocalHomeClass;
    static {
        seeder = new SecureRandom();
    }


}
