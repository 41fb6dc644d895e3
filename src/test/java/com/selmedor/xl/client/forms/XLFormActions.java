/*
 * Drives a form from a test in three layers. An action runs on the event thread while the test
 * thread polls for the dialogs it opens, reads them and closes them. A query-and-save sequence
 * built on that finds a row by value, types into a bound field and saves. Fields are found by a
 * depth-first search of the component tree for the data-aware control bound to a column, and
 * typing goes through that control. The dataset walk and the save both run on the event thread,
 * with the event queue flushed between steps so each step sees what the previous one posted.
 */
package com.selmedor.xl.client.forms;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcfrmMain;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * What the screen tests of group A share: a toolbar action run on the event thread as the toolbar
 * runs it, with any dialog it opens read out, printed and closed (a modal dialog would otherwise
 * hold the test), so that the test sees what the user would have seen.
 */
public class XLFormActions
{
    /** Runs the action on the event thread; returns the texts of the dialogs it opened. */
    public static List<String> run(final Runnable action) throws Exception
    {
        // done and failed are one-element arrays so the runnable can set them; failed is written
        // before done's lock is taken, so once done reads true under the lock, failed is visible
        // too.
        final boolean[] done = new boolean[1];
        final Throwable[] failed = new Throwable[1];
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                try
                {
                    action.run();
                } catch (Throwable t)
                {
                    failed[0] = t;
                } finally
                {
                    synchronized (done)
                    {
                        done[0] = true;
                    }
                }
            }
        });
        List<String> dialogs = new ArrayList<String>();
        List<Window> seen = new ArrayList<Window>();
        // At most 1200 passes of about 100 ms, roughly two minutes; the loop ends early on the
        // first pass that starts with the action finished and finds no new dialog.
        for (int i = 0; i < 1200; i++)
        {
            boolean finished;
            synchronized (done)
            {
                finished = done[0];
            }
            // once the action is done, what it posted (an error dialog shown later) is run first
            if (finished)
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                    }
                });
            boolean opened = false;
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && !seen.contains(w))
                {
                    // seen keeps each dialog from being read or disposed twice across passes.
                    seen.add(w);
                    opened = true;
                    String text = text(w);
                    dialogs.add(text);
                    System.out.println("dialog: " + text);
                    // a note the user cannot close (Saving...) is closed by its worker through this thread
                    if (w instanceof JDialog && ((JDialog) w).getDefaultCloseOperation() == JDialog.DO_NOTHING_ON_CLOSE)
                        continue;
                    // A final copy is needed for the anonymous runnable; dispose is posted to the
                    // event thread, which owns the dialog.
                    final Window dialog = w;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run()
                        {
                            dialog.dispose();
                        }
                    });
                }
            // Only a newly opened dialog keeps the loop going; a dialog skipped above because it
            // cannot be closed does not, so the loop may end while that dialog is still showing.
            if (finished && !opened)
                break;
            Thread.sleep(100);
        }
        // Checked and runtime exceptions are rethrown as they are; anything else is wrapped in a
        // RuntimeException.
        if (failed[0] instanceof Exception)
            throw (Exception) failed[0];
        if (failed[0] != null)
            throw new RuntimeException(failed[0]);
        return dialogs;
    }

    /**
     * What the user does on a screen: Query (the toolbar's), the row whose column match holds
     * value picked, text typed into the field of column, Save. Returns the row's index, -1 when
     * the query did not load it (then nothing is saved).
     */
    public static int querySave(final tcfrmMain form, final String match, final String value, final String column,
            final String text) throws Exception
    {
        System.out.println("query dialogs: " + run(new Runnable() {
            public void run()
            {
                form.OnQuery();
            }
        }));
        final tcDataSet rows = form.getDataSet();
        // found keeps the last matching index, because later matches overwrite it; -1 means no row
        // matched. value must not be null, and a null cell never matches.
        final int[] found = {-1};
        final Exception[] failed = new Exception[1];
        // the rows are walked on the event thread, as the form's own listeners expect, and what
        // that posts to the event thread is done before the save below
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try
                {
                    for (int i = 0; i < rows.getRowCount(); i++)
                    {
                        rows.goToRow(i);
                        if (value.equals(rows.getString(match)))
                            found[0] = i;
                    }
                } catch (Exception e)
                {
                    failed[0] = e;
                }
            }
        });
        // A failure from the walk is rethrown on the test thread before anything is typed or
        // saved.
        if (failed[0] != null)
            throw failed[0];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
            }
        });
        int row = found[0];
        System.out.println("loaded " + rows.getRowCount() + " rows, " + value + " at row " + row);
        // With no match, nothing is typed or saved and -1 goes back to the caller.
        if (row < 0)
            return row;
        final int at = row;
        System.out.println("save dialogs: " + run(new Runnable() {
            public void run()
            {
                try
                {
                    // The walk above left the last row current, so the found row is made current
                    // again before typing; a checked exception is wrapped so that run rethrows it.
                    rows.goToRow(at);
                } catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
                type(form, column, text);
                form.OnSave();
            }
        }));
        return row;
    }

    /** The form's field bound to the column (call on the event thread). */
    public static tcDataAware field(Component c, String column)
    {
        // Searches depth-first in component order and returns the first control whose column name
        // equals column ignoring case (ACT_NAME matches act_name), or null when none is bound to
        // it. column must not be null.
        if (c instanceof tcDataAware && column.equalsIgnoreCase(((tcDataAware) c).getColumnName()))
            return (tcDataAware) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                tcDataAware found = field(child, column);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Types text into the form's field bound to the column, as the user does. */
    public static void type(Component form, String column, String text)
    {
        tcDataAware f = field(form, column);
        if (f == null)
            throw new IllegalArgumentException("no field for " + column);
        // A text component gets setText, which updates its document as typing would; any other
        // data-aware control takes the value through setValue.
        if (f instanceof JTextComponent)
            ((JTextComponent) f).setText(text);
        else
            f.setValue(text);
    }

    private static String text(Window w)
    {
        // String.valueOf turns a null title into "null" instead of failing; the texts follow as "
        // | "-separated parts.
        StringBuilder text = new StringBuilder(String.valueOf(((Dialog) w).getTitle()));
        texts(w, text);
        return text.toString();
    }

    /**
     * Same walk as in XLDialogs: labels with text, text components and list elements, each
     * prefixed with " | ", parents before their children.
     */
    private static void texts(Component c, StringBuilder text)
    {
        if (c instanceof JLabel && ((JLabel) c).getText() != null)
            text.append(" | ").append(((JLabel) c).getText());
        else if (c instanceof JTextComponent)
            text.append(" | ").append(((JTextComponent) c).getText());
        else if (c instanceof JList)
            for (int i = 0; i < ((JList) c).getModel().getSize(); i++)
                text.append(" | ").append(((JList) c).getModel().getElementAt(i));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                texts(child, text);
    }
}
