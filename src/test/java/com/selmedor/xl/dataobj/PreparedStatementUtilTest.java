/*
 * Uses three PreparedStatementUtil objects on one tcDataBase opened for XELSYSADM through
 * DirectDB. The first is an insert whose key parameter is filled from the key column's sequence,
 * the second a select by two bound strings that returns a tcDataSet, and the third an update by
 * the generated key. The select then runs again to see the change. The lookup code holds a quote
 * and a nanoTime suffix, so binding must carry the quote and the select finds only this run's row.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;

import java.sql.Types;

import org.junit.Test;

/**
 * Values bound to a prepared statement on the server's database handle, as the data objects bind
 * them: an insert whose key comes from the table's sequence, a select and an update by bound
 * values, text with a quote in it and a null among them.
 */
public class PreparedStatementUtilTest
{
    @Test
    public void statementBindsItsValues() throws Exception
    {
        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            String code = "Lookup.O'Brien." + System.nanoTime();

            PreparedStatementUtil insert = new PreparedStatementUtil();
            insert.setStatement(db, "INSERT INTO lku (lku_key, lku_type_string_key, lku_field, lku_required, lku_lookup_key) VALUES (?, ?, ?, ?, ?)");
            // Parameter 1 gets no value from the test; the key column is named here, and the key
            // used is read back after the update.
            insert.setPrimaryKey(1, "lku_key");
            insert.setString(2, code);
            insert.setString(3, "USR_LOGIN");
            insert.setString(4, "1");
            // A typed null for the numeric column, which the select later checks with isNull.
            insert.setNull(5, Types.NUMERIC);
            insert.executeUpdate(1);
            long key = insert.getGeneratedPrimaryKey();
            // The generated key must be positive, and the select and update below both look the
            // row up by it.
            assertTrue(key > 0);

            PreparedStatementUtil select = new PreparedStatementUtil();
            select.setStatement(db, "select lku_key, lku_field, lku_lookup_key from lku where lku_type_string_key=? and lku_required=?");
            select.setString(1, code);
            select.setString(2, "1");
            select.execute();
            tcDataSet row = select.getDataSet();
            assertEquals(1, row.getRowCount());
            assertEquals(key, row.getLong("lku_key"));
            assertEquals("USR_LOGIN", row.getString("lku_field"));
            assertTrue(row.isNull("lku_lookup_key"));

            PreparedStatementUtil update = new PreparedStatementUtil();
            update.setStatement(db, "update lku set lku_field=? where lku_key=?");
            update.setString(1, "USR_FIRST_NAME");
            update.setLong(2, key);
            update.executeUpdate();
            assertEquals(1, update.getRowsUpdated());

            // Run again with no new bindings, so the test relies on the earlier values staying
            // bound.
            select.execute();
            assertEquals("USR_FIRST_NAME", select.getDataSet().getString("lku_field"));
        }
        finally
        {
            DirectDB.clear();
        }
    }
}
