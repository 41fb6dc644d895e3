/*
 * Drives the desktop client end to end against a live display and database. Each test writes its
 * rows straight into the tables through XLTestDB, then starts its own logged-in window with
 * XLTestClient.start. It opens screens by their explorer labels with XLTestClient.open and runs
 * the form's OnQuery inside XLFormActions.run, which returns a list of strings the test treats as
 * the dialogs the query raised. A screen passes when its tab holds the expected form class, no
 * returned string contains "Error", and its data set has at least one row. Seed rows use fixed
 * keys and are deleted before they are inserted, so a rerun against the same database does not
 * collide with the rows of a previous run.
 */
package com.selmedor.xl.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.adapterfactory.forms.tcfrmAdpCompileAll;
import com.selmedor.xl.adapterfactory.forms.tcfrmRGS;
import com.selmedor.xl.adapterfactory.forms.tcfrmRLO;
import com.selmedor.xl.client.forms.XLFormActions;
import com.selmedor.xl.client.forms.tcfrmDOB;
import com.selmedor.xl.client.forms.tcfrmEMD;
import com.selmedor.xl.client.forms.tcfrmLKU;
import com.selmedor.xl.client.forms.tcReportDefManager;
import com.selmedor.xl.client.forms.tcfrmMap;
import com.selmedor.xl.client.forms.tcfrmODFMapping;
import com.selmedor.xl.client.forms.tcfrmOpenAdapter;
import com.selmedor.xl.client.forms.tcfrmRCE;
import com.selmedor.xl.client.forms.tcfrmSIT;
import com.selmedor.xl.client.forms.tcfrmSTA;
import com.selmedor.xl.client.forms.tcfrmTDV;
import com.selmedor.xl.client.forms.tcfrmTIM;
import com.selmedor.xl.client.forms.tcfrmTLG;
import com.selmedor.xl.client.forms.tcfrmTaskList;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.util.XLTestDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The desktop client as an administrator starts it (needs a display; CI starts Xvfb): its main with
 * -server, -user and -password logs XELSYSADM in against the in-JVM server, builds the main window
 * with the explorer from WIN/UWP for the user's groups, and Enter on an explorer node opens that
 * window's form through FormClassName.map. The window closed (as File > Login closes it) takes its
 * open forms with it and leaves nothing failing on the event thread.
 */
public class tcAppWindowTest
{
    @Test
    public void logsInShowsTheExplorerAndOpensAForm() throws Exception
    {
        // Every test starts a window of its own, so no form or explorer state carries over from
        // one test to the next.
        tcAppWindow window = XLTestClient.start();
        assertNotNull("no main window", window);
        List<String> rows = XLTestClient.explorer(window);
        System.out.println("window: " + window.getTitle() + " (" + window.getServerName() + ")");
        System.out.println("explorer: " + rows);
        // indexOf gives -1 when the label is missing; the > 0 test also fails when the label is
        // the very first row, so at least one row must come before it.
        assertTrue("no Lookup Definition node in " + rows, rows.indexOf("Lookup Definition") > 0);

        // open takes the explorer label and the form class expected in the tab it opens, and
        // returns that form already typed, or null when the tab holds something else.
        tcfrmLKU form = XLTestClient.open(window, "Lookup Definition", tcfrmLKU.class);
        System.out.println("opened: " + (form == null ? null : form.getClass().getName()));
        assertNotNull("the Lookup Definition tab holds no tcfrmLKU", form);
    }

