/*
 * Exercises the Administrative Queues form against a live database: each test seeds rows with
 * XLTestDB and then drives the form. The first test queries a queue by name, saves a new
 * description and checks QUE by the queue's key. The second collects every dual-list child panel
 * in the form's component tree and opens each panel's Assign window. It moves the seeded group
 * across, confirms, and then counts that group's rows in QUM and QUG. Every seeded queue gets a
 * QUG row for UGP_KEY 1 before the screen is opened.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDualList;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The Administrative Queues screen (needs a display; CI starts Xvfb): opened from the explorer, it
 * finds a queue its user's group has rights on (QUG) by its name, and the toolbar's save writes the
 * changed description through tcQUEClient to QUE.
 */
public class tcfrmQUETest
{
    @Test
    public void findsAQueueAndSavesItsDescription() throws Exception
    {
        String name = "tcfrmQUETest queue";
        // QUG rows carry the queue's key, so a leftover queue is looked up by name first and its
        // QUG rows are removed before the QUE row itself.
        String old = XLTestDB.query("select QUE_KEY from QUE where QUE_NAME = ?", name);
        if (old != null)
        {
            XLTestDB.update("delete from QUG where QUE_KEY = ?", old);
            XLTestDB.update("delete from QUE where QUE_KEY = ?", old);
        }
        XLTestDB.update("insert into QUE (QUE_KEY, QUE_NAME, QUE_DESCRIPTION, QUE_ROWVER, QUE_DATA_LEVEL, QUE_CREATE, "
                + "QUE_CREATEBY, QUE_UPDATE, QUE_UPDATEBY) values (QUE_SEQ.NEXTVAL, ?, 'first description', "
                + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name);
        // The key comes from the sequence, so it is read back by name. It then ties the QUG row,
        // the form's que_key and the final select to the same queue.
        String que = XLTestDB.query("select QUE_KEY from QUE where QUE_NAME = ?", name);
        XLTestDB.update("insert into QUG (QUE_KEY, UGP_KEY, QUG_WRITE, QUG_DELETE, QUG_ROWVER, QUG_DATA_LEVEL, QUG_CREATE, "
                + "QUG_CREATEBY, QUG_UPDATE, QUG_UPDATEBY) values (?, 1, '1', '1', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, "
                + "SYSDATE, 1)", que);

        tcAppWindow window = XLTestClient.start();
        final tcfrmQUE form = XLTestClient.open(window, "Administrative Queues", tcfrmQUE.class);
        assertNotNull(form);

        final tcTextField queue = (tcTextField) XLTestScreen.field(form, "que_name");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                queue.setText(name);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("que_name") + " (" + form.getDataSet().getString("que_key")
                + "): " + form.getDataSet().getString("que_description"));
        // Comparing the key rather than the name shows that the query loaded this very row.
        assertEquals(que, form.getDataSet().getString("que_key"));

