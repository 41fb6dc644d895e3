/*
 * Sets up two reconciliation rules joined by one element row whose rre_child_rrl_key points at the
 * child, then deletes the child through tcRRL and checks that no element still names it. Rows are
 * written and counted through XLTestDB. Only the delete runs with DirectDB switched on, and the
 * switch is cleared in a finally block so it does not outlast the call.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * A reconciliation rule deleted through its data object on the system administrator's database
 * handle: the elements of other rules that use it as their child rule go with it.
 */
public class tcRRLTest
{
    @Test
    public void deletingAChildRuleRemovesTheElementsThatUseIt() throws Exception
    {
        String parent = XLTestDB.query("select rrl_seq.nextval from dual");
        String child = XLTestDB.query("select rrl_seq.nextval from dual");
        // The parent is inserted active and the child inactive. Both keys come from rrl_seq, so
        // each run works on fresh rules.
        XLTestDB.update("insert into rrl (rrl_key, rrl_name, rrl_operator, rrl_valid, rrl_active, rrl_rowver) values (?, ?, 'AND', '1', '1', hextoraw('0000000000000000'))",
                Long.valueOf(parent), "tcRRLTest parent " + parent);
        XLTestDB.update("insert into rrl (rrl_key, rrl_name, rrl_operator, rrl_valid, rrl_active, rrl_rowver) values (?, ?, 'AND', '1', '0', hextoraw('0000000000000000'))",
                Long.valueOf(child), "tcRRLTest child " + child);
        XLTestDB.update("insert into rre (rre_key, rrl_key, rre_child_rrl_key, rre_valid, rre_rowver) values (rre_seq.nextval, ?, ?, '1', hextoraw('0000000000000000'))",
                Long.valueOf(parent), Long.valueOf(child));

        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            assertTrue(new tcRRL(db, child, new byte[8]).delete());
        }
        finally
        {
            DirectDB.clear();
        }
        // The count runs after DirectDB is cleared, so it reads through XLTestDB like the setup
        // did.
        assertEquals("0", XLTestDB.query("select count(*) from rre where rre_child_rrl_key = ?", Long.valueOf(child)));
    }
}
