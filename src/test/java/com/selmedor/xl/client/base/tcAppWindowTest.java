package com.selmedor.xl.client.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.forms.tcfrmLKU;
import com.selmedor.xl.util.XLTestAPI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The desktop client as an administrator starts it (needs a display; CI starts Xvfb): its main with
 * -server, -user and -password logs XELSYSADM in against the in-JVM server, builds the main window
 * with the explorer from WIN/UWP for the user's groups, and Enter on an explorer node opens that
 * window's form through FormClassName.map.
 */
public class tcAppWindowTest
{
    @Test
    public void logsInShowsTheExplorerAndOpensAForm() throws Exception
    {
        XLTestAPI.factory().close();

        tcAppWindow.main(new String[] {"-server", "xl", "-user", "XELSYSADM", "-password", XLTestAPI.PASSWORD});

        tcAppWindow window = null;
        for (Window w : Window.getWindows())
            if (w instanceof tcAppWindow && w.isVisible())
                window = (tcAppWindow) w;
        assertNotNull("no main window", window);
        final tcfrmCarrierBase carrier = window.carrierBasePanel;
        final JTree tree = carrier.ioTree;
        final List<String> rows = new ArrayList<String>();
        final int[] lookupRow = {-1};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                for (int i = 0; i < tree.getRowCount(); i++)
                    tree.expandRow(i);
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    Object node = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
                    String text = node instanceof JLabel ? ((JLabel) node).getText() : String.valueOf(node);
                    rows.add(text);
                    if (text.equals("Lookup Definition"))
                        lookupRow[0] = i;
                }
            }
        });
        System.out.println("window: " + window.getTitle() + " (" + window.getServerName() + ")");
        System.out.println("explorer: " + rows);
        assertTrue("no Lookup Definition node in " + rows, lookupRow[0] > 0);

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                tree.setSelectionRow(lookupRow[0]);
                tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
            }
        });
        for (int i = 0; i < 300 && carrier.frmWorkSpace.indexOfTab("Lookup Definition") < 0; i++)
            Thread.sleep(100);
        int tab = carrier.frmWorkSpace.indexOfTab("Lookup Definition");
        assertTrue("no Lookup Definition tab", tab >= 0);
        tcfrmLKU form = find(carrier.frmWorkSpace.getComponentAt(tab), tcfrmLKU.class);
        System.out.println("opened: tab \"" + carrier.frmWorkSpace.getTitleAt(tab) + "\" holding "
                + (form == null ? null : form.getClass().getName()));
        assertNotNull("the Lookup Definition tab holds no tcfrmLKU", form);
    }

    private static <T> T find(Component c, Class<T> type)
    {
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
