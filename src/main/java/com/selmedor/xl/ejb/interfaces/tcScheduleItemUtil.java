/*
 * Looks up the remote home for the bean under "ejb/tcScheduleItem" and builds 32-character hex
 * identifiers. Every lookup goes through lookupHome, which opens an InitialContext, narrows the
 * result when the target type extends java.rmi.Remote, and closes the context afterwards. The
 * class objects it needs come from loadClass and are kept in static fields. generateGUID joins
 * four 8-digit hex groups made by hexFormat and padHex, and the server address group is computed
 * once and shared by later calls.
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
 * The utility class for the tcScheduleItem bean.
 *
 * @see            com.selmedor.xl.ejb.interfaces.tcScheduleItemHome
 */

public class tcScheduleItemUtil {

	/**
	 * Set by the first successful no-argument getHome call and returned by later ones; lookups
	 * with an explicit environment neither read nor replace it.
	 */
	private static tcScheduleItemHome cachedRemoteHome = null;

    /**
    * Utility method which returns any of the Home (remote or local).
    * Remote Homes are narrowed, local Homes are returned as looked up.
    */
    private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
            throws NamingException
    {
        Object home;
        InitialContext iniCtx = new InitialContext(env);
        try {
            home = iniCtx.lookup(jndiName);
            //if lookup was on a Remote home, 
            //see PortableRemoteObject#narrow doc
            //for reason of using it.
            if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(narrowTo)) {
                Object ref = PortableRemoteObject.narrow(home, narrowTo);
                return ref;
            } else {
                return home;
            }
        } finally {
            // Closing in finally releases the context even when lookup or narrow throws.
            iniCtx.close();
        }
    }


    /**
     * Both start null, are filled by loadClass on first use and are reused on later calls instead
     * of resolving the name again.
     */
    static Class remoteClass;
    static Class homeClass;
    public static tcScheduleItemHome getHome()
            throws NamingException
    {
        if (cachedRemoteHome == null) {
            cachedRemoteHome = (tcScheduleItemHome) lookupHome(null, "ejb/tcScheduleItem", homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcScheduleItemHome")) : homeClass);
        }
        return cachedRemoteHome;
    }

    public static tcScheduleItemHome getHome(Hashtable env)
            throws NamingException
    {
        // Does a fresh lookup with the given environment on every call, bypassing
        // cachedRemoteHome.
        return (tcScheduleItemHome) lookupHome(env, "ejb/tcScheduleItem", homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcScheduleItemHome")) : homeClass);
    }

	//GUID generator used for identifying desires of Persistent identity
	private static String hexServerIP = null;
	static final private SecureRandom seeder = new SecureRandom();
	public static final String generateGUID(Object obj) {

                StringBuffer guid = new StringBuffer(8 + 8);
                // When getLocalHost fails the method returns null and hexServerIP stays null, so
                // the next call tries again.
                if (hexServerIP == null) {
                    InetAddress localhost = null;
                    try {
                        localhost = java.net.InetAddress.getLocalHost();
                    }
                    catch (java.net.UnknownHostException ex) {
                        System.err.println(
                        "tcScheduleItemUtil: Could not get the local IP " +
                        "address using InetAddress.getLocalHost()!");
                        ex.printStackTrace();
                        return null;
                    }

                    hexServerIP = hexFormat(getInt(localhost.getAddress()), 8);
                }
                String hexIdentityHash = hexFormat(System.identityHashCode(obj), 8);
                // Generate a 16 byte GUID
                // String is a 32 byte String representation of the GUID
                guid.append(hexServerIP).append(hexIdentityHash);
                // The int cast keeps only the low 32 bits of the millisecond clock.
                int timeLow = (int)System.currentTimeMillis() & 0xFFFFFFFF;
                int node = seeder.nextInt();
                StringBuffer guidBuf = new StringBuffer(32);
                // The result is time, server address, identity hash and random value, 8 hex digits
                // each, for 32 characters; negative ints already print as 8 digits through
                // toHexString.
                guidBuf.append(hexFormat(timeLow, 8)).append(guid.toString()).
                        append(hexFormat(node, 8));
                return guidBuf.toString();


	}

    /**
     * Packs bytes[0] to bytes[3] big-endian by shifting 24, 16, 8 and 0; an array shorter than
     * four bytes throws ArrayIndexOutOfBoundsException and bytes after the fourth are ignored.
     */
    private static int getInt(byte[] bytes) {
        int i = 0;
        int j = 24;
        for (int k = 0; j >= 0; k++) {
            int l = bytes[k] & 0xff;
            i += l << j;
            j -= 8;
        }
        return i;
    }

    /**
     * Left-pads with zeros to j digits, so 0x1a2b with j of 8 gives "00001a2b"; a longer string is
     * not cut.
     */
    private static String hexFormat(int i, int j) {
        String s = Integer.toHexString(i);
        return padHex(s, j) + s;
    }

    /**
     * Returns only the zeros, i minus s.length() of them, or an empty string when s already has i
     * or more characters.
     */
    private static String padHex(String s, int i) {
		StringBuffer tmpBuf = new StringBuffer();

		if (s.length()<i) {
		      for (int j = 0; j<i-s.length(); j++) {
			      tmpBuf.append('0');
		      }
	    }

		return tmpBuf.toString();

    }
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * original as cause, so the call sites need no catch.
	 */
	static Class loadClass(String className) {
	try {
            return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw (NoClassDefFoundError)
				new NoClassDefFoundError().initCause(e);
	}
    }

}
