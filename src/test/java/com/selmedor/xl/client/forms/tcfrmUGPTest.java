/*
 * Drives the Group Entitlements form against a live database through XLTestClient, XLFormActions,
 * XLDialogs and XLTestDB. The first test seeds a group, renames it through the form's
 * query-and-save path and reads the new name back from UGP. The second hands tcedtUgpUwp.OnAdd a
 * one-row data set built with PreparedStatementUtil and counts the UWP row it writes. The last two
 * build assignment dialogs on the UI thread with an editor class that does not exist, move one
 * window to the assigned side, press OK, and check that the dialog is still displayable and that
 * the captured dialog text names the missing class.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.base.tcDualListSeq;
import com.selmedor.xl.client.base.tcDualListTree;
import com.selmedor.xl.client.editors.tcedtUgpUwp;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcDualList;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * The Group Entitlements screen (needs a display; CI starts Xvfb): opened from the explorer, its query
 * loads the groups its user may see, and a new name typed on a group is saved through tcUGPClient
 * to UGP.
 */
public class tcfrmUGPTest
{
    /**
     * Seeds its own group and its GPP row, so it does not depend on any group already in the
     * database.
     */
    @Test
    public void opensLoadsAndSavesAGroup() throws Exception
    {
        // GPP rows go first, while the subquery can still find the old groups' keys through UGP;
        // both names are cleared because a run that got as far as the rename leaves the group
        // named UGPFORMTEST2.
        XLTestDB.update("delete from gpp where ugp_key in (select ugp_key from ugp where ugp_name in ('UGPFORMTEST', 'UGPFORMTEST2'))");
        XLTestDB.update("delete from ugp where ugp_name in ('UGPFORMTEST', 'UGPFORMTEST2')");
        // The key comes from ugp_seq inside the insert, so it is read back by name on the next
        // step rather than known in advance.
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_create,"
                + " ugp_createby, ugp_update, ugp_updateby) values (ugp_seq.nextval, 'UGPFORMTEST', 'UGPFORMTEST',"
                + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        // XLTestDB.query returns text, so the key is turned into a Long wherever it is bound to a
        // numeric column.
        String key = XLTestDB.query("select ugp_key from ugp where ugp_name = ?", "UGPFORMTEST");
        // SYSTEM ADMINISTRATORS administers the group (write), as a group made on the screen would be
        XLTestDB.update("insert into gpp (ugp_key, gpp_ugp_key, gpp_write, gpp_delete, gpp_rowver, gpp_data_level, gpp_create,"
                + " gpp_createby, gpp_update, gpp_updateby) values (?, 1, '1', '1', hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)", Long.valueOf(key));
        tcAppWindow window = XLTestClient.start();
        tcfrmUGP form = XLTestClient.open(window, "Group Entitlements", tcfrmUGP.class);
        assertNotNull("the Group Entitlements tab holds no tcfrmUGP", form);

        // Searches the form for ugp_name UGPFORMTEST, types UGPFORMTEST2 into ugp_name and saves;
        // a negative row is taken to mean the seeded group was not found.
        int row = XLFormActions.querySave(form, "ugp_name", "UGPFORMTEST", "ugp_name", "UGPFORMTEST2");
        assertTrue("UGPFORMTEST not loaded", row >= 0);
        // Reading by key rather than by name shows that the seeded row itself was renamed, not
        // that a second row was added.
        String saved = XLTestDB.query("select ugp_name from ugp where ugp_key = ?", Long.valueOf(key));
        System.out.println("UGP.UGP_NAME of " + key + ": " + saved);
        assertEquals("UGPFORMTEST2", saved);
    }

