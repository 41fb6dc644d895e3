package com.selmedor.xl.client.util;

import com.selmedor.xl.util.config.ConfigurationClient;

import java.util.Hashtable;

/**
 * Provides the environment for the JNDI client.  This class is only needed
 * for users writing a JNDI client and will not normally be used in OIM
 * client development.
 *
 */
public class JNDIEnvironment {

    /**
     * Filled only after a successful lookup. Failures are not cached, so every later call tries
     * again.
     */
    private static Hashtable env = null;

    /**
     * This method returns the proper hashtable object that contains all
     * the properties in the Discovery.CoreServer complex object.
     * <br><b>Example</b>
     * <pre>
     *	DEV_XL_JMS_CONNFACTORY=jms/ConnectionFactory
     *	DEV_XL_JMS_QUEUE=jms/queue
     *	DEV_XL_JMS_TOPIC=jms/topic
     *	SYS_JNDI_FACTORY=com.sun.jndi.cosnaming.CNCtxFactory
     *	SYS_JNDI_HOST=203.0.113.10
     *	SYS_JNDI_PORT=9050
     * </pre>
     *
     * If there is an issue returning the object from the configuration
     * client an empty Hashtable is returned.
     *
     * @return the environment used for the JNDI client.
     */
    public static Hashtable getEnvironment() {
        if (env != null) {
            // Every caller gets the same Hashtable, so a change made by one caller is seen by all.
            return env;
        }

        Hashtable ht = new Hashtable();

        try {
            ht = ConfigurationClient
                    .getComplexSettingByPath("Discovery.CoreServer")
                    .getAllSettings();

            env = ht;
            return ht;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
            // Returns the freshly created empty table and leaves env null.
            return ht;
        }
    }
}
