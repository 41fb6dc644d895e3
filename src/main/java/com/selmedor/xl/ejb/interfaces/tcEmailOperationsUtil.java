/*
 * Finds the email operations bean's remote and local homes through JNDI and builds 32-character
 * hex identifiers. Every getter goes through lookupHome. The no-argument getters keep the found
 * home in a static field, while the ones taking an environment look it up anew on each call.
 * generateGUID joins clock, host address, identity hash and random digits, each formatted by
 * hexFormat.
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

public class tcEmailOperationsUtil {

    /**
     * Set by the first successful no-argument lookup and reused afterwards; a failed lookup leaves
     * it null, so the next call retries.
     */
    private static tcEmailOperationsHome cachedRemoteHome = null;
    private static tcEmailOperationsLocalHome cachedLocalHome = null;

    private static String hexServerIP=null;
    private static final SecureRandom seeder = new SecureRandom();


    /**
     * A null environment gives the default context. Only homes whose class is a Remote subtype are
     * narrowed, so local homes come back as looked up; the finally always closes the context.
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

    public static tcEmailOperationsHome getHome()
            throws NamingException {

        if (cachedRemoteHome == null) {

            cachedRemoteHome =
                    (tcEmailOperationsHome) lookupHome(null, "ejb/tcEmailOperations",
                            tcEmailOperationsHome.class);

        }

        return cachedRemoteHome;
    }

    public static tcEmailOperationsHome getHome(Hashtable jndiEnvironment)
            throws NamingException {

        return (tcEmailOperationsHome) lookupHome(jndiEnvironment, "ejb/tcEmailOperations",
                tcEmailOperationsHome.class);

    }

    public static tcEmailOperationsLocalHome getLocalHome()
            throws NamingException {

        if (cachedLocalHome == null) {

            // The no-argument form reads the component-environment name, while the overload below
            // uses the global JNDI_NAME.
            cachedLocalHome =
                    (tcEmailOperationsLocalHome) lookupHome(null, tcEmailOperationsLocalHome.COMP_NAME,
                            tcEmailOperationsLocalHome.class);

        }

        return cachedLocalHome;
    }

    public static tcEmailOperationsLocalHome getLocalHome(Hashtable jndiEnvironment)
            throws NamingException {

        return (tcEmailOperationsLocalHome) lookupHome(jndiEnvironment, tcEmailOperationsLocalHome.JNDI_NAME,
                tcEmailOperationsLocalHome.class);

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

        // Resolved once; if the host cannot be resolved the method returns null and the field
        // stays null, so a later call retries.
        if (hexServerIP == null) {
            InetAddress serverAddress = null;
            try {
                serverAddress = java.net.InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                System.err.println("tcEmailOperationsUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);

        }

        // A null argument has identity hash 0, giving "00000000".
        String hashcode = hexFormat(System.identityHashCode(objectContext), 8);
        guidBuffer.append(hexServerIP);
        guidBuffer.append(hashcode);


        // The cast keeps the low 32 bits of the millisecond clock, so this part repeats every 2^32
        // ms, about 49.7 days.
        int timeLow = (int) System.currentTimeMillis() & 0xffffffff;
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
        // Big-endian: the shift goes 24, 16, 8, 0, so the array needs at least four bytes; the
        // 0xff mask stops a negative byte from sign-extending into the higher bits.
        int i = 0;
        int j = 24;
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
        // toHexString gives unsigned digits without leading zeros: 255 becomes "ff", padded to
        // "000000ff", while -1 is already "ffffffff".
        String sValue = Integer.toHexString(nValue);
        return padHex(sValue, nWidth) + sValue;
    }

    private static String padHex(String sValue, int nWidth)
    {
        StringBuffer zeroes = new StringBuffer();
        if (sValue.length() < nWidth) {
            for (int i=0; i<nWidth-sValue.length(); i++) {
                zeroes.append('0');
            }
        }

        return zeroes.toString();
    }

}
