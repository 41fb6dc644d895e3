/*
 * Locates the reconciliation-operations EJB homes through JNDI and builds identifier strings. The
 * no-argument getHome and getLocalHome look a home up once and keep it in a static field for later
 * calls. The overloads that take an environment table look it up again on every call. All four go
 * through lookupHome, which narrows only remote types. generateGUID joins four 8-digit hex fields
 * built by hexFormat and padHex, and keeps the host-address field once it has been computed.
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

public class tcReconciliationOperationsUtil
{
    /**
     * Filled by the first successful no-argument lookup and returned unchanged afterwards; the
     * environment-taking overloads neither read nor write these fields.
     */
    private static tcReconciliationOperationsHome cachedRemoteHome = null;
    private static tcReconciliationOperationsLocalHome cachedLocalHome = null;
    private static String hexServerIP = null;
    /**
     * One shared generator supplies the last GUID field on every call.
     */
    private static final SecureRandom seeder = new SecureRandom();
    /**
     * Class objects that loadClass resolves the first time a lookup needs them, then reused by
     * later lookups.
     */
    static Class reconciliationOperationsHomeClass;
    static Class reconciliationOperationsLocalHomeClass;

    /**
     * A fresh InitialContext is created for each lookup and closed in the finally block even when
     * lookup throws; a null environment gives the default context. Only a narrowTo that extends
     * java.rmi.Remote goes through PortableRemoteObject.narrow. A local home extends EJBLocalHome
     * rather than Remote, so it is returned exactly as looked up.
     */
    private static Object lookupHome(Hashtable environment, String jndiHomeName, Class narrowTo)
        throws NamingException
    {
      InitialContext ic = new InitialContext(environment);
      try
      {
        Object objref = ic.lookup(jndiHomeName);

        if (Remote.class.isAssignableFrom(narrowTo))
        {
          Object eeref = PortableRemoteObject.narrow(objref, narrowTo);
          return eeref;
        }
        return objref;
      }
      finally {
        ic.close();
      }
    }

    public static tcReconciliationOperationsHome getHome()
        throws NamingException
    {
      if (cachedRemoteHome == null) {
        cachedRemoteHome = (tcReconciliationOperationsHome)
            lookupHome(null,
                "ejb/tcReconciliationOperations",
                (reconciliationOperationsHomeClass == null) ?
                    reconciliationOperationsHomeClass = loadClass(
                        "com.selmedor.xl.ejb.interfaces.tcReconciliationOperationsHome") :
                reconciliationOperationsHomeClass);
      }
      return cachedRemoteHome;
    }

    /**
     * Not cached: each call builds a context from the given environment and performs a new lookup.
     */
    public static tcReconciliationOperationsHome getHome(Hashtable environment)
        throws NamingException
    {
      return (tcReconciliationOperationsHome)
          lookupHome(environment,
                     "ejb/tcReconciliationOperations",
                     (reconciliationOperationsHomeClass == null) ?
                     reconciliationOperationsHomeClass = loadClass(
                         "com.selmedor.xl.ejb.interfaces.tcReconciliationOperationsHome") :
                     reconciliationOperationsHomeClass);
    }

    public static tcReconciliationOperationsLocalHome getLocalHome()
        throws NamingException
    {
      // Looks up the java:comp/env name, while the overload below looks up the plain
      // "ejb/tcReconciliationOperationsLocal" name in the supplied environment.
      if (cachedLocalHome == null) {
        cachedLocalHome = (tcReconciliationOperationsLocalHome)
            lookupHome(null,
                "java:comp/env/ejb/tcReconciliationOperationsLocal",
                (reconciliationOperationsLocalHomeClass == null) ?
                    reconciliationOperationsLocalHomeClass = loadClass(
                        "com.selmedor.xl.ejb.interfaces.tcReconciliationOperationsLocalHome") :
                reconciliationOperationsLocalHomeClass);
      }
      return cachedLocalHome;
    }

    public static tcReconciliationOperationsLocalHome getLocalHome(Hashtable environment)
        throws NamingException
    {
      return (tcReconciliationOperationsLocalHome)
          lookupHome(environment,
              "ejb/tcReconciliationOperationsLocal",
              (reconciliationOperationsLocalHomeClass == null) ?
                  reconciliationOperationsLocalHomeClass = loadClass(
                      "com.selmedor.xl.ejb.interfaces.tcReconciliationOperationsLocalHome") :
              reconciliationOperationsLocalHomeClass);
    }

    // GUID layout: time low bits, server IP, identity hash of o, random value
    public final static String generateGUID(Object o) {
      StringBuffer tmpBuffer = new StringBuffer(16);

      // Computed on the first call only. If getLocalHost fails, the method returns null and leaves
      // hexServerIP null, so the next call tries again.
      if (hexServerIP == null) {
        InetAddress localInetAddress = null;
        try {
          localInetAddress = InetAddress.getLocalHost();
        } catch(UnknownHostException e) {
          System.err.println("tcReconciliationOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
          e.printStackTrace();
          return null;
        }

        byte[] serverIP = localInetAddress.getAddress();
        hexServerIP = hexFormat(getInt(serverIP), 8);
      }

      // Identity hash of o as 8 hex digits; for example, 255 becomes "000000ff". tmpBuffer then
      // holds the host field followed by this one.
      String hashcode = hexFormat(System.identityHashCode(o), 8);

      tmpBuffer.append(hexServerIP);
      tmpBuffer.append(hashcode);

      // The int cast keeps only the low 32 bits of the millisecond clock, so this field repeats
      // every 4294967296 ms, about 49.7 days.
      int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
      int node = seeder.nextInt();

      // Each of the four fields is exactly 8 hex digits because an int never prints more than 8,
      // so the result is 32 characters long.
      StringBuffer guid = new StringBuffer(32);
      guid.append(hexFormat(timeLow, 8));
      guid.append(tmpBuffer.toString());
      guid.append(hexFormat(node, 8));

      return guid.toString();
    }

    /**
     * Packs the first four bytes big-endian into an int; for example, {1,2,3,4} gives 0x01020304.
     * A 4-byte IPv4 address is used whole, while a longer array contributes only its first four
     * bytes.
     */
    private static int getInt(byte[] bytes)
    {
      int i = 0;
      int j = 24;
      for (int k = 0; j >= 0; k++)
      {
        int tmpJ = bytes[k] & 0xFF;
        i += (tmpJ << j);
        j -= 8;
      }
      return i;
    }

    /**
     * Integer.toHexString prints negatives in two's complement, so -1 becomes "ffffffff" and needs
     * no padding, while 10 prints as "a" and gets seven leading zeros.
     */
    private static String hexFormat(int i, int j)
    {
      String s = Integer.toHexString(i);
      return padHex(s, j) + s;
    }

    /**
     * Returns only the zeros to prepend, i minus the length of s, or an empty string when s is
     * already i characters or longer.
     */
    private static String padHex(String s, int i)
    {
      StringBuffer tmpBuffer = new StringBuffer();
      if (s.length() < i) {
        for (int j = 0; j < i - s.length(); j++) {
          tmpBuffer.append('0');
        }
      }
      return tmpBuffer.toString();
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException as its
     * cause, so callers need not catch a checked exception.
     */
    static Class loadClass(String className)
    {
      try
      {
        return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
          throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e); }
    }
 }