    @Test
    public void closingTheWindowWithFormsOpenLeavesNoFailure() throws Exception
    {
        // The list is synchronized because the handler may run on the event dispatch thread or any
        // other thread while the test thread reads the list.
        final List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
        // The handler is the JVM-wide default, so it receives any throwable that escapes a thread
        // without a handler of its own, including failures on the event thread after dispose.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e)
            {
                thrown.add(e);
            }
        });
        final tcAppWindow window = XLTestClient.start();
        // Two forms are open so that dispose has more than one tab to take down.
        assertNotNull(XLTestClient.open(window, "Lookup Definition", tcfrmLKU.class));
        assertNotNull(XLTestClient.open(window, "Email Definition", tcfrmEMD.class));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                // dispose runs on the event thread, as Swing components must be touched there.
                window.dispose();
            }
        });
        // The empty task only returns after every event queued before it has run, including those
        // posted during dispose, so their failures are already in thrown when the check below
        // reads it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
            }
        });
        System.out.println("failures after the window closed: " + thrown);
        // Comparing the list's text with "[]" makes a failing assertion print every throwable that
        // was caught.
        assertEquals("[]", thrown.toString());
    }

    /**
     * Screens that had no explorer entry open from it (WIN, UWP of SYSTEM ADMINISTRATORS,
     * FormClassName.map) and their query loads rows: the data objects (those a form names: the
     * reconciliation events'), the task statuses, the processes of the data objects, the XML maps
     * and the reconciliation events.
     */
    @Test
    public void opensTheDataObjectStatusMapAndReconciliationScreens() throws Exception
    {
        // The map row gives the XML Map screen a row to load, and the rce row below does the same
        // for the Reconciliation Manager; the other screens in this test must find their rows
        // already in the database.
        XLTestDB.update("delete from map where map_key = 36101");
        XLTestDB.update("insert into map (map_key, map_name, map_xml, map_rowver) values (36101, 'tcAppWindowTest map', '<map/>',"
                + " hextoraw('0000000000000000'))");
        XLTestDB.update("delete from rce where rce_key = 36101");
        XLTestDB.update("insert into rce (rce_key, rce_status, rce_create, rce_rowver) values (36101, 'Event Received', sysdate,"
                + " hextoraw('0000000000000000'))");
        tcAppWindow window = XLTestClient.start();
        // Each entry pairs an explorer label with the form class its tab must hold; the screens
        // open in this order in the same window.
        Object[][] screens = { {"Data Object Manager", tcfrmDOB.class}, {"Status Definition", tcfrmSTA.class},
            {"Data Object - Process", tcfrmTDV.class}, {"XML Map", tcfrmMap.class}, {"Reconciliation Manager", tcfrmRCE.class} };
        for (Object[] screen : screens)
        {
            // The array entries are plain Objects, so the label and class are cast back, and the
            // form is cast to tcfrmMain to reach OnQuery and getDataSet.
            final tcfrmMain form = (tcfrmMain) XLTestClient.open(window, (String) screen[0], (Class) screen[1]);
            assertNotNull("the " + screen[0] + " tab holds no " + screen[1], form);
            List<String> dialogs = XLFormActions.run(new Runnable() {
                public void run()
                {
                    form.OnQuery();
                }
            });
            System.out.println(screen[0] + ": " + form.getClass().getSimpleName() + ", query dialogs " + dialogs + ", rows "
                    + form.getDataSet().getRowCount());
            // contains is applied to the text of the whole list, so "Error" anywhere in any dialog
            // string fails the screen.
            assertFalse(screen[0] + ": " + dialogs, dialogs.toString().contains("Error"));
            assertTrue(screen[0] + " loaded no row", form.getDataSet().getRowCount() > 0);
        }
    }

    /**
     * More screens that had no explorer entry open from it: the registry entries and external jar
     * folders of the adapters, the adapter compile list, the task list; the first two load their
     * rows.
     */
    @Test
    public void opensTheAdapterToolAndTaskListScreens() throws Exception
    {
        // A registry row for the Registry Entry screen and, below, an rlo row for the External Jar
        // File directory screen, each deleted first so a rerun can insert it again.
        XLTestDB.update("delete from rgs where rgs_key = 36106");
        XLTestDB.update("insert into rgs (rgs_key, rgs_name, rgs_url, rgs_rowver) values (36106, 'tcAppWindowTest registry',"
                + " 'rmi://localhost/registry', hextoraw('0000000000000000'))");
        XLTestDB.update("delete from rlo where rlo_key = 36107");
        XLTestDB.update("insert into rlo (rlo_key, rlo_tag, rlo_url, rlo_desc, rlo_rowver) values (36107, 'JavaTasks', 'JavaTasks',"
                + " 'tcAppWindowTest jars', hextoraw('0000000000000000'))");
        tcAppWindow window = XLTestClient.start();
        Object[][] screens = { {"Registry Entry", tcfrmRGS.class}, {"External Jar File directory", tcfrmRLO.class},
            {"Adapter Manager", tcfrmAdpCompileAll.class}, {"Task List", tcfrmTaskList.class} };
        // The loop is indexed because only the first two screens are queried.
        for (int i = 0; i < screens.length; i++)
        {
            final tcfrmMain form = (tcfrmMain) XLTestClient.open(window, (String) screens[i][0], (Class) screens[i][1]);
            assertNotNull("the " + screens[i][0] + " tab holds no " + screens[i][1], form);
            // Adapter Manager and Task List (indexes 2 and 3) only have to open with the right
            // form; their query is not run.
            if (i > 1)
                continue;
            List<String> dialogs = XLFormActions.run(new Runnable() {
                public void run()
                {
                    form.OnQuery();
                }
            });
            System.out.println(screens[i][0] + ": query dialogs " + dialogs + ", rows " + form.getDataSet().getRowCount());
            assertFalse(screens[i][0] + ": " + dialogs, dialogs.toString().contains("Error"));
            assertTrue(screens[i][0] + " loaded no row", form.getDataSet().getRowCount() > 0);
        }
    }

    /**
     * The system log and the time sheet open from the explorer and load their rows: a log entry of
     * a user, a time sheet entry of XELSYSADM for its organization.
     */
    @Test
    public void opensTheSystemLogAndTimeSheetScreens() throws Exception
    {
        XLTestDB.update("delete from tlg where tlg_key = 36110");
        XLTestDB.update("insert into tlg (tlg_key, tlg_user, tlg_status, tlg_message, tlg_date, tlg_rowver) values (36110, 'XELSYSADM',"
                + " 'Done', 'tcAppWindowTest entry', sysdate, hextoraw('0000000000000000'))");
        // The time sheet row names usr_key 1 and act_key 1, which this test does not create, so
        // those rows must already exist in the database.
        XLTestDB.update("delete from tim where tim_key = 36111");
        XLTestDB.update("insert into tim (tim_key, usr_key, act_key, tim_date, tim_name, tim_duration, tim_rowver) values (36111, 1, 1,"
                + " sysdate, 'tcAppWindowTest work', '1', hextoraw('0000000000000000'))");
        tcAppWindow window = XLTestClient.start();
        Object[][] screens = { {"System Log Information", tcfrmTLG.class}, {"Time Sheet Entry", tcfrmTIM.class} };
        for (Object[] screen : screens)
        {
            final tcfrmMain form = (tcfrmMain) XLTestClient.open(window, (String) screen[0], (Class) screen[1]);
            assertNotNull("the " + screen[0] + " tab holds no " + screen[1], form);
            List<String> dialogs = XLFormActions.run(new Runnable() {
                public void run()
                {
                    form.OnQuery();
                }
            });
            System.out.println(screen[0] + ": query dialogs " + dialogs + ", rows " + form.getDataSet().getRowCount());
            assertFalse(screen[0] + ": " + dialogs, dialogs.toString().contains("Error"));
            assertTrue(screen[0] + " loaded no row", form.getDataSet().getRowCount() > 0);
        }
    }

    /**
     * The openAdapter generator and the report definitions open from the explorer; the report
     * definitions' query loads the report the test makes.
     */
    @Test
    public void opensTheOpenAdapterAndReportDefinitionScreens() throws Exception
    {
        // The report row selects usr_login from usr, and its key is used as rpt_name_key as well.
        XLTestDB.update("delete from rpt where rpt_key = 36113");
        XLTestDB.update("insert into rpt (rpt_key, rpt_name_key, rpt_type, rpt_desc, rpt_select, rpt_from, rpt_rowver) values (36113,"
                + " 36113, 'List', 'tcAppWindowTest report', 'usr_login', 'usr', hextoraw('0000000000000000'))");
        tcAppWindow window = XLTestClient.start();
        // The openAdapter generator is only opened; no query is run on it.
        assertNotNull("the Generate openAdapters tab holds no tcfrmOpenAdapter",
                XLTestClient.open(window, "Generate openAdapters", tcfrmOpenAdapter.class));
        final tcReportDefManager reports = XLTestClient.open(window, "Report Definition", tcReportDefManager.class);
        assertNotNull("the Report Definition tab holds no tcReportDefManager", reports);
        List<String> dialogs = XLFormActions.run(new Runnable() {
            public void run()
            {
                reports.OnQuery();
            }
        });
        System.out.println("Report Definition: query dialogs " + dialogs + ", rows " + reports.getDataSet().getRowCount());
        assertFalse(dialogs.toString(), dialogs.toString().contains("Error"));
        assertTrue("no report loaded", reports.getDataSet().getRowCount() > 0);
    }

    /**
     * The sites of the locations and the data flow mappings open from the explorer and load the
     * rows the test makes.
     */
    @Test
    public void opensTheSiteAndDataFlowMappingScreens() throws Exception
    {
        // The sit row is deleted before the loc row it names, and loc is inserted before sit, so
        // the reference from sit to loc 36114 points at an existing row at each step.
        XLTestDB.update("delete from sit where sit_key = 36114");
        XLTestDB.update("delete from loc where loc_key = 36114");
        XLTestDB.update("insert into loc (loc_key, loc_rowver) values (36114, hextoraw('0000000000000000'))");
        XLTestDB.update("insert into sit (sit_key, loc_key, sit_floor, sit_room, sit_rowver) values (36114, 36114, '3', '301',"
                + " hextoraw('0000000000000000'))");
        // The odf row maps 'Users.User ID' to UD_TEST_LOGIN, which gives the Data Flow Mapping
        // screen a row to load.
        XLTestDB.update("delete from odf where odf_key = 36115");
        XLTestDB.update("insert into odf (odf_key, odf_source_name, odf_target_name, odf_rowver) values (36115, 'Users.User ID',"
                + " 'UD_TEST_LOGIN', hextoraw('0000000000000000'))");
        tcAppWindow window = XLTestClient.start();
        Object[][] screens = { {"Site Information", tcfrmSIT.class}, {"Data Flow Mapping", tcfrmODFMapping.class} };
        for (Object[] screen : screens)
        {
            final tcfrmMain form = (tcfrmMain) XLTestClient.open(window, (String) screen[0], (Class) screen[1]);
            assertNotNull("the " + screen[0] + " tab holds no " + screen[1], form);
            List<String> dialogs = XLFormActions.run(new Runnable() {
                public void run()
                {
                    form.OnQuery();
                }
            });
            System.out.println(screen[0] + ": query dialogs " + dialogs + ", rows " + form.getDataSet().getRowCount());
            assertFalse(screen[0] + ": " + dialogs, dialogs.toString().contains("Error"));
            assertTrue(screen[0] + " loaded no row", form.getDataSet().getRowCount() > 0);
        }
    }
}
