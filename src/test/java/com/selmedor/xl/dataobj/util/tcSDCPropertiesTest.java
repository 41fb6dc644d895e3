/*
 * Builds a form (SDK) with two combo box fields of version 1. Only the second field gets its
 * Lookup Code property. tcSDCProperties.hasReqPropsSet is then asked which fields lack required
 * properties. The form, its fields and the property are written through XLTestDB. The check runs
 * with DirectDB on, and an outer finally removes everything even when an assertion fails.
 */
package com.selmedor.xl.dataobj.util;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The check a form version goes through before it is made active: every field of a kind that
 * needs properties (here a combo box, which needs its Lookup Code) must have them.
 */
public class tcSDCPropertiesTest
{
    @Test
    public void fieldWithoutItsPropertiesIsReportedBeforeACompleteOne() throws Exception
    {
        // The remainder by 100000 adds at most five digits after the prefix, which keeps the form
        // name short while varying it between runs.
        String name = "UD_SDCPT" + (System.nanoTime() % 100000);
        XLTestDB.update("insert into SDK (SDK_KEY, SDK_NAME, SDK_TYPE, SDK_SCHEMA, SDK_LATEST_VERSION, SDK_ACTIVE_VERSION, "
                + "SDK_ROWVER, SDK_DATA_LEVEL, SDK_CREATE, SDK_CREATEBY, SDK_UPDATE, SDK_UPDATEBY) values (SDK_SEQ.NEXTVAL, ?, "
                + "'P', 'PUBLIC', 1, 1, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name);
        String sdk = XLTestDB.query("select SDK_KEY from SDK where SDK_NAME = ?", name);
        try
        {
            // The fields are ordered 1 and 2. Only the second gets a Lookup Code below, so only
            // the first should be reported.
            comboBox(sdk, name + "_BARE", "Bare", 1);
            String complete = comboBox(sdk, name + "_DONE", "Done", 2);
            XLTestDB.update("insert into SDP (SDP_KEY, SDC_KEY, SDP_PROPERTY_NAME, SDP_PROPERTY_VALUE, SDP_ROWVER, SDP_DATA_LEVEL, "
                    + "SDP_CREATE, SDP_CREATEBY, SDP_UPDATE, SDP_UPDATEBY) values (SDP_SEQ.NEXTVAL, ?, 'Lookup Code', "
                    + "'Lookup.Users.Status', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", complete);
            DirectDB.useDirectDB();
            try
            {
                // Version 1 is passed as the form's latest and active version. The result lists
                // the labels of the fields lacking properties, so the expected list holds the
                // label Bare, not the column name.
                ArrayList missing = tcSDCProperties.hasReqPropsSet(new tcDataBase(new XLEJBContext("XELSYSADM")), sdk, "1", "1");
                assertEquals(Arrays.asList("Bare"), missing);
            }
            finally
            {
                DirectDB.clear();
            }
        }
        finally
        {
            // Properties go first, then fields, then the form, each found through the form key, so
            // no row is left pointing at a removed one.
            XLTestDB.update("delete from SDP where SDC_KEY in (select SDC_KEY from SDC where SDK_KEY = ?)", sdk);
            XLTestDB.update("delete from SDC where SDK_KEY = ?", sdk);
            XLTestDB.update("delete from SDK where SDK_KEY = ?", sdk);
        }
    }

    private static String comboBox(String sdk, String column, String label, int order) throws Exception
    {
        XLTestDB.update("insert into SDC (SDC_KEY, SDK_KEY, SDC_NAME, SDC_LABEL, SDC_FIELD_TYPE, SDC_VARIANT_TYPE, SDC_ORDER, "
                + "SDC_VERSION, SDC_DEFAULT, SDC_SQL_LENGTH, SDC_ROWVER, SDC_DATA_LEVEL, SDC_CREATE, SDC_CREATEBY, SDC_UPDATE, "
                + "SDC_UPDATEBY) values (SDC_SEQ.NEXTVAL, ?, ?, ?, 'ComboBox', 'String', ?, 1, '0', 40, "
                + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", sdk, column, label, order);
        return XLTestDB.query("select SDC_KEY from SDC where SDK_KEY = ? and SDC_NAME = ?", sdk, column);
    }
}
