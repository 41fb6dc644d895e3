package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcDualList;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The System Configuration screen (needs a display; CI starts Xvfb): opened from the explorer, it
 * finds a property by its keyword, its Groups tab lists the groups it is assigned to (GPY) and
 * assigns another through tcGPYClient, the Users and Groups tabs are shut while it is a system
 * property, and the toolbar's save writes the changed value through tcPTYClient to PTY. Closing
 * the assign list, its table losing the focus afterwards throws nothing on the event thread.
 */
public class tcfrmPTYTest
{
    @Test
    public void findsAPropertyListsItsGroupsAndSavesItsValue() throws Exception
    {
        final List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e)
            {
                thrown.add(e);
            }
        });
        String keyword = "TCFRMPTYTEST.KEY";
        XLTestDB.update("delete from GPY where PTY_KEY in (select PTY_KEY from PTY where PTY_KEYWORD = ?)", keyword);
        XLTestDB.update("delete from PTY where PTY_KEYWORD = ?", keyword);
        XLTestDB.update("insert into PTY (PTY_KEY, PTY_KEYWORD, PTY_NAME, PTY_VALUE, PTY_SYSTEM, PTY_RUN_ON, PTY_ROWVER, "
                + "PTY_DATA_LEVEL, PTY_CREATE, PTY_CREATEBY, PTY_UPDATE, PTY_UPDATEBY) values (PTY_SEQ.NEXTVAL, ?, "
                + "'tcfrmPTYTest property', 'first', '1', 'C', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", keyword);

        XLTestDB.update("insert into GPY (PTY_KEY, UGP_KEY, GPY_ROWVER, GPY_DATA_LEVEL) select PTY_KEY, 1, "
                + "HEXTORAW('0000000000000000'), 0 from PTY where PTY_KEYWORD = ?", keyword);

        tcAppWindow window = XLTestClient.start();
        final tcfrmPTY form = XLTestClient.open(window, "System Configuration", tcfrmPTY.class);
        assertNotNull(form);

        final tcTextField key = (tcTextField) XLTestScreen.field(form, "pty_keyword");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                key.setText(keyword);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("pty_keyword") + " = " + form.getDataSet().getString("pty_value"));
        assertEquals("first", form.getDataSet().getString("pty_value"));
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                // after the tabs are set from the row loaded (update() runs on the event thread)
            }
        });
        assertEquals(0, form.pnlChild.indexOfTab("Users"));
        assertEquals(1, form.pnlChild.indexOfTab("Groups"));
        String group = form.pnlGPYChild.getTableDataSet().getString("ugp_name");
        System.out.println("groups: " + group + "; tabs enabled: " + form.pnlChild.isEnabledAt(0));
        assertEquals("SYSTEM ADMINISTRATORS", group);
        assertFalse("the tabs of a system property are open", form.pnlChild.isEnabledAt(0) || form.pnlChild.isEnabledAt(1));
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                form.cbPtySystem.doClick();
            }
        });
        assertTrue("the tabs stay shut once System is cleared", form.pnlChild.isEnabledAt(0) && form.pnlChild.isEnabledAt(1));

        // the Groups tab's Assign: ALL USERS moved to the assigned side, OK
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                form.pnlGPYChild.OnAdd();
            }
        });
        tcDualList dualList = null;
        for (int i = 0; i < 100 && dualList == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof tcDualList && w.isShowing())
                    dualList = (tcDualList) w;
        }
        assertNotNull("Assign opened no list", dualList);
        final tcDualList assign = dualList;
        final JTable unassigned = XLTestClient.find(assign, JTable.class);
        System.out.println("assign dialogs: " + XLDialogs.run(assign, new Runnable() {
            public void run()
            {
                for (int row = 0; row < unassigned.getRowCount(); row++)
                    if ("ALL USERS".equals(unassigned.getValueAt(row, 0)))
                        unassigned.setRowSelectionInterval(row, row);
                assign.actionPerformed(new ActionEvent(assign, ActionEvent.ACTION_PERFORMED, "right"));
                assign.actionPerformed(new ActionEvent(assign, ActionEvent.ACTION_PERFORMED, "ok"));
            }
        }));
        assertEquals("1", XLTestDB.query("select count(*) from GPY where UGP_KEY = 2 and PTY_KEY in "
                + "(select PTY_KEY from PTY where PTY_KEYWORD = ?)", keyword));
        // the list's table losing the focus once the OK has closed the list, as the event thread
        // hands it to the table's focus listeners after a click in the table
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try
                {
                    for (FocusListener listener : unassigned.getFocusListeners())
                        listener.focusLost(new FocusEvent(unassigned, FocusEvent.FOCUS_LOST));
                } catch (RuntimeException e)
                {
                    thrown.add(e);
                }
            }
        });

        final tcTextField value = (tcTextField) XLTestScreen.field(form, "pty_value");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                value.setText("second");
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select PTY_VALUE from PTY where PTY_KEYWORD = ?", keyword);
        System.out.println("PTY_VALUE now: " + saved);
        assertEquals("second", saved);
        assertEquals("[]", thrown.toString());
        XLTestDB.update("delete from GPY where PTY_KEY in (select PTY_KEY from PTY where PTY_KEYWORD = ?)", keyword);
        XLTestDB.update("delete from PTY where PTY_KEYWORD = ?", keyword);
    }

    /**
     * The Groups tab's Assign: both groups of a property moved back to the unassigned side and OK
     * take both off it (each removed GPY row deleted through tcGPYClient).
     */
    @Test
    public void unassignsTwoGroups() throws Exception
    {
        final String keyword = "TCFRMPTYTEST.UNASSIGNED";
        final tcfrmPTY form = propertyWithTwoGroups(keyword);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                form.pnlGPYChild.OnAdd();
            }
        });
        tcDualList dualList = null;
        for (int i = 0; i < 100 && dualList == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof tcDualList && w.isShowing())
                    dualList = (tcDualList) w;
        }
        assertNotNull("Assign opened no list", dualList);
        final tcDualList assign = dualList;
        final List<JTable> tables = new ArrayList<JTable>();
        tables(assign, tables);
        System.out.println("unassign dialogs: " + XLDialogs.run(assign, new Runnable() {
            public void run()
            {
                JTable assigned = tables.get(1);
                assigned.setRowSelectionInterval(0, assigned.getRowCount() - 1);
                assign.actionPerformed(new ActionEvent(assign, ActionEvent.ACTION_PERFORMED, "left"));
                assign.actionPerformed(new ActionEvent(assign, ActionEvent.ACTION_PERFORMED, "ok"));
            }
        }));
        assertEquals("0", XLTestDB.query("select count(*) from GPY where PTY_KEY in (select PTY_KEY from PTY where PTY_KEYWORD = ?)",
                keyword));
    }

    /** Closing the Groups tab's delete question with the window's close button deletes nothing. */
    @Test
    public void closingTheDeleteQuestionKeepsTheGroup() throws Exception
    {
        String keyword = "TCFRMPTYTEST.KEPT";
        final tcfrmPTY form = propertyWithTwoGroups(keyword);
        System.out.println("delete dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.pnlGPYChild.getTable().setRowSelectionInterval(0, 0);
                form.pnlGPYChild.OnDelete();
            }
        }));
        assertEquals("2", XLTestDB.query("select count(*) from GPY where PTY_KEY in (select PTY_KEY from PTY where PTY_KEYWORD = ?)",
                keyword));
    }

    /** Choosing Server as Run On checks System (shutting the Users and Groups tabs) and disables it. */
    @Test
    public void runOnServerChecksSystem() throws Exception
    {
        final tcfrmPTY form = propertyWithTwoGroups("TCFRMPTYTEST.SERVER");
        // the click, then what it posted: update() setting System from the Run On chosen
        XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.rbPtyServer.doClick();
            }
        });
        assertTrue("System is not checked", form.cbPtySystem.isSelected());
        assertFalse(form.cbPtySystem.isEnabled() || form.pnlChild.isEnabledAt(0) || form.pnlChild.isEnabledAt(1));
    }

    /** A property that runs on Server, loaded, shows System checked and disabled (update() runs twice for it). */
    @Test
    public void loadingAServerPropertyChecksSystem() throws Exception
    {
        final tcfrmPTY form = propertyWithTwoGroups("TCFRMPTYTEST.LOADED");
        XLTestDB.update("update PTY set PTY_RUN_ON = 'S', PTY_SYSTEM = '1' where PTY_KEYWORD = ?", "TCFRMPTYTEST.LOADED");
        XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.OnQuery();
            }
        });
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                // after the update()s the row's events posted (the form's and the Run On group's)
            }
        });
        assertTrue("System is not checked", form.cbPtySystem.isSelected());
        assertFalse(form.cbPtySystem.isEnabled());
    }

    /** The System Configuration screen showing a new property assigned to the groups 1 and 2. */
    private static tcfrmPTY propertyWithTwoGroups(final String keyword) throws Exception
    {
        XLTestDB.update("delete from GPY where PTY_KEY in (select PTY_KEY from PTY where PTY_KEYWORD = ?)", keyword);
        XLTestDB.update("delete from PTY where PTY_KEYWORD = ?", keyword);
        XLTestDB.update("insert into PTY (PTY_KEY, PTY_KEYWORD, PTY_NAME, PTY_VALUE, PTY_SYSTEM, PTY_RUN_ON, PTY_ROWVER, "
                + "PTY_DATA_LEVEL) values (PTY_SEQ.NEXTVAL, ?, ?, 'first', '0', 'C', HEXTORAW('0000000000000000'), 0)", keyword, keyword);
        XLTestDB.update("insert into GPY (PTY_KEY, UGP_KEY, GPY_ROWVER, GPY_DATA_LEVEL) select PTY_KEY, UGP_KEY, "
                + "HEXTORAW('0000000000000000'), 0 from PTY, UGP where PTY_KEYWORD = ? and UGP_KEY in (1, 2)", keyword);
        final tcfrmPTY form = XLTestClient.open(XLTestClient.start(), "System Configuration", tcfrmPTY.class);
        final tcTextField key = (tcTextField) XLTestScreen.field(form, "pty_keyword");
        // the query, then what it posted (the row's events; the update() they post runs before the next action)
        XLDialogs.run(null, new Runnable() {
            public void run()
            {
                key.setText(keyword);
                form.OnQuery();
            }
        });
        assertEquals(keyword, form.getDataSet().getString("pty_keyword"));
        return form;
    }

    private static void tables(Component c, List<JTable> found)
    {
        if (c instanceof JTable)
            found.add((JTable) c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                tables(child, found);
    }
}
