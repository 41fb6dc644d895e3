/*
 * The test runs EOUtil.main with an entity name and a new temporary folder and parses the
 * USR_EXT.xml it writes. It then executes USR_EXT.sql in an in-memory H2 database in Oracle mode
 * and counts the table's columns through JDBC metadata. A last call with no arguments shows that
 * main then writes nothing more.
 */
package oracle.iam.ui.platform.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * EOUtil's main as it is run: an entity name and a folder give the table definition XML and the
 * CREATE TABLE script; the script makes the table in an Oracle-mode database, with one column for
 * each column the XML lists.
 */
public class EOUtilTest
{
    @Test
    public void theDefinitionAndTheScriptDescribeTheSameTable() throws Exception
    {
        // A new temporary folder for each run, so the file count at the end sees only what main
        // wrote here.
        File folder = Files.createTempDirectory("eoutil").toFile();
        EOUtil.main(new String[] {"USR_EXT", folder.getPath()});

        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(folder, "USR_EXT.xml"));
        assertEquals("USR_EXT", xml.getDocumentElement().getAttribute("Name"));
        assertEquals(500, xml.getElementsByTagName("Column").getLength());
        // Index 499 is the last of the 500 Column elements.
        Element last = (Element) xml.getElementsByTagName("Column").item(499);
        assertEquals("CHECKBOX_ATTR_100", last.getAttribute("Name"));
        assertEquals("Checkbox", last.getAttribute("LogicalDatatype"));

        String script = new String(Files.readAllBytes(new File(folder, "USR_EXT.sql").toPath()),
                StandardCharsets.UTF_8);
        // The mem database lasts only while a connection to it is open; MODE=Oracle lets H2 accept
        // the Oracle column types the script uses.
        Connection con = DriverManager.getConnection("jdbc:h2:mem:eoutil;MODE=Oracle");
        try
        {
            // The whole script is passed to one execute call.
            con.createStatement().execute(script);
            // USR_EXT is given in upper case, the form H2 stores unquoted names in; each row of
            // the result is one column.
            ResultSet rs = con.getMetaData().getColumns(null, null, "USR_EXT", null);
            int columns = 0;
            while (rs.next())
                columns++;
            System.out.println("USR_EXT has " + columns + " columns");
            assertEquals(501, columns);
        } finally
        {
            con.close();
        }

        // With no arguments, main adds no file: the folder still holds only the XML and the SQL.
        EOUtil.main(new String[0]);
        assertEquals(2, folder.list().length);
    }
}
