/*
 * Calls the password tool's main in this JVM with standard output captured. The printed value must
 * differ from the input and decrypt back to it under DBSecretKey, and a single argument must yield
 * the prompt for both arguments.
 */
package com.selmedor.xl.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.util.XLTestAPI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The user password tool, run from its main: it prints the value given, encrypted with the
 * database key; without a value it prints what it needs.
 */
public class tcUserPasswordEncryptTest
{
    @Test
    public void printsTheValueEncryptedWithTheDatabaseKey() throws Exception
    {
        XLTestAPI.makeKey();
        // The config folder comes from the XL.HomeDir system property, which must be set; trimming
        // keeps trailing whitespace out of the decrypt.
        String printed = runMain(new String[] {System.getProperty("XL.HomeDir") + "/config/", "Pass-w0rd"}).trim();
        System.out.println("encrypted: " + printed);
        assertNotEquals("Pass-w0rd", printed);
        assertEquals("Pass-w0rd", tcCryptoUtil.decrypt(printed, "DBSecretKey"));

        String usage = runMain(new String[] {"only-the-folder"});
        System.out.print(usage);
        assertTrue(usage.contains("Please specify <Config Directory>, <Value to Encrypt>"));
    }

    private static String runMain(String[] args)
    {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush puts everything printed into the buffer before it is read, and the finally
        // puts the console back even if main throws.
        System.setOut(new PrintStream(out, true));
        try
        {
            tcUserPasswordEncrypt.main(args);
        } finally
        {
            System.setOut(console);
        }
        return out.toString();
    }
}
