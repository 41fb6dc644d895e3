/*
 * Starts CustomAPIClient's main twice. The first run names the key tool, and its key file is then
 * read back and checked as a 128-bit AES key. The second run names a class that does not exist,
 * with System.out captured to find the client's message.
 */
package com.selmedor.xl.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.crypto.SecretKey;

import org.junit.Test;

/**
 * CustomAPIClient's main as a caller starts it: the class to run named in XL.ClientClassName, its
 * arguments on the command line. Here it runs the project's key tool.
 */
public class CustomAPIClientTest
{
    @Test
    public void itRunsTheNamedClassWithTheArgumentsAndSaysSoWhenTheClassIsMissing() throws Exception
    {
        File keyFile = new File(Files.createTempDirectory("customapi").toFile(), "db.key");
        System.setProperty("XL.ClientClassName", "com.selmedor.xl.crypto.util.CreateConfigKey");
        // The arguments are the provider class, the algorithm, the key file and the key size in
        // bits, all passed through to the named class.
        CustomAPIClient.main(new String[] {"com.sun.crypto.provider.SunJCE", "AES", keyFile.getPath(), "128"});

        // The file holds a serialized SecretKey, which is read back with Java serialization.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(keyFile));
        SecretKey key = (SecretKey) in.readObject();
        in.close();
        System.out.println("key made: " + key.getAlgorithm() + ", " + key.getEncoded().length * 8 + " bits");
        assertEquals("AES", key.getAlgorithm());
        // 128 bits of key is 128 / 8 = 16 encoded bytes.
        assertEquals(16, key.getEncoded().length);

        PrintStream out = System.out;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        System.setProperty("XL.ClientClassName", "com.selmedor.xl.client.NoSuchClient");
        // Auto-flush is on so everything printed reaches the buffer, and the original stream is
        // put back in finally even if main throws.
        System.setOut(new PrintStream(said, true));
        try
        {
            CustomAPIClient.main(new String[0]);
        } finally
        {
            System.setOut(out);
        }
        System.out.println("refused: " + said.toString().trim().replace(System.lineSeparator(), " | "));
        // main returns normally for a missing class and reports it on System.out, which is why the
        // output is captured.
        assertTrue(said.toString().contains("Class not found, Please check your classpath"));
    }
}
