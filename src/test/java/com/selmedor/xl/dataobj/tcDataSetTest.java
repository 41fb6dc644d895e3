/*
 * Inserts three lkv rows under a lookup key drawn from nanoTime, then reads them in encoded order
 * through tcDataSet on an XELSYSADM database while DirectDB is on. The first test reads them three
 * ways: the whole query, a walk with next, and a range through executeQuery(1, 3). The second test
 * checks that last on a set never executed loads all three rows while the current row still reads
 * as the first.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * Rows the test writes to the lookup value table, read back through a data set on the server's
 * database handle: all at once, row by row, and a range of them.
 */
public class tcDataSetTest
{
    @Test
    public void dataSetReadsTheRowsOfItsQuery() throws Exception
    {
        // nanoTime modulo 1000000000 gives a key below a billion that differs between runs, so the
        // where clause sees only this run's rows.
        long lku = System.nanoTime() % 1000000000L;
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, 'A', 'Alpha')", lku);
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, 'B', null)", lku);
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, 'C', 'Gamma')", lku);

        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            String query = "select lkv_encoded, lkv_decoded from lkv where lku_key=" + lku + " order by lkv_encoded";

            tcDataSet all = new tcDataSet();
            all.setQuery(db, query);
            all.executeQuery();
            assertEquals(3, all.getRowCount());
            // Rows count from 0: with A, B and C in order, row 1 is B, whose decoded value was
            // inserted as null.
            all.goToRow(1);
            assertEquals("B", all.getString("lkv_encoded"));
            assertTrue(all.isNull("lkv_decoded"));
            all.goToRow(2);
            assertEquals("Gamma", all.getString("lkv_decoded"));

            tcDataSet walked = new tcDataSet();
            walked.setQuery(db, query);
            StringBuffer codes = new StringBuffer();
            // The set was never executed, so the first next opens the query on row A, and the loop
            // ends when next returns false after C.
            for (boolean more = walked.next(); more; more = walked.next())
                codes.append(walked.getString("lkv_encoded"));
            assertEquals("ABC", codes.toString());

            tcDataSet range = new tcDataSet();
            range.setQuery(db, query);
            // From index 1 up to but not including 3 takes B and C, so the count is 2 and the
            // current row starts at B.
            range.executeQuery(1, 3);
            assertEquals(2, range.getRowCount());
            assertEquals("B", range.getString("lkv_encoded"));
            // Inside the range rows count from 0 again, so row 1 is C.
            range.goToRow(1);
            assertEquals("C", range.getString("lkv_encoded"));
        }
        finally
        {
            DirectDB.clear();
        }
    }

    @Test
    public void lastOnAnUnopenedSetOfFewRowsReadsThemAll() throws Exception
    {
        // Same scheme as above: a key below a billion that differs between runs keeps other rows
        // out.
        long lku = System.nanoTime() % 1000000000L;
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, 'A', 'Alpha')", lku);
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, 'B', 'Beta')", lku);
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, 'C', 'Gamma')", lku);

        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            tcDataSet set = new tcDataSet();
            set.setQuery(db, "select lkv_encoded from lkv where lku_key=" + lku + " order by lkv_encoded");
            // last on a set not yet executed returns true and fills it; the asserts show all 3
            // rows loaded while getString still reads A.
            assertTrue(set.last());
            assertEquals(3, set.getRowCount());
            assertEquals("A", set.getString("lkv_encoded"));
        }
        finally
        {
            DirectDB.clear();
        }
    }
}
