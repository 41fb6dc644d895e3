package com.selmedor.xl.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestTool;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database names tool, run from its main in a JVM of its own (it ends with System.exit): with
 * its six arguments it loads the configured security provider and ends with status 0; with fewer it
 * prints its usage.
 */
public class tcInitialDatabaseNamesCreatorTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsTheProviderAndEndsWithStatusZero() throws Exception
    {
        File dir = folder.getRoot();
        String url = "jdbc:h2:" + new File(dir, "names").getAbsolutePath() + ";MODE=Oracle";
        XLTestTool.Run run = XLTestTool.run(dir, Collections.<String>emptyList(), tcInitialDatabaseNamesCreator.class,
                dir.getPath() + "/", "xlDB", url, "org.h2.Driver", "xlUser", "xlPassword");
        System.out.println("status " + run.status + ", output: [" + run.output.trim() + "]");
        assertEquals(0, run.status);
        assertFalse(run.output.contains("Error occurred loading security providers"));

        XLTestTool.Run usage = XLTestTool.run(dir, Collections.<String>emptyList(), tcInitialDatabaseNamesCreator.class, "xlDB");
        System.out.println("status " + usage.status + ", output: " + usage.output.trim());
        assertEquals(0, usage.status);
        assertTrue(usage.output.contains("Usage: java Thor.Util.tcInitialDatabaseNamesCreator"));
    }
}
