/*
 * Tests the Adapter Factory form against a live database and application window. Each test first
 * deletes any adapter left by an earlier run, then creates one through the form with XLDialogs
 * closing the dialogs each step opens, and checks the outcome in the database. The first test
 * builds the adapter before and after a task is stored through tcADTClient and tcADLClient, then
 * opens the variable popup and checks the Map To list for the String data type. The second test
 * checks okayToDelete with and without an rml row that uses the adapter's event.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.adapterfactory.forms.tcfrmAdapterFactory;
import com.selmedor.xl.adapterfactory.forms.tcfrmVariable;
import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.dataobj.tcADLClient;
import com.selmedor.xl.client.dataobj.tcADTClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Adapter Factory screen (needs a display; CI starts Xvfb): opened from the explorer, a new
 * process task adapter named and typed on it is saved through tcADPClient to ADP (with its return
 * variable in ADV and its event in EVT). Build goes through the server's adapter compile (the save
 * with the build flag set): with no task yet the code generation refuses it; once a task sets the
 * return variable (saved through the data objects the logic task dialog saves through) it compiles
 * and stores the class. A variable added from its Variables table takes the data type String.
 */
public class tcfrmAdapterFactoryTest
{
    /**
     * Name of the adapter the first test creates; it is also how leftovers from an earlier run are
     * found and deleted.
     */
    private static final String ADAPTER = "ADPFORMTEST Greeter";

