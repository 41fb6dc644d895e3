/*
 * Drives the Resource Objects screen end to end against the database. Each test seeds or clears
 * rows through XLTestDB, opens the screen through XLTestClient, runs screen actions on the event
 * thread and then checks the rows they wrote. Screen actions go through act, which queues them
 * with invokeLater and polls the open windows from the test thread, reading and closing every
 * dialog so that a modal message never stalls the run. click and button build on act to press a
 * button found by its text and return its message. The first test's steps depend on their order:
 * the object is found, renamed, retyped, given a field and profiled, and only then made stale and
 * cleared.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.base.tcpnlObjReconFieldsDisplay;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * The Resource Objects screen (needs a display; CI starts Xvfb): opened from the explorer, its
 * query loads an object its user's groups administer (OUG), a new name typed on it is saved
 * through tcOBJClient to OBJ, and its Type picked from its lookup, a reconciliation field is added with its Add Field button (tcfrmORF
 * in a popup, to ORF, then listed by tcpnlObjReconFieldsDisplay), and its Create Reconciliation
 * Profile button has tcOBJ build the object's profile from its reconciliation fields (ORF) and
 * matching rule (RRL, RRE) into ORP. The button is refused once the row has changed behind the
 * screen, and on a new, unsaved object. The screen holds the object's Process Console.
 */
