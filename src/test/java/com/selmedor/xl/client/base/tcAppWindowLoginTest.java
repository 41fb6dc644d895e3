/*
 * Runs the client's main with a wrong password, with a replacement security manager and a watcher
 * thread standing in for the JVM and the user. The security manager refuses System.exit by
 * throwing ExitRefused, which carries the status back to the test, and refuses any other security
 * manager while refusing is set. The operator thread answers each window as it appears. It records
 * error texts, login windows and the final message in seen, and the server URLs shown in
 * serverUrls, and the test then checks both lists in order.
 */
package com.selmedor.xl.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.gui.dialogs.tcdlgError;
import com.selmedor.xl.util.XLTestAPI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * A wrong password is refused by the client's login (needs a display; CI starts Xvfb): the first
 * attempt comes from the command line, the next two from the login window, each refusal shows the
 * code's error dialog, and after the third the client says so and exits with status -2. The test's
 * security manager turns that exit (and the client's own security manager) into an exception.
 * The login window shows the server URL of xlconfig.xml's CoreServer settings.
 */
public class tcAppWindowLoginTest
{
    /**
     * Thrown in place of exiting; as a SecurityException it unwinds out of System.exit to whoever
     * called it, here main.
     */
    static class ExitRefused extends SecurityException
    {
        final int status;

        ExitRefused(int status)
        {
            super("exit " + status);
            this.status = status;
        }
    }

    /**
     * volatile because the security manager reads it on whatever thread asks; it is cleared in
     * finally so the test's own removal of the manager is allowed.
     */
    static volatile boolean refusing = true;

    /** The Server URL the login window shows, read from xlconfig.xml's CoreServer settings. */
    static final List<String> serverUrls = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void aWrongPasswordIsRefusedAndThreeFailuresEndTheClient() throws Exception
    {
        XLTestAPI.factory().close();
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm)
            {
                // While refusing is set, any attempt to install another security manager fails, so
                // the client cannot replace this one; all other permissions pass.
                if (refusing && perm.getName().equals("setSecurityManager"))
                    throw new SecurityException("the test keeps its security manager");
            }

            public void checkPermission(Permission perm, Object context)
            {
            }

            // Every exit is refused while refusing is set, and the status the client passed is
            // kept in the exception.
            public void checkExit(int status)
            {
                if (refusing)
                    throw new ExitRefused(status);
            }
        });
        Thread operator = new Thread() {
            public void run()
            {
                // An identity set, so each window is acted on once whatever equals its class
                // defines; a window the operator did not act on is tried again on the next pass.
                Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
                while (!isInterrupted())
                {
                    for (Window w : Window.getWindows())
                        if (w.isShowing() && !handled.contains(w) && answer(w, seen))
                            handled.add(w);
                    try
                    {
                        // Windows are scanned every 200 ms, and an interrupt during the sleep ends
                        // the thread.
                        Thread.sleep(200);
                    } catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        };
        // As a daemon, the thread cannot keep the JVM running if the interrupt is missed.
        operator.setDaemon(true);
        operator.start();
        try
        {
            // The first wrong password comes from the arguments; the next two are typed into the
            // login window by the operator.
            tcAppWindow.main(new String[] {"-server", "xl", "-user", "XELSYSADM", "-password", "not-" + XLTestAPI.PASSWORD});
            fail("the client ran after three wrong passwords");
        } catch (ExitRefused e)
        {
            System.out.println("the client ended with status " + e.status);
            assertEquals(-2, e.status);
        } finally
        {
            operator.interrupt();
            // Cleared before the manager is removed, because setSecurityManager(null) needs the
            // setSecurityManager permission that this manager refuses while refusing is set.
            refusing = false;
            System.setSecurityManager(null);
        }
        System.out.println("seen: " + seen);
        // Six entries in order: error text, login window, error text, login window, error text,
        // final message, so the three errors are at 0, 2 and 4.
        assertEquals(6, seen.size());
        for (int i = 0; i < 6; i += 2)
            assertTrue(seen.get(i), seen.get(i).contains("Invalid user password was entered"));
        assertEquals("login window", seen.get(1));
        assertEquals("login window", seen.get(3));
        assertEquals("Three login attempts failed, exiting...", seen.get(5));
        System.out.println("server URLs shown: " + serverUrls);
        // One URL per login window shown, both taken from the CoreServer settings.
        assertEquals(Arrays.asList("t3://localhost:14000", "t3://localhost:14000"), serverUrls);
    }

    /**
     * What an administrator does with each window that opens: closes the error dialog, enters the
     * wrong password again in the login window, says yes to its warning, and acknowledges the last
     * message. Returns true when it acted on the window.
     */
    static boolean answer(Window w, List<String> seen)
    {
        if (w instanceof tcdlgError)
        {
            JTextArea text = find(w, JTextArea.class);
            seen.add(text.getText());
            click(w, "Close");
            return true;
        }
        if (w instanceof dlgLogin)
        {
            seen.add("login window");
            // The field for each label is found through the label's getLabelFor.
            serverUrls.add(((JTextComponent) label(w, "Server URL").getLabelFor()).getText());
            final JTextComponent user = (JTextComponent) label(w, "User ID").getLabelFor();
            final JTextComponent password = (JTextComponent) label(w, "Password").getLabelFor();
            // The fields are filled on the event thread, and the click below is queued after this
            // task, so it runs with both fields already set.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    user.setText("XELSYSADM");
                    password.setText("still-not-" + XLTestAPI.PASSWORD);
                }
            });
            click(w, "Login");
            return true;
        }
        // Any other window holding a JOptionPane is answered yes, whether it shows the warning or
        // the final message; only the final message is recorded.
        final JOptionPane pane = find(w, JOptionPane.class);
        if (pane != null)
        {
            if (String.valueOf(pane.getMessage()).startsWith("Three login attempts failed"))
                seen.add(String.valueOf(pane.getMessage()));
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    // Setting the pane's value closes the dialog that shows it, as pressing the
                    // button would.
                    pane.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
                }
            });
            return true;
        }
        // Windows with none of these are left for later passes.
        return false;
    }

    static void click(Window w, final String text)
    {
        // Every button whose text is exactly this is clicked, each on the event thread.
        for (final AbstractButton b : findAll(w, AbstractButton.class))
            if (text.equals(b.getText()))
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        b.doClick();
                    }
                });
    }

    static JLabel label(Window w, String text)
    {
        // Returns the first label, in depth-first order, whose text equals text exactly; null when
        // there is none.
        for (JLabel l : findAll(w, JLabel.class))
            if (text.equals(l.getText()))
                return l;
        return null;
    }

    static <T> T find(Component c, Class<T> type)
    {
        List<T> all = findAll(c, type);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T> List<T> findAll(Component c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        // Collects c itself first and then its descendants depth-first, so find returns the
        // outermost, first-reached match.
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                found.addAll(findAll(child, type));
        return found;
    }
}
