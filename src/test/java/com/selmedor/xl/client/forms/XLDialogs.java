/*
 * Runs a form action on the event thread while the calling test thread polls the open windows
 * every 100 ms, reading each new dialog's title and texts into the returned list. Dialogs that can
 * be closed are disposed, questions get the given answer, and dialogs set to do nothing on close
 * are left to close themselves while the loop waits for them. The one-element arrays done and
 * failed carry completion and any throwable from the event thread back to the caller, which
 * rethrows it once polling stops.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.base.XLTestClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * A form action run on the event thread as XLFormActions runs it, for forms that sit in a modal
 * popup (the popup stays open) and whose errors tcErrorDialog shows later (invokeLater): every other
 * dialog shown while the action runs, or by what it posted to the event thread, is read, printed and closed. A dialog
 * the user cannot close (the Saving... note of tcDataObjectHandler) is only read, and waited for: its worker thread
 * closes it through the event thread when the save is done, and closing it first would leave the two waiting on each
 * other.
 */
public class XLDialogs
{
    /** Runs action on the event thread; returns the titles and messages of the dialogs it opened. */
    public static List<String> run(Window keep, final Runnable action) throws Exception
    {
        // A null answer means no question is answered, so every closable dialog, questions
        // included, is disposed.
        return run(keep, null, action);
    }

    /** As run, a question (a JOptionPane with options) being given answer (e.g. OK_OPTION) instead. */
    public static List<String> run(Window keep, final Integer answer, final Runnable action) throws Exception
    {
        // One-element arrays let the anonymous runnable hand results back; done is read and
        // written only under its own lock, and failed is set before that lock is taken, so a
        // caller that sees done true also sees failed.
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
                    // The finally block marks the action done even when it threw, so the polling
                    // loop can still stop.
                    synchronized (done)
                    {
                        done[0] = true;
                    }
                }
            }
        });
        List<String> dialogs = new ArrayList<String>();
        List<Window> closed = new ArrayList<Window>();
        List<Window> waited = new ArrayList<Window>();
        // quiet ends the loop only for a pass that began with the action done, found no new
        // dialog, and found every waited dialog closed.
        boolean quiet = false;
        // At most 600 passes of about 100 ms, roughly 60 s; on timeout the loop just stops and the
        // dialogs read so far are returned.
        for (int i = 0; i < 600 && !quiet; i++)
        {
            Thread.sleep(100);
            synchronized (done)
            {
                quiet = done[0];
            }
            // once the action is done, what it posted (an error dialog shown later) is run first
            if (quiet)
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run()
                    {
                    }
                });
            // closed holds every dialog already read, so each is read and handled once even while
            // it stays showing; keep, the caller's own window, is never touched.
            for (final Window w : Window.getWindows())
                if (w instanceof Dialog && w != keep && w.isShowing() && !closed.contains(w))
                {
                    closed.add(w);
                    // A new dialog means the action or what it posted is still producing output,
                    // so at least one more pass is needed.
                    quiet = false;
                    StringBuilder text = new StringBuilder(((Dialog) w).getTitle());
                    texts(w, text);
                    System.out.println("dialog: " + text);
                    dialogs.add(text.toString());
                    // Such a dialog is recorded but not closed; the check at the end of the pass
                    // keeps the loop running until it is no longer showing.
                    if (w instanceof JDialog && ((JDialog) w).getDefaultCloseOperation() == JDialog.DO_NOTHING_ON_CLOSE)
                    {
                        waited.add(w);
                        continue;
                    }
                    final JOptionPane pane = XLTestClient.find(w, JOptionPane.class);
                    // Only a pane with choices (option type other than DEFAULT_OPTION) is
                    // answered; a plain message pane falls through to dispose. For example, answer
                    // 0 on a yes/no pane records "answered 0".
                    if (answer != null && pane != null && pane.getOptionType() != JOptionPane.DEFAULT_OPTION)
                    {
                        dialogs.add("answered " + answer);
                        // The value is set on the event thread, as an option button would set it,
                        // and the pane's dialog reacts to that value change.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run()
                            {
                                pane.setValue(answer);
                            }
                        });
                        continue;
                    }
                    // dispose is posted rather than called, because the dialog belongs to the
                    // event thread; the test thread does not wait for it.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run()
                        {
                            w.dispose();
                        }
                    });
                }
            for (Window w : waited)
                if (w.isShowing())
                    quiet = false;
        }
        // A checked or runtime exception is rethrown as it is; an Error or other Throwable is
        // wrapped in a RuntimeException.
        if (failed[0] instanceof Exception)
            throw (Exception) failed[0];
        if (failed[0] != null)
            throw new RuntimeException(failed[0]);
        return dialogs;
    }

    /**
     * A depth-first walk appends " | " and the text of each label that has text, each text
     * component and each list element, in component order. For example, title Error over a label
     * Save failed gives "Error | Save failed".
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
