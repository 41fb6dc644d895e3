/*
 * Inserts two pty rows under a prefix unique to the run, then reads them back through a tcDataSet
 * on the server's database object while DirectDB supplies the connection.
 */
package com.selmedor.xl.dataaccess;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * A data set reads its rows through the server's database object (dataobj.tcDataBase on
 * server.tcDataBase on dataaccess.tcDataBase), which takes its connection from DirectDB.
 */
public class tcDataSetTest
{
    @Test
    public void readsRowsThroughTheDataBase() throws Exception
    {
        // The nanoTime prefix keeps rows of earlier runs out of the like filter, so the count
        // stays at 2.
        String prefix = "tcDataSetTest." + System.nanoTime() + ".";
        XLTestDB.update("insert into pty (pty_key, pty_keyword, pty_value) values (pty_seq.nextval, ?, ?)", prefix + "First", "one");
        XLTestDB.update("insert into pty (pty_key, pty_keyword, pty_value) values (pty_seq.nextval, ?, ?)", prefix + "Second", "two");

        DirectDB.useDirectDB();
        try
        {
            tcDataProvider db = new com.selmedor.xl.dataobj.tcDataBase(new XLEJBContext("XELSYSADM"));
            tcDataSet ds = new tcDataSet();
            ds.setQuery(db, "select pty_keyword, pty_value from pty where pty_keyword like '" + prefix + "%' order by pty_keyword");
            ds.executeQuery();

            assertEquals(2, ds.getRowCount());
            // Rows count from 0: ordered by keyword, First sorts before Second, so row 1 is the
            // second row inserted.
            ds.goToRow(1);
            assertEquals(prefix + "Second", ds.getString("pty_keyword"));
            assertEquals("two", ds.getString("pty_value"));
        } finally
        {
            // Clearing in finally means later tests do not start with DirectDB still on, even when
            // an assertion fails.
            DirectDB.clear();
        }
    }
}
