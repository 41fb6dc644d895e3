/*
 * run starts a child JVM from this JVM's java.home, with its class path, a crypto-provider export
 * and the XL home and key properties, in the given folder. It returns the child's exit status and
 * its combined output, which goes to a temp file. answerDialogs and window are for code running
 * inside such a JVM: a daemon thread watches for message dialogs and presses them, and window
 * polls until a window of a type shows. find walks component trees for both.
 */
package com.selmedor.xl.util;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the tool tests share: a tool whose main ends its JVM (System.exit) runs in a JVM of its own,
 * in a folder of the test's, with this JVM's class path, home folder and database key settings;
 * and, inside such a JVM, the answers to the message dialogs a tool shows.
 */
public class XLTestTool
{
    /** Exit status and the output (standard output and error together) of a tool's JVM. */
    public static class Run
    {
        public int status;
        /**
         * Decoded as UTF-8, read only after the JVM has ended.
         */
        public String output;
    }

    /** Runs mainClass.main(args) in a new JVM, with dir as its working folder and the JVM options given. */
    public static Run run(File dir, List<String> jvmOptions, Class mainClass, String... args) throws Exception
    {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        // the tools instantiate the provider class xlconfig.xml names: the export the pom gives the tests
        command.add("--add-exports");
        command.add("java.base/com.sun.crypto.provider=ALL-UNNAMED");
        // Only the properties set in this JVM are passed on, so the child reads the same home
        // folder and the keystore that makeKey set up.
        for (String name : new String[] {"XL.HomeDir", "XL.Security.XLSymmetricProvider.KeyStore.Location",
                "XL.Security.XLSymmetricProvider.Keys.DBSecretKey.Alias"})
        {
            if (System.getProperty(name) != null)
                command.add("-D" + name + "=" + System.getProperty(name));
        }
        // Caller options come after the inherited ones and before the main class, where JVM
        // options must go.
        command.addAll(jvmOptions);
        command.add(mainClass.getName());
        command.addAll(Arrays.asList(args));
        // The output file is created inside dir, so it stays with the test's folder;
        // createTempFile gives each run its own name.
        File out = File.createTempFile("tool", ".out", dir);
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(out);
        // The child's JAVA_HOME points at this JVM's home, so anything the tool reads from it sees
        // the same runtime.
        builder.environment().put("JAVA_HOME", System.getProperty("java.home"));
        Process tool = builder.start();
        // After 180 seconds the process is killed and whatever it wrote so far goes into the
        // assertion message.
        if (!tool.waitFor(180, TimeUnit.SECONDS))
        {
            tool.destroyForcibly();
            throw new AssertionError("the tool did not end: " + new String(Files.readAllBytes(out.toPath()), "UTF-8"));
        }
        Run run = new Run();
        run.status = tool.exitValue();
        run.output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        return run;
    }

    /** "<title>: <message>" of each dialog answered, in order. */
    public static final List<String> answered = java.util.Collections.synchronizedList(new ArrayList<String>());

    /**
     * Answers every message dialog (a JOptionPane in a dialog) that shows from now on: prints
     * "DIALOG <title>: <message>", keeps it in answered, and presses the dialog's first button, or
     * closes it when it has none.
     */
    public static void answerDialogs()
    {
        Thread answerer = new Thread(new Runnable() {
            public void run()
            {
                // Windows already answered go into seen, so a dialog still showing while its press
                // is pending is not handled twice; the list only grows.
                List<Window> seen = new ArrayList<Window>();
                while (true)
                {
                    for (final Window window : Window.getWindows())
                    {
                        // Only showing JDialogs with a JOptionPane somewhere inside count; a
                        // window skipped now is looked at again on the next pass.
                        if (!(window instanceof JDialog) || !window.isShowing() || seen.contains(window))
                            continue;
                        final JOptionPane pane = find(window, JOptionPane.class);
                        if (pane == null)
                            continue;
                        seen.add(window);
                        // Recorded on the polling thread before the press is queued, so answered
                        // keeps the order in which dialogs were found.
                        answered.add(((JDialog) window).getTitle() + ": " + pane.getMessage());
                        System.out.println("DIALOG " + ((JDialog) window).getTitle() + ": " + pane.getMessage());
                        // The press runs on the event dispatch thread, as Swing requires; it takes
                        // the first JButton in the pane's tree, in depth-first order.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run()
                            {
                                JButton button = find(pane, JButton.class);
                                if (button != null)
                                    button.doClick();
                                else
                                    window.dispose();
                            }
                        });
                    }
                    try
                    {
                        // Polls every 100 ms until interrupted; as a daemon thread it never keeps
                        // the JVM alive.
                        Thread.sleep(100);
                    } catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        });
        answerer.setDaemon(true);
        answerer.start();
    }

    /** The first component of the type in the container's tree, or null. */
    public static <T> T find(java.awt.Container container, Class<T> type)
    {
        // Depth-first in child order, so a match in an earlier child's subtree wins over a later
        // direct child; the container itself is never tested.
        for (java.awt.Component child : container.getComponents())
        {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof java.awt.Container)
            {
                T found = find((java.awt.Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Waits (up to a minute) for a showing window of the type, and returns it. */
    public static <T extends Window> T window(Class<T> type) throws Exception
    {
        // 600 passes of 100 ms make the minute.
        for (int i = 0; i < 600; i++)
        {
            for (Window window : Window.getWindows())
            {
                // a window is listed, and isShowing (a Component starts visible), inside its constructor until Window's
                // init makes it invisible, before its own fields are set: its peer, made by setVisible, tells it is shown
                if (type.isInstance(window) && window.isShowing() && window.isDisplayable())
                {
                    // what the window's showing posted to the event thread is done first
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run()
                        {
                        }
                    });
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        // Reached when no window of the type was showing and displayable within the minute.
        throw new AssertionError("no " + type.getName() + " showed");
    }
}
