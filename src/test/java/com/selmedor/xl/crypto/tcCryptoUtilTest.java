/*
 * Makes a key file with CreateConfigKey and wraps it in a key store with ConvertKey, in that order
 * since the second reads the first's file. It then points the XL.Security.XLSymmetricProvider
 * properties at that store and round-trips a non-ASCII string under DBSecretKey with UTF-8. The
 * properties are set before the first encrypt call.
 */
package com.selmedor.xl.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selmedor.xl.crypto.util.CreateConfigKey;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class tcCryptoUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encryptsAndDecryptsWithTheDatabaseKeyOfTheKeyStore() throws Exception {
        // The key and the key store made by the project's own tools.
        File keyFile = new File(folder.getRoot(), "db.key");
        File keyStoreFile = new File(folder.getRoot(), "xl.keystore");
        // Arguments are provider class, algorithm, output file and size in bits, so this yields a
        // 128-bit AES key.
        CreateConfigKey.main(new String[] {"com.sun.crypto.provider.SunJCE", "AES", keyFile.getPath(), "128"});
        ConvertKey.main(new String[] {keyFile.getPath(), keyStoreFile.getPath()});

        // The settings of xlconfig.xml's Security.XLSymmetricProvider block, as system properties.
        String settings = "XL.Security.XLSymmetricProvider.";
        System.setProperty(settings + "KeyStore.Location", keyStoreFile.getAbsolutePath());
        System.setProperty(settings + "KeyStore.Password", "xellerate");
        System.setProperty(settings + "KeyStore.Provider", "com.sun.crypto.provider.SunJCE");
        System.setProperty(settings + "KeyStore.Type", "JCEKS");
        // The name DBSecretKey passed to encrypt and decrypt reaches the store alias and its
        // password through these two properties.
        System.setProperty(settings + "Keys.DBSecretKey.Alias", "DataBaseKey");
        System.setProperty(settings + "Keys.DBSecretKey.Password", "xellerate");

        // The accented character makes the round trip depend on the charset argument being applied
        // both ways.
        String encrypted = tcCryptoUtil.encrypt("S\u00e9cret-42", "DBSecretKey", "UTF-8");

        // Base64 has no "\u00e9", so no cipher text holds the plain text, and it is not the plain text's Base64
        assertFalse(encrypted.contains("S\u00e9cret")
                || encrypted.equals(java.util.Base64.getEncoder().encodeToString("S\u00e9cret-42".getBytes("UTF-8"))));
        assertEquals("S\u00e9cret-42", tcCryptoUtil.decrypt(encrypted, "DBSecretKey", "UTF-8"));
    }
}
