/*
 * Caches four groups of discovery settings, each fetched from ConfigurationClient by a fixed path,
 * and gives every caller a fresh Properties filled from the cached group. Each getter first reads
 * its static field without a lock. Only while the field is still null does the getter lock on the
 * LocalConfiguration Class object, check again and fetch, so concurrent first calls fetch a group
 * once.
 */
package com.selmedor.xl.util;

import com.selmedor.xl.util.config.ConfigurationClient;

import java.util.Properties;

public class LocalConfiguration {
    /**
     * Null until its getter first runs; after that it holds the Properties from getAllSettings and
     * is never reassigned, since only the getter writes it under a null check.
     */
    private static Properties coreserverEnv = null;
    private static Properties backofficeEnv = null;
    private static Properties schedulerEnv = null;
    private static Properties jmsserverEnv = null;

    /**
     * All members are static, so an instance carries no state.
     */
    public LocalConfiguration() {
    }

    // Each getter loads its setting once and hands out a copy
    public static Properties getLocalCoreServerConfiguration() {
        Properties prop = new Properties();
        if (coreserverEnv != null) {
            prop.putAll(coreserverEnv);
            return prop;
        }
        // The lock object is resolved through class$ and cached in localConfigurationClass, so all
        // four getters lock the same Class object and first loads of different groups run one at a
        // time.
        synchronized (localConfigurationClass == null ? localConfigurationClass = class$("com.selmedor.xl.util.LocalConfiguration") : localConfigurationClass) {
            if (coreserverEnv == null)
                coreserverEnv = ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings();
        }
        prop.putAll(coreserverEnv);
        return prop;
    }

    public static Properties getLocalBackOfficeConfiguration() {
        Properties prop = new Properties();
        if (backofficeEnv != null) {
            prop.putAll(backofficeEnv);
            return prop;
        }
        synchronized (localConfigurationClass == null ? localConfigurationClass = class$("com.selmedor.xl.util.LocalConfiguration") : localConfigurationClass) {
            if (backofficeEnv == null)
                backofficeEnv = ConfigurationClient.getComplexSettingByPath("Discovery.BackOffice").getAllSettings();
        }
        prop.putAll(backofficeEnv);
        return prop;
    }

    public static Properties getLocalSchedulerConfiguration() {
        Properties prop = new Properties();
        if (schedulerEnv != null) {
            prop.putAll(schedulerEnv);
            return prop;
        }
        synchronized (localConfigurationClass == null ? localConfigurationClass = class$("com.selmedor.xl.util.LocalConfiguration") : localConfigurationClass) {
            if (schedulerEnv == null)
                schedulerEnv = ConfigurationClient.getComplexSettingByPath("Discovery.Scheduler").getAllSettings();
        }
        prop.putAll(schedulerEnv);
        return prop;
    }

    public static Properties getLocalJMSServerConfiguration() {
        Properties prop = new Properties();
        if (jmsserverEnv != null) {
            prop.putAll(jmsserverEnv);
            return prop;
        }
        synchronized (localConfigurationClass == null ? localConfigurationClass = class$("com.selmedor.xl.util.LocalConfiguration") : localConfigurationClass) {
            if (jmsserverEnv == null)
                jmsserverEnv = ConfigurationClient.getComplexSettingByPath("Discovery.JMSServer").getAllSettings();
        }
        prop.putAll(jmsserverEnv);
        return prop;
    }

    /**
     * Loads a class by name and turns the checked ClassNotFoundException into
     * NoClassDefFoundError, an unchecked error, so the getters need no throws clause.
     */
    static Class class$(String className) {
        Class result;
        try {
            result = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return result;
    }

    /**
     * Filled on the first lock attempt by any getter and reused as the lock from then on.
     */
    static Class localConfigurationClass;

}
