/*
 * Runs the version tool's main with System.out captured, and checks that the printed text carries
 * the client version and build fields of tcVersion.
 */
package com.selmedor.xl.client.base;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The version tool, run from its main: it prints the client's version and build.
 */
public class tcVersionTest
{
    @Test
    public void printsTheClientVersionAndBuild() throws Exception
    {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, so output printed after an
        // exception still reaches the console.
        System.setOut(new PrintStream(out, true));
        try
        {
            tcVersion.main(new String[0]);
        } finally
        {
            System.setOut(console);
        }
        String printed = out.toString();
        // The captured text is echoed to the restored console for the test log.
        System.out.print(printed);
        assertTrue(printed.contains("version Client : " + tcVersion.versionClient));
        assertTrue(printed.contains("version build : " + tcVersion.build));
    }
}
