/*
 * Builds a new object with two process determination rules at priorities 1 and 2, then moves one
 * of them through tcROP on a direct XELSYSADM handle and saves. Lowering the first rule's priority
 * from 1 to 2 lifts the second rule from 2 to 1, and raising the second rule has the mirror
 * effect. Each test builds fresh rows from the sequences, so neither test sees the other's data.
 * Priorities are read back per rule key and object key once the direct handle has been cleared.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The process determination rules of an object, moved through the rule-object data object on the
 * system administrator's database handle, whose groups may write the object: moving one a place
 * down or up moves the rule it passes the other way.
 */
public class tcROPTest
{
    @Test
    public void movingARuleDownMovesTheNextOneUp() throws Exception
    {
        String[] keys = objectWithTwoRules();
        String object = keys[0];
        String first = keys[1];
        String second = keys[2];

        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            // The first rule starts at 1: after decreasePriority it should hold 2, and the rule it
            // passes should go from 2 to 1.
            tcROP moved = new tcROP(db, first, object, new byte[8]);
            moved.decreasePriority();
            // save has to succeed for the swapped priorities to reach ROP.
            assertTrue(moved.save());
        }
        finally
        {
            // Cleared in the finally block, so a failed save does not leave the direct mode on for
            // the next test.
            DirectDB.clear();
        }
        assertEquals("2", XLTestDB.query("select rop_priority from rop where rul_key = ? and obj_key = ?", Long.valueOf(first), Long.valueOf(object)));
        assertEquals("1", XLTestDB.query("select rop_priority from rop where rul_key = ? and obj_key = ?", Long.valueOf(second), Long.valueOf(object)));
    }

    @Test
    public void movingARuleUpMovesTheOneAboveDown() throws Exception
    {
        String[] keys = objectWithTwoRules();
        String object = keys[0];
        String first = keys[1];
        String second = keys[2];

        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            // The second rule starts at 2: after increasePriority it should hold 1, and the first
            // rule should go from 1 to 2.
            tcROP moved = new tcROP(db, second, object, new byte[8]);
            moved.increasePriority();
            assertTrue(moved.save());
        }
        finally
        {
            DirectDB.clear();
        }
        assertEquals("1", XLTestDB.query("select rop_priority from rop where rul_key = ? and obj_key = ?", Long.valueOf(second), Long.valueOf(object)));
        assertEquals("2", XLTestDB.query("select rop_priority from rop where rul_key = ? and obj_key = ?", Long.valueOf(first), Long.valueOf(object)));
    }

    /** A new object whose two rules hold priorities 1 and 2: the object's key, then the rules'. */
    private static String[] objectWithTwoRules() throws Exception
    {
        // Fresh sequence values keep these rules and this object apart from anything an earlier
        // run left behind.
        String object = XLTestDB.query("select obj_seq.nextval from dual");
        String first = XLTestDB.query("select rul_seq.nextval from dual");
        String second = XLTestDB.query("select rul_seq.nextval from dual");
        String[] rules = { first, second };
        // The administrators may change the object's rules.
        XLTestDB.update("insert into oug (obj_key, ugp_key, oug_write, oug_delete, oug_rowver) values (?, 1, '1', '1', hextoraw('0000000000000000'))",
                Long.valueOf(object));
        // i + 1 gives the first key priority 1 and the second key priority 2, the starting order
        // both tests rely on.
        for (int i = 0; i < rules.length; i++)
        {
            XLTestDB.update("insert into rul (rul_key, rul_name, rul_type, rul_operator, rul_rowver) values (?, ?, 'Process Determination', 'AND', hextoraw('0000000000000000'))",
                    Long.valueOf(rules[i]), "tcROPTest " + rules[i]);
            // Both rules point at the same object and package, so they compete for the same
            // ordering.
            XLTestDB.update("insert into rop (rul_key, obj_key, pkg_key, rop_type, rop_priority, rop_rowver) values (?, ?, 301, 'P', ?, hextoraw('0000000000000000'))",
                    Long.valueOf(rules[i]), Long.valueOf(object), Integer.valueOf(i + 1));
        }
        return new String[] { object, first, second };
    }
}
