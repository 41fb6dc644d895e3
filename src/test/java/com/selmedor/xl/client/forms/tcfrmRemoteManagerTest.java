/*
 * Checks that the Remote Manager screen lists a seeded remote manager. The test ensures a Remote
 * Manager server type exists in svd and recreates the RMTEST server in svr. It attaches service
 * name and url values to that server through spd definitions and svp values. It then opens the
 * screen and scans the grid's dataset for the row with the seeded URL.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcSuperTable;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The Remote Manager screen (needs a display; CI starts Xvfb): opened from the explorer's
 * Administration folder, it lists the remote managers (IT resources of the Remote Manager type) with
 * their service name and URL, one that does not answer shown as not running.
 */
public class tcfrmRemoteManagerTest
{
    @Test
    public void opensFromTheExplorerAndListsTheRemoteManagers() throws Exception
    {
        // The insert-select with not exists adds the Remote Manager type only when none is there,
        // so reruns reuse the same svd row.
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_rowver, svd_data_level) select svd_seq.nextval,"
                + " 'Remote Manager', hextoraw('0000000000000000'), 0 from dual"
                + " where not exists (select 1 from svd where svd_svr_type = 'Remote Manager')");
        String svd = XLTestDB.query("select svd_key from svd where svd_svr_type = 'Remote Manager'");
        // svp rows refer to the server, so a leftover server loses them before its svr row.
        String old = XLTestDB.query("select svr_key from svr where svr_name = 'RMTEST'");
        if (old != null)
        {
            XLTestDB.update("delete from svp where svr_key = ?", old);
            XLTestDB.update("delete from svr where svr_key = ?", old);
        }
        XLTestDB.update("insert into svr (svr_key, svr_name, svd_key, svr_rowver, svr_data_level) values (svr_seq.nextval,"
                + " 'RMTEST', ?, hextoraw('0000000000000000'), 0)", svd);
        String svr = XLTestDB.query("select svr_key from svr where svr_name = 'RMTEST'");
        // Each pair is a field name and its value. The spd definition is added once per type, and
        // the svp value takes its spd_key by selecting it from spd.
        for (String[] field : new String[][] {{"service name", "RManager"}, {"url", "rmi://localhost:1"}})
        {
            XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_encrypted, spd_rowver, spd_data_level)"
                    + " select spd_seq.nextval, ?, ?, '0', hextoraw('0000000000000000'), 0 from dual"
                    + " where not exists (select 1 from spd where svd_key = ? and spd_field_name = ?)", svd, field[0], svd, field[0]);
            XLTestDB.update("insert into svp (svp_key, svr_key, spd_key, svp_field_value, svp_rowver, svp_data_level)"
                    + " select svp_seq.nextval, ?, spd_key, ?, hextoraw('0000000000000000'), 0 from spd"
                    + " where svd_key = ? and spd_field_name = ?", svr, field[1], svd, field[0]);
        }

        tcAppWindow window = XLTestClient.start();
        tcfrmRemoteManager form = XLTestClient.open(window, "Remote Manager", tcfrmRemoteManager.class);
        assertNotNull("the Remote Manager tab holds no tcfrmRemoteManager", form);
        // goToRow moves the dataset's cursor, so each getString call reads that row.
        tcDataSet rows = XLTestClient.find(form, tcSuperTable.class).getGridDataSet();
        String listed = "";
        for (int i = 0; i < rows.getRowCount(); i++)
        {
            rows.goToRow(i);
            // The row is picked by its URL because other remote managers may be listed. If none
            // matches, listed stays empty and the assertion shows that.
            if ("rmi://localhost:1".equals(rows.getString("host")))
                listed = rows.getString("service") + " at " + rows.getString("host") + ", running " + rows.getString("running");
        }
        System.out.println("listed: " + listed);
        // Nothing is started for the seeded URL, so its row must read running 0.
        assertEquals("RManager at rmi://localhost:1, running 0", listed);
    }
}
