/*
 * Looks up the tcOrgProvisionObject remote home through JNDI and generates 32-character hex
 * identifiers. The no-argument getHome stores its result in a static field after the first
 * successful lookup, and the Hashtable overload always performs a new lookup; both delegate to
 * lookupHome. generateGUID builds four 8-digit hex fields from the clock, the local host address,
 * the object's identity hash and a SecureRandom value, caching the address field once computed.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class tcOrgProvisionObjectUtil 
{
    private static tcOrgProvisionObjectHome cachedRemoteHome = null;
 
    private static String hexServerIP = null;
    private static final SecureRandom seeder = new SecureRandom();

    /**
     * The context is always closed in finally, even on a failed lookup. Narrowing with
     * PortableRemoteObject happens only when homeClass is assignable to java.rmi.Remote; any other
     * class gets the looked-up object unchanged.
     */
    private static Object lookupHome( Hashtable env, String jndiHomeName, Class homeClass )  throws NamingException{
        InitialContext ctx = new InitialContext( env );
        try {
            Object objref = ctx.lookup( jndiHomeName );
            if ((remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass).isAssignableFrom(homeClass)) {
                Object home = PortableRemoteObject.narrow( objref, homeClass );
                return home;
            } else {
                return objref;
            }
        } finally {
            ctx.close();
        }
    }
    static Class remoteClass;
    public static tcOrgProvisionObjectHome getHome() throws NamingException {
        // If the lookup throws, cachedRemoteHome is left null and the next call looks up again.
        if ( cachedRemoteHome == null) {
            cachedRemoteHome = (tcOrgProvisionObjectHome) lookupHome( null, "ejb/tcOrgProvisionObject", homeClass == null ? ( homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOrgProvisionObjectHome")) : homeClass );
        }
        return cachedRemoteHome;
    }
    static Class homeClass;
    /**
     * Does not use cachedRemoteHome, so every call pays for a lookup against the supplied
     * environment.
     */
    public static tcOrgProvisionObjectHome getHome(Hashtable env)  throws NamingException {
        return (tcOrgProvisionObjectHome) lookupHome( env, "ejb/tcOrgProvisionObject", homeClass == null ? (homeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcOrgProvisionObjectHome")):homeClass);
    }


    /**
     *  Generate a one of a kind identifier. The identifier is generated using the current time,
     *  the network address of the server, the identity hash code of the object and a random number.
     *
     */
    
    public static final String generateGUID(Object o){
        StringBuffer tmpBuffer = new StringBuffer(16);
        // On UnknownHostException the method returns null without setting hexServerIP, so later
        // calls retry the host lookup.
        if(hexServerIP == null){
            InetAddress serverAddress = null;
            try{
            	serverAddress = InetAddress.getLocalHost();
            }
            catch(UnknownHostException e){
                System.err.println("tcOrgProvisionObjectUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                e.printStackTrace();
                return null;
            }
            hexServerIP = hexFormat(getInt(serverAddress.getAddress()), 8);
        }
        String hexIdentifier = hexFormat(System.identityHashCode(o), 8);

        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hexIdentifier);

        StringBuffer buffer = new StringBuffer(32);
        // The cast keeps the low 32 bits of the milliseconds and the 0xffffffff mask keeps all of
        // them, so this part repeats after 2^32 ms.
        buffer.append(hexFormat((int)System.currentTimeMillis() & 0xffffffff, 8));
        buffer.append(tmpBuffer.toString());
        // seeder is shared by all calls and supplies the last 8 hex digits.
        buffer.append(hexFormat(seeder.nextInt(), 8));
        return buffer.toString();
    }

    private static int getInt(byte bytes[]){
        int i = 0;
        int j = 24;
        for(int k = 0; j >= 0; k++){
            int l = bytes[k];
            i += (l & 0xff) << j;
            j -= 8;
        }

        return i;
    }

    /**
     * With size 8 every int yields exactly 8 characters, since toHexString never exceeds 8 digits:
     * 26 becomes 0000001a.
     */
    private static String hexFormat(int intval, int size){
        String tmpString = Integer.toHexString(intval);
        StringBuffer hexBuffer = new StringBuffer();
        hexBuffer.append(padHex(tmpString, size));
        hexBuffer.append(tmpString);
        return hexBuffer.toString();
    }

    /**
     * Yields only the zero prefix, size minus the length of str, and an empty string when no
     * padding is needed.
     */
    private static String padHex(String str, int size){
        StringBuffer padBuffer = new StringBuffer();
        if(str.length() < size){
            for(int k = 0; k < size - str.length(); k++)
                padBuffer.append('0');

        }
        return padBuffer.toString();
    }
    /**
     * A missing class surfaces as NoClassDefFoundError with the ClassNotFoundException kept as its
     * cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName( className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(e));
        }
    }
}  // End class
