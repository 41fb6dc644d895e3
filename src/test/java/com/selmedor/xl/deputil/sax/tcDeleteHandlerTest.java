package com.selmedor.xl.deputil.sax;

import static org.junit.Assert.assertNull;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/**
 * A delete document read through the delete handler on the system administrator's database
 * handle: each row names the row to remove by its key column.
 */
public class tcDeleteHandlerTest
{
    private static final String MAP =
        "<database name=\"xell\">"
      + "<table name=\"LKU\">"
      + "<column name=\"LKU_TYPE_STRING_KEY\" type=\"VARCHAR\" primaryKey=\"true\"/>"
      + "</table>"
      + "</database>";

    @Test
    public void anIndentedKeyStillNamesItsRow() throws Exception
    {
        String code = "Lookup.Delete." + System.nanoTime();
        deletes(code, "  " + code + "  ");
    }

    /** A key with an entity reference reaches the handler in several runs of text. */
    @Test
    public void aKeyWithAnEntityStillNamesItsRow() throws Exception
    {
        String code = "Lookup.Delete." + System.nanoTime();
        deletes(code + " & Co", code + " &amp; Co");
    }

    /** Makes a lookup row with the code, deletes it by a document with the key text, and checks it is gone. */
    private static void deletes(String code, String keyText) throws Exception
    {
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_field, lku_update, lku_rowver) values (lku_seq.nextval, ?, 'USR_TYPE', sysdate - 1, hextoraw('0000000000000000'))", code);
        String document = "<database>\n<table name=\"LKU\">\n   <row>\n      <LKU_TYPE_STRING_KEY>" + keyText
                + "</LKU_TYPE_STRING_KEY>\n   </row>\n</table>\n</database>\n";

        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            tcDeleteHandler handler = new tcDeleteHandler(db, new tcDomTreeAdapter(db, MAP.getBytes("UTF-8")), "2999-01-01 11:00:00");
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(document.getBytes("UTF-8")), handler);
        }
        finally
        {
            DirectDB.clear();
        }
        assertNull(XLTestDB.query("select lku_key from lku where lku_type_string_key=?", code));
    }
}
