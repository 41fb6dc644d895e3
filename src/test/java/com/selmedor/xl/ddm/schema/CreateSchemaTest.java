/*
 * Creates a parent table and a child table with a foreign key to it, points CreateSchema at the
 * test database through system properties, and runs its main. It then reads the import-map.xml
 * that main writes. The file is cut into two slices, one starting at each table's entry, and
 * regular expressions check the XML tag name, column types, nullability and the child's parent
 * dependency. The file is deleted afterwards whatever the outcome.
 */
package com.selmedor.xl.ddm.schema;

import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The map generator run from its main: it reads its input (the test's map-generation-input.xml,
 * naming two tables the test makes) and the database's dictionary and foreign keys, and writes
 * import-map.xml with the tables' columns, types and the child's parent dependency.
 */
public class CreateSchemaTest
{
    @Test
    public void theMapOfTwoTablesCarriesTheirColumnsAndTheirRelation() throws Exception
    {
        XLTestDB.update("CREATE TABLE DDM_GEN_PARENT (PARENT_KEY NUMBER(19) PRIMARY KEY, PARENT_NAME VARCHAR2(100), "
                + "PARENT_UPDATE DATE NOT NULL, PARENT_ROWVER RAW(8))");
        XLTestDB.update("CREATE TABLE DDM_GEN_CHILD (CHILD_KEY NUMBER(19) PRIMARY KEY, CHILD_NAME VARCHAR2(100), "
                + "CHILD_NOTE CLOB, PARENT_KEY NUMBER(19) NOT NULL REFERENCES DDM_GEN_PARENT(PARENT_KEY))");
        // CreateSchema.main takes its connection from these four system properties. They are
        // copied from XLTestDB's settings so it reads the same database the tables were made in.
        System.setProperty("url", XLTestDB.setting("url"));
        System.setProperty("driver", XLTestDB.setting("driver"));
        System.setProperty("username", XLTestDB.setting("username"));
        System.setProperty("password", XLTestDB.setting("password"));
        File map = new File("import-map.xml");
        try
        {
            CreateSchema.main(new String[0]);
            String xml = new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8);
            System.out.println(xml);
            // Each slice runs from a table's name attribute to the end of the file. The leading
            // [^>]* in the xmltag checks keeps the match inside the table's own tag, so
            // DDM_GEN_PARENT must carry the tag GenParent. In the column checks the same pattern
            // keeps every attribute inside that column's tag.
            String parent = xml.substring(xml.indexOf("name=\"DDM_GEN_PARENT\""));
            String child = xml.substring(xml.indexOf("name=\"DDM_GEN_CHILD\""));
            assertTrue(xml.contains("<xl-ddm-map version=\"9.1.0.1\">"));
            assertTrue(parent.matches("(?s)[^>]*xmltag=\"GenParent\".*"));
            assertTrue(parent.matches("(?s).*<column name=\"PARENT_UPDATE\"[^>]*type=\"date\"[^>]*nullable=\"false\".*"));
            // The RAW(8) column is expected as clob and, below, the CLOB column as string, exactly
            // as these checks require.
            assertTrue(parent.matches("(?s).*<column name=\"PARENT_ROWVER\"[^>]*type=\"clob\".*"));
            assertTrue(child.matches("(?s)[^>]*xmltag=\"GenChild\".*"));
            assertTrue(child.matches("(?s).*<column name=\"CHILD_NOTE\"[^>]*type=\"string\".*"));
            assertTrue(child.matches("(?s).*<column name=\"PARENT_KEY\"[^>]*dependency=\"GenParent\"[^>]*parent-dependency=\"true\".*"));
        } finally
        {
            // The map is written in the working directory and removed here even when a check
            // fails.
            map.delete();
        }
    }
}
