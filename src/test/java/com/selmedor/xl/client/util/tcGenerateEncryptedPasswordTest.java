/*
 * The test writes a databases.names holding one header line. It then runs the nested Editor class
 * in a separate JVM through XLTestTool.run, with the H2 URL as its argument, and collects its exit
 * status and output. Afterwards it inspects the file the editor saved. Editor drives
 * tcGenerateEncryptedPassword on the Swing thread: it adds a record, fills the table row by column
 * and saves. It then opens a second editor, reports how many rows it reads back, and exits.
 */
package com.selmedor.xl.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestTool;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database connection editor, run from its main in a JVM of its own (its Exit ends the JVM), in
 * a folder holding a databases.names the test writes: a record is added and saved; the save tries
 * the connection, and writes the record with its password encrypted with the database key.
 */
public class tcGenerateEncryptedPasswordTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesANewRecordWithItsPasswordEncrypted() throws Exception
    {
        // The test is skipped, not failed, when no display exists, since the editor is a Swing
        // window.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        XLTestAPI.makeKey();
        File dir = folder.getRoot();
        // The file starts with only this header line, and the save must keep it as the first line.
        Files.write(new File(dir, "databases.names").toPath(), "!CBE\n".getBytes("UTF-8"));
        String url = "jdbc:h2:" + new File(dir, "names").getAbsolutePath() + ";MODE=Oracle";

        // The tool's JVM runs in dir with no extra options. Editor's main receives url as args[0].
        XLTestTool.Run run = XLTestTool.run(dir, Collections.<String>emptyList(), Editor.class, url);
        System.out.println("status " + run.status + ", output:\n" + run.output);
        // A status of 0 shows the separate JVM ended normally through the editor's Exit.
        assertEquals(0, run.status);

        List<String> lines = Files.readAllLines(new File(dir, "databases.names").toPath());
        System.out.println("databases.names: " + lines);
        assertEquals("!CBE", lines.get(0));
        String record = null;
        // The last line starting with the record name and a space is kept. If none matches, record
        // stays null and the split below throws.
        for (String line : lines)
        {
            if (line.startsWith("xlTestDB "))
                record = line;
        }
        // Fields are space-separated in the order typed into the table: name, URL, driver, user
        // and encrypted password.
        String[] fields = record.split(" ");
        assertEquals(url, fields[1]);
        assertEquals("org.h2.Driver", fields[2]);
        assertEquals("xlUser", fields[3]);
        assertEquals("xlPassword", tcCryptoUtil.decrypt(fields[4], "DBSecretKey"));
        // This line is printed by the second editor in the tool's JVM and proves the saved file
        // reads back as one row.
        assertTrue(run.output.contains("rows read back: 1"));
    }

    /** Runs in the tool's JVM: the editor's main, then its New, the record typed in, Save and Exit. */
    public static class Editor
    {
        public static void main(final String[] args) throws Exception
        {
            // Dialogs are set to be answered before main runs, so a dialog raised by the save
            // cannot block the JVM.
            XLTestTool.answerDialogs();
            tcGenerateEncryptedPassword.main(new String[0]);
            // The window that main opened is found, so the test drives that same instance.
            final tcGenerateEncryptedPassword editor = XLTestTool.window(tcGenerateEncryptedPassword.class);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    // The new command gives the table the row at index 0 that the loop fills.
                    editor.actionPerformed(new ActionEvent(editor, 0, "new"));
                    // The six values are in table column order. The last one is a description; the
                    // first five make up the record checked in the file.
                    String[] record = {"xlTestDB", args[0], "org.h2.Driver", "xlUser", "xlPassword", "test record"};
                    for (int col = 0; col < record.length; col++)
                        editor.ioTable.setValueAt(record[col], 0, col);
                    editor.actionPerformed(new ActionEvent(editor, 0, "save"));
                }
            });
            // the saved file, read back by a new editor
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    // A fresh instance reads the file as it now stands. Printing
                    // ioPasswords.get(0) shows the first row's password as read back.
                    tcGenerateEncryptedPassword again = new tcGenerateEncryptedPassword();
                    System.out.println("rows read back: " + again.ioTable.getRowCount() + ", password "
                            + again.ioPasswords.get(0));
                    // exit ends the JVM, so nothing after this runs, and the test then expects
                    // status 0.
                    again.actionPerformed(new ActionEvent(again, 0, "exit"));
                }
            });
        }
    }
}
