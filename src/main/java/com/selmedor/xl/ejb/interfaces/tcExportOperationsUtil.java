/*
 * Locates the export operations bean's remote and local homes through JNDI and builds 32-character
 * hex identifiers. Both remote getters use the home's JNDI_NAME. Of the local getters, only the
 * one taking an environment uses JNDI_NAME; the other reads COMP_NAME from the component
 * environment. The no-argument getters cache their result in static fields, and generateGUID
 * concatenates four eight-digit hex fields from hexFormat.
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

public class tcExportOperationsUtil {

    /**
     * Filled by the first no-argument lookup that succeeds and returned from then on; after a
     * thrown NamingException it is still null and the lookup is retried.
     */
    private static tcExportOperationsHome cachedRemoteHome = null;
    private static tcExportOperationsLocalHome cachedLocalHome = null;

    /**
     * Hex form of the local address, computed by the first generateGUID call that resolves the
     * host.
     */
    private static String hexServerIP=null;
    private static final SecureRandom seeder = new SecureRandom();


    /**
     * Narrowing applies only when homeClass extends Remote, as remote homes do; the context is
     * closed in finally whether the lookup returns or throws.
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

    public static tcExportOperationsHome getHome()
            throws NamingException {

        if (cachedRemoteHome == null) {

            cachedRemoteHome =
                    (tcExportOperationsHome) lookupHome(null, tcExportOperationsHome.JNDI_NAME,
                            tcExportOperationsHome.class);

        }

        return cachedRemoteHome;
    }

    public static tcExportOperationsHome getHome(Hashtable jndiEnvironment)
            throws NamingException {

        // Uncached: every call builds a new context from the given environment.
        return (tcExportOperationsHome) lookupHome(jndiEnvironment, tcExportOperationsHome.JNDI_NAME,
                tcExportOperationsHome.class);

    }

    public static tcExportOperationsLocalHome getLocalHome()
            throws NamingException {

        if (cachedLocalHome == null) {

            cachedLocalHome =
                    (tcExportOperationsLocalHome) lookupHome(null, tcExportOperationsLocalHome.COMP_NAME,
                            tcExportOperationsLocalHome.class);

        }

        return cachedLocalHome;
    }

    public static tcExportOperationsLocalHome getLocalHome(Hashtable jndiEnvironment)
            throws NamingException {

        return (tcExportOperationsLocalHome) lookupHome(jndiEnvironment, tcExportOperationsLocalHome.JNDI_NAME,
                tcExportOperationsLocalHome.class);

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

        if (hexServerIP == null) {
            InetAddress serverAddress = null;
            try {
                serverAddress = java.net.InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                System.err.println("tcExportOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                // The null return leaves hexServerIP unset, so the next call tries the host lookup
                // again.
                return null;
            }
            // getAddress returns four bytes for IPv4 and sixteen for IPv6; getInt keeps only the
            // first four in either case.
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);

        }

        String hashcode = hexFormat(System.identityHashCode(objectContext), 8);
        guidBuffer.append(hexServerIP);
        guidBuffer.append(hashcode);


        // Only the low 32 bits of the millisecond time survive the cast.
        int timeLow = (int) System.currentTimeMillis() & 0xffffffff;
        int node = seeder.nextInt();

        // Layout: 8 digits of time, 8 of address, 8 of identity hash and 8 random, 32 in all; a
        // null objectContext hashes to 0.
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
        // Example: bytes 0a 00 00 01 give (0x0a<<24)+(0x00<<16)+(0x00<<8)+0x01 = 0x0a000001;
        // masking with 0xff keeps a byte such as -64 as 0xc0 instead of a negative int.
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
        return padHex(sValue, nWidth) + sValue;
    }

    private static String padHex(String sValue, int nWidth)
    {
        StringBuffer zeroes = new StringBuffer();
        // A value of nWidth digits or more gets no zeros, so hexFormat never truncates; an int
        // never exceeds eight hex digits anyway.
        if (sValue.length() < nWidth) {
            for (int i=0; i<nWidth-sValue.length(); i++) {
                zeroes.append('0');
            }
        }

        return zeroes.toString();
    }

}
