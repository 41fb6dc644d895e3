package com.selmedor.xl.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.forms.tcfrmEMD;
import com.selmedor.xl.client.forms.tcfrmLKU;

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
        tcAppWindow window = XLTestClient.start();
        assertNotNull("no main window", window);
        List<String> rows = XLTestClient.explorer(window);
        System.out.println("window: " + window.getTitle() + " (" + window.getServerName() + ")");
        System.out.println("explorer: " + rows);
        assertTrue("no Lookup Definition node in " + rows, rows.indexOf("Lookup Definition") > 0);

        tcfrmLKU form = XLTestClient.open(window, "Lookup Definition", tcfrmLKU.class);
        System.out.println("opened: " + (form == null ? null : form.getClass().getName()));
        assertNotNull("the Lookup Definition tab holds no tcfrmLKU", form);
    }

    @Test
    public void closingTheWindowWithFormsOpenLeavesNoFailure() throws Exception
    {
        final List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e)
            {
                thrown.add(e);
            }
        });
        final tcAppWindow window = XLTestClient.start();
        assertNotNull(XLTestClient.open(window, "Lookup Definition", tcfrmLKU.class));
        assertNotNull(XLTestClient.open(window, "Email Definition", tcfrmEMD.class));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                window.dispose();
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
            }
        });
        System.out.println("failures after the window closed: " + thrown);
        assertEquals("[]", thrown.toString());
    }
}