public class tcfrmObjTest
{
    @Test
    public void opensSavesAnObjectAndCreatesItsReconciliationProfile() throws Exception
    {
        // Both names are searched because a full run leaves the object renamed to OBJFORMTEST2, so
        // the next run must find it under either name.
        String old = XLTestDB.query("select obj_key from obj where obj_name in ('OBJFORMTEST', 'OBJFORMTEST2')");
        if (old != null)
        {
            // Rows that refer to the object are deleted first (rule elements, then rules, fields,
            // group rights and profile), with OBJ itself last, so that no delete meets rows still
            // pointing at it.
            XLTestDB.update("delete from rre where rrl_key in (select rrl_key from rrl where obj_key = ?)", old);
            XLTestDB.update("delete from rrl where obj_key = ?", old);
            XLTestDB.update("delete from orf where obj_key = ?", old);
            XLTestDB.update("delete from oug where obj_key = ?", old);
            XLTestDB.update("delete from orp where obj_key = ?", old);
            XLTestDB.update("delete from obj where obj_key = ?", old);
        }
        // The object is seeded with Type Application and later set to Generic on the screen, so
        // the type read back from OBJ shows whether the lookup pick was saved.
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_order_for, obj_type, obj_rowver, obj_data_level, obj_create,"
                + " obj_createby, obj_update, obj_updateby) values (obj_seq.nextval, 'OBJFORMTEST', 'U', 'Application',"
                + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        String obj = XLTestDB.query("select obj_key from obj where obj_name = 'OBJFORMTEST'");
        // Gives group 1 write and delete rights on the object, so that the screen's query can load
        // it.
        XLTestDB.update("insert into oug (obj_key, ugp_key, oug_write, oug_delete, oug_rowver) values (?, 1, '1', '1',"
                + " hextoraw('0000000000000000'))", obj);
        // its reconciliation fields: a login, and a multi-valued field with one property field
        XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_required, orf_rowver) values"
                + " (orf_seq.nextval, ?, 'Login', 'String', '1', hextoraw('0000000000000000'))", obj);
        // Roles must be inserted before the next statement, which copies its orf_key as the parent
        // of Role Name; without this row that insert-select finds nothing and adds no child field.
        XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_required, orf_rowver) values"
                + " (orf_seq.nextval, ?, 'Roles', 'Multi-Valued', '0', hextoraw('0000000000000000'))", obj);
        XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_required, orf_parent_orf_key,"
                + " orf_rowver) select orf_seq.nextval, obj_key, 'Role Name', 'String', '0', orf_key,"
                + " hextoraw('0000000000000000') from orf where obj_key = ? and orf_fieldname = 'Roles'", obj);
        // its matching rule: the login is the user's User ID
        XLTestDB.update("insert into rrl (rrl_key, obj_key, rrl_name, rrl_operator, rrl_valid, rrl_active, rrl_rowver)"
                + " values (rrl_seq.nextval, ?, 'OBJFORMTEST rule', 'AND', '1', '1', hextoraw('0000000000000000'))", obj);
        // The rule element takes its keys by joining the rule and the Login field just inserted
        // for this object; the assertion on reconciliationField="Login" in the profile depends on
        // this row.
        XLTestDB.update("insert into rre (rre_key, rrl_key, orf_key, rre_fieldname, rre_operator, rre_casesensitive,"
                + " rre_transform, rre_sequence, rre_rowver) select rre_seq.nextval, rrl.rrl_key, orf.orf_key, 'Users.User ID',"
                + " 'Equals', '0', 'None', 1, hextoraw('0000000000000000') from rrl, orf where rrl.obj_key = ?"
                + " and orf.obj_key = rrl.obj_key and orf.orf_fieldname = 'Login'", obj);

        tcAppWindow window = XLTestClient.start();
        final tcfrmObj form = XLTestClient.open(window, "Resource Objects", tcfrmObj.class);
        assertNotNull("the Resource Objects tab holds no tcfrmObj", form);
        // its Process Console tab, whose task tree opens the task schedule and assigned-to dialogs
        assertNotNull("no Process Console", XLTestClient.find(form, tcpnlOrderDisplay.class));
        // the explorer builds the form on a thread of its own, which ends by hiding its Loading Form dialog
        for (int i = 0; i < 300 && loading(); i++)
            Thread.sleep(100);

        // The wait above polls loading() every 100 ms for at most 300 rounds (30 s), and ends at
        // once if the Loading Form dialog is already gone. Typing the name and querying then run
        // as one event-thread task, and the dialogs they open are printed.
        System.out.println("query dialogs: " + act(null, new Runnable() {
            public void run()
            {
                XLFormActions.type(form, "obj_name", "OBJFORMTEST");
                form.OnQuery();
            }
        }));
        System.out.println("found: " + form.getDataSet().getString("obj_name") + " (" + form.getDataSet().getString("obj_key") + ")");
        // Comparing keys, not names, proves that the query loaded the seeded row rather than
        // another row with the same name.
        assertEquals(obj, form.getDataSet().getString("obj_key"));
        System.out.println("save dialogs: " + act(null, new Runnable() {
            public void run()
            {
                XLFormActions.type(form, "obj_name", "OBJFORMTEST2");
                form.OnSave();
            }
        }));
        // Reads OBJ directly, so the assertion checks what the save wrote and not what the screen
        // still shows.
        String saved = XLTestDB.query("select obj_name from obj where obj_key = ?", obj);
        System.out.println("OBJ.OBJ_NAME of " + obj + ": " + saved);
        assertEquals("OBJFORMTEST2", saved);

        // its Type picked from the lookup a double click opens (Objects.Object Type)
        boolean picked = XLTestScreen.pick(XLTestScreen.member(form, "dlsType", tcLookupField.class), "Generic");
        // The printed pick flag is not asserted; the OBJ_TYPE check below is what shows that the
        // picked value reached the save.
        System.out.println("Type picked: " + picked + ", save dialogs: " + act(null, new Runnable() {
            public void run()
            {
                form.OnSave();
            }
        }));
        String objType = XLTestDB.query("select obj_type from obj where obj_key = ?", obj);
        System.out.println("OBJ.OBJ_TYPE of " + obj + ": " + objType);
        assertEquals("Generic", objType);

        // a reconciliation field added on the screen: Add Field opens tcfrmORF in a modal popup
        final AbstractButton addField = button(form, "Add Field");
        // The click is queued rather than run through act because it opens a modal popup, which
        // keeps the event task busy until the popup closes; the test thread then searches for that
        // popup.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                addField.doClick();
            }
        });
        tcfrmPopup popup = null;
        // Polls every 100 ms for at most 300 rounds (30 s). If several popups are showing, the
        // last one in the window list is kept.
        for (int i = 0; i < 300 && popup == null; i++)
        {
            for (Window w : Window.getWindows())
                if (w instanceof tcfrmPopup && w.isShowing())
                    popup = (tcfrmPopup) w;
            Thread.sleep(100);
        }
        assertNotNull("Add Field opened no popup", popup);
        final tcfrmPopup fieldPopup = popup;
        final tcfrmORF field = XLTestClient.find(popup, tcfrmORF.class);
        // The popup is passed as keep, so act neither reads nor disposes it while the field is
        // filled in. The task disposes it itself after the save, which also releases the blocked
        // Add Field click.
        System.out.println("field dialogs: " + act(popup, new Runnable() {
            public void run()
            {
                field.OnNew();
                XLFormActions.type(field, "orf_fieldname", "Department");
                // The first tcDataComboBox found on the field form is taken as its field type box.
                XLTestClient.find(field, tcDataComboBox.class).setSelectedItem("String");
                field.OnSave();
                fieldPopup.dispose();
            }
        }));
        String type = XLTestDB.query("select orf_fieldtype from orf where obj_key = ? and orf_fieldname = 'Department'", obj);
        System.out.println("ORF.ORF_FIELDTYPE of Department: " + type);
        assertEquals("String", type);
        final List<String> shown = new ArrayList<String>();
        // The tree is read on the event thread. Each row's user object adds either its label text
        // or its string form, so the new field is expected to appear as "Department [String]".
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                JTree tree = XLTestClient.find(XLTestClient.find(form, tcpnlObjReconFieldsDisplay.class), JTree.class);
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    Object node = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
                    shown.add(node instanceof JLabel ? ((JLabel) node).getText() : String.valueOf(node));
                }
            }
        });
        System.out.println("reconciliation fields shown: " + shown);
        assertTrue(shown.contains("Department [String]"));

        final AbstractButton create = button(form, "Create Reconciliation Profile");
        // click returns only the first dialog's text, or "" when none opened, and then startsWith
        // fails with that text in the message.
        String dialog = click(create);
        assertTrue("no success: " + dialog, dialog.startsWith("Success"));
        String profile = XLTestDB.query("select orp_profile from orp where obj_key = ?", obj);
        System.out.println("ORP.ORP_PROFILE of " + obj + ":\n" + profile);
        // The profile must carry the renamed object, the child field of Roles, the rule's Login
        // field and the field just added on the screen.
        assertTrue(profile.contains("objectName=\"OBJFORMTEST2\""));
        assertTrue(profile.contains("name=\"Role Name\""));
        assertTrue(profile.contains("reconciliationField=\"Login\""));
        assertTrue(profile.contains("name=\"Department\""));

        // another session changes the row: the screen's row version is stale now
        XLTestDB.update("update obj set obj_rowver = hextoraw('00000000000000FF') where obj_key = ?", obj);
        dialog = click(create);
        assertTrue("no refusal: " + dialog, dialog.contains("has been changed"));

        // OnNew leaves the screen on a new, unsaved object, and the dialogs it opens are
        // discarded; the click that follows must name the missing object.
        act(null, new Runnable() {
            public void run()
            {
                form.OnNew();
            }
        });
        dialog = click(create);
        assertTrue("no refusal: " + dialog, dialog.contains("No Object specified"));
    }

    /**
     * A new resource object of Type Application saved on the screen is installed for the
     * organization Requests: tcOBJ provisions the seeded resource object Installation to it, its
     * process ordered with the application's name.
     */
    @Test
    public void aNewApplicationIsInstalledForRequests() throws Exception
    {
        // The timestamp suffix makes the name unique to each run, so rows left by earlier runs
        // never match the queries below.
        final String name = "OBJAPPTEST " + System.currentTimeMillis();
        tcAppWindow window = XLTestClient.start();
        final tcfrmObj form = XLTestClient.open(window, "Resource Objects", tcfrmObj.class);
        XLFormActions.run(new Runnable() {
            public void run()
            {
                form.OnNew();
            }
        });
        XLFormActions.run(new Runnable() {
            public void run()
            {
                XLFormActions.type(form, "obj_name", name);
            }
        });
        assertTrue(XLTestScreen.pick(XLTestScreen.member(form, "dlsType", tcLookupField.class), "Application"));
        // Every message that the save opens is collected as "title | text".
        List<String> dialogs = XLFormActions.run(new Runnable() {
            public void run()
            {
                form.OnSave();
            }
        });
        // Only the progress message is allowed. It is removed by its exact title and text, and any
        // other message left in the list fails the next assertion with its text shown.
        dialogs.remove("Saving | Saving...");
        assertEquals("[]", dialogs.toString());
        assertEquals("Application", XLTestDB.query("select obj_type from obj where obj_name = ?", name));
        // Exactly one matching order for Installation must exist whose process instance key holds
        // the new name; a missing order or a duplicate both fail the count.
        assertEquals("1", XLTestDB.query("select count(*) from obj, obi, oio, orc where obj.obj_name = 'Installation' and"
                + " obi.obj_key = obj.obj_key and oio.obi_key = obi.obi_key and oio.act_key = 20 and orc.orc_key = oio.orc_key"
                + " and orc.orc_tos_instance_key = ?", name));
    }

    /**
     * The reconciliation action rule dialog of Xellerate Organization (tcfrmORR, as its editor on
     * the Resource Objects screen opens it): its conditions, and the actions of No Matches Found,
     * come from the Reconciliation Action Rules lookups.
     */
    @Test
    public void anActionRuleOffersConditionsAndTheirActions() throws Exception
    {
        tcAppWindow window = XLTestClient.start();
        final tcfrmObj objects = XLTestClient.open(window, "Resource Objects", tcfrmObj.class);
        final Map<String, List<String>> lists = new HashMap<String, List<String>>();
        // The dialog is built on the event thread. A checked exception is wrapped, so
        // invokeAndWait reports it and the test fails instead of passing with empty lists.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try
                {
                    tcfrmORR rule = new tcfrmORR(objects, "5301");
                    lists.put("conditions", items(XLTestScreen.member(rule, "cmbCondition", tcDataComboBox.class)));
                    // The action list is read only after No Matches Found is chosen, because the
                    // assertion below expects that condition's actions.
                    XLTestScreen.member(rule, "cmbCondition", tcDataComboBox.class).setSelectedItem("No Matches Found");
                    lists.put("actions", items(XLTestScreen.member(rule, "cmbAction", tcDataComboBox.class)));
                } catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });
        System.out.println("action rule lists: " + lists);
        assertTrue(lists.get("conditions").contains("Multiple Entity Matches Found"));
        assertTrue(lists.get("actions").contains("Create Organization"));
    }

    /**
     * Returns every item of the box in order, each turned into a string with String.valueOf, so a
     * null item becomes "null" rather than throwing.
     */
    private static List<String> items(tcDataComboBox box)
    {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < box.getItemCount(); i++)
            items.add(String.valueOf(box.getItemAt(i)));
        return items;
    }

    /**
     * True while any showing dialog has exactly the title "Loading Form..."; a hidden or
     * differently titled dialog does not count.
     */
    private static boolean loading()
    {
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && "Loading Form...".equals(((Dialog) w).getTitle()) && w.isShowing())
                return true;
        return false;
    }

    /**
     * Runs action on the event thread as the user's click runs it and returns the texts of the
     * dialogs it opened other than keep (a modal window left open): a progress dialog the screen
     * closes itself is left alone, one still open after 5 s is read and closed, and the messages
     * the screen queues are read and closed after the action ends.
     */
    private static List<String> act(Window keep, final Runnable action) throws Exception
    {
        // A one-element flag shared by the event thread and the test thread. Both sides lock on
        // it, so the test thread sees the write made in the finally block even when the action
        // throws.
        final boolean[] done = new boolean[1];
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                try
                {
                    action.run();
                } finally
                {
                    synchronized (done)
                    {
                        done[0] = true;
                    }
                }
            }
        });
        List<String> dialogs = new ArrayList<String>();
        Map<Window, Integer> open = new HashMap<Window, Integer>();
        // Each pass sleeps 100 ms, giving at most 1200 passes (2 min) in all. Once the action has
        // ended, 20 more passes (about 2 s) run to catch messages it queued.
        for (int i = 0, after = 0; i < 1200 && after < 20; i++)
        {
            boolean ended;
            synchronized (done)
            {
                ended = done[0];
            }
            if (ended)
                after++;
            for (Window w : Window.getWindows())
                if (w != keep && w instanceof Dialog && w.isShowing())
                {
                    // Counts the passes in which a dialog was seen showing. At 50 passes (about 5
                    // s) it is read and closed even while the action still runs, which frees an
                    // action blocked on a modal message.
                    int seen = open.containsKey(w) ? open.get(w) + 1 : 1;
                    open.put(w, seen);
                    // Once the action has ended, every showing dialog is read at the first pass
                    // that sees it.
                    if (ended || seen >= 50)
                    {
                        String text = ((Dialog) w).getTitle() + texts(w);
                        System.out.println("dialog: " + text);
                        dialogs.add(text);
                        open.remove(w);
                        final Window d = w;
                        // The dispose runs on the event thread and is waited for, so the dialog is
                        // gone before the next scan and is not read twice.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run()
                            {
                                d.dispose();
                            }
                        });
                    }
                }
            Thread.sleep(100);
        }
        return dialogs;
    }

    /** Clicks the button as the user does and returns the text of the message the screen shows. */
    private static String click(final AbstractButton button) throws Exception
    {
        List<String> dialogs = act(null, new Runnable() {
            public void run()
            {
                button.doClick();
            }
        });
        return dialogs.isEmpty() ? "" : dialogs.get(0);
    }

    /**
     * Walks the component tree depth first, adding " | " and the text of each label that has text
     * and of each text component. A dialog titled "Saving" with the label "Saving..." thus reads
     * "Saving | Saving...".
     */
    private static String texts(Component c)
    {
        String s = "";
        if (c instanceof JLabel && ((JLabel) c).getText() != null)
            s = " | " + ((JLabel) c).getText();
        else if (c instanceof JTextComponent)
            s = " | " + ((JTextComponent) c).getText();
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                s += texts(child);
        return s;
    }

    /**
     * Depth-first search for the first button whose text equals the given text exactly; it returns
     * null when nothing matches.
     */
    private static AbstractButton button(Component c, String text)
    {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                AbstractButton found = button(child, text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
