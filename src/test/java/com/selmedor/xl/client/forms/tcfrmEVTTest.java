/*
 * Covers the Event Handler Manager form against a live database in two tests. Each test inserts an
 * EVT row by SQL, with its six flags stored as '0' or '1' strings. It then starts the window,
 * opens the form and queries on a typed field. The first test ticks the post-update check box,
 * saves and reads EVT_POST_UPDATE back. The second only queries a ScheduleItemEvents handler whose
 * stored flags are all '0', and checks that the dataset reports both post flags as '1'.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The Event Handler Manager screen (needs a display; CI starts Xvfb): opened from the explorer, it
 * finds an event handler by its package, and the toolbar's save writes the post-update flag ticked
 * on it through tcEVTClient to EVT.
 */
public class tcfrmEVTTest
{
    @Test
    public void findsAHandlerAndSavesItsPostUpdateFlag() throws Exception
    {
        String pkg = "com.selmedor.xl.tcfrmEVTTest.Handler";
        // Any leftover row with this package is removed first, so the query by package loads only
        // this fixture.
        XLTestDB.update("delete from EVT where EVT_PACKAGE = ?", pkg);
        // The fixture stores post update as '0', so reading '1' after the save shows the check box
        // reached the database.
        XLTestDB.update("insert into EVT (EVT_KEY, EVT_NAME, EVT_PACKAGE, EVT_PRE_INSERT, EVT_POST_INSERT, EVT_PRE_UPDATE, "
                + "EVT_POST_UPDATE, EVT_PRE_DELETE, EVT_POST_DELETE, EVT_ROWVER, EVT_DATA_LEVEL, EVT_CREATE, EVT_CREATEBY, "
                + "EVT_UPDATE, EVT_UPDATEBY) values (EVT_SEQ.NEXTVAL, 'tcfrmEVTTest handler', ?, '1', '0', '0', '0', '0', '0', "
                + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", pkg);

        tcAppWindow window = XLTestClient.start();
        final tcfrmEVT form = XLTestClient.open(window, "Event Handler Manager", tcfrmEVT.class);
        assertNotNull(form);

        final tcTextField handler = (tcTextField) XLTestScreen.field(form, "evt_package");
        // Typing the package and running the query in one runnable means the query sees the typed
        // criterion.
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                handler.setText(pkg);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("evt_name") + " (" + form.getDataSet().getString("evt_package")
                + "), post update " + form.getDataSet().getString("evt_post_update"));
        // The name is checked because the query was by package; a match on the name confirms the
        // fixture row was loaded.
        assertEquals("tcfrmEVTTest handler", form.getDataSet().getString("evt_name"));

        final tcCheckBox postUpdate = (tcCheckBox) XLTestScreen.field(form, "evt_post_update");
        // Ticking the box and saving in one runnable means OnSave sees the selected state.
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                postUpdate.setSelected(true);
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select EVT_POST_UPDATE from EVT where EVT_PACKAGE = ?", pkg);
        System.out.println("EVT_POST_UPDATE now: " + saved);
        // The ticked state is stored as the string '1'.
        assertEquals("1", saved);
    }

    /** A ScheduleItemEvents handler whose name holds SCHEDULEITEM keeps the package rule's post flags, as OnSave sets them. */
    @Test
    public void aScheduleItemHandlerNamedScheduleItemKeepsItsPostFlags() throws Exception
    {
        final String name = "tcfrmEVTTest ScheduleItem handler";
        XLTestDB.update("delete from EVT where EVT_NAME = ?", name);
        // All six flags start at '0' in the database, so any '1' read later comes from the rule
        // applied to the row, not from what was stored.
        XLTestDB.update("insert into EVT (EVT_KEY, EVT_NAME, EVT_PACKAGE, EVT_PRE_INSERT, EVT_POST_INSERT, EVT_PRE_UPDATE, "
                + "EVT_POST_UPDATE, EVT_PRE_DELETE, EVT_POST_DELETE, EVT_ROWVER, EVT_DATA_LEVEL, EVT_CREATE, EVT_CREATEBY, "
                + "EVT_UPDATE, EVT_UPDATEBY) values (EVT_SEQ.NEXTVAL, ?, 'com.selmedor.xl.client.events.ScheduleItemEvents', "
                + "'0', '0', '0', '0', '0', '0', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name);

        tcAppWindow window = XLTestClient.start();
        final tcfrmEVT form = XLTestClient.open(window, "Event Handler Manager", tcfrmEVT.class);
        assertNotNull(form);

        // This test queries by evt_name rather than evt_package, because other handlers can share
        // the ScheduleItemEvents package.
        final tcTextField handler = (tcTextField) XLTestScreen.field(form, "evt_name");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                handler.setText(name);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("evt_name") + ", post insert "
                + form.getDataSet().getString("evt_post_insert") + ", post update " + form.getDataSet().getString("evt_post_update"));
        assertEquals(name, form.getDataSet().getString("evt_name"));
        // The fixture stored '0' for both post flags, yet the dataset reports '1' for each.
        // Nothing is saved in this test.
        assertEquals("1", form.getDataSet().getString("evt_post_insert"));
        assertEquals("1", form.getDataSet().getString("evt_post_update"));
    }
}
