/*
 * Round-trips lookup rows through the deployment utility against a test database. Each test first
 * writes its own rows through XLTestDB, using names made unique with System.nanoTime(). It then
 * exports, deletes and imports them through tcDeploymentUtility under the XELSYSADM context, and
 * reads the tables back with plain SQL. Every call into the utility sits between
 * DirectDB.useDirectDB() and a DirectDB.clear() in a finally block, so the switch is undone even
 * when the call throws. Most tests store MAP, or a variant of it, in the map table under a fresh
 * name and hand that name to exportDB and importDB.
 */
package com.selmedor.xl.deputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.dataobj.util.tcDeploymentUtility;
import com.selmedor.xl.deputil.dom.THORDOMParser;
import com.selmedor.xl.deputil.sax.THORInputSource;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * A lookup and its value exported through a map kept in the map table, removed, and imported back
 * through the deployment utility: the import saves the rows through their data objects, and the
 * value follows the key its lookup is given anew.
 */
public class DeploymentUtilityTest
{
    /**
     * Two tables where LKV rows hang under their LKU row through LKU_KEY, declared as a foreign
     * key with direction down. That is how exporting one LKU row can also carry its LKV values.
     * Both primary keys are NUMERIC columns filled from sequences by the inserts below.
     */
    private static final String MAP =
        "<database name=\"xell\">"
      + "<table name=\"LKU\">"
      + "<column name=\"LKU_KEY\" type=\"NUMERIC\" primaryKey=\"true\"/>"
      + "<column name=\"LKU_TYPE_STRING_KEY\" type=\"VARCHAR\" index=\"1\"/>"
      + "<column name=\"LKU_FIELD\" type=\"VARCHAR\"/>"
      + "</table>"
      + "<table name=\"LKV\">"
      + "<column name=\"LKV_KEY\" type=\"NUMERIC\" primaryKey=\"true\"/>"
      + "<column name=\"LKU_KEY\" type=\"NUMERIC\"/>"
      + "<column name=\"LKV_ENCODED\" type=\"VARCHAR\" index=\"1\"/>"
      + "<column name=\"LKV_DECODED\" type=\"VARCHAR\"/>"
      + "<foreign-key foreignTable=\"LKU\" direction=\"down\"><reference local=\"LKU_KEY\" foreign=\"LKU_KEY\"/></foreign-key>"
      + "</table>"
      + "</database>";

