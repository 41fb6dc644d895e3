package com.selmedor.xl.ejb.interfaces;

import java.net.InetAddress;
import java.net.UnknownHostException;

    /**
    * tcUWPUtil - Utility class that knows how to get an instance
    * of the tcUWPHome interface via JNDI
    */
    public class tcUWPUtil {

        /**
         * Filled by the first successful no-argument getHome and returned from then on. The
         * environment-taking getHome never reads or writes it.
         */
        private static tcUWPHome cachedRemoteHome = null;
        /**
         * The local address as 8 hex digits. It is computed once per class and never refreshed
         * afterwards.
         */
        private static String hexServerIP = null;
        private static final java.security.SecureRandom seeder = new java.security.SecureRandom();

        /**
         * Looks up jndiName in a fresh context built from environment. A null environment gives
         * the default InitialContext. The context is always closed, even when the lookup throws.
         */
        private static Object lookupHome(java.util.Hashtable environment, String
                jndiName, Class narrowTo
        ) throws javax.naming.NamingException {
            javax.naming.InitialContext ic = new javax.naming.InitialContext(environment);
            try {
                Object objRef = ic.lookup(jndiName);
                // RMI-IIOP stubs must be narrowed rather than cast. Only types that extend
                // java.rmi.Remote go through narrow, and anything else is returned as looked up.
                if ((remoteClass == null ? (remoteClass = classForName(
                        "java.rmi.Remote")
                        ) : remoteClass)
                        .isAssignableFrom(narrowTo)
                        ) {
                    return javax.rmi.PortableRemoteObject.narrow(objRef, narrowTo);
                } else {
                    return objRef;
                }
            } finally {
                ic.close();
            }
        }

        static Class remoteClass;
        static Class homeClass;

        /**
         * This method helps in obtaining the home interface of tcUWP
         * @throws javax.naming.NamingException
         */
        public static tcUWPHome getHome() throws
                javax.naming.NamingException {
            // The check and the assignment are not synchronized, so two first callers may each do
            // a lookup. The last assignment wins and either result is usable.
            if (cachedRemoteHome == null) {
                Object objref = lookupHome(null, tcUWPHome.JNDI_NAME,
                        homeClass == null ? (homeClass = classForName(
                                "com.selmedor.xl.ejb.interfaces.tcUWPHome")
                                ) : homeClass
                );
                cachedRemoteHome = (tcUWPHome) objref;
            }
            return cachedRemoteHome;
        }

        /**
         * Similar to the other getHome method, but instead of obtaining the
         * InitialContext by using 'new javax.naming.InitialContext();'
         * We obtain the InitialContext by using 'new javax.naming.InitialContext(environment);'
         * @param environment The hashtable needed to construct the InitialContext
         * @throws javax.naming.NamingException
         */
        public static tcUWPHome getHome(java.util.Hashtable environment) throws
                javax.naming.NamingException {
            // No caching here, because each environment may name a different server.
            Object objref = lookupHome(environment, tcUWPHome.JNDI_NAME,
                    homeClass == null ? (homeClass = classForName(
                            "com.selmedor.xl.ejb.interfaces.tcUWPHome")
                            ) : homeClass
            );
            return (tcUWPHome) objref;
        }

        /**
         * Generates a GUID from the current time, the local IP address,
         * the identity hash of the passed object and a random number
         *
         * @param target object whose identity hash is part of the guid
         * @return the guid string, or null if the local IP address is unavailable
         */
        public static final String generateGUID(Object target) {
            StringBuffer sBuff = new StringBuffer(16); //part of id excluding time stamp

            // Only a successful lookup is cached. After a failure the next call tries getLocalHost
            // again.
            if (hexServerIP == null) {
                InetAddress inetaddr = null;
                try {
                    inetaddr = InetAddress.getLocalHost();
                } catch (UnknownHostException uhe) {
                    System.err.println(
                            "tcUWPUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                    uhe.printStackTrace();
                    return null;
                }
                hexServerIP = hexFormat(getInt(inetaddr.getAddress()), 8);
            }
            String hashStr = hexFormat(System.identityHashCode(target), 8);
            sBuff.append(hexServerIP);
            sBuff.append(hashStr);

            // The cast keeps only the low 32 bits of the millisecond clock, so this field wraps
            // about every 49.7 days. The mask with 0xFFFFFFFF leaves the int unchanged.
            int timeLow = (int) System.currentTimeMillis() & 0xFFFFFFFF;

            int node = seeder.nextInt();

            // Result is 32 hex digits: time, IP, identity hash and random, 8 digits each. Negative
            // ints already print as 8 digits, so no field ever grows past 8.
            StringBuffer guid = new StringBuffer(32);
            guid.append(hexFormat(timeLow, 8));
            guid.append(sBuff.toString());
            guid.append(hexFormat(node, 8));

            return guid.toString();
        }

        /**
         * gets a 4 byte integer value from the byte array
         *
         * @param bytes byte array to get int from
         * @return integer value
         */
        private static int getInt(byte bytes[]) {
            // Packs the first four bytes big-endian. The byte mask stops sign extension. Fewer
            // than 4 bytes throws, and extra bytes are ignored.
            int ret = 0;
            int i = 0;
            for (int shf = 24; shf >= 0; shf -= 8) {
                ret += (bytes[i] & 0xff) << shf;
                i++;
            }
            return ret;
        }

        /**
         * formats a number as hex, left padded with zeros
         *
         * @param part integer to format
         * @param as minimum number of hex digits
         * @return formatted string
         */
        private static String hexFormat(int part, int as) {
            // Example: part=4096, as=8 gives "1000" padded to "00001000". A string already at or
            // over the width is returned unpadded.
            String str = Integer.toHexString(part);
            return (new StringBuffer()).append(padHex(str, as))
                    .append(str).toString();
        }

        /**
         * builds the zeros needed to pad the hex string
         *
         * @param str string to pad
         * @param width length to pad up to
         * @return the padding zeros only
         */
        private static String padHex(String str, int width) {
            StringBuffer padded = new StringBuffer();
            if (str.length() < width)
                for (int j = 0; j < width - str.length(); j++)
                    padded.append('0');

            return padded.toString();
        }

        static Class classForName(String name
        ) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException ex) {
                // A missing class is rethrown as an unchecked error with the cause kept.
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
            }
        }
    }
