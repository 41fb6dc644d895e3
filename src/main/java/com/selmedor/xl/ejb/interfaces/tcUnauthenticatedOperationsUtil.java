/*
 * Locates the unauthenticated-operations EJB homes through JNDI and builds 32-digit hexadecimal
 * identifiers. The no-argument getHome and getLocalHome look up once and keep the result in static
 * fields, while the Hashtable forms look up afresh on every call. All four go through lookupHome.
 * generateGUID joins four 8-digit hex fields made by hexFormat, and it caches the host address
 * field on first use.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcUnauthenticatedOperationsUtil
{
    private static tcUnauthenticatedOperationsHome cachedRemoteHome = null;
    private static tcUnauthenticatedOperationsLocalHome cachedLocalHome = null;

    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();
    /**
     * These class fields start null and are filled on first need by the inline ternaries, each
     * through loadClass, then reused; remoteClass decides whether lookupHome narrows.
     */
    static java.lang.Class remoteClass;
    static java.lang.Class homeClass;
    static java.lang.Class localHomeClass;

    /**
     * The context is closed in finally even when the lookup throws. PortableRemoteObject narrowing
     * is applied only when narrowTo is assignable to java.rmi.Remote, so a local home is returned
     * as found.
     */
    private static Object lookupHome(Hashtable env, String jndiName, Class narrowTo)
       throws NamingException
    {
            InitialContext ic = new InitialContext(env);

            try
            {
                    Object objref = ic.lookup(jndiName);

                    java.lang.Class jls = (remoteClass == null)?(remoteClass = loadClass("java.rmi.Remote")):remoteClass;
                    if(jls.isAssignableFrom(narrowTo))
                            return PortableRemoteObject.narrow(objref, narrowTo);
                    else
                            return objref;                  
            }
            finally
            {
                    ic.close();
            }
    }

    public static tcUnauthenticatedOperationsHome getHome()
       throws NamingException
    {
       // The field is set only after a lookup returns, so a failed lookup throws, leaves it null,
       // and is tried again on the next call.
       if(null == cachedRemoteHome )
	{
            cachedRemoteHome = (tcUnauthenticatedOperationsHome)lookupHome( null, "ejb/tcUnauthenticatedOperations", (homeClass == null)?(homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperationsHome")):homeClass );
	}
	return cachedRemoteHome;
    }

    public static tcUnauthenticatedOperationsHome getHome(Hashtable env)
       throws NamingException
    {
       return (tcUnauthenticatedOperationsHome)lookupHome( env, "ejb/tcUnauthenticatedOperations", (homeClass == null)?(homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperationsHome")):homeClass );
    }

    public static tcUnauthenticatedOperationsLocalHome getLocalHome()
       throws NamingException
    {
               if(null == cachedLocalHome )
               {
                       cachedLocalHome = (tcUnauthenticatedOperationsLocalHome)lookupHome( null, "java:comp/env/ejb/tcUnauthenticatedOperationsLocal", (localHomeClass == null)?(localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperationsLocalHome")):localHomeClass );
               }
               return cachedLocalHome;
    }

    /**
     * Looks up a name without the java:comp/env prefix that getLocalHome() uses, and caches
     * nothing.
     */
    public static tcUnauthenticatedOperationsLocalHome getLocalHome(Hashtable env)
       throws NamingException
    {
       return (tcUnauthenticatedOperationsLocalHome)lookupHome( env, "ejb/tcUnauthenticatedOperationsLocal", (localHomeClass == null)?(localHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperationsLocalHome")):localHomeClass );
    }

	/**
	 *	Generates a 32-digit hexadecimal GUID <code>String</code>.
	 *
	 *	@param	o		the <code>Object</code> to which this GUID will apply
	 *	@return 	String	the generated hexadecimal GUID <code>String</code>.
	 */
	public static final String generateGUID(Object o) {

		StringBuffer tmpBuffer = new StringBuffer(16);
		// This is the only place a null result comes from: when the local host cannot be resolved
		// and no address is cached yet.
		if (hexServerIP == null) {
			InetAddress localInetAddress = null;
			try {
				localInetAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException e) {
				System.err.println(
					"tcUnauthenticatedOperationsUtil: Could not get the local IP"
						+ " address using InetAddress.getLocalHost()!");
				e.printStackTrace();
				return null;
			}
			byte addr[] = localInetAddress.getAddress();

			// The hex format gets processed often, so keep it cached
			hexServerIP = hexFormat(getInt(addr), 8);
		}
		String hashcode = hexFormat(System.identityHashCode(o), 8);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);

		// The cast keeps the low 32 bits of the millisecond clock; the SecureRandom field makes
		// two calls in the same millisecond for the same object unlikely to match.
		int timeLow = (int) System.currentTimeMillis() & 0xffffffff;
		int node = seeder.nextInt();

		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(node, 8));

		return guid.toString();
	}
	/**
	 * Needs at least four bytes; k steps 0 to 3 while the shift j falls 24, 16, 8, 0.
	 */
	private static int getInt(byte bytes[]) {
		int i = 0;
		int j = 24;
		for (int k = 0;; j -= 8) {
			i |= (bytes[k] & 0xff) << j;
			if (j == 0) {
				break;
			}
			k++;
		}

		return i;
	}
	/**
	 * toHexString treats i as unsigned and drops leading zeros, so hexFormat(255, 8) gives
	 * "000000ff", while a negative value already fills all 8 digits.
	 */
	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}
	/**
	 * Returns only the zeros to prepend, not the padded string, and an empty string when s already
	 * has i or more characters.
	 */
	private static String padHex(String s, int i) {
		StringBuffer tmpBuffer = new StringBuffer();
		if (s.length() < i) {
			for (int j = 0; j < (i - s.length()); j++) {
				tmpBuffer.append('0');
			}
		}

		return tmpBuffer.toString();
	}

    /**
     * Rethrows a missing class as the unchecked NoClassDefFoundError, with the original as its
     * cause, so the class fields can be filled inline inside expressions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw(error);
        }
    }    
} // tcUnauthenticatedOperationsUtil
