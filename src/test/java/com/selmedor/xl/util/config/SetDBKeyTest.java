/*
 * Runs SetDBKey's main in this JVM with its inputs given as system properties, then checks that it
 * wrote the key store and stored XELSYSADM's password encrypted. The key store settings are read
 * from the server configuration, so the new key is written where tcCryptoUtil later looks for
 * DBSecretKey. The database settings come from XLTestDB.
 */
package com.selmedor.xl.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;

import org.junit.Test;

public class SetDBKeyTest
{
    @Test
    public void makesTheKeyAndStoresTheAdministratorPasswordEncrypted() throws Exception
    {
        ConfigurationClient.ComplexSetting keyStore = ConfigurationClient
                .getComplexSettingByPath("Security.XLSymmetricProvider.KeyStore");
        File keyStoreFile = keyStore.getConfigurationFile("Location", null);
        // Deleted first, so that the file existing afterwards shows the tool made it in this run.
        keyStoreFile.delete();
        keyStoreFile.getParentFile().mkdirs();
        XLTestDB.query("select 1 from dual");
        System.setProperty("provider", keyStore.getString("Provider", null));
        System.setProperty("keyStoreType", keyStore.getString("Type", null));
        System.setProperty("algorithm", "AES");
        System.setProperty("keyAlias", "DBSecretKey");
        System.setProperty("password", keyStore.getString("Password", null));
        System.setProperty("keyStoreFileName", keyStoreFile.getPath());
        System.setProperty("dbURL", XLTestDB.setting("url"));
        System.setProperty("dbUser", XLTestDB.setting("username"));
        System.setProperty("dbPassword", XLTestDB.setting("password"));
        System.setProperty("dbDriver", XLTestDB.setting("driver"));
        // The administrator password the tool stores. Afterwards the stored value must differ from
        // it yet decrypt back to it.
        System.setProperty("adminPassword", "xelsysadm");

        // Runs inside this JVM, so the system properties set above stay set after it returns.
        SetDBKey.main(new String[0]);

        assertTrue(keyStoreFile.exists());
        String stored = XLTestDB.query("select usr_password from usr where usr_login = 'XELSYSADM'");
        assertNotEquals("xelsysadm", stored);
        assertEquals("xelsysadm", tcCryptoUtil.decrypt(stored, "DBSecretKey", "UTF-8"));
    }
}
