/*
 * Runs CreateConfigKey with the SunJCE provider, AES and 128 bits, then reads the file back with
 * retrieveKeyFromDisk and expects an AES key of 16 bytes.
 */
package com.selmedor.xl.crypto.util;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.crypto.tcAsymmetricKeyGenerator;

import java.io.File;
import java.security.Key;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateConfigKeyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainWritesTheKeyOfTheGivenAlgorithmAndSize() throws Exception {
        File keyFile = new File(folder.getRoot(), "configkey.key");

        CreateConfigKey.main(new String[] {"com.sun.crypto.provider.SunJCE", "AES", keyFile.getPath(), "128"});

        Key key = tcAsymmetricKeyGenerator.retrieveKeyFromDisk(keyFile.getPath());
        assertEquals("AES", key.getAlgorithm());
        // 128 bits at 8 bits per byte gives 16 encoded bytes.
        assertEquals(16, key.getEncoded().length);
    }
}
