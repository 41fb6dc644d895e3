/*
 * Helpers for screen tests. They find a form's data-aware control by its bound column and read a
 * form's private member by reflection. run executes an action on the event thread and treats any
 * dialog that stays up as a failure. pick chooses a row in a lookup opened by a double click. run
 * and pick both post work to the event thread and poll the window list from the calling thread
 * every 100 ms, so they must be called off the event thread.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcLookupBox;
import com.selmedor.xl.gui.base.tcLookupField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * What the screen tests share: a form's control found by the column it is bound to (where the
 * user types), and a toolbar action run on the event thread as the toolbar runs it. A dialog the
 * code leaves open (an error it reports) is read, closed and reported as the failure.
 */
public class XLTestScreen
{
    /** The data-aware control of form bound to column. */
    public static tcDataAware field(Component c, String column)
    {
        // Returns the first control in depth-first component order whose column matches ignoring
        // case, or null when none does.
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

    /** Runs action on the event thread and waits for it; a dialog left open for 5 s fails it. */
    public static void run(final Runnable action) throws Exception
    {
        // thrown is set before done's lock is taken, so once the loop sees done, the throwable is
        // visible.
        final Throwable[] thrown = new Throwable[1];
        final boolean[] done = new boolean[1];
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                try
                {
                    action.run();
                } catch (Throwable t)
                {
                    thrown[0] = t;
                }
                synchronized (done)
                {
                    done[0] = true;
                }
            }
        });
        List<String> dialogs = new ArrayList<String>();
        int open = 0;
        // Up to 1200 polls, roughly two minutes; the loop ends as soon as the action is done.
        for (int i = 0; i < 1200; i++)
        {
            synchronized (done)
            {
                if (done[0])
                    break;
            }
            Thread.sleep(100);
            // open counts consecutive polls that found some visible dialog, not necessarily the
            // same one, and resets on any poll that finds none.
            Dialog d = dialog();
            open = d == null ? 0 : open + 1;
            // 50 polls of 100 ms is about 5 s. The dialog is then recorded as title and text, for
            // example "Error: Save failed ", disposed, and the count starts over.
            if (open >= 50)
            {
                dialogs.add(d.getTitle() + ": " + text(d));
                d.dispose();
                open = 0;
            }
        }
        // A throwable from the action fails the test with it as the cause, ahead of any dialog
        // report.
        if (thrown[0] != null)
            throw new AssertionError(thrown[0]);
        // The test also fails when the action did not finish in time or any dialog had to be
        // closed; the message lists those dialogs.
        if (!done[0] || !dialogs.isEmpty())
            throw new AssertionError((done[0] ? "" : "not finished; ") + "dialogs: " + dialogs);
    }

    /**
     * Returns the first visible dialog in window order, including one that was already open before
     * the action.
     */
    private static Dialog dialog()
    {
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isVisible())
                return (Dialog) w;
        return null;
    }

    /**
     * Labels and text components add their text and a space; a button and everything inside it add
     * nothing, so button captions stay out of the report.
     */
    private static String text(Component c)
    {
        String s = "";
        if (c instanceof JLabel)
            s = ((JLabel) c).getText() + " ";
        else if (c instanceof JTextComponent)
            s = ((JTextComponent) c).getText() + " ";
        else if (c instanceof AbstractButton)
            return "";
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                s += text(child);
        return s;
    }

    /** The screen's own member name of form (a control the screen keeps to itself). */
    public static <T> T member(Object form, String name, Class<T> type) throws Exception
    {
        // Walks from the runtime class up through its superclasses, so a field declared lower down
        // wins over one of the same name higher up. NoSuchFieldException is thrown only when no
        // class declares the field, and type.cast throws ClassCastException for a value of another
        // type.
        for (Class<?> c = form.getClass(); c != null; c = c.getSuperclass())
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return type.cast(f.get(form));
            } catch (NoSuchFieldException e)
            {
            }
        throw new NoSuchFieldException(name);
    }

    /**
     * Double-clicks the lookup field and picks the row showing decoded in the lookup that opens;
     * returns false when no lookup opened or it had no such row.
     */
    public static boolean pick(final tcLookupField field, final String decoded) throws Exception
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // A synthetic MOUSE_CLICKED with click count 2 at (5,5) and no modifiers,
                // dispatched on the event thread, stands for the double click.
                field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
            }
        });
        tcLookupBox box = null;
        // Waits up to 50 polls of 100 ms, about 5 s, for a showing lookup box; if several are
        // showing, the last in window order is taken.
        for (int i = 0; i < 50 && box == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof tcLookupBox && w.isShowing())
                    box = (tcLookupBox) w;
        }
        if (box == null)
            return false;
        final tcLookupBox lookup = box;
        final JTable rows = XLTestClient.find(box, JTable.class);
        final boolean[] picked = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                // Rows are matched on the text of column 0 and the first match is selected; with
                // no match the lookup is disposed so it does not stay open.
                for (int row = 0; row < rows.getRowCount(); row++)
                    if (decoded.equals(String.valueOf(rows.getValueAt(row, 0))))
                    {
                        lookup.rowSelected(row);
                        picked[0] = true;
                        return;
                    }
                lookup.dispose();
            }
        });
        return picked[0];
    }
}
