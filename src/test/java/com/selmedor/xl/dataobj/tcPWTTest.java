/*
 * Inserts two password policies and a pwt row tying organization 1 and the Full-Time type to the
 * first. It then loads that row through tcPWT on an XELSYSADM database, points it at the second
 * policy and saves. The first rejection and error descriptions form the assertion message, and the
 * row must then hold the second policy's key.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The password policy of an organization and employee type, changed through its data object on the
 * server's database handle of the system administrator.
 */
public class tcPWTTest
{
    @Test
    public void policyOfAnOrganizationAndTypeIsChanged() throws Exception
    {
        long first = Long.parseLong(XLTestDB.query("select pwr_seq.nextval from dual"));
        long second = Long.parseLong(XLTestDB.query("select pwr_seq.nextval from dual"));
        // Two new keys, one to start on and one to change to, each named after its key so the
        // names stay unique.
        for (long policy : new long[] {first, second})
            XLTestDB.update("insert into pwr (pwr_key, pwr_name, pwr_rowver) values (?, ?, hextoraw('0000000000000000'))",
                    policy, "tcPWTTest." + policy);
        long row = Long.parseLong(XLTestDB.query("select pwt_seq.nextval from dual"));
        XLTestDB.update("insert into pwt (pwt_key, act_key, pwt_emp_type, pwr_key, pwt_rowver) values (?, 1, 'Full-Time', ?, hextoraw('0000000000000000'))",
                row, first);
        DirectDB.useDirectDB();
        try
        {
            // Built from the row key and its current policy key as strings, with an 8-byte array.
            tcPWT policy = new tcPWT(new tcDataBase(new XLEJBContext("XELSYSADM")), "" + row, "" + first, new byte[8]);
            policy.setString("pwr_key", "" + second);
            boolean saved = policy.save();
            // Rejections and errors are read separately and joined, so either kind of refusal
            // shows in the failure message.
            String refusal = policy.getRejections().length == 0 ? "" : policy.getRejections()[0].isDescription;
            if (policy.getErrors().length > 0)
                refusal += policy.getErrors()[0].isDescription;
            System.out.println("saved " + saved + " " + refusal);
            assertTrue(refusal, saved);
            // Read back through XLTestDB, so the check sees the stored column rather than the data
            // object's state.
            assertEquals("" + second, XLTestDB.query("select pwr_key from pwt where pwt_key = ?", row));
        }
        finally
        {
            DirectDB.clear();
        }
    }
}
