/*
 * Seeds one report parameter with sequence number 2 under a fresh report key, then opens it
 * through tcRPP by that key and number on a direct XELSYSADM handle. It reads the label, changes
 * it and saves it, then deletes the parameter, checking the table after each write.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * A report's parameter, picked by the report's key and its sequence number, as the Report
 * Definition form's parameter table opens it.
 */
public class tcRPPTest
{
    @Test
    public void aParameterIsReadChangedAndDeletedBySequenceNumber() throws Exception
    {
        // A fresh value from rpp_seq serves as the report key, so no earlier row shares it.
        long report = Long.parseLong(XLTestDB.query("select rpp_seq.nextval from dual"));
        XLTestDB.update("insert into rpp (rpt_name_key, rpp_seqno, rpp_field_name, rpp_label, rpp_rowver)"
                + " values (?, '2', 'usr_dept', 'Department', hextoraw('0000000000000000'))", report);
        DirectDB.useDirectDB();
        try
        {
            tcRPP parameter = new tcRPP(new tcDataBase(new XLEJBContext("XELSYSADM")));
            // The sequence number is stored as text '2' but passed here as the int 2; "" + report
            // turns the key into a string.
            parameter.RPP_initialize("" + report, 2, new byte[0]);
            assertEquals("Department", parameter.getString("rpp_label"));
            parameter.setString("rpp_label", "Division");
            assertTrue(parameter.save());
            assertEquals("Division", XLTestDB.query("select rpp_label from rpp where rpt_name_key = ?", report));
            assertTrue(parameter.delete());
            // A count of 0 shows the delete removed the report's only parameter.
            assertEquals("0", XLTestDB.query("select count(*) from rpp where rpt_name_key = ?", report));
        }
        finally
        {
            DirectDB.clear();
        }
    }
}
