/*
 * Reads xlconfig.xml through ConfigurationClient, with XL.HomeDir set by the build. It checks the
 * config folder's location, typed getters and their defaults, nested settings reached by path and
 * by successive getComplexSetting calls, file settings resolved against the config folder, and an
 * XL.-prefixed system property that overrides a value only while it is set.
 */
package com.selmedor.xl.util.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Properties;

import org.junit.Test;

public class ConfigurationClientTest
{
    @Test
    public void readsXlconfigUnderTheHomeFolder() throws Exception
    {
        ConfigurationClient client = ConfigurationClient.getConfigurationClient();
        assertEquals(new File(System.getProperty("XL.HomeDir"), "config"), client.getConfigurationDirectory());

        ConfigurationClient.ComplexSetting db = ConfigurationClient.getComplexSettingByPath("DirectDB");
        assertEquals("org.h2.Driver", db.getString("driver", null));
        assertEquals(5, db.getInt("maxconnections", 0));
        assertEquals(false, db.getBoolean("enabletrace", true));
        // An absent setting returns the default given.
        assertEquals("fallback", db.getString("absent", "fallback"));
        Properties all = db.getAllSettings();
        assertEquals(db.getString("url", null), all.getProperty("url"));
        assertEquals("DBSecretKey",
                client.getComplexSetting("Security.XLSymmetricProvider").getComplexSetting("Keys.DBSecretKey")
                        .getString("Alias", null));
        // The Location setting gives a file under the configuration directory.
        assertEquals(new File(client.getConfigurationDirectory(), ".xldatabasekey"),
                ConfigurationClient.getComplexSettingByPath("Security.XLSymmetricProvider.KeyStore")
                        .getConfigurationFile("Location", null));

        // The property name is XL., then the setting path, then the key; db was fetched before the
        // property was set, so the override is read on each call and also shows in getAllSettings.
        System.setProperty("XL.DirectDB.checkouttimeout", "45");
        try
        {
            assertEquals(45, db.getInt("checkouttimeout", 0));
            assertEquals("45", db.getAllSettings().getProperty("checkouttimeout"));
        } finally
        {
            System.clearProperty("XL.DirectDB.checkouttimeout");
        }
        // Once the property is cleared, the value from xlconfig.xml, 120, applies again.
        assertEquals(120, db.getInt("checkouttimeout", 0));
    }
}