    @Test
    public void mapDrivenSetIsExportedAndImported() throws Exception
    {
        // The nanoTime suffixes keep map names and lookup codes distinct between runs, so rows
        // left behind by an earlier run do not match these inserts or queries.
        String map = "Test.map." + System.nanoTime();
        String code = "Lookup.Deploy." + System.nanoTime();
        // The map is stored in the map table under the fresh name, and exportDB and importDB are
        // handed only that name.
        XLTestDB.update("insert into map (map_key, map_name, map_xml) values (map_seq.nextval, ?, ?)", map, MAP);
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_field) values (lku_seq.nextval, ?, 'USR_TYPE')", code);
        // XLTestDB.query gives the key back as text (the test at the end assigns it to a String),
        // so it is parsed to a Long for the numeric binds that follow.
        Long lku = Long.valueOf(XLTestDB.query("select lku_key from lku where lku_type_string_key=?", code));
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, 'DEPLOYTEST.E', 'Employee')", lku);

        tcDeploymentUtility utility = new tcDeploymentUtility();
        utility.setEJBContext(new XLEJBContext("XELSYSADM"));
        byte[] exported;
        DirectDB.useDirectDB();
        try
        {
            // The one row of the request gives the table as database.table from the map, the
            // generated LKU key and the map name, so only this lookup is exported.
            exported = utility.exportDB(map, new String[][] { { "xell.LKU", lku.toString(), map } });
        }
        finally
        {
            DirectDB.clear();
        }
        assertNotNull(exported);

        // The LKV row is removed before its LKU row, matching the foreign key in the map. The null
        // check then proves that the import has to recreate the lookup rather than find it still
        // present.
        XLTestDB.update("delete from lkv where lku_key=?", lku);
        XLTestDB.update("delete from lku where lku_key=?", lku);
        assertNull(XLTestDB.query("select lku_key from lku where lku_type_string_key=?", code));

        DirectDB.useDirectDB();
        try
        {
            // The checks after the import find rows by the string code and join LKV to LKU through
            // LKU_KEY, so they hold whatever key the import assigns.
            assertEquals(0, utility.importDB(map, exported));
        }
        finally
        {
            DirectDB.clear();
        }
        assertEquals("USR_TYPE", XLTestDB.query("select lku_field from lku where lku_type_string_key=?", code));
        // One query checks both LKV columns: 'DEPLOYTEST.E' and 'Employee' joined with a space
        // give 'DEPLOYTEST.E Employee'.
        assertEquals("DEPLOYTEST.E Employee", XLTestDB.query("select lkv_encoded||' '||lkv_decoded from lkv, lku where lkv.lku_key=lku.lku_key and lku_type_string_key=?", code));
    }

    @Test
    public void aMapStoredOnSeveralLines() throws Exception
    {
        String map = "Test.map.lines." + System.nanoTime();
        String code = "Lookup.Deploy.Lines." + System.nanoTime();
        // The same map spread over lines. First "<column " becomes "<column\n", then every "><"
        // becomes ">\n<". For example "/><column name=" turns into "/>\n<column\nname=".
        XLTestDB.update("insert into map (map_key, map_name, map_xml) values (map_seq.nextval, ?, ?)", map,
                MAP.replace("<column ", "<column\n").replace("><", ">\n<"));
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_field) values (lku_seq.nextval, ?, 'USR_TYPE')", code);
        // Kept as a string because it goes straight into the export request.
        String lku = XLTestDB.query("select lku_key from lku where lku_type_string_key=?", code);

        tcDeploymentUtility utility = new tcDeploymentUtility();
        utility.setEJBContext(new XLEJBContext("XELSYSADM"));
        byte[] exported;
        DirectDB.useDirectDB();
        try
        {
            exported = utility.exportDB(map, new String[][] { { "xell.LKU", lku, map } });
        }
        finally
        {
            DirectDB.clear();
        }
        assertNotNull("the map on several lines gave no export", exported);
        // Only the LKU row exists in this test, so finding its unique code in the UTF-8 text shows
        // that the row was read through the multi-line map.
        assertTrue(new String(exported, "UTF-8").contains(code));
    }

    @Test
    public void aLookupCodePropertyExportsEveryValue() throws Exception
    {
        String map = "Test.map.sdp." + System.nanoTime();
        String code = "Lookup.Deploy.Property." + System.nanoTime();
        // Replacing the closing tag adds an SDP table inside the same database element. It has no
        // foreign key to LKU or LKV.
        XLTestDB.update("insert into map (map_key, map_name, map_xml) values (map_seq.nextval, ?, ?)", map,
                MAP.replace("</database>", "<table name=\"SDP\"><column name=\"SDP_KEY\" type=\"NUMERIC\" primaryKey=\"true\"/>"
                        + "<column name=\"SDP_PROPERTY_NAME\" type=\"VARCHAR\"/><column name=\"SDP_PROPERTY_VALUE\" type=\"VARCHAR\"/>"
                        + "</table></database>"));
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_field) values (lku_seq.nextval, ?, 'USR_TYPE')", code);
        Long lku = Long.valueOf(XLTestDB.query("select lku_key from lku where lku_type_string_key=?", code));
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, 'SDPTEST.A', 'Alpha')", lku);
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, 'SDPTEST.B', 'Beta')", lku);
        // The 'Lookup Code' property holds the lookup's code as its value. That code is the only
        // link from the SDP row to the two LKV values.
        XLTestDB.update("insert into sdp (sdp_key, sdp_property_name, sdp_property_value) values (sdp_seq.nextval, 'Lookup Code', ?)", code);
        String sdp = XLTestDB.query("select sdp_key from sdp where sdp_property_value=?", code);

        tcDeploymentUtility utility = new tcDeploymentUtility();
        utility.setEJBContext(new XLEJBContext("XELSYSADM"));
        byte[] exported;
        DirectDB.useDirectDB();
        try
        {
            // Only the SDP row is named in the request, so SDPTEST.A and SDPTEST.B can reach the
            // output only through the lookup that the property names.
            exported = utility.exportDB(map, new String[][] { { "xell.SDP", sdp, map } });
        }
        finally
        {
            DirectDB.clear();
        }
        String text = new String(exported, "UTF-8");
        assertTrue("value A not exported", text.contains("SDPTEST.A"));
        assertTrue("value B not exported", text.contains("SDPTEST.B"));
    }

    @Test
    public void aLookupWhoseCodesAnotherLookupHasToo() throws Exception
    {
        String colours = "Lookup.Deploy.Colours." + System.nanoTime();
        String lights = "Lookup.Deploy.Lights." + System.nanoTime();
        // Two lookups share the encoded values R and G but differ in decoded text. Matching on
        // encoded value alone would therefore mix their rows.
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_type) values (lku_seq.nextval, ?, 'l')", lights);
        Long lightsKey = Long.valueOf(XLTestDB.query("select lku_key from lku where lku_type_string_key=?", lights));
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_type) values (lku_seq.nextval, ?, 'l')", colours);
        Long coloursKey = Long.valueOf(XLTestDB.query("select lku_key from lku where lku_type_string_key=?", colours));
        for (String[] value : new String[][] {{"R", "Red"}, {"G", "Green"}})
        {
            XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, ?, ?)",
                    lightsKey, value[0], "Stop " + value[1]);
            XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, ?, ?)",
                    coloursKey, value[0], value[1]);
        }

        tcDeploymentUtility utility = new tcDeploymentUtility();
        utility.setEJBContext(new XLEJBContext("XELSYSADM"));
        byte[] exported;
        DirectDB.useDirectDB();
        try
        {
            // This test inserts no map and relies on one already stored as xlrate.map.
            exported = utility.exportDB("xlrate.map", new String[][] { { "xell.LKU", coloursKey.toString(), "xlrate.map" } });
        }
        finally
        {
            DirectDB.clear();
        }
        // Only the colours lookup is removed, while lights keeps its own R and G rows.
        XLTestDB.update("delete from lkv where lku_key=?", coloursKey);
        XLTestDB.update("delete from lku where lku_key=?", coloursKey);

        DirectDB.useDirectDB();
        try
        {
            assertEquals(0, utility.importDB("xlrate.map", exported));
        }
        finally
        {
            DirectDB.clear();
        }
        // listagg joins code=decoded pairs with commas in encoded order. For example R=Red and
        // G=Green give 'G=Green,R=Red'.
        String sql = "select listagg(lkv_encoded||'='||lkv_decoded, ',') within group (order by lkv_encoded) from lkv, lku"
                + " where lkv.lku_key=lku.lku_key and lku_type_string_key=?";
        System.out.println("imported: " + XLTestDB.query(sql, colours) + "; the other lookup: " + XLTestDB.query(sql, lights));
        assertEquals("G=Green,R=Red", XLTestDB.query(sql, colours));
        // Lights still reads the 'Stop' values, so importing colours' R and G changed only the
        // recreated lookup's rows.
        assertEquals("G=Stop Green,R=Stop Red", XLTestDB.query(sql, lights));
    }

    @Test
    public void aParserBuildsItsOwnQueryWhenAnotherIsMadeBeforeIt() throws Exception
    {
        // Two parsers are created before either is used, the second for another table and query.
        // The USR parser must still produce its own table.
        THORDOMParser users = new THORDOMParser("select usr_login from usr where usr_login='XELSYSADM'", "USR", "1");
        new THORDOMParser("select lku_key from lku", "LKU", "2");
        tcDeploymentUtility utility = new tcDeploymentUtility();
        utility.setEJBContext(new XLEJBContext("XELSYSADM"));
        Element table;
        DirectDB.useDirectDB();
        try
        {
            // createDocument runs the parser's query on the utility's database while the direct DB
            // switch is on, and the first table element of the result is kept.
            table = (Element) users.createDocument(utility.getDataBase(), new THORInputSource())
                    .getElementsByTagName("table").item(0);
        }
        finally
        {
            DirectDB.clear();
        }
        assertEquals("USR", table.getAttribute("name"));
        // The USR_LOGIN element's text is the selected login, showing that the USR query ran
        // rather than the later LKU one.
        assertEquals("XELSYSADM", table.getElementsByTagName("USR_LOGIN").item(0).getFirstChild().getNodeValue());
    }
}
