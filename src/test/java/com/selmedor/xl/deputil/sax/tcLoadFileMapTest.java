/*
 * Creates a temporary configuration directory whose all_maps folder holds lookup.map, and points
 * XL.ConfigDir at it. It then checks that tcLoadFileMap.loadMap reads that file by name, and
 * afterwards puts the property back as it was.
 */
package com.selmedor.xl.deputil.sax;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A map read from the all_maps folder of the configuration directory that XL.ConfigDir names.
 */
public class tcLoadFileMapTest
{
    @Test
    public void aMapIsReadFromTheConfigDirectory() throws Exception
    {
        File config = Files.createTempDirectory("tcLoadFileMapTest").toFile();
        File maps = new File(config, "all_maps");
        maps.mkdir();
        FileOutputStream out = new FileOutputStream(new File(maps, "lookup.map"));
        out.write("<database name=\"xell\">\n<table name=\"LKU\"/>\n</database>\n".getBytes("UTF-8"));
        out.close();

        String before = System.getProperty("XL.ConfigDir");
        System.setProperty("XL.ConfigDir", config.getAbsolutePath());
        try
        {
            // The file has a newline after each tag but the expected text has none, so loadMap's
            // result must come without them.
            assertEquals("<database name=\"xell\"><table name=\"LKU\"/></database>", new tcLoadFileMap().loadMap("lookup.map").toString());
        }
        finally
        {
            // A property that was unset is cleared rather than set, since System.setProperty
            // rejects a null value.
            if (before == null)
                System.clearProperty("XL.ConfigDir");
            else
                System.setProperty("XL.ConfigDir", before);
        }
    }
}
