/*
 * Locates the GC operations EJB homes through JNDI and builds 32-digit hex identifiers. getHome()
 * and getLocalHome() look a home up once and keep it in a static field. The Hashtable overloads
 * look up afresh on each call and leave those fields alone. Every lookup goes through lookupHome,
 * and every Class argument is loaded lazily through loadClass. generateGUID shares a lazily built
 * hex form of the host address and one SecureRandom across all calls.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class GCOperationsUtil
{
  private static GCOperationsHome cachedRemoteHome = null;

  private static GCOperationsLocalHome cachedLocalHome = null;
  private static String hexServerIP = null;
  private static final SecureRandom seeder = new SecureRandom();

  /**
   * A null environment gives a context built from the default JNDI settings. The context is closed
   * in finally, so it is released even when the lookup throws. Remote homes extend java.rmi.Remote
   * and are passed through PortableRemoteObject.narrow; local homes are returned as found.
   */
  private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
    throws NamingException
  {
	InitialContext ctx = new InitialContext(environment);
	try
	{
	  Object ref = ctx.lookup(jndiName);

	  if (((remoteClass == null) ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(narrowTo)) {
		return PortableRemoteObject.narrow(ref, narrowTo);
	  }
	  return ref;
	} finally {
	  ctx.close();
	}
  }

  /**
   * Class objects filled on first use by the ternary expressions below and reused afterwards.
   */
  static Class remoteClass, gcOperationsHomeClass, gcOperationsLocalHomeClass;

  public static GCOperationsHome getHome() throws NamingException {
	// Only the default-environment lookup is cached; a lookup that throws leaves the field null,
	// so the next call retries.
	if (cachedRemoteHome == null) {
	  cachedRemoteHome = (GCOperationsHome)lookupHome(null, "ejb/GCOperations", (gcOperationsHomeClass == null) ? (gcOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.GCOperationsHome")) : gcOperationsHomeClass);
	}

	return cachedRemoteHome;
  }

  public static GCOperationsHome getHome(Hashtable env)
	throws NamingException
  {
	return (GCOperationsHome)lookupHome(env, "ejb/GCOperations", (gcOperationsHomeClass == null) ? (gcOperationsHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.GCOperationsHome")) : gcOperationsHomeClass);
  }

  public static GCOperationsLocalHome getLocalHome()
	throws NamingException
  {
	if (cachedLocalHome == null) {
	  cachedLocalHome = (GCOperationsLocalHome)lookupHome(null, "java:comp/env/ejb/GCOperationsLocal", (gcOperationsLocalHomeClass == null) ? (gcOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.GCOperationsLocalHome")) : gcOperationsLocalHomeClass);
	}

	return cachedLocalHome;
  }

  public static GCOperationsLocalHome getLocalHome(Hashtable env) throws NamingException {
	return (GCOperationsLocalHome)lookupHome(env, "ejb/GCOperationsLocal", (gcOperationsLocalHomeClass == null) ? (gcOperationsLocalHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.GCOperationsLocalHome")) : gcOperationsLocalHomeClass);
  }

  // 32 hex digits: time, server IP, identity hash of o, random value
  public static final String generateGUID(Object o)
  {
	StringBuffer tmpString = new StringBuffer(16);

	// The host address is resolved once. If resolution fails, nothing is cached, null is returned
	// and the next call tries again.
	if (hexServerIP == null)
	{
	  java.net.InetAddress serverAddress = null;
	  try
	  {
		serverAddress = java.net.InetAddress.getLocalHost();
	  }
	  catch (UnknownHostException uhe)
	  {
		System.err
		  .println("GCOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");

		uhe.printStackTrace();
		return null;
	  }
	  byte[] serverIP = serverAddress.getAddress();

	  hexServerIP = hexFormat(getInt(serverIP), 8);
	}

	String hashcode = hexFormat(System.identityHashCode(o), 8);

	tmpString.append(hexServerIP);

	tmpString.append(hashcode);

	int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
	int node = seeder.nextInt();

	StringBuffer guid = new StringBuffer(32);
	guid.append(hexFormat(timeLow, 8));
	guid.append(tmpString.toString());
	guid.append(hexFormat(node, 8));

	return guid.toString();
  }

  private static int getInt(byte[] bytes) {
	int i = 0;
	int j = 24;
	int pos = 0;

	while (j >= 0) {
	  // Masking stops sign extension: byte 0xC0 is -64 and unmasked would set all 32 bits, while
	  // masked it is 192.
	  int ii = bytes[pos] & 0xFF;
	  i += (ii << j);
	  j -= 8;
	  pos++;
	}

	return i;
  }

  private static String hexFormat(int i, int j) {
	String s = Integer.toHexString(i);
	return new StringBuffer().append(padHex(s, j)).append(s).toString();
  }

  private static String padHex(String s, int i) {
	StringBuffer tmpString = new StringBuffer();

	if (s.length() < i) {
	  for (int j = 0; j < i - s.length(); j++) {
		tmpString.append('0');
	  }
	}
	return tmpString.toString();
  }

  static Class loadClass(String className)
  {
	try
	{
	  return Class.forName(className);
	} catch (ClassNotFoundException e) {
	  throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e));
	}
  }
}
