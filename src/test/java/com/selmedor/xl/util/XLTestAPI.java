/*
 * Prepares what an authenticated API call needs. makeKey creates a key file with CreateConfigKey,
 * converts it into a keystore with ConvertKey and points system properties at that keystore;
 * setPassword then encrypts PASSWORD with DBSecretKey and writes it to USR; factory adds a
 * tcUtilityFactory built from the Discovery.CoreServer settings. The order matters because
 * encrypting needs the properties makeKey sets.
 */
package com.selmedor.xl.util;

import Thor.API.tcUtilityFactory;

import com.selmedor.xl.crypto.ConvertKey;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.util.CreateConfigKey;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.io.File;
import java.nio.file.Files;

/**
 * What the API tests share: the database key made by the project's own tools, XELSYSADM's password
 * set in USR, and a tcUtilityFactory built as a caller builds it, with the xlconfig.xml environment.
 */
public class XLTestAPI
{
    public static final String PASSWORD = "xelsysadm"; // as SetDBKey gives it, and the workflow administrator's credential names it

    /**
     * Guarded by the synchronized makeKey; once true, every later call in this JVM reuses the
     * first keystore.
     */
    private static boolean keyMade = false;

    /** Makes the key once and sets XELSYSADM's password; returns a factory logged in as XELSYSADM. */
    public static tcUtilityFactory factory() throws Exception
    {
        setPassword();
        return new tcUtilityFactory(
                ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings(),
                "XELSYSADM", PASSWORD);
    }

    /** Makes the key once and sets XELSYSADM's password (PASSWORD) in USR. */
    public static void setPassword() throws Exception
    {
        makeKey();
        // The attempt counter goes back to 0, so failed logins from earlier tests do not carry
        // over to the next login.
        XLTestDB.update("update usr set usr_password = ?, usr_login_attempts_ctr = 0 where usr_login = 'XELSYSADM'",
                tcCryptoUtil.encrypt(PASSWORD, "DBSecretKey", "UTF-8"));
    }

    public static synchronized void makeKey() throws Exception
    {
        if (keyMade)
            return;
        File folder = Files.createTempDirectory("xlkey").toFile();
        folder.deleteOnExit();
        File keyFile = new File(folder, "db.key");
        File keyStoreFile = new File(folder, "xl.keystore");
        // Arguments: the provider class, the algorithm, the key file to write and a key size of
        // 128 bits.
        CreateConfigKey.main(new String[] {"com.sun.crypto.provider.SunJCE", "AES", keyFile.getPath(), "128"});
        ConvertKey.main(new String[] {keyFile.getPath(), keyStoreFile.getPath()});
        // System properties with the XL. prefix override the matching xlconfig.xml settings, as
        // ConfigurationClientTest shows, so the keystore location and alias come from here instead
        // of the file.
        System.setProperty("XL.Security.XLSymmetricProvider.KeyStore.Location", keyStoreFile.getAbsolutePath());
        System.setProperty("XL.Security.XLSymmetricProvider.Keys.DBSecretKey.Alias", "DataBaseKey");
        keyMade = true;
    }
}