    /**
     * A form assigned to ALL USERS on the Group Entitlements screen (its tree's editor, tcedtUgpUwp,
     * with the window's row as the assign list hands it) is saved through tcUWPClient to UWP: the
     * seeded groups are administered by SYSTEM ADMINISTRATORS (GPP).
     */
    @Test
    public void assignsAFormToAllUsers() throws Exception
    {
        // Removes any row an earlier run left behind, so the count later on can only reflect this
        // run's insert.
        XLTestDB.update("delete from uwp where ugp_key = 2 and win_key = 6022");
        tcAppWindow window = XLTestClient.start();
        final tcfrmUGP form = XLTestClient.open(window, "Group Entitlements", tcfrmUGP.class);
        PreparedStatementUtil rows = new PreparedStatementUtil();
        // Builds one row shaped like the assign list's row: win_key is also returned as ugp_key,
        // and the nest level, parent key and sequence are supplied as constants, because a plain
        // WIN row has no UWP columns.
        rows.setStatement(form.getDatabase(), "select win.win_key, win.win_key as ugp_key, win.win_window_name, win.win_graphic_filename,"
                + " win.win_window_desc, win.win_type, 1 as uwp_nest_level, 6004 as uwp_parent_key, 9 as uwp_sequence from win win"
                + " where win.win_key = ?");
        // Binds the window key to the query's only placeholder.
        rows.setLong(1, 6022);
        rows.execute();
        final tcDataSet row = rows.getDataSet();
        // The text returned by XLDialogs.run is only printed here; whether the test passes depends
        // on the UWP count alone.
        System.out.println("assign dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                // The form supplies the database handle, and "2" is the group key, passed as a
                // string.
                new tcedtUgpUwp().OnAdd(form, row, "2");
            }
        }));
        // The count is taken before the cleanup delete, and the delete runs before the assertion,
        // so a failing run still leaves no row behind.
        String count = XLTestDB.query("select count(*) from uwp where ugp_key = 2 and win_key = 6022");
        XLTestDB.update("delete from uwp where ugp_key = 2 and win_key = 6022");
        assertEquals("1", count);
    }

    /**
     * A form moved to the assigned side of the form assignment dialog and OK pressed, with an editor
     * that cannot be loaded: the user is told, and the dialog stays open with the change.
     */
    @Test
    public void keepsTheFormAssignmentOpenWhenItsSaveFails() throws Exception
    {
        final tcfrmUGP form = XLTestClient.open(XLTestClient.start(), "Group Entitlements", tcfrmUGP.class);
        // A one-element array lets the Runnable hand back the dialog it builds, because an
        // anonymous class can only capture final locals.
        final tcDualListTree[] made = new tcDualListTree[1];
        String dialogs = String.valueOf(XLDialogs.run(null, new Runnable() {
            public void run()
            {
                tcDualListTree dialog = made[0] = new tcDualListTree(form, "User Form Assignment");
                // One window is unassigned, and the assigned query's 1=2 returns no rows, so
                // moving that window is the only change OK has to save.
                dialog.setUnassignedQuery("select win_key, win_key as ugp_key, win_window_name, win_graphic_filename, win_window_desc,"
                        + " win_type from win where win_key = 6022");
                dialog.setAssignedQuery("select win.win_key, win.win_window_name, win.win_graphic_filename, win.win_window_desc,"
                        + " uwp.uwp_sequence, uwp.uwp_nest_level, uwp.uwp_parent_key, uwp.ugp_key, uwp.uwp_rowver, win.win_type"
                        + " from win win, uwp uwp where win.win_key=uwp.win_key and 1=2");
                // No class of this name exists, so the save that OK starts fails when it tries to
                // load the editor.
                dialog.setEditorClassName("com.selmedor.xl.client.editors.tcedtNoSuchEditor");
                dialog.setReferencedKey("2");
                dialog.createDualList();
                try
                {
                    // The tree is fetched by its field name; the checked exception this call can
                    // raise is wrapped because Runnable.run cannot throw it.
                    tcTree unassigned = XLTestScreen.member(dialog, "ioTreeUnassigned", tcTree.class);
                    // The press lands one pixel inside row 1's bounds, which selects that row
                    // before the move.
                    Rectangle row = unassigned.getRowBounds(1);
                    unassigned.dispatchEvent(new MouseEvent(unassigned, MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 1, row.y + 1, 1, false));
                } catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
                // The action commands are sent straight to actionPerformed: "right" moves the
                // selection to the assigned side, then "ok" attempts the save.
                dialog.actionPerformed(new ActionEvent(dialog, 0, "right"));
                dialog.actionPerformed(new ActionEvent(dialog, 0, "ok"));
            }
        }));
        System.out.println("OK dialogs: " + dialogs);
        // isDisplayable stays true until dispose, so a true value shows that the failed save did
        // not close the dialog.
        assertTrue("the dialog closed on a failed save", made[0].isDisplayable());
        assertTrue(dialogs, dialogs.contains("tcedtNoSuchEditor"));
        // The dialog is still open, so the test disposes of it itself.
        made[0].dispose();
    }

    /** The same failed OK in the plain and the sequenced assignment list: told, and left open. */
    @Test
    public void keepsAnAssignmentListOpenWhenItsSaveFails() throws Exception
    {
        final tcfrmUGP form = XLTestClient.open(XLTestClient.start(), "Group Entitlements", tcfrmUGP.class);
        // Two-column queries keep both lists minimal; the assigned query's 1=2 again starts that
        // side empty.
        final String unassigned = "select win_key, win_window_name from win where win_key = 6022";
        final String assigned = "select win_key, win_window_name from win where 1=2";
        final String editor = "com.selmedor.xl.client.editors.tcedtNoSuchEditor";
        final tcDualList[] made = new tcDualList[2];
        String dialogs = String.valueOf(XLDialogs.run(null, new Runnable() {
            public void run()
            {
                // Both dialogs receive the same queries, editor and key, so the plain and the
                // sequenced lists are checked under identical conditions.
                made[0] = new tcDualList(form, "Plain", unassigned, assigned, editor, "2");
                made[1] = new tcDualListSeq(form, "Sequenced", unassigned, assigned, editor, "2");
                for (tcDualList dialog : made)
                {
                    // The column names match the two columns that both queries select.
                    dialog.setColumnNamesUnassigned(new String[] {"win_key", "win_window_name"});
                    dialog.setColumnNamesAssigned(new String[] {"win_key", "win_window_name"});
                    dialog.createDualList();
                    try
                    {
                        // Row 0 is the one window the unassigned query returns.
                        XLTestScreen.member(dialog, "ioScreenUnassigned", tcTable.class).setRowSelectionInterval(0, 0);
                    } catch (Exception e)
                    {
                        throw new RuntimeException(e);
                    }
                    dialog.actionPerformed(new ActionEvent(dialog, 0, "right"));
                    dialog.actionPerformed(new ActionEvent(dialog, 0, "ok"));
                }
            }
        }));
        System.out.println("OK dialogs: " + dialogs);
        for (tcDualList dialog : made)
        {
            // Each dialog is checked on its own, and its title in the message shows which one
            // closed.
            assertTrue(dialog.getTitle() + " closed on a failed save", dialog.isDisplayable());
            dialog.dispose();
        }
        // indexOf differs from lastIndexOf only when the class name appears at least twice, which
        // is expected as one report from each dialog.
        assertTrue(dialogs, dialogs.indexOf("tcedtNoSuchEditor") != dialogs.lastIndexOf("tcedtNoSuchEditor"));
    }
}
