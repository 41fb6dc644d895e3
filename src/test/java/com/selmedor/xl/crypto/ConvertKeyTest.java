/*
 * Serializes a fixed AES key to a file, runs ConvertKey on it, then opens the resulting JCEKS
 * store with the SunJCE provider and expects the same key under the DataBaseKey alias. The store
 * and key password used here must match the ones ConvertKey writes with.
 */
package com.selmedor.xl.crypto;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertKeyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainStoresTheOldKeyInAKeyStore() throws Exception {
        // Sixteen ASCII bytes make a 128-bit AES key; SecretKeySpec equality compares algorithm
        // and bytes, so the final assertEquals holds only if both survive the conversion.
        Key oldKey = new SecretKeySpec("0123456789abcdef".getBytes("US-ASCII"), "AES");
        File keyFile = folder.newFile("old.key");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(keyFile));
        out.writeObject(oldKey);
        out.close();
        File keyStoreFile = new File(folder.getRoot(), "xl.keystore");

        ConvertKey.main(new String[] {keyFile.getPath(), keyStoreFile.getPath()});

        KeyStore keyStore = KeyStore.getInstance("JCEKS", "SunJCE");
        FileInputStream in = new FileInputStream(keyStoreFile);
        keyStore.load(in, "xellerate".toCharArray());
        in.close();
        assertEquals(oldKey, keyStore.getKey("DataBaseKey", "xellerate".toCharArray()));
    }
}
