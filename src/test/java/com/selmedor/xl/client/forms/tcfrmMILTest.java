/*
 * Drives the Process Task form the way a user reaches it, through the Tasks table of a process in
 * the Process Definition screen, against a live database. SQL first removes any earlier
 * MILFORMTEST process together with its tasks and recovery links. It then builds a fresh object,
 * package, TOS row and PUG grant. The test finds the process row in the queried list and opens the
 * task popup with Add from a queued event, because the modal popup holds the event thread, and
 * polls for the popup from the test thread. Inside the popup it checks a refused save, a save with
 * a chosen Task Effect, the target type lookup and a recovery assignment, each read back by SQL.
 * The popup is disposed at the end.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDualList;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Process Task screen (needs a display; CI starts Xvfb): opened as the program opens it, by Add
 * on the Tasks table of a process in the Process Definition screen (tcedtTosMil shows tcfrmMIL in a
 * modal popup). A task named there, with the Task Effect chosen from its list, is saved through
 * tcMILClient to MIL under the process's TOS, and a recovery task assigned to it to RVM; a
 * retry period given without a retry count is refused by the form first.
 */
public class tcfrmMILTest
{
    @Test
    public void addsATaskToAProcess() throws Exception
    {
        // The old TOS key is found through the package name; null means no earlier run left one
        // behind.
        String old = XLTestDB.query("select tos_key from tos where pkg_key = (select pkg_key from pkg where pkg_name = 'MILFORMTEST')");
        if (old != null)
        {
            // Rows are deleted children first: RVM links, then tasks, then PUG and PKG. The PUG
            // and PKG deletes still read the package key from the TOS row through their
            // subqueries, so TOS must be deleted last.
            XLTestDB.update("delete from rvm where mil_key in (select mil_key from mil where tos_key = ?)", old);
            XLTestDB.update("delete from mil where tos_key = ?", old);
            XLTestDB.update("delete from pug where pkg_key = (select pkg_key from tos where tos_key = ?)", old);
            XLTestDB.update("delete from pkg where pkg_key = (select pkg_key from tos where tos_key = ?)", old);
            XLTestDB.update("delete from tos where tos_key = ?", old);
        }
        // The object is deleted after its package, and each run then creates a new one.
        XLTestDB.update("delete from obj where obj_name = 'MILFORMTEST object'");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver, obj_data_level, obj_create, obj_createby, obj_update,"
                + " obj_updateby) values (obj_seq.nextval, 'MILFORMTEST object', hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)");
        // The package finds its object by name through a subquery, so the object's
        // sequence-assigned key never has to be read back.
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_obj_default, obj_key, pkg_rowver, pkg_data_level,"
                + " pkg_create, pkg_createby, pkg_update, pkg_updateby) values (pkg_seq.nextval, 'MILFORMTEST', 'Provisioning', '0',"
                + " (select obj_key from obj where obj_name = 'MILFORMTEST object'), hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)");
        String pkg = XLTestDB.query("select pkg_key from pkg where pkg_name = 'MILFORMTEST'");
        // XLTestDB.query returns the key as a string; Long.valueOf turns it into a numeric bind
        // value.
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_autosave, tos_auto_prepop, tos_rowver, tos_data_level, tos_create,"
                + " tos_createby, tos_update, tos_updateby) values (tos_seq.nextval, ?, '0', '0', hextoraw('0000000000000000'),"
                + " 0, sysdate, 1, sysdate, 1)", Long.valueOf(pkg));
        String tos = XLTestDB.query("select tos_key from tos where pkg_key = ?", Long.valueOf(pkg));
        // A user group is given write and delete on the new package.
        XLTestDB.update("insert into pug (pkg_key, ugp_key, pug_write, pug_delete, pug_rowver, pug_data_level, pug_create,"
                + " pug_createby, pug_update, pug_updateby) values (?, 1, '1', '1', hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)", Long.valueOf(pkg));

        tcAppWindow window = XLTestClient.start();
        final tcfrmTos2 processes = XLTestClient.open(window, "Process Definition", tcfrmTos2.class);
        assertNotNull("the Process Definition tab holds no tcfrmTos2", processes);
        // The dialogs XLDialogs collected while the query ran are printed, which shows anything
        // the query raised without failing on it.
        System.out.println("query dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                processes.OnQuery();
            }
        }));
        final tcDataSet rows = processes.getDataSet();
        // A one-element array lets the anonymous runnable hand the found row index back to the
        // test thread. -1 means the row was not found.
        final int[] row = {-1};
        // the rows are walked on the event thread, as the form's own listeners expect
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try
                {
                    for (int i = 0; i < rows.getRowCount(); i++)
                    {
                        // Every row is visited with goToRow so that getString reads that row. The
                        // last match wins, and the dataset is left on it, so MILFORMTEST is the
                        // current process when Add runs.
                        rows.goToRow(i);
                        if ("MILFORMTEST".equals(rows.getString("pkg_name")))
                            row[0] = i;
                    }
                    rows.goToRow(row[0]);
                } catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });
        System.out.println("loaded " + rows.getRowCount() + " processes, MILFORMTEST at row " + row[0]);
        assertTrue("MILFORMTEST not loaded", row[0] >= 0);
        // An empty invokeAndWait returns only after events queued by the row change have been
        // handled, and Add is queued after that.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
            }
        });

        // Add on the Tasks table: the modal popup holds the event thread until it is closed
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                processes.ioTabMil.OnAdd();
            }
        });
        tcfrmPopup popup = null;
        // Polls every 100 ms for up to 300 tries, about 30 seconds, for a showing tcfrmPopup that
        // holds a tcfrmMIL. Other popups are ignored.
        for (int i = 0; i < 300 && popup == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof tcfrmPopup && w.isShowing() && XLTestClient.find(w, tcfrmMIL.class) != null)
                    popup = (tcfrmPopup) w;
        }
        assertNotNull("no popup with a tcfrmMIL", popup);
        System.out.println("popup: " + popup.getTitle());
        final tcfrmMIL form = XLTestClient.find(popup, tcfrmMIL.class);
        // The popup was asserted non-null above, so the finally block always has a popup to
        // dispose.
        try
        {
            // A retry period of 5 with no retry count must be refused. The count of MIL rows under
            // the TOS then stays 0, showing nothing was written.
            System.out.println("retry period without count dialogs: " + XLDialogs.run(popup, new Runnable() {
                public void run()
                {
                    XLFormActions.type(form, "mil_name", "MILFORMTEST task");
                    XLFormActions.type(form, "mil_retry_period", "5");
                    form.OnSave();
                }
            }));
            String count = XLTestDB.query("select count(*) from mil where tos_key = ?", Long.valueOf(tos));
            System.out.println("MIL rows of the process after it: " + count);
            assertEquals("0", count);

            // its Task Effect chosen from the list (Process Definition.Tasks.Task Effect)
            final tcDataComboBox effect = XLTestScreen.member(form, "cmbAppEffect", tcDataComboBox.class);
            // The offered items are collected as strings, so the printed list shows what the combo
            // box held even when the wanted item is missing.
            final List<String> effects = new ArrayList<String>();
            System.out.println("save dialogs: " + XLDialogs.run(popup, new Runnable() {
                public void run()
                {
                    for (int i = 0; i < effect.getItemCount(); i++)
                        effects.add(String.valueOf(effect.getItemAt(i)));
                    // The item is selected only when the list offers it.
                    if (effects.contains("Disables the application"))
                        effect.setSelectedItem("Disables the application");
                    // Clearing the retry period removes the reason the first save was refused.
                    XLFormActions.type(form, "mil_retry_period", "");
                    form.OnSave();
                }
            }));
            System.out.println("task effects: " + effects);
            String saved = XLTestDB.query("select mil_name || ', ' || mil_app_effect from mil where tos_key = ?", Long.valueOf(tos));
            System.out.println("MIL.MIL_NAME, MIL_APP_EFFECT under TOS " + tos + ": " + saved);
            // The item chosen by its displayed text is stored as DISABLE in MIL_APP_EFFECT, so
            // this checks the combo box's value, not just its display.
            assertEquals("MILFORMTEST task, DISABLE", saved);

            // the target types its assignment rules offer (Lookup.Task Definition.Assignment Rules.Type)
            tcDataSet targets = new tcDataSet();
            // The field's own lookup query runs into a fresh dataset on the form's database, so
            // the count reflects the rows the field would offer.
            targets.setQuery(form.getDatabase(), XLTestScreen.member(form, "dlsTargetType", tcLookupField.class).getLookupQuery());
            targets.executeQuery();
            System.out.println("assignment rule target types: " + targets.getRowCount());
            assertTrue(targets.getRowCount() >= 11);

            // a recovery task assigned on its Recovery Tasks table (Assign, the list's OK)
            // (a recovery task is one that may run more than once)
            XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_create_multiple, mil_rowver, mil_data_level, mil_create,"
                    + " mil_createby, mil_update, mil_updateby) values (mil_seq.nextval, ?, 'MILFORMTEST recovery', '1',"
                    + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", Long.valueOf(tos));
            // invokeLater is used again: Assign opens the dual list, and the test thread polls for
            // it.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    form.chtRVM.OnAdd();
                }
            });
            tcDualList dualList = null;
            // Polls up to 100 times at 100 ms, about 10 seconds, for a showing tcDualList.
            for (int i = 0; i < 100 && dualList == null; i++)
            {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                    if (w instanceof tcDualList && w.isShowing())
                        dualList = (tcDualList) w;
            }
            assertNotNull("Assign opened no list", dualList);
            final tcDualList assign = dualList;
            // The first JTable found in the dual list is the one searched for the recovery task.
            final JTable unassigned = XLTestClient.find(assign, JTable.class);
            System.out.println("recovery assign dialogs: " + XLDialogs.run(popup, new Runnable() {
                public void run()
                {
                    // The row whose column 0 matches is selected. "right" then moves the selection
                    // across and "ok" confirms the assignment, in that order.
                    for (int row = 0; row < unassigned.getRowCount(); row++)
                        if ("MILFORMTEST recovery".equals(unassigned.getValueAt(row, 0)))
                            unassigned.setRowSelectionInterval(row, row);
                    assign.actionPerformed(new ActionEvent(assign, ActionEvent.ACTION_PERFORMED, "right"));
                    assign.actionPerformed(new ActionEvent(assign, ActionEvent.ACTION_PERFORMED, "ok"));
                }
            }));
            // The join goes from the RVM link of the saved task to the recovery task's key and
            // returns the recovery task's name.
            String recovery = XLTestDB.query("select mil.mil_name from rvm rvm, mil mil where mil.mil_key = rvm.rvm_recovery_mil_key"
                    + " and rvm.mil_key = (select mil_key from mil where tos_key = ? and mil_name = 'MILFORMTEST task')", Long.valueOf(tos));
            System.out.println("recovery task saved: " + recovery);
            assertEquals("MILFORMTEST recovery", recovery);
        } finally
        {
            final tcfrmPopup close = popup;
            // The popup is disposed on the event thread through invokeLater, whether the test
            // passed or failed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    close.dispose();
                }
            });
        }
    }
}
