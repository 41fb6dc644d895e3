/*
 * Looks up the tcFUG remote home through JNDI under tcFUGHome.JNDI_NAME and builds 32-character
 * hex identifiers. There is only a remote home here. getHome() caches it in a static field, while
 * getHome(Hashtable) looks it up on every call. generateGUID joins four eight-digit hex fields
 * made by hexFormat and padHex.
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

public class tcFUGUtil {

    /**
     * Null until a no-argument getHome succeeds; stays null after a failed lookup so the next call
     * retries.
     */
    private static tcFUGHome cachedRemoteHome = null;

    private static String hexServerIP=null;
    private static final SecureRandom seeder = new SecureRandom();


    /**
     * tcFUGHome extends EJBHome, a Remote type, so results are always narrowed through
     * PortableRemoteObject; the finally closes the context even if narrowing throws.
     */
    private static Object lookupHome(Hashtable jndiEnvironment, String jndiHomeName, Class homeClass)
            throws NamingException {

        // get a naming context
        InitialContext ic = new InitialContext(jndiEnvironment);

        try {

            // look up the home interface
            Object objref = ic.lookup(jndiHomeName);

            // only narrow if necessary
            if (Remote.class.isAssignableFrom(homeClass))
                return PortableRemoteObject.narrow(objref, homeClass);
            else
                return objref;

        } finally {

            // always close InitialContext
            ic.close();

        }

    }

    public static tcFUGHome getHome()
            throws NamingException {

        if (cachedRemoteHome == null) {

            cachedRemoteHome =
                    (tcFUGHome) lookupHome(null, tcFUGHome.JNDI_NAME,
                            tcFUGHome.class);

        }

        return cachedRemoteHome;
    }

    public static tcFUGHome getHome(Hashtable jndiEnvironment)
            throws NamingException {

        return (tcFUGHome) lookupHome(jndiEnvironment, tcFUGHome.JNDI_NAME,
                tcFUGHome.class);

    }

    /**
     * Generates a 32-character GUID
     * @param objectContext this value may be <code>null</code>; if available, it
     * is used to generate a better GUID.
     * @return the GUID
     */
    public static final String generateGUID(Object objectContext)
    {
        StringBuffer guidBuffer = new StringBuffer(16);

        // Computed once per class load; on UnknownHostException the method prints a message and
        // returns null instead of a GUID.
        if (hexServerIP == null) {
            InetAddress serverAddress = null;
            try {
                serverAddress = java.net.InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                System.err.println("tcFUGUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);

        }

        // Distinct live objects usually differ in identity hash, which separates GUIDs made in the
        // same millisecond; null yields "00000000".
        String hashcode = hexFormat(System.identityHashCode(objectContext), 8);
        guidBuffer.append(hexServerIP);
        guidBuffer.append(hashcode);


        int timeLow = (int) System.currentTimeMillis() & 0xffffffff;
        // Random digits from SecureRandom make two calls with the same time, host and object
        // unlikely to match.
        int node = seeder.nextInt();

        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(guidBuffer.toString());
        guid.append(hexFormat(node, 8));

        return guid.toString();
    }

    /**
     * converts the first 4 bytes of an array into an integer
     */
    private static int getInt(byte bytes[]) {
        int i = 0;
        int j = 24;
        // Reads bytes 0 to 3, most significant first; an array shorter than four bytes throws
        // ArrayIndexOutOfBoundsException.
        for (int k = 0; j >= 0; k++) {
            int l = bytes[k];
            i += (l & 0xff) << j;
            j -= 8;
        }

        return i;
    }

    /**
     * Returns the hexadecimal digits of <i>nValue</i>, left-padded with zeros
     * to <i>nWidth</i> characters.
     */
    private static String hexFormat(int nValue, int nWidth)
    {
        String sValue = Integer.toHexString(nValue);
        // Example: 4096 gives "1000", padded with four zeros to "00001000".
        return padHex(sValue, nWidth) + sValue;
    }

    private static String padHex(String sValue, int nWidth)
    {
        // Only the zeros are returned; the caller appends the digits.
        StringBuffer zeroes = new StringBuffer();
        if (sValue.length() < nWidth) {
            for (int i=0; i<nWidth-sValue.length(); i++) {
                zeroes.append('0');
            }
        }

        return zeroes.toString();
    }

}
