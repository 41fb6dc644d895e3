/*
 * Finds the tcLocation remote home through JNDI and builds 32-character hex ids. lookupHome
 * narrows the looked-up object only when the target type extends java.rmi.Remote, and closes the
 * context in finally. getHome() caches its result in a static field, while getHome(environment)
 * looks up afresh every time. Unlike tcLocationOperationsUtil, no local-home lookup is offered.
 */
package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Represents the tcLocationUtil object.
 */
public class tcLocationUtil {

    /**
     * Filled by the first getHome() call and never cleared here.
     */
    private static tcLocationHome cachedRemoteHome;
    /**
     * Holds the eight-digit hex form of the host address once it has been resolved.
     */
    private static String hexServerIP = null;
    private static final java.security.SecureRandom seeder = new java.security.SecureRandom();

    static Class remoteClass;
	static Class tcLocationHomeClass;
    
    private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo) throws NamingException {
        InitialContext ic = new InitialContext(environment);
        try {
            Object objref = ic.lookup(jndiName);
            Class narrowToRemote = remoteClass == null ? (remoteClass = loadClass("java.rmi.Remote")) : remoteClass;
            if (narrowToRemote.isAssignableFrom(narrowTo)) {
                objref = PortableRemoteObject.narrow(objref, narrowTo);
            }
            return objref;
        } finally {
            ic.close();
        }
    }

	public static tcLocationHome getHome() throws NamingException {
		if (cachedRemoteHome == null) {
			cachedRemoteHome = (tcLocationHome)lookupHome(null, tcLocationHome.JNDI_NAME, tcLocationHomeClass == null ? (tcLocationHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcLocationHome")) : tcLocationHomeClass);
		}
		return cachedRemoteHome;
	}
	
	public static tcLocationHome getHome(Hashtable environment) throws NamingException {
		// Hands the caller's environment straight to InitialContext and leaves cachedRemoteHome
		// untouched.
		return (tcLocationHome)lookupHome(environment, tcLocationHome.JNDI_NAME, tcLocationHomeClass == null ? (tcLocationHomeClass = loadClass("com.selmedor.xl.ejb.interfaces.tcLocationHome")) : tcLocationHomeClass);
	}

    /**
     * Builds a 32-character hex GUID from the current time, the local IP address, the object's identity hash code
     * and a random number. Returns null if the local address cannot be determined.
     */
    public static final String generateGUID(Object o) {
        StringBuffer tempSB = new StringBuffer(16);
        if (hexServerIP == null) {
            InetAddress serverAddress = null;
            try {
                serverAddress = InetAddress.getLocalHost();
            } catch (java.net.UnknownHostException uhe) {
                System.err.println("tcLocationUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                uhe.printStackTrace();
                return null;
            }
            byte serverIP[] = serverAddress.getAddress();
            hexServerIP = hexFormat(getInt(serverIP), 8);
        }
        // System.identityHashCode(null) is 0, so a null argument still works and yields "00000000"
        // in this slot.
        String hexIdentityHashCode = hexFormat(System.identityHashCode(o), 8);
        tempSB.append(hexServerIP);
        tempSB.append(hexIdentityHashCode);
        // Only the low 32 bits of the millisecond clock survive the cast, so this slot wraps
        // roughly every 49.7 days.
        int timeLow = (int)System.currentTimeMillis() & 0xffffffff;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(tempSB.toString());
        guid.append(hexFormat(node, 8));
        return guid.toString();
    }

    private static int getInt(byte bytes[]) {
        int i = 0;
        int j = 24;
        // k indexes bytes 0 to 3 while j shifts 24, 16, 8, 0; bytes {1, 2, 3, 4} give 0x01020304.
        for (int k = 0; j >= 0; k++) {
            int l = bytes[k];
            l &= 255;
            i += l << j;
            j -= 8;
        }
        return i;
    }

    private static String hexFormat(int i, int j) {
        String s = Integer.toHexString(i);
        // 255 gives "ff", which is padded to "000000ff".
        return padHex(s, j) + s;
    }

    private static String padHex(String s, int i) {
        StringBuffer tempSB = new StringBuffer();
        if (s.length() < i) {
            for (int k = 0; k < i - s.length(); k++)
                tempSB.append('0');
        }
        return tempSB.toString();
    }
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows a missing class as NoClassDefFoundError with the original exception as its
            // cause.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
    
}
