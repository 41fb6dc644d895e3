/*
 * Builds three pending tasks on one process with fixed keys 44900 to 44902, all assigned to user
 * key 1. It then drives the Task List: it picks rows, copies two, completes one, reopens the list,
 * and suspends and restarts another. A row is picked by selecting it in the table as a click
 * would, and act presses an item of the table's row menu. Both run under XLDialogs.run and expect
 * no dialogs, so any unexpected question or error fails the test. A default uncaught-exception
 * handler collects whatever is thrown and not caught, and that list must be empty after the
 * complete and restart steps.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Task List (needs a display; CI starts Xvfb): pending tasks of processes assigned to XELSYSADM,
 * whose group may complete them (MSG), made by the server's user, are listed under My Tasks; a row
 * picked shows its task in the General tab with no question asked; two rows picked go to the clipboard (Copy to
 * Clipboard) with their text; Complete Task on one saves it
 * through tcdlgSch and tcScheduleItemClient (the task is Completed), a Task List opened again shows
 * another row's task, and a task suspended is restarted (Restart Task saves it through tcdlgSch too), neither
 * throwing on the event thread.
 */
public class tcfrmTaskListTest
{
    /**
     * The row version literal shared by every insert below, spliced into the SQL text rather than
     * bound.
     */
    private static final String RV = "hextoraw('0000000000000000')";