        // The field is cast only to JTextComponent, so the step works whichever Swing text widget
        // the form uses for the description.
        final JTextComponent description = (JTextComponent) XLTestScreen.field(form, "que_description");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                description.setText("second description");
                form.OnSave();
            }
        });
        // Reading by key checks that the seeded row was updated, rather than a new row with the
        // same name being added.
        String saved = XLTestDB.query("select QUE_DESCRIPTION from QUE where QUE_KEY = ?", que);
        System.out.println("QUE_DESCRIPTION now: " + saved);
        assertEquals("second description", saved);
    }

    /**
     * The Members and Administrators tabs' Assign: a group moved to the assigned side and OK
     * makes it a member (QUM through tcQUMClient) and an administrator (QUG through tcQUGClient)
     * of the queue.
     */
    @Test
    public void assignsAGroupAsMemberAndAdministrator() throws Exception
    {
        String name = "tcfrmQUETest assigned queue";
        String group = "TCFRMQUETEST GROUP";
        // QUM and QUG are cleared before QUE, each through a subquery on the queue name, so no
        // member or administrator row of a leftover queue remains once its QUE row is gone.
        for (String table : new String[] {"QUM", "QUG", "QUE"})
            XLTestDB.update("delete from " + table + " where QUE_KEY in (select QUE_KEY from QUE where QUE_NAME = ?)", name);
        // The group uses a fixed key so the counts at the end can select on it. Deleting and
        // reinserting it makes its name match the one searched for in the Assign list.
        XLTestDB.update("delete from UGP where UGP_KEY = 36010");
        XLTestDB.update("insert into UGP (UGP_KEY, UGP_NAME, UGP_ROWVER, UGP_DATA_LEVEL) values (36010, ?, HEXTORAW('0000000000000000'), 0)",
                group);
        XLTestDB.update("insert into QUE (QUE_KEY, QUE_NAME, QUE_ROWVER, QUE_DATA_LEVEL) values (QUE_SEQ.NEXTVAL, ?,"
                + " HEXTORAW('0000000000000000'), 0)", name);
        final String que = XLTestDB.query("select QUE_KEY from QUE where QUE_NAME = ?", name);
        // Only UGP_KEY 1 gets rights up front. Group 36010 starts with no QUM or QUG row on this
        // queue, so each count below can only reach 1 through the Assign windows.
        XLTestDB.update("insert into QUG (QUE_KEY, UGP_KEY, QUG_WRITE, QUG_DELETE, QUG_ROWVER, QUG_DATA_LEVEL) values (?, 1, '1', '1',"
                + " HEXTORAW('0000000000000000'), 0)", que);

        tcAppWindow window = XLTestClient.start();
        final tcfrmQUE form = XLTestClient.open(window, "Administrative Queues", tcfrmQUE.class);
        final tcTextField queue = (tcTextField) XLTestScreen.field(form, "que_name");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                queue.setText(name);
                form.OnQuery();
            }
        });
        assertEquals(que, form.getDataSet().getString("que_key"));
        // panels walks the whole component tree, so every dual-list panel is collected, in the
        // order Swing holds the components.
        List<tcChildTablePanelDualList> panels = new ArrayList<tcChildTablePanelDualList>();
        panels(form, panels);
        for (final tcChildTablePanelDualList panel : panels)
        {
            // OnAdd is posted with invokeLater, and the test then polls for the window instead of
            // waiting on the call. A window that blocks until it is closed therefore cannot stall
            // this loop.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    panel.OnAdd();
                }
            });
            tcDualList dualList = null;
            // Polls every 100 ms for at most 100 tries, about ten seconds, and takes a showing
            // tcDualList window; the loop ends as soon as one is found.
            for (int i = 0; i < 100 && dualList == null; i++)
            {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                    if (w instanceof tcDualList && w.isShowing())
                        dualList = (tcDualList) w;
            }
            assertNotNull("Assign opened no list", dualList);
            final tcDualList assign = dualList;
            // The first JTable found in the window is taken as the unassigned side, and its column
            // 0 is searched for the group's name.
            final JTable unassigned = XLTestClient.find(assign, JTable.class);
            System.out.println(panel.getTitle() + " assign dialogs: " + XLDialogs.run(assign, new Runnable() {
                public void run()
                {
                    for (int row = 0; row < unassigned.getRowCount(); row++)
                        if (group.equals(unassigned.getValueAt(row, 0)))
                            unassigned.setRowSelectionInterval(row, row);
                    // "right" moves the selected row to the assigned side and "ok" then confirms.
                    // Sent in this order, the group is assigned before the window closes.
                    assign.actionPerformed(new ActionEvent(assign, ActionEvent.ACTION_PERFORMED, "right"));
                    assign.actionPerformed(new ActionEvent(assign, ActionEvent.ACTION_PERFORMED, "ok"));
                }
            }));
        }
        // Each count must be exactly 1: a 0 means the assignment was not written, and a 2 would
        // mean it was written twice.
        String members = XLTestDB.query("select count(*) from QUM where QUE_KEY = ? and UGP_KEY = 36010", que);
        String administrators = XLTestDB.query("select count(*) from QUG where QUE_KEY = ? and UGP_KEY = 36010", que);
        System.out.println(group + ": member " + members + ", administrator " + administrators);
        assertEquals("1", members);
        assertEquals("1", administrators);
    }

    /**
     * Depth-first search that stops descending at a tcChildTablePanelDualList, so panels nested
     * inside a matched panel are not collected; any other Container is searched through its
     * children.
     */
    private static void panels(Component c, List<tcChildTablePanelDualList> found)
    {
        if (c instanceof tcChildTablePanelDualList)
            found.add((tcChildTablePanelDualList) c);
        else if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                panels(child, found);
    }
}
