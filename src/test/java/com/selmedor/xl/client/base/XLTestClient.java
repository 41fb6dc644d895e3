/*
 * Helpers the Swing client tests share. start launches the client through its main, or reuses a
 * visible main window already open in this JVM. explorer expands every node of the explorer tree
 * and reads the rows' text. open finds a row by that text, presses Enter on it and waits for the
 * new tab. The tree and tab work that changes state runs on the event thread through
 * invokeAndWait.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.util.XLTestAPI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * What the client tests share (needs a display; CI starts Xvfb): the client started from its main
 * as XELSYSADM, and a form opened from the explorer the way the user opens it (Enter on its node).
 */
public class XLTestClient
{
    /** Starts the client once in this JVM and returns its main window. */
    public static synchronized tcAppWindow start() throws Exception
    {
        // Only a visible main window counts, so a client whose window is closed is started again.
        tcAppWindow window = find();
        if (window != null)
            return window;
        XLTestAPI.factory().close();
        tcAppWindow.main(new String[] {"-server", "xl", "-user", "XELSYSADM", "-password", XLTestAPI.PASSWORD});
        // Returns null if main came back without a visible main window.
        return find();
    }

    private static tcAppWindow find()
    {
        for (Window w : Window.getWindows())
            if (w instanceof tcAppWindow && w.isVisible())
                return (tcAppWindow) w;
        return null;
    }

    /** The explorer's rows, all expanded. */
    public static List<String> explorer(tcAppWindow window) throws Exception
    {
        final JTree tree = window.carrierBasePanel.ioTree;
        final List<String> rows = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                // getRowCount is read again on every pass, so rows added by expanding row i are
                // reached and expanded in turn, and the whole tree ends open.
                for (int i = 0; i < tree.getRowCount(); i++)
                    tree.expandRow(i);
                for (int i = 0; i < tree.getRowCount(); i++)
                    rows.add(text(tree, i));
            }
        });
        return rows;
    }

    /**
     * Presses Enter on the explorer node named node and returns the form of that type in the tab it
     * opens, once the form loader (a pool thread) has added it and hidden its "Loading Form..." note
     * and what it posted to the event thread is done.
     */
    public static <T> T open(tcAppWindow window, final String node, Class<T> type) throws Exception
    {
        final tcfrmCarrierBase carrier = window.carrierBasePanel;
        final JTree tree = carrier.ioTree;
        // Row numbers match explorer's list because every row is expanded again first and the rows
        // are listed in display order.
        final int row = explorer(window).indexOf(node);
        if (row < 0)
            throw new IllegalArgumentException("no explorer node " + node);
        // A one-element array lets the event-thread code hand the tab count back to this thread.
        final int[] tabs = new int[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                tabs[0] = carrier.frmWorkSpace.getTabCount();
                tree.setSelectionRow(row);
                // Selects the row and sends Enter as a KEY_RELEASED event straight to the tree.
                tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
            }
        });
        // Polls every 100 ms, at most 600 times (60 seconds), until there is one more tab than
        // before and no Loading Form dialog is showing; when time runs out it goes on anyway.
        for (int i = 0; i < 600 && (carrier.frmWorkSpace.getTabCount() <= tabs[0] || loading()); i++)
            Thread.sleep(100);
        // An empty task: invokeAndWait returns only after the event thread has run everything
        // queued before it, including what the form loader posted.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
            }
        });
        // Searches from the last tab, so a newer tab with the same title wins; returns null when
        // no tab title matches the node.
        for (int tab = carrier.frmWorkSpace.getTabCount() - 1; tab >= 0; tab--)
            if (node.equals(carrier.frmWorkSpace.getTitleAt(tab)))
                return find(carrier.frmWorkSpace.getComponentAt(tab), type);
        return null;
    }

    private static boolean loading()
    {
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing() && "Loading Form...".equals(((Dialog) w).getTitle()))
                return true;
        return false;
    }

    private static String text(JTree tree, int row)
    {
        Object node = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
        // A user object that is a JLabel gives its text, and any other object gives its
        // String.valueOf form; every node must be a DefaultMutableTreeNode.
        return node instanceof JLabel ? ((JLabel) node).getText() : String.valueOf(node);
    }

    /** The first component of that type in c's tree. */
    public static <T> T find(Component c, Class<T> type)
    {
        // Depth-first, parent before children: c itself is returned if it matches, otherwise the
        // first match found in child order, otherwise null.
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