    @Test
    public void aPendingTaskIsShownAndCompletedFromTheTaskList() throws Exception
    {
        // The process rows use key itself, and the three tasks use key, key + 1 and key + 2, which
        // is why every delete covers that range.
        long key = 44900;
        // Rows that point at others (osi, msg, mil) are deleted first, then sch, orc, tos, pkg and
        // obj in that order, so each row goes before the rows it refers to.
        for (String table : new String[] {"osi", "msg", "mil"})
            XLTestDB.update("delete from " + table + " where mil_key between ? and ?", key, key + 2);
        for (String table : new String[] {"sch", "orc", "tos", "pkg", "obj"})
            XLTestDB.update("delete from " + table + " where " + table + "_key between ? and ?", key, key + 2);
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'TaskListTest Resource', " + RV + ")", key);
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver) values (?, ?, 'TaskListTest Process',"
                + " 'Provisioning', " + RV + ")", key, key);
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (?, ?, " + RV + ")", key, key);
        // three processes, a pending task each, made (last updated) by the server's user
        for (long sch = key; sch <= key + 2; sch++)
        {
            // Each milestone reuses its task key as mil_key, so for key 44900 the first task is
            // named "TaskListTest Task 44900".
            XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_rowver) values (?, ?, ?, " + RV + ")", sch, key,
                    "TaskListTest Task " + sch);
            // The insert-select adds one msg row for every sta row with status 'C', granting group
            // 1 that status on this milestone.
            XLTestDB.update("insert into msg (mil_key, tos_key, ugp_key, sta_key, msg_rowver) select ?, ?, 1, sta_key, " + RV
                    + " from sta where sta_status = 'C'", sch, key);
            XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, act_key, orc_status, orc_rowver) values (?, ?, ?, 1, 1,"
                    + " 'P', " + RV + ")", sch, key, key);
            XLTestDB.update("insert into sch (sch_key, sch_status, sch_proj_start, sch_proj_end, sch_create, sch_update, sch_updateby,"
                    + " sch_rowver) values (?, 'P', sysdate - 400, sysdate - 400, sysdate, sysdate, 3, " + RV + ")", sch);
            // Ties each task to its milestone, order and process, assigned to user key 1.
            XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, tos_key, pkg_key, osi_assign_type, osi_assigned_to_usr_key,"
                    + " osi_rowver) values (?, ?, ?, ?, ?, 'User', 1, " + RV + ")", sch, sch, sch, key, key);
        }

        // the server's user may also suspend and restart the second task
        XLTestDB.update("insert into msg (mil_key, tos_key, ugp_key, sta_key, msg_rowver) select ?, ?, 1, sta_key, " + RV
                + " from sta where sta_status in ('S', 'P')", key + 1, key);

        // what the event thread throws and nothing catches
        final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
        // The handler prints and records each throwable; uncaught prints as "[]" only while
        // nothing has been recorded.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e)
            {
                e.printStackTrace();
                uncaught.add(e);
            }
        });
        tcAppWindow window = XLTestClient.start();
        final tcfrmTaskList form = XLTestClient.open(window, "Task List", tcfrmTaskList.class);
        assertNotNull("the Task List tab holds no tcfrmTaskList", form);
        // pick returns the milestone name the General tab shows, so matching the inserted name
        // shows the picked task is the one displayed.
        assertEquals("TaskListTest Task " + key, pick(form, key));
        // another row picked shows its task, with no question and no failed query
        assertEquals("TaskListTest Task " + (key + 1), pick(form, key + 1));
        // two rows copied to the clipboard: their text, a line each
        pick(form, key);
        // With add true the earlier selection is kept, so rows key and key + 1 are both picked.
        pick(form, key + 1, true);
        assertEquals("[]", act(form, "Copy to Clipboard"));
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        System.out.println("copied: " + copied);
        // The text is split on the platform separator and sorted, so the check does not depend on
        // the order in which the table copies rows.
        String[] lines = copied.split(System.getProperty("line.separator"));
        Arrays.sort(lines);
        // Each copied row holds status, task, process, resource, assignee and group, then a
        // trailing tab; %d takes the task key.
        String line = "Pending\tTaskListTest Task %d\tTaskListTest Process\tTaskListTest Resource\tXELSYSADM\tXellerate Users\t";
        assertEquals(Arrays.asList(String.format(line, key), String.format(line, key + 1)), Arrays.asList(lines));
        pick(form, key);
        assertEquals("[]", act(form, "Complete Task"));
        // Read straight from sch, "C" shows the completion was saved and not only displayed.
        assertEquals("C", XLTestDB.query("select sch_status from sch where sch_key = ?", key));
        assertEquals("[]", uncaught.toString());
        // a Task List opened again shows another row's task when picked
        tcfrmTaskList again = XLTestClient.open(window, "Task List", tcfrmTaskList.class);
        // A distinct instance shows that open created a second list and did not return the first.
        assertTrue("Task List not opened again", again != form);
        // Picking key + 2 first means the pick of key + 1 that follows changes the row on the new
        // list.
        pick(again, key + 2);
        assertEquals("TaskListTest Task " + (key + 1), pick(again, key + 1));

        // a suspended task (its process, pending no task, is Completed), listed with the suspended and
        // completed ones, is restarted
        pick(form, key + 1);
        // Suspend on this row relies on the extra msg grant for 'S' and 'P' inserted above.
        assertEquals("[]", act(form, "Suspend Task"));
        assertEquals("S", XLTestDB.query("select sch_status from sch where sch_key = ?", key + 1));
        assertEquals("[]", XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.cbFilterS.doClick();
                form.cbFilterC.doClick();
            }
        }).toString());
        pick(form, key + 1);
        assertEquals("[]", act(form, "Restart Task"));
        // Back to "P" shows that Restart Task saved the pending status.
        assertEquals("P", XLTestDB.query("select sch_status from sch where sch_key = ?", key + 1));
        assertEquals("[]", uncaught.toString());
    }

    /** Runs the row menu's item on the picked row; returns the dialogs it opened but Saving... */
    private static String act(tcfrmTaskList form, String text) throws Exception
    {
        // The menu item is found by its text, so the test does not depend on the order of the
        // menu.
        final JMenuItem item = item(form.ioTable, text);
        List<String> dialogs = XLDialogs.run(null, new Runnable() {
            public void run()
            {
                item.doClick();
            }
        });
        // The saving progress dialog is expected on every save, so only it is dropped; List.remove
        // takes away one occurrence.
        dialogs.remove("Saving | Saving...");
        System.out.println(text + " dialogs: " + dialogs);
        return dialogs.toString();
    }

    /** Picks the task's row as the user clicks it; returns the task name the General tab shows. */
    private static String pick(final tcfrmTaskList form, long key) throws Exception
    {
        return pick(form, key, false);
    }

    /** As above; with add, the row is added to the rows picked. */
    private static String pick(final tcfrmTaskList form, long key, final boolean add) throws Exception
    {
        final tcTable table = form.ioTable;
        final tcDataSet rows = table.getGridDataSet();
        final String sch = String.valueOf(key);
        // A one-element array, so the anonymous Runnable can write the index it finds back to this
        // method.
        final int[] row = {-1};
        List<String> dialogs = XLDialogs.run(null, new Runnable() {
            public void run()
            {
                try
                {
                    // The row in use is remembered and restored, with listeners switched off while
                    // the scan moves through the data set, so the scan leaves the data set where
                    // it was.
                    int at = rows.getRow();
                    rows.setListenersEnabled(false);
                    for (int i = 0; i < rows.getRowCount(); i++)
                    {
                        rows.goToRow(i);
                        if (sch.equals(rows.getString("sch_key")))
                            row[0] = i;
                    }
                    rows.goToRow(at);
                    rows.setListenersEnabled(true);
                    // selected anew, as a click does, so that the row menu follows the row's status
                    if (!add)
                        table.clearSelection();
                    // When the key is not found nothing is selected, and the assertion after the
                    // run reports the task as not listed.
                    if (row[0] >= 0)
                        table.addRowSelectionInterval(row[0], row[0]);
                } catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });
        assertTrue("task " + key + " not listed", row[0] >= 0);
        // the row change runs on a thread of the form's own; then what it posted to the event thread
        for (int i = 0; i < 600 && form.isRowChangeRunning; i++)
            Thread.sleep(100);
        // The empty runnable only gives XLDialogs.run a turn, so that dialogs opened by the work
        // the row change posted are recorded too.
        dialogs.addAll(XLDialogs.run(null, new Runnable() {
            public void run()
            {
            }
        }));
        assertEquals("picking task " + key, "[]", dialogs.toString());
        return shown(form);
    }

    /** The task name the General tab shows. */
    private static String shown(final tcfrmTaskList form) throws Exception
    {
        final String[] shown = new String[1];
        // invokeAndWait reads the field on the event thread and blocks until the value is in the
        // array.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                shown[0] = form.dfsMilName.getText();
            }
        });
        System.out.println("General tab: " + shown[0]);
        return shown[0];
    }

    /**
     * Looks up the row menu items in the table's iaoRowMenuItems member and returns the one whose
     * text matches exactly; components that are not menu items are skipped, and no match fails the
     * test.
     */
    private static JMenuItem item(tcTable table, String text) throws Exception
    {
        for (JComponent c : XLTestScreen.member(table, "iaoRowMenuItems", JComponent[].class))
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                return (JMenuItem) c;
        throw new AssertionError("no menu item " + text);
    }
}
