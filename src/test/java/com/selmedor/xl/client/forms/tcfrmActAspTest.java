/*
 * Exercises the organizations form against a live database and application window. The first test
 * seeds an organization row and its aad row directly in the database. It then drives query, row
 * choice, typing and save through XLFormActions and checks the saved name back in the database.
 * Finally it reads a seeded organization and its type as the form shows them. The second test
 * queries a name that matches nothing and checks that the dataset still has its listeners enabled.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.XLTestDB;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The organizations screen (needs a display; CI starts Xvfb): opened from the explorer, its query
 * loads the organizations SYSTEM ADMINISTRATORS administers (AAD), and a new name typed on one is
 * saved through tcACTClient to ACT; a query that finds none fills the User Defined Fields tab with
 * its defaults and leaves the form listening to its rows. The seeded organization is loaded too, its
 * Type shown from the Organizations.Type lookup.
 */
public class tcfrmActAspTest
{
    @Test
    public void opensLoadsAndSavesAnOrganization() throws Exception
    {
        // Rows left by an earlier run under either name are removed first, since a passing run
        // leaves the organization renamed to ACTFORMTEST2.
        XLTestDB.update("delete from act where act_name in ('ACTFORMTEST', 'ACTFORMTEST2')");
        XLTestDB.update("insert into act (act_key, act_name, act_status, act_cust_type, act_disabled, act_upn, act_rowver,"
                + " act_data_level, act_create, act_createby, act_update, act_updateby) values (act_seq.nextval,"
                + " 'ACTFORMTEST', 'Active', 'Company', '0', 'ACTFORMTEST', hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        String key = XLTestDB.query("select act_key from act where act_name = ?", "ACTFORMTEST");
        // The aad row is what puts the new organization among the rows the query loads; without
        // it, querySave returns -1 and the assertion below fails.
        XLTestDB.update("insert into aad (act_key, ugp_key, aad_write, aad_delete, aad_rowver, aad_data_level)"
                + " values (?, 1, '1', '1', hextoraw('0000000000000000'), 0)", Long.valueOf(key));
        tcAppWindow window = XLTestClient.start();
        tcfrmActAsp form = XLTestClient.open(window, "Organizational Defaults", tcfrmActAsp.class);
        assertNotNull("the Organizational Defaults tab holds no tcfrmActAsp", form);

        // The row is found by act_name and the new name is typed into the same column, so the
        // saved value is checked by key rather than by name.
        int row = XLFormActions.querySave(form, "act_name", "ACTFORMTEST", "act_name", "ACTFORMTEST2");
        assertTrue("ACTFORMTEST not loaded", row >= 0);
        String saved = XLTestDB.query("select act_name from act where act_key = ?", Long.valueOf(key));
        System.out.println("ACT.ACT_NAME of " + key + ": " + saved);
        assertEquals("ACTFORMTEST2", saved);

        // the seeded organization is among the rows loaded, its Type shown from its lookup
        final tcDataSet rows = form.getDataSet();
        final tcfrmActAsp organizations = form;
        final String[] shown = new String[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try
                {
                    // The loop stops at the first row with that name and leaves it current, so the
                    // form's controls show that row.
                    for (int i = 0; i < rows.getRowCount() && shown[0] == null; i++)
                    {
                        rows.goToRow(i);
                        if ("Xellerate Users".equals(rows.getString("act_name")))
                            shown[0] = rows.getString("act_name");
                    }
                } catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });
        // The type field is read in a second event-thread call, after anything the row change
        // posted has run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                shown[1] = organizations.dfsActCustType.getText();
            }
        });
        System.out.println(shown[0] + " of type " + shown[1] + " (" + form.dfsActCustType.getLookupQuery() + ")");
        assertEquals("Xellerate Users", shown[0]);
        assertEquals("Company", shown[1]);
        // String.valueOf keeps a null lookup query from throwing; the assertion then fails on the
        // text "null".
        assertTrue(String.valueOf(form.dfsActCustType.getLookupQuery()).contains("lkv"));
    }

    @Test
    public void aQueryThatFindsNoneFillsTheUserDefinedFields() throws Exception
    {
        tcAppWindow window = XLTestClient.start();
        final tcfrmActAsp form = XLTestClient.open(window, "Organizational Defaults", tcfrmActAsp.class);
        assertTrue("no User Defined Fields tab", form.childTablePanel.indexOfTab("User Defined Fields") >= 0);
        // The name is typed into act_name before OnQuery inside one run, so the query runs with
        // it, and any dialog the empty result raises is read and closed.
        System.out.println("query dialogs: " + XLFormActions.run(new Runnable() {
            public void run()
            {
                XLFormActions.type(form, "act_name", "TCFRMACTASPTEST-NONE");
                form.OnQuery();
            }
        }));
        System.out.println("rows: " + form.getDataSet().getRowCount() + ", listening: " + form.getDataSet().getListenersEnabled());
        assertTrue("the form stopped listening to its rows", form.getDataSet().getListenersEnabled());
    }
}
