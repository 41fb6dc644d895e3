/*
 * Runs the database names tool twice in a JVM of its own through XLTestTool: once with six
 * arguments against an H2 file in a temporary folder, then with one argument. The full run must
 * end with status 0, print no provider error, and leave a databases.names whose third line holds
 * name, URL, driver, user and a password that decrypts back under DBSecretKey. The short run must
 * print the usage.
 */
package com.selmedor.xl.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestTool;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database names tool, run from its main in a JVM of its own (it ends with System.exit): with
 * its six arguments it loads the configured security provider, tries the connection and writes
 * databases.names in the config folder (its !CBE line and the entry, the password encrypted with the
 * database key), ending with status 0; with fewer it prints its usage.
 */
public class tcInitialDatabaseNamesCreatorTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheDatabaseEntryAndEndsWithStatusZero() throws Exception
    {
        // Called before either run, so both the tool's encryption and the decrypt below use
        // whatever key it sets up.
        XLTestAPI.makeKey();
        File dir = folder.getRoot();
        // The H2 file lives in the temporary folder, so every run starts on a new database.
        String url = "jdbc:h2:" + new File(dir, "names").getAbsolutePath() + ";MODE=Oracle";
        // The config folder is passed with a trailing slash, and the file is then read from that
        // same folder.
        XLTestTool.Run run = XLTestTool.run(dir, Collections.<String>emptyList(), tcInitialDatabaseNamesCreator.class,
                dir.getPath() + "/", "xlDB", url, "org.h2.Driver", "xlUser", "xlPassword");
        System.out.println("status " + run.status + ", output: [" + run.output.trim() + "]");
        assertEquals(0, run.status);
        assertFalse(run.output.contains("Error occurred loading security providers"));
        List<String> lines = Files.readAllLines(new File(dir, "databases.names").toPath());
        System.out.println("databases.names: " + lines);
        assertEquals("!CBE", lines.get(0));
        // Fields are split on single spaces, so a space inside any value would shift the cipher
        // text out of index 4.
        String[] entry = lines.get(2).split(" ");
        assertEquals(Arrays.asList("xlDB", url, "org.h2.Driver", "xlUser"), Arrays.asList(entry).subList(0, 4));
        assertEquals("xlPassword", tcCryptoUtil.decrypt(entry[4], "DBSecretKey"));

        XLTestTool.Run usage = XLTestTool.run(dir, Collections.<String>emptyList(), tcInitialDatabaseNamesCreator.class, "xlDB");
        System.out.println("status " + usage.status + ", output: " + usage.output.trim());
        // A short argument list still ends with status 0, so only the printed usage shows it was
        // refused.
        assertEquals(0, usage.status);
        assertTrue(usage.output.contains("Usage: java Thor.Util.tcInitialDatabaseNamesCreator"));
    }
}
