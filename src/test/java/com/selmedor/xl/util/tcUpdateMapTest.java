/*
 * Writes six map files into a fresh folder under target, each a one-line rate element naming its
 * own file. It then runs tcUpdateMap's main with the folder (ending in a separator), the database
 * settings and a last argument of 1. Finally it checks that every map row now holds its file's
 * text.
 */
package com.selmedor.xl.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class tcUpdateMapTest
{
    private static final String[] MAPS = {"xlrate.map", "xlratePOL.map", "xlrateSDK.map", "xlrateOBJ.map",
            "xlrateADP.map", "xlrateDefault.map"};

    @Test
    public void loadsTheSixMapFiles() throws Exception
    {
        File dir = new File("target/maps-" + System.nanoTime());
        dir.mkdirs();
        for (int i = 0; i < MAPS.length; i++)
        {
            FileWriter w = new FileWriter(new File(dir, MAPS[i]));
            w.write("<rate file=\"" + MAPS[i] + "\"/>\n");
            w.close();
        }

        // the seeded xlrate.map, which the deputil tests read, is put back afterwards
        String seeded = XLTestDB.query("select map_xml from map where map_name = ?", MAPS[0]);
        try
        {
            tcUpdateMap.main(new String[] {dir.getPath() + File.separator, XLTestDB.setting("url"),
                    XLTestDB.setting("driver"), XLTestDB.setting("username"), XLTestDB.setting("password"), "1"});

            for (int i = 0; i < MAPS.length; i++)
                assertEquals("\n<rate file=\"" + MAPS[i] + "\"/>",
                        XLTestDB.query("select map_xml from map where map_name = ?", MAPS[i]));
            // Exactly one xlrateSDK.map row exists after the load.
            assertEquals("1", XLTestDB.query("select count(*) from map where map_name = ?", "xlrateSDK.map"));
        } finally
        {
            // Runs in finally, so the seeded xlrate.map is restored even when an assertion fails.
            XLTestDB.update("update map set map_xml = ? where map_name = ?", seeded, MAPS[0]);
        }
    }
}
