/*
 * Tests the Processes screen as the sub-process editor opens it. It seeds a parent and a child
 * process with group rights and a sub-process row, queries the same columns the Process Definition
 * screen's sub-process table holds, and passes that row set to tcedtPkgPkh.OnEdit. It then checks
 * that the opened tcfrmPKG loaded the child, that saving an empty name leaves PKG unchanged, and
 * that saving a new name reaches PKG. Each screen action runs through XLDialogs.run, and its
 * result is printed but not asserted.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.editors.tcedtPkgPkh;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The Processes screen (needs a display; CI starts Xvfb): opened as the program opens it, by the
 * sub-process editor (tcedtPkgPkh) on a sub-process row (PKH) of a process shown in the Process
 * Definition screen. loadFor queries the sub-process, a new name typed on it is saved through
 * tcPKGClient to PKG, and an emptied name (a required field) is refused by the form.
 */
public class tcfrmPKGTest
{
    @Test
    public void opensFromASubProcessRowLoadsAndSavesIt() throws Exception
    {
        // The LIKE pattern also matches the renamed "PKGFORMTEST child2". The PKH and PUG rows go
        // before PKG because they refer to it.
        XLTestDB.update("delete from pkh where pkg_key in (select pkg_key from pkg where pkg_name like 'PKGFORMTEST%')");
        XLTestDB.update("delete from pug where pkg_key in (select pkg_key from pkg where pkg_name like 'PKGFORMTEST%')");
        XLTestDB.update("delete from pkg where pkg_name like 'PKGFORMTEST%'");
        for (String name : new String[] {"PKGFORMTEST parent", "PKGFORMTEST child"})
        {
            // Each process is inserted before its group row, because the PUG insert looks up the
            // key by the name just inserted.
            XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_obj_default, pkg_rowver, pkg_data_level, pkg_create,"
                    + " pkg_createby, pkg_update, pkg_updateby) values (pkg_seq.nextval, ?, 'Provisioning', '0',"
                    + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", name);
            // SYSTEM ADMINISTRATORS administers it
            XLTestDB.update("insert into pug (pkg_key, ugp_key, pug_write, pug_delete, pug_rowver, pug_data_level, pug_create,"
                    + " pug_createby, pug_update, pug_updateby) values ((select pkg_key from pkg where pkg_name = ?), 1, '1', '1',"
                    + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", name);
        }
        String parent = XLTestDB.query("select pkg_key from pkg where pkg_name = ?", "PKGFORMTEST parent");
        final String child = XLTestDB.query("select pkg_key from pkg where pkg_name = ?", "PKGFORMTEST child");
        // The parent and child keys are bound as Long. The sequence 1 and the row version set here
        // are what the editor receives in the row below.
        XLTestDB.update("insert into pkh (pkh_key, pkg_key, pkh_child_pkg_key, pkh_sequence, pkh_required_complete, pkh_conditional,"
                + " pkh_rowver, pkh_data_level, pkh_create, pkh_createby, pkh_update, pkh_updateby) values (pkh_seq.nextval, ?, ?, 1,"
                + " '1', '0', hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", Long.valueOf(parent), Long.valueOf(child));

        tcAppWindow window = XLTestClient.start();
        final tcfrmTos2 processes = XLTestClient.open(window, "Process Definition", tcfrmTos2.class);
        assertNotNull("the Process Definition tab holds no tcfrmTos2", processes);
        // the parent's sub-process row, as the sub-process table holds it
        PreparedStatementUtil rows = new PreparedStatementUtil();
        // The statement runs on the Process Definition screen's own database and selects the
        // columns the editor is given: keys, child name and row version.
        rows.setStatement(processes.getDatabase(), "select pkh.pkh_key, pkh.pkg_key, pkh_child_pkg_key, pkg_name, pkh_rowver"
                + " from pkh pkh, pkg pkg where pkg.pkg_key = pkh.pkh_child_pkg_key and pkh.pkg_key = ?");
        rows.setLong(1, Long.parseLong(parent));
        rows.execute();
        final tcDataSet row = rows.getDataSet();
        // The editor gets the Process Definition screen and the row set, as it would from the
        // sub-process table.
        System.out.println("edit dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                new tcedtPkgPkh().OnEdit(processes, row);
            }
        }));
        // The whole window is searched because the editor opens the screen as a tab of the
        // application window, not inside the calling screen.
        final tcfrmPKG form = XLTestClient.find(window, tcfrmPKG.class);
        assertNotNull("no Processes tab with a tcfrmPKG", form);
        tcDataSet loaded = form.getDataSet();
        System.out.println("loaded " + loaded.getRowCount() + " rows, pkg_key " + loaded.getString("pkg_key") + ": "
                + loaded.getString("pkg_name"));
        // The loaded key must be the child's, which shows that the editor queried the sub-process
        // and not its parent.
        assertEquals(child, loaded.getString("pkg_key"));

        System.out.println("empty name dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                // The name is emptied and saved in one task. The assertion below reads PKG to show
                // that the refused save wrote nothing.
                XLFormActions.type(form, "pkg_name", "");
                form.OnSave();
            }
        }));
        System.out.println("PKG.PKG_NAME after an empty name: "
                + XLTestDB.query("select pkg_name from pkg where pkg_key = ?", Long.valueOf(child)));
        assertEquals("PKGFORMTEST child", XLTestDB.query("select pkg_name from pkg where pkg_key = ?", Long.valueOf(child)));

        System.out.println("save dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                XLFormActions.type(form, "pkg_name", "PKGFORMTEST child2");
                form.OnSave();
            }
        }));
        // Read back straight from PKG, so the check covers the write through the client, not just
        // the screen.
        String saved = XLTestDB.query("select pkg_name from pkg where pkg_key = ?", Long.valueOf(child));
        System.out.println("PKG.PKG_NAME of " + child + ": " + saved);
        assertEquals("PKGFORMTEST child2", saved);
    }
}
