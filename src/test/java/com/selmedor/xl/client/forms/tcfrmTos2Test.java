package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.tcMilestoneImportProject;
import com.selmedor.xl.client.tcMilestoneImportVisio;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;

import org.junit.Test;

/**
 * The Process Definition screen (needs a display; CI starts Xvfb): opened from the explorer, its
 * query loads the processes its user's groups administer (PUG), and a new name typed on a process
 * is saved through tcAtomicProcessClient to PKG, and so is its Type picked from its lookup.
 */
public class tcfrmTos2Test
{
    @Test
    public void opensLoadsAndSavesAProcess() throws Exception
    {
        String old = XLTestDB.query("select pkg_key from pkg where pkg_name in ('TOS2FORMTEST', 'TOS2FORMTEST2')");
        if (old != null)
        {
            XLTestDB.update("delete from pug where pkg_key = ?", old);
            XLTestDB.update("delete from tos where pkg_key = ?", old);
            XLTestDB.update("delete from pkg where pkg_key = ?", old);
        }
        XLTestDB.update("delete from obj where obj_name = 'TOS2FORMTEST object'");
        // the resource object the process provisions (the screen requires one)
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver, obj_data_level, obj_create, obj_createby, obj_update,"
                + " obj_updateby) values (obj_seq.nextval, 'TOS2FORMTEST object', hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)");
        String obj = XLTestDB.query("select obj_key from obj where obj_name = 'TOS2FORMTEST object'");
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_obj_default, obj_key, pkg_rowver, pkg_data_level,"
                + " pkg_create, pkg_createby, pkg_update, pkg_updateby) values (pkg_seq.nextval, 'TOS2FORMTEST', 'Provisioning', '0',"
                + " ?, hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", obj);
        String pkg = XLTestDB.query("select pkg_key from pkg where pkg_name = ?", "TOS2FORMTEST");
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_autosave, tos_auto_prepop, tos_rowver, tos_data_level, tos_create,"
                + " tos_createby, tos_update, tos_updateby) values (tos_seq.nextval, ?, '0', '0', hextoraw('0000000000000000'),"
                + " 0, sysdate, 1, sysdate, 1)", pkg);
        XLTestDB.update("insert into pug (pkg_key, ugp_key, pug_write, pug_delete, pug_rowver, pug_data_level, pug_create,"
                + " pug_createby, pug_update, pug_updateby) values (?, 1, '1', '1', hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)", pkg);
        tcAppWindow window = XLTestClient.start();
        tcfrmTos2 form = XLTestClient.open(window, "Process Definition", tcfrmTos2.class);
        assertNotNull("the Process Definition tab holds no tcfrmTos2", form);

        int row = XLFormActions.querySave(form, "pkg_name", "TOS2FORMTEST", "pkg_name", "TOS2FORMTEST2");
        assertTrue("TOS2FORMTEST not loaded", row >= 0);
        String saved = XLTestDB.query("select pkg_name from pkg where pkg_key = ?", Long.valueOf(pkg));
        System.out.println("PKG.PKG_NAME of " + pkg + ": " + saved);
        assertEquals("TOS2FORMTEST2", saved);

        // its Type picked from the lookup a double click opens (Process Definition.Type)
        final tcfrmTos2 process = form;
        boolean picked = XLTestScreen.pick(form.CodeText, "Approval");
        System.out.println("Type picked: " + picked + ", save dialogs: " + XLFormActions.run(new Runnable() {
            public void run()
            {
                process.OnSave();
            }
        }));
        String type = XLTestDB.query("select pkg_type from pkg where pkg_key = ?", Long.valueOf(pkg));
        System.out.println("PKG.PKG_TYPE of " + pkg + ": " + type);
        assertEquals("Approval", type);
    }

    /** Made as the search panel makes it (not built at first, then loaded for a process), the screen is built whole. */
    @Test
    public void buildsWhenLoadedForAProcess() throws Exception
    {
        final tcBaseForm parent = XLTestClient.open(XLTestClient.start(), "Process Definition", tcfrmTos2.class).getParentWindow();
        final String tos = XLTestDB.query("select min(tos_key) from tos");
        final tcfrmTos2[] form = new tcfrmTos2[1];
        XLFormActions.run(new Runnable() {
            public void run()
            {
                form[0] = new tcfrmTos2(false);
                form[0].loadFor(parent, tos);
            }
        });
        assertTrue("the screen was left half-built", form[0].isInitComplete());
    }

    /** A Visio or Project task import of a file that is not there tells the user and reports no success to its caller. */
    @Test
    public void aTaskImportOfAMissingFileFails() throws Exception
    {
        final tcfrmTos2 form = XLTestClient.open(XLTestClient.start(), "Process Definition", tcfrmTos2.class);
        final boolean[] imported = new boolean[2];
        final String missing = new File("target/no-such-tasks.txt").getAbsolutePath();
        String dialogs = String.valueOf(XLDialogs.run(null, new Runnable() {
            public void run()
            {
                imported[0] = new tcMilestoneImportVisio(form.getFormHolder()).runProcedure(
                        missing, form.getDatabase(), "TOS2FORMTEST", "1");
                imported[1] = new tcMilestoneImportProject(form.getFormHolder()).runProcedure(
                        missing, form.getDatabase(), "TOS2FORMTEST", "1");
            }
        }));
        System.out.println("import dialogs: " + dialogs);
        assertFalse("the Visio import of a missing file reported success", imported[0]);
        assertFalse("the Project import of a missing file reported success", imported[1]);
        assertTrue(dialogs, dialogs.indexOf("Import failed") != dialogs.lastIndexOf("Import failed"));
    }
}