    @Test
    public void makesSavesAndCompilesAnAdapter() throws Exception
    {
        String old = XLTestDB.query("select adp_key from adp where adp_name = ?", ADAPTER);
        if (old != null)
        {
            // Child rows go first: adl through adt, then adt and adv. evt is deleted while the adp
            // row still exists, because its key is read from that row.
            XLTestDB.update("delete from adl where adt_key in (select adt_key from adt where adp_key = ?)", Long.valueOf(old));
            XLTestDB.update("delete from adt where adp_key = ?", Long.valueOf(old));
            XLTestDB.update("delete from adv where adp_key = ?", Long.valueOf(old));
            XLTestDB.update("delete from evt where evt_key = (select evt_key from adp where adp_key = ?)", Long.valueOf(old));
            XLTestDB.update("delete from adp where adp_key = ?", Long.valueOf(old));
        }
        tcAppWindow window = XLTestClient.start();
        final tcfrmAdapterFactory form = XLTestClient.open(window, "Adapter Factory", tcfrmAdapterFactory.class);
        assertNotNull("the Adapter Factory tab holds no tcfrmAdapterFactory", form);

        // keep is null, so every dialog the save opens is read and handled; OnNew comes first so
        // the typed values go into a new row.
        System.out.println("save dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.OnNew();
                XLFormActions.type(form, "adp_name", ADAPTER);
                XLFormActions.type(form, "lkv_decoded", "Process Task");
                XLFormActions.type(form, "adp_type", "T");
                XLFormActions.type(form, "adp_description", "says hello");
                form.OnSave();
            }
        }));
        // The key is read back by name; a null key means the save never reached the database.
        String key = XLTestDB.query("select adp_key from adp where adp_name = ?", ADAPTER);
        assertNotNull(ADAPTER + " not saved", key);
        System.out.println("ADP of " + ADAPTER + ": " + key + ", type "
                + XLTestDB.query("select adp_type from adp where adp_name = ?", ADAPTER) + ", event "
                + XLTestDB.query("select evt_name from evt where evt_key = (select evt_key from adp where adp_name = ?)", ADAPTER)
                + ", variables " + XLTestDB.query("select count(*) from adv where adp_key = ?", Long.valueOf(key)));

        // Build before the adapter has a task: the code generation refuses it
        build(form);
        String status = XLTestDB.query("select adp_status from adp where adp_key = ?", Long.valueOf(key));
        System.out.println("status with no task: " + status);
        assertEquals("CODE GEN ERROR. See notes.", status);

        // one task setting the return variable the save made, and its operands, saved through the data
        // objects the logic task dialog saves through (tcADTClient, tcADLClient)
        String adv = XLTestDB.query("select adv_key from adv where adp_key = ? and adv_name = 'Adapter return value'", Long.valueOf(key));
        // A condition that is never true returns no rows but still gives the data objects a
        // dataset over adt to work from.
        tcDataSet none = new tcDataSet();
        none.setQuery(form.getDatabase(), "select * from adt where 1=2");
        none.executeQuery();
        tcADTClient task = new tcADTClient(none, null, key, new byte[0]);
        task.setString("adp_key", key);
        task.setString("adt_name", "Set return value");
        task.setString("adt_type", "SETVAR_TASK");
        task.setString("adt_sequence", "1");
        boolean taskSaved = task.save();
        // The task key is read back by adp_key, so taskKey is null if the task save failed; the
        // operands are saved against that key.
        String taskKey = XLTestDB.query("select adt_key from adt where adp_key = ?", Long.valueOf(key));
        tcADLClient operands = new tcADLClient(none, "", taskKey, new byte[] {0});
        operands.setString("adt_key", taskKey);
        operands.setString("adl_left_type", "Variable");
        operands.setString("adl_left_adv_key", adv);
        operands.setString("adl_right_type", "Literal");
        operands.setString("adl_right_qualifier", "String");
        operands.setString("adl_right_value", "hello");
        boolean operandsSaved = operands.save();
        System.out.println("task saved: " + taskSaved + " (" + taskKey + "), operands saved: " + operandsSaved);
        assertNotNull("the adapter task was not saved", taskKey);
        assertEquals("1", XLTestDB.query("select count(*) from adl where adt_key = ?", Long.valueOf(taskKey)));
        // OnRefresh reloads the form after rows were saved outside it, so Build runs on a form
        // holding no unsaved change.
        System.out.println("refresh dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.OnRefresh();
            }
        }));
        build(form);
        status = XLTestDB.query("select adp_status from adp where adp_key = ?", Long.valueOf(key));
        String classBytes = XLTestDB.query("select length(adp_class) from adp where adp_key = ?", Long.valueOf(key));
        System.out.println("status: " + status + ", compiled class stored: " + classBytes + " bytes");
        assertEquals("OK", status);
        assertNotNull(classBytes);

        // Add on its Variables table: the variable dialog takes the data type String (with no IT
        // resource type defined, its resource type list holds only its blank entry)
        final tcChildTablePanel variables = (tcChildTablePanel) field(form, "tblAdapterVariables");
        // OnAdd is posted with invokeLater because the popup it opens is modal, and invokeAndWait
        // would not return while it is open; the loop below polls for the popup instead.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                variables.OnAdd();
            }
        });
        tcfrmPopup popup = null;
        // Up to 300 polls of 100 ms, about 30 s, for a showing popup that holds a tcfrmVariable.
        for (int i = 0; i < 300 && popup == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof tcfrmPopup && w.isShowing() && XLTestClient.find(w, tcfrmVariable.class) != null)
                    popup = (tcfrmPopup) w;
        }
        assertNotNull("no popup with a tcfrmVariable", popup);
        final tcfrmVariable variable = XLTestClient.find(popup, tcfrmVariable.class);
        try
        {
            // The popup is passed as keep, so only dialogs raised by changing the data type are
            // closed and the popup stays open for the check below.
            System.out.println("data type dialogs: " + XLDialogs.run(popup, new Runnable() {
                public void run()
                {
                    XLFormActions.type(variable, "ADV_DATA_TYPE", "String");
                }
            }));
            JComboBox mapTo = (JComboBox) XLFormActions.field(variable, "ADV_MAP_TO");
            System.out.println("Map To choices for String: " + mapTo.getItemCount());
            assertEquals(7, mapTo.getItemCount());
        } finally
        {
            // The popup is disposed in finally, so a failed assertion does not leave a modal
            // window up for later tests.
            final tcfrmPopup close = popup;
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    close.dispose();
                }
            });
        }
    }

    /** A Task Assignment adapter is used through rml rows (by its event), not mil rows. */
    @Test
    public void keepsATaskAssignmentAdapterInUse() throws Exception
    {
        String name = "ADPFORMTEST Assigner";
        String old = XLTestDB.query("select adp_key from adp where adp_name = ?", name);
        if (old != null)
        {
            // The rml and evt rows are found through the evt key stored on the adp row, so both
            // are deleted before adp.
            XLTestDB.update("delete from rml where evt_key = (select evt_key from adp where adp_key = ?)", Long.valueOf(old));
            XLTestDB.update("delete from adv where adp_key = ?", Long.valueOf(old));
            XLTestDB.update("delete from evt where evt_key = (select evt_key from adp where adp_key = ?)", Long.valueOf(old));
            XLTestDB.update("delete from adp where adp_key = ?", Long.valueOf(old));
        }
        tcAppWindow window = XLTestClient.start();
        final tcfrmAdapterFactory form = XLTestClient.open(window, "Adapter Factory", tcfrmAdapterFactory.class);
        XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.OnNew();
                XLFormActions.type(form, "adp_name", "ADPFORMTEST Assigner");
                XLFormActions.type(form, "lkv_decoded", "Task Assignment");
                XLFormActions.type(form, "adp_type", "A");
                XLFormActions.type(form, "adp_description", "assigns tasks");
                form.OnSave();
            }
        });
        String evt = XLTestDB.query("select evt_key from adp where adp_name = ?", name);
        assertNotNull(name + " not saved with an event", evt);
        // An rml row pointing at the adapter's event is what marks the adapter as in use.
        XLTestDB.update("insert into rml (rml_key, evt_key, rml_rowver) values (rml_seq.nextval, ?, hextoraw('0000000000000000'))", Long.valueOf(evt));

        final boolean[] deletable = new boolean[2];
        // okayToDelete runs inside XLDialogs.run, so a message it shows is read and closed instead
        // of blocking the test.
        System.out.println("delete dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                deletable[0] = form.okayToDelete();
            }
        }));
        // The rml row is removed before any assertion, so a failing check does not leave it
        // behind.
        XLTestDB.update("delete from rml where evt_key = ?", Long.valueOf(evt));
        XLDialogs.run(null, new Runnable() {
            public void run()
            {
                deletable[1] = form.okayToDelete();
            }
        });
        assertEquals("deletable while a task assignment rule uses it", false, deletable[0]);
        assertEquals("deletable once no rule uses it", true, deletable[1]);
    }

    /**
     * Looks only at fields declared by the runtime class itself, not its superclasses, and throws
     * NoSuchFieldException otherwise.
     */
    private static Object field(Object owner, String name) throws Exception
    {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Build (what its button runs once the form holds no unsaved change). */
    private static void build(final tcfrmAdapterFactory form) throws Exception
    {
        // Runs through XLDialogs so the build's dialogs are recorded and closed; callers read the
        // outcome from adp_status afterwards.
        System.out.println("build dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.createAdapter();
            }
        }));
    }
}
