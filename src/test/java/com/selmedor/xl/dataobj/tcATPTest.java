/*
 * Inserts an adapter, one of its tasks and a parameter under that task straight into the database.
 * It then saves a second parameter through tcATP, with the first as its parent and no sequence
 * given. The save must succeed, and the new row must get sequence 1. The first error code, if any,
 * becomes the assertion message.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * An adapter task parameter saved through its data object on the server's database handle of the
 * system administrator, as the Adapter Factory saves one: with no sequence given, it is numbered
 * after the parameters already under its parent.
 */
public class tcATPTest
{
    /**
     * Row version given to every row the test inserts by hand.
     */
    private static final String ROWVER = "hextoraw('0000000000000000')";

    @Test
    public void theFirstParameterUnderAParentIsNumberedOne() throws Exception
    {
        // Each key is drawn from its table's sequence before the insert, so the rows can be
        // linked: task to adapter, parameter to task.
        long adapter = Long.parseLong(XLTestDB.query("select adp_seq.nextval from dual"));
        XLTestDB.update("insert into adp (adp_key, adp_name, adp_type, adp_standalone, adp_build, adp_status, adp_disabled,"
                + " adp_data_level, adp_rowver) values (?, ?, 'T', '0', '0', 'Uncompiled', '0', 0, " + ROWVER + ")",
                adapter, "tcATPTest " + adapter);
        long task = Long.parseLong(XLTestDB.query("select adt_seq.nextval from dual"));
        XLTestDB.update("insert into adt (adt_key, adp_key, adt_name, adt_type, adt_sequence, adt_data_level, adt_rowver)"
                + " values (?, ?, 'Call procedure', 'STORED_PROCEDURE', 1, 0, " + ROWVER + ")", task, adapter);
        long parent = Long.parseLong(XLTestDB.query("select atp_seq.nextval from dual"));
        XLTestDB.update("insert into atp (atp_key, adt_key, atp_name, atp_type, atp_in_out_flag, atp_sequence, atp_rowver)"
                + " values (?, ?, 'Account', 'String', 'InOut', 1, " + ROWVER + ")", parent, task);

        DirectDB.useDirectDB();
        try
        {
            // Only name, type, direction and parent are set before save, so the sequence is left
            // for the data object to number.
            tcATP parameter = new tcATP(new tcDataBase(new XLEJBContext("XELSYSADM")), "", String.valueOf(task), new byte[0]);
            parameter.setString("atp_name", "Account");
            parameter.setString("atp_type", "String");
            parameter.setString("atp_in_out_flag", "Input");
            parameter.setLong("atp_parent_key", parent);
            boolean saved = parameter.save();
            // Reading the first error code before asserting makes a failed save report its cause.
            String error = parameter.getErrors().length == 0 ? "" : parameter.getErrors()[0].isCode;
            System.out.println("saved " + saved + " " + error);
            assertTrue(error, saved);
            // Only the new row has this parent key, so the query reads its sequence alone; the
            // parent row's own sequence of 1 is not what is checked.
            assertEquals("1", XLTestDB.query("select atp_sequence from atp where atp_parent_key = ?", parent));
        }
        finally
        {
            DirectDB.clear();
        }
    }
}
