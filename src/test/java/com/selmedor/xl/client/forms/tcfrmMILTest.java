package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Process Task screen (needs a display; CI starts Xvfb): opened as the program opens it, by Add
 * on the Tasks table of a process in the Process Definition screen (tcedtTosMil shows tcfrmMIL in a
 * modal popup). A task named there is saved through tcMILClient to MIL under the process's TOS; a
 * retry period given without a retry count is refused by the form first.
 */
public class tcfrmMILTest
{
    @Test
    public void addsATaskToAProcess() throws Exception
    {
        String old = XLTestDB.query("select tos_key from tos where pkg_key = (select pkg_key from pkg where pkg_name = 'MILFORMTEST')");
        if (old != null)
        {
            XLTestDB.update("delete from mil where tos_key = ?", old);
            XLTestDB.update("delete from pug where pkg_key = (select pkg_key from tos where tos_key = ?)", old);
            XLTestDB.update("delete from pkg where pkg_key = (select pkg_key from tos where tos_key = ?)", old);
            XLTestDB.update("delete from tos where tos_key = ?", old);
        }
        XLTestDB.update("delete from obj where obj_name = 'MILFORMTEST object'");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver, obj_data_level, obj_create, obj_createby, obj_update,"
                + " obj_updateby) values (obj_seq.nextval, 'MILFORMTEST object', hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)");
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_obj_default, obj_key, pkg_rowver, pkg_data_level,"
                + " pkg_create, pkg_createby, pkg_update, pkg_updateby) values (pkg_seq.nextval, 'MILFORMTEST', 'Provisioning', '0',"
                + " (select obj_key from obj where obj_name = 'MILFORMTEST object'), hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)");
        String pkg = XLTestDB.query("select pkg_key from pkg where pkg_name = 'MILFORMTEST'");
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_autosave, tos_auto_prepop, tos_rowver, tos_data_level, tos_create,"
                + " tos_createby, tos_update, tos_updateby) values (tos_seq.nextval, ?, '0', '0', hextoraw('0000000000000000'),"
                + " 0, sysdate, 1, sysdate, 1)", Long.valueOf(pkg));
        String tos = XLTestDB.query("select tos_key from tos where pkg_key = ?", Long.valueOf(pkg));
        XLTestDB.update("insert into pug (pkg_key, ugp_key, pug_write, pug_delete, pug_rowver, pug_data_level, pug_create,"
                + " pug_createby, pug_update, pug_updateby) values (?, 1, '1', '1', hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)", Long.valueOf(pkg));

        tcAppWindow window = XLTestClient.start();
        final tcfrmTos2 processes = XLTestClient.open(window, "Process Definition", tcfrmTos2.class);
        assertNotNull("the Process Definition tab holds no tcfrmTos2", processes);
        System.out.println("query dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                processes.OnQuery();
            }
        }));
        final tcDataSet rows = processes.getDataSet();
        int row = -1;
        for (int i = 0; i < rows.getRowCount(); i++)
        {
            rows.goToRow(i);
            if ("MILFORMTEST".equals(rows.getString("pkg_name")))
                row = i;
        }
        System.out.println("loaded " + rows.getRowCount() + " processes, MILFORMTEST at row " + row);
        assertTrue("MILFORMTEST not loaded", row >= 0);
        final int at = row;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try
                {
                    rows.goToRow(at);
                } catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });

        // Add on the Tasks table: the modal popup holds the event thread until it is closed
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                processes.ioTabMil.OnAdd();
            }
        });
        tcfrmPopup popup = null;
        for (int i = 0; i < 300 && popup == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof tcfrmPopup && w.isShowing() && XLTestClient.find(w, tcfrmMIL.class) != null)
                    popup = (tcfrmPopup) w;
        }
        assertNotNull("no popup with a tcfrmMIL", popup);
        System.out.println("popup: " + popup.getTitle());
        final tcfrmMIL form = XLTestClient.find(popup, tcfrmMIL.class);
        try
        {
            System.out.println("retry period without count dialogs: " + XLDialogs.run(popup, new Runnable() {
                public void run()
                {
                    XLFormActions.type(form, "mil_name", "MILFORMTEST task");
                    XLFormActions.type(form, "mil_retry_period", "5");
                    form.OnSave();
                }
            }));
            String count = XLTestDB.query("select count(*) from mil where tos_key = ?", Long.valueOf(tos));
            System.out.println("MIL rows of the process after it: " + count);
            assertEquals("0", count);

            System.out.println("save dialogs: " + XLDialogs.run(popup, new Runnable() {
                public void run()
                {
                    XLFormActions.type(form, "mil_retry_period", "");
                    form.OnSave();
                }
            }));
            String saved = XLTestDB.query("select mil_name from mil where tos_key = ?", Long.valueOf(tos));
            System.out.println("MIL.MIL_NAME under TOS " + tos + ": " + saved);
            assertEquals("MILFORMTEST task", saved);
        } finally
        {
            final tcfrmPopup close = popup;
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    close.dispose();
                }
            });
        }
    }
}
