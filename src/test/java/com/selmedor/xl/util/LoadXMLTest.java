/*
 * Inserts a MAP row with a unique name, writes a small XML file, and has LoadXML store the file's
 * text in MAP_XML of the row whose MAP_NAME matches. After the five connection settings the
 * arguments are table, key column, key value, target column and file path.
 */
package com.selmedor.xl.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class LoadXMLTest
{
    @Test
    public void loadsFileIntoColumnOfExistingRow() throws Exception
    {
        String name = "LoadXMLTest " + System.nanoTime();
        XLTestDB.update("insert into map (map_key, map_name) values (map_seq.nextval, ?)", name);
        File xml = File.createTempFile("loadxml", ".xml");
        FileWriter w = new FileWriter(xml);
        w.write("<map>\n  <entry name=\"a\"/>\n</map>\n");
        w.close();

        LoadXML.main(new String[] {"oracle", XLTestDB.setting("driver"), XLTestDB.setting("url"),
                XLTestDB.setting("username"), XLTestDB.setting("password"), "MAP", "MAP_NAME", name,
                "MAP_XML", xml.getPath()});

        // The expected text lacks the newline that ends the file, so the stored value has its
        // trailing newline removed.
        assertEquals("<map>\n  <entry name=\"a\"/>\n</map>",
                XLTestDB.query("select map_xml from map where map_name = ?", name));
    }
}
