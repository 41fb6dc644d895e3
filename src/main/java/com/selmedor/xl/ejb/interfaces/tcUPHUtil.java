/*
 * Looks up the tcUPH EJB home over JNDI and builds 32-character hexadecimal ids. Both getHome
 * methods go through lookupHome, which opens a naming context, narrows Remote types and always
 * closes the context. generateGUID computes the server-address part once into a shared static
 * field and then joins it with per-call parts.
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

public class tcUPHUtil
{
  /**
   * Set by the first successful getHome() and reused after that; getHome(Hashtable) never touches
   * it.
   */
  private static tcUPHHome cachedRemoteHome = null;

  private static Object lookupHome(Hashtable env, String jndiName, Class home)
    throws NamingException
  {
    InitialContext ic = new InitialContext(env);
    try
    {
      Object objref = ic.lookup(jndiName);
      if (Remote.class.isAssignableFrom(home)) {
        return PortableRemoteObject.narrow(objref, home);
      }
      return objref;
    }
    finally
    {
      // Runs even when the lookup or narrowing throws, so the context is not left open.
      ic.close();
    }
  }

  public static tcUPHHome getHome()
    throws NamingException
  {
    // A failed lookup throws before assignment, so the next call tries again.
    if (cachedRemoteHome == null) {
      cachedRemoteHome = (tcUPHHome)lookupHome(null, "ejb/tcUPH", tcUPHHome.class);
    }

    return cachedRemoteHome;
  }

  public static tcUPHHome getHome(Hashtable env)
    throws NamingException
  {
    return (tcUPHHome)lookupHome(env, "ejb/tcUPH", tcUPHHome.class);
  }

  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();

  // Time, server IP, identity hash and a random number, each as 8 hex digits
  public static final String generateGUID(Object o)
  {
    StringBuffer tmpBuffer = new StringBuffer(16);
    if (hexServerIP == null) {
      InetAddress localInetAddress = null;
      try {
        localInetAddress = InetAddress.getLocalHost();
      } catch (UnknownHostException e) {
        System.err.println("tcUPHUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
        e.printStackTrace();
        // The id is null here and hexServerIP stays unset, so a later call retries the host
        // lookup.
        return null;
      }
      byte bytes[] = localInetAddress.getAddress();
      int serverIP = getInt(bytes);
      hexServerIP = hexFormat(serverIP, 8);
    }
    String hashcode = hexFormat(System.identityHashCode(o), 8);

    tmpBuffer.append(hexServerIP);
    tmpBuffer.append(hashcode);

    long timeNow = System.currentTimeMillis();
    // Only the low 32 bits of the millisecond clock are kept, so this part repeats about every
    // 49.7 days.
    int timeLow = (int)timeNow & -1;
    int node = seeder.nextInt();

    StringBuffer guid = new StringBuffer(32);
    guid.append(hexFormat(timeLow, 8));
    guid.append(tmpBuffer.toString());
    guid.append(hexFormat(node, 8));
    return guid.toString();
  }

  private static int getInt(byte bytes[])
  {
    int i = 0;
    int j = 24;
    for (int k = 0; j >= 0; k++) {
      // Masking turns signed byte -64 back into 192 before it is shifted into place.
      int m = bytes[k] & 0xFF;
      i += (m << j);
      j -= 8;
    }
    return i;
  }

  private static String hexFormat(int i, int j)
  {
    String s = Integer.toHexString(i);
    // For example, 255 gives "ff" and is padded to "000000ff"; negative ints already have eight
    // digits and get no padding.
    return padHex(s, j) + s;
  }

  private static String padHex(String s, int i)
  {
    StringBuffer tmpBuffer = new StringBuffer();
    if (s.length() < i) {
      for (int k = 0; k < i - s.length(); k++) {
        tmpBuffer.append('0');
      }
    }
    return tmpBuffer.toString();
  }
}
