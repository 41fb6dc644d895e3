/*
 * Two tests of the copy utility run on small exports written into a temporary folder. The first
 * drives the Swing window as a user would; the second calls cpXMLUtil directly, with no window. In
 * the first, main runs on a daemon thread so it cannot keep the JVM alive, and the test waits for
 * the tool's frame. All edits then run on the event thread inside one invokeAndWait, so they
 * happen in order and finish before the output file is read. answerDialogs is set before main so
 * the text of each dialog ends up in XLTestTool.answered.
 */
package com.selmedor.xl.util.copyutil.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestTool;
import com.selmedor.xl.util.copyutil.dataobject.processDO;
import com.selmedor.xl.util.copyutil.dataobject.resourceObjDO;
import com.selmedor.xl.util.copyutil.xml.cpXMLUtil;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The workflow copy utility, started from its main, on an export the test writes (a resource
 * object, its process definition and the process form): the copy's new names are typed in and the
 * copy is saved to a new file, under the new names; saving over the input file is refused.
 */
public class xlCopyUtilMFTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copiesAProcessDefinitionUnderNewNames() throws Exception
    {
        // The test is skipped, not failed, on a headless JVM, because the tool opens a window.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final File input = folder.newFile("CopyTest_export.xml");
        final File output = new File(folder.getRoot(), "CopyTest_copy.xml");
        // The tables are tied by key: PKG points at OBJ 11, and TOS links process 12 to form 13.
        // TOS_INSTANCE_SRC_FIELD is empty here; the second test fills it.
        Files.write(input.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xl-ddm-data>\n"
                + "<table name=\"OBJ\"><OBJ_KEY>11</OBJ_KEY><OBJ_NAME>CopyTest Laptop</OBJ_NAME><SDK_KEY></SDK_KEY></table>\n"
                + "<table name=\"PKG\"><PKG_KEY>12</PKG_KEY><PKG_NAME>CopyTest Laptop Process</PKG_NAME><OBJ_KEY>11</OBJ_KEY></table>\n"
                + "<table name=\"SDK\"><SDK_KEY>13</SDK_KEY><SDK_NAME>UD_CPTLAP</SDK_NAME></table>\n"
                + "<table name=\"TOS\"><TOS_KEY>14</TOS_KEY><TOS_INSTANCE_SRC_FIELD></TOS_INSTANCE_SRC_FIELD><PKG_KEY>12</PKG_KEY><SDK_KEY>13</SDK_KEY></table>\n"
                + "</xl-ddm-data>\n").getBytes("UTF-8"));

        XLTestTool.answerDialogs();
        Thread tool = new Thread(new Runnable() {
            public void run()
            {
                xlCopyUtilMF.main(new String[0]);
            }
        });
        tool.setDaemon(true);
        tool.start();
        // Waits for the frame that main creates, so loadMainScreen is never called before the
        // window exists.
        final xlCopyUtilMF copyUtil = XLTestTool.window(xlCopyUtilMF.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                copyUtil.loadMainScreen(input.getPath());
                System.out.println("loaded: " + copyUtil.getCurrentResourceObject());
                copyUtil.objectNameChanged("CopyTest Desktop");
                // Row 0 holds the process name and row 1 the form name, with the new value in
                // column 1, as the PKG_NAME and SDK_NAME checks below confirm.
                copyUtil.tableCellUpdated(0, 1, "CopyTest Desktop Process");
                copyUtil.tableCellUpdated(1, 1, "UD_CPTDESK");
                // The save to the input path comes first and is expected to be refused with a
                // message, leaving the input as it was. Only the second save writes a file.
                copyUtil.saveDataToXMLFile(input.getPath());
                copyUtil.saveDataToXMLFile(output.getPath());
            }
        });

        String copy = new String(Files.readAllBytes(output.toPath()), "UTF-8");
        System.out.println(copy);
        assertTrue(copy.contains("<OBJ_NAME>CopyTest Desktop</OBJ_NAME>"));
        assertTrue(copy.contains("<PKG_NAME>CopyTest Desktop Process</PKG_NAME>"));
        assertTrue(copy.contains("<SDK_NAME>UD_CPTDESK</SDK_NAME>"));
        // Keys carry over from the input unchanged: the copy's process is still 12.
        assertTrue(copy.contains("<PKG_KEY>12</PKG_KEY>"));
        System.out.println("dialogs: " + XLTestTool.answered);
        // The refusal is visible only through the dialog text collected by answerDialogs.
        assertTrue(XLTestTool.answered.contains("Message: Output file cannot be same as input file name"));
        assertEquals("the input stays as it was", true,
                new String(Files.readAllBytes(input.toPath()), "UTF-8").contains("<OBJ_NAME>CopyTest Laptop</OBJ_NAME>"));
    }

    /**
     * Runs without a display. The timeout keeps a hang in the XML code from stalling the build.
     */
    @Test(timeout = 60000)
    public void renamesAFormToANameThatHoldsItsOldName() throws Exception
    {
        File input = folder.newFile("CopyForm_export.xml");
        File output = new File(folder.getRoot(), "CopyForm_copy.xml");
        Files.write(input.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xl-ddm-data>\n"
                + "<table name=\"OBJ\"><OBJ_KEY>11</OBJ_KEY><OBJ_NAME>CopyForm Laptop</OBJ_NAME><SDK_KEY></SDK_KEY></table>\n"
                + "<table name=\"PKG\"><PKG_KEY>12</PKG_KEY><PKG_NAME>CopyForm Laptop Process</PKG_NAME><OBJ_KEY>11</OBJ_KEY></table>\n"
                + "<table name=\"SDK\"><SDK_KEY>13</SDK_KEY><SDK_NAME>UD_CPFLAP</SDK_NAME></table>\n"
                + "<table name=\"TOS\"><TOS_KEY>14</TOS_KEY><TOS_INSTANCE_SRC_FIELD>UD_CPFLAP.UD_CPFLAP_LOGIN</TOS_INSTANCE_SRC_FIELD><PKG_KEY>12</PKG_KEY><SDK_KEY>13</SDK_KEY></table>\n"
                + "</xl-ddm-data>\n").getBytes("UTF-8"));

        // getResourceObjectList reads the export into resource objects, each holding its
        // processes. The new names are set on those objects, and createOutputFile writes them out.
        cpXMLUtil util = new cpXMLUtil();
        List objects = util.getResourceObjectList(input.getPath());
        resourceObjDO object = (resourceObjDO) objects.get(0);
        object.setNewObjName("CopyForm Desktop");
        processDO process = (processDO) object.getProcessList().get(0);
        process.setNewPkgname("CopyForm Desktop Process");
        process.setNewPkgFormName("UD_CPFLAP2");
        util.createOutputFile(objects, output.getPath());

        String copy = new String(Files.readAllBytes(output.toPath()), "UTF-8");
        System.out.println(copy);
        assertTrue(copy.contains("<SDK_NAME>UD_CPFLAP2</SDK_NAME>"));
        // The new name contains the old one, so this exact match shows each occurrence was
        // replaced once: UD_CPFLAP.UD_CPFLAP_LOGIN becomes UD_CPFLAP2.UD_CPFLAP2_LOGIN, with no
        // UD_CPFLAP22 anywhere.
        assertTrue(copy.contains("<TOS_INSTANCE_SRC_FIELD>UD_CPFLAP2.UD_CPFLAP2_LOGIN</TOS_INSTANCE_SRC_FIELD>"));
    }
}
