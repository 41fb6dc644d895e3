/*
 * Defines a read-only screen over the tlg table. It sets the grid query, binds each widget to a
 * column of that query, lays the widgets out on one titled group box, and names the key and grid
 * columns. Save and delete are refused with a dialog. The process-type combo drives the
 * process-name lookup: each change of the combo rebuilds the lookup's query so that it lists only
 * names logged under the chosen type.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcDisplayOnlyArea;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Acts as its own ItemListener so that changes in the process-type combo reach itemStateChanged.
 */
public class tcfrmTLG extends tcfrmMain
        implements ItemListener {
    BorderLayout borderLayout1 = new BorderLayout();
    XYLayout xYLayout1 = new XYLayout();
    tcPanel pnlTLG = new tcPanel();
    tcGroupBox iopnlTlg = new tcGroupBox();
    XYLayout xYLayout2 = new XYLayout();
    tcLabel lbTlg_key = new tcLabel();
    tcLabel lbTlg_status = new tcLabel();
    tcLookupLabel lbPro_process = new tcLookupLabel();
    tcLabel lbTlg_type = new tcLabel();
    tcLabel lbTlg_notification = new tcLabel();
    tcLabel lbTlg_user = new tcLabel();
    tcLabel lbTlg_reqaction = new tcLabel();
    tcLabel lbTlg_counter = new tcLabel();
    tcLookupLabel lbTlg_date = new tcLookupLabel();
    tcLabel lbTlg_instance = new tcLabel();
    tcLookupLabel lbTlg_end = new tcLookupLabel();
    tcLabel lbTlg_message = new tcLabel();
    tcLabel lbTlg_command = new tcLabel();
    tcDisplayOnlyField dfsTlg_Key = new tcDisplayOnlyField();
    tcDisplayOnlyField dfsTlg_status = new tcDisplayOnlyField();
    tcDisplayOnlyLookup dfsTlg_name = new tcDisplayOnlyLookup();
    tcDisplayOnlyField dfsTlg_type = new tcDisplayOnlyField();
    tcDisplayOnlyField dfsTlg_notification = new tcDisplayOnlyField();
    tcDataComboBox cbTlg_user = new tcDataComboBox();
    tcDisplayOnlyField dfsTlg_reqaction = new tcDisplayOnlyField();
    tcDisplayOnlyField dfsTlg_counter = new tcDisplayOnlyField();
    tcDateFieldWithDialog dfdTlg_Date = new tcDateFieldWithDialog();
    tcDisplayOnlyField dfsTlg_task_instance = new tcDisplayOnlyField();
    tcDateFieldWithDialog dfdTlg_end = new tcDateFieldWithDialog();
    tcDisplayOnlyArea taTlg_message = new tcDisplayOnlyArea();
    tcDisplayOnlyArea talbTlg_command = new tcDisplayOnlyArea();
    tcDisplayOnlyField dfsPro_Key = new tcDisplayOnlyField();
    tcDisplayOnlyField dfsTmp_Key = new tcDisplayOnlyField();
    tcDisplayOnlyField dfsTas_Key = new tcDisplayOnlyField();

    /**
     * Exceptions from jbInit are printed and swallowed, so the form is still built even if setup
     * fails partway; this constructor never sets the init-complete flag.
     */
    public tcfrmTLG() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The init-complete flag is true only when jbInit finishes without throwing; on any exception
     * it is set to false after the trace is printed.
     */
    public tcfrmTLG(tcBaseForm poBaseForm) {
        super(poBaseForm);
        try {
            jbInit();

            setInitComplete(true);
        } catch (Exception e) {
            e.printStackTrace();
            setInitComplete(false);
        }
    }

    private void jbInit() throws Exception {
        enableSave(0);
        enableRefresh(0);
        enableDelete(0);


        // Only rows with a non-null tlg_user are loaded. The query selects 17 columns, which
        // covers every column bound below, the three key columns and tlg_updateby.
        setQueryString("select tlg_key, pro_key , tmp_key , tas_key, "
                +
                "tlg_status, tlg_type, tlg_notification,"
                +
                "tlg_user, tlg_reqaction, tlg_counter, tlg_date, tlg_task_instance, "
                +
                "tlg_end, tlg_message, tlg_command, tlg_updateby, tlg_name from tlg tlg where tlg_user is not null");


        this.lbTlg_key.setText("Log Key");
        this.lbTlg_status.setText("Status");
        this.lbPro_process.setText("Process");

        this.lbTlg_type.setText("Type");
        this.lbTlg_notification.setText("Notification");

        this.lbTlg_user.setText("Process Type");
        this.lbTlg_reqaction.setText("Required Action");
        this.lbTlg_counter.setText("Counter");
        this.lbTlg_date.setText("Log Date");
        this.lbTlg_instance.setText("Task Instance");
        this.lbTlg_end.setText("End Date");
        this.lbTlg_message.setText("Message");
        this.lbTlg_command.setText("Command");
        this.iopnlTlg.setTitle("System Log Information");

        // Each widget is bound by column name to a column of the query above, so a column bound
        // here must also appear in that select list.
        this.dfsTlg_Key.setColumnName("tlg_key");
        this.dfsTlg_status.setColumnName("tlg_status");
        this.dfsTlg_name.setColumnName("tlg_name");

        this.dfsTlg_type.setColumnName("tlg_type");
        this.dfsTlg_notification.setColumnName("tlg_notification");

        this.cbTlg_user.setColumnName("tlg_user");
        this.dfsTlg_reqaction.setColumnName("tlg_reqaction");
        this.dfsTlg_counter.setColumnName("tlg_counter");
        this.dfdTlg_Date.setColumnName("tlg_date");
        this.dfsTlg_task_instance.setColumnName("tlg_task_instance");
        this.dfdTlg_end.setColumnName("tlg_end");
        this.taTlg_message.setColumnName("tlg_message");
        this.talbTlg_command.setColumnName("tlg_command");
        this.dfsPro_Key.setColumnName("pro_key");
        this.dfsTmp_Key.setColumnName("tmp_key");
        this.dfsTas_Key.setColumnName("tas_key");
        // The three key fields are bound but hidden, so pro_key, tmp_key and tas_key are held on
        // the form without being shown.
        this.dfsPro_Key.setVisible(false);
        this.dfsTmp_Key.setVisible(false);
        this.dfsTas_Key.setVisible(false);


        // The starting lookup lists every distinct type and name pair whose pro_key compares above
        // the string '0'; itemStateChanged replaces this query once the combo changes.
        this.dfsTlg_name.setLookupQuery("select distinct tlg_user, "
                + "tlg_name "
                + " from tlg "
                + "where pro_key > '0' "
                + " and tlg_name is not null ");
        this.dfsTlg_name.setColumnName("tlg_name");
        this.dfsTlg_name.setLookupColumnName("tlg_name");
        // These names, the captions and the widths below are parallel by index, so tlg_user shows
        // as Process Type at width 100 and tlg_name as Process Name at width 250.
        this.dfsTlg_name.setColumnNames(new String[]{"tlg_user", "tlg_name"});

        this.dfsTlg_name.setColumnCaptions(new String[]{"Process Type",
                "Process Name"});

        this.dfsTlg_name.setColumnWidths(new int[]{100, 250});
        // Ties the combo to the lookup's tlg_user column, so the lookup's type column and the
        // combo refer to the same field.
        dfsTlg_name.addDataField(this.cbTlg_user, "tlg_user");

        // Reuses the label text "Process" as the lookup caption, so it must run after that label's
        // text is set.
        dfsTlg_name.setCaption(this.lbPro_process.getText());


        this.cbTlg_user.setLookupQuery("select distinct tlg_user from tlg  where tlg_user is not null");
        this.cbTlg_user.setColumnName("tlg_user");
        this.cbTlg_user.setLookupColumnName("tlg_user");
        // From here on, every change of the combo's item state calls itemStateChanged on this
        // form.
        this.cbTlg_user.addItemListener(this);


        this.iopnlTlg.setLayout(this.xYLayout2);

        this.setLayout(this.borderLayout1);
        this.iopnlTlg.setLayout(this.xYLayout1);
        // The group box fills the Center region of the form's BorderLayout.
        this.add(this.iopnlTlg, "Center");
        // Labels sit in a left column near x 30 to 70 and in a right column near x 320 to 350,
        // with rows about 30 pixels apart, and each sits just left of its field.
        this.iopnlTlg.add(this.lbTlg_key, new XYConstraints(54, 11, -1, -1));
        this.iopnlTlg.add(this.lbTlg_user, new XYConstraints(31, 42, -1, -1));
        this.iopnlTlg.add(this.lbPro_process,
                new XYConstraints(58, 72, -1, -1));
        this.iopnlTlg.add(this.lbTlg_type, new XYConstraints(69, 102, -1, -1));
        this.iopnlTlg.add(this.lbTlg_notification,
                new XYConstraints(340, 100, -1, -1));
        this.iopnlTlg.add(this.lbTlg_reqaction,
                new XYConstraints(318, 131, -1, -1));
        this.iopnlTlg.add(this.lbTlg_status, new XYConstraints(64, 131, -1, -1));
        this.iopnlTlg.add(this.lbTlg_counter,
                new XYConstraints(56, 162, -1, -1));
        this.iopnlTlg.add(this.lbTlg_date, new XYConstraints(351, 160, -1, -1));
        this.iopnlTlg.add(this.lbTlg_instance,
                new XYConstraints(30, 192, -1, -1));
        this.iopnlTlg.add(this.lbTlg_end, new XYConstraints(350, 190, -1, -1));
        this.iopnlTlg.add(this.lbTlg_message,
                new XYConstraints(52, 220, -1, -1));
        this.iopnlTlg.add(this.lbTlg_command,
                new XYConstraints(44, 280, -1, -1));

        // Fields start at x 100 on the left and x 400 on the right. The process lookup spans 425
        // pixels so that it covers both columns.
        this.iopnlTlg.add(this.dfsTlg_Key,
                new XYConstraints(100, 9, 100, -1));
        this.iopnlTlg.add(this.cbTlg_user,
                new XYConstraints(100, 37, 100, -1));
        this.iopnlTlg.add(this.dfsTlg_name,
                new XYConstraints(100, 70, 425, -1));
        this.iopnlTlg.add(this.dfsTlg_type,
                new XYConstraints(100, 100, 100, -1));
        this.iopnlTlg.add(this.dfsTlg_status,
                new XYConstraints(100, 129, 100, -1));
        this.iopnlTlg.add(this.dfsTlg_notification,
                new XYConstraints(400, 98, 100, -1));
        this.iopnlTlg.add(this.dfsTlg_reqaction,
                new XYConstraints(400, 129, 100, -1));
        this.iopnlTlg.add(this.dfsTlg_counter,
                new XYConstraints(100, 160, 100, -1));
        this.iopnlTlg.add(this.dfdTlg_Date,
                new XYConstraints(400, 158, 125, -1));
        this.iopnlTlg.add(this.dfsTlg_task_instance,
                new XYConstraints(100, 190, 100, -1));
        this.iopnlTlg.add(this.dfdTlg_end,
                new XYConstraints(400, 188, 125, -1));
        // The message and command areas are wrapped in scroll panes 425 by 50, so long text
        // scrolls instead of growing the layout.
        this.iopnlTlg.add(new tcScrollPane(this.taTlg_message),
                new XYConstraints(100, 220, 425, 50));
        this.iopnlTlg.add(new tcScrollPane(this.talbTlg_command),
                new XYConstraints(100, 280, 425, 50));
        // The hidden key fields are added with no constraints, because they are never shown.
        this.iopnlTlg.add(this.dfsPro_Key, null);
        this.iopnlTlg.add(this.dfsTmp_Key, null);
        this.iopnlTlg.add(this.dfsTas_Key, null);

        // A record is identified by all four key columns together, and each of them is bound to a
        // field on the form.
        setKeyNames(new String[]{"pro_key", "tmp_key", "tlg_key", "tas_key"});

        // The captions, column names and widths are 14-entry parallel arrays. An entry added to
        // one must be added at the same index in the other two, for example index 2 is Process,
        // tlg_name, 250.
        setColumnCaptions(new String[]{"Log Key", "Process Type", "Process",
                "Status",
                "Type", "Notification", "Required Action", "Counter", "Log Date", "Task Instance",
                "End Date",
                "Message", "Command", "Update By"});
        setColumnNames(new String[]{"tlg_key", "tlg_user", "tlg_name",
                "tlg_status", "tlg_type", "tlg_notification",
                "tlg_reqaction",
                "tlg_counter", "tlg_date", "tlg_task_instance", "tlg_end",
                "tlg_message", "tlg_command", "tlg_updateby"});
        setColumnWidths(new int[]{70, 100, 250, 100, 100, 80, 100, 80, 150,
                100,
                150, 350, 350, 150});
    }

    /**
     * Always refuses, showing a dialog first, so no save goes past this check.
     */
    @Override
    public boolean okayToSave() {
        new tcErrorDialog(getFrame(), "System Log Form",
                "This form is display-only");
        return false;
    }

    /**
     * Refuses every delete the same way as saves, with the same dialog.
     */
    @Override
    public boolean okayToDelete() {
        new tcErrorDialog(getFrame(), "System Log Form",
                "This form is display-only");
        return false;
    }

    /**
     * Rebuilds the process-name lookup query from the combo's current text whenever the combo's
     * item state changes. Any exception is printed and ignored, so the lookup keeps its previous
     * query.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        try {
            // A missing combo or blank text falls back to the literal abc as the filter value.
            String msSelectedText = new String();
            if (this.cbTlg_user != null) {
                msSelectedText = this.cbTlg_user.getTextValue();
                // A non-blank value is upper-cased before filtering. For example, selecting batch
                // gives the condition tlg_user = 'BATCH', so the stored types are matched in upper
                // case.
                if ((msSelectedText != null) &&
                        (!msSelectedText.trim().equals("")))
                    msSelectedText = msSelectedText.toUpperCase();
                else
                    msSelectedText = "abc";
            } else {
                msSelectedText = "abc";
            }
            // When the user changes the type in the combo itself, the name is cleared before the
            // lookup query is swapped, so a process name picked under the previous type does not
            // stay on screen.
            if (this.cbTlg_user.hasFocus())
                this.dfsTlg_name.setText("");
            if (msSelectedText.equals(""))
                this.dfsTlg_name.setLookupQuery("select distinct tlg_user,  "
                        + "tlg_name from tlg "
                        + "where pro_key > '0' "
                        + " and tlg_name is not null ");
            else
                // Quotes are doubled so the value stays a single SQL literal
                this.dfsTlg_name.setLookupQuery("select distinct tlg_user, "
                        + "tlg_name "
                        + " from tlg "
                        + "where tlg_name is not null "
                        + " and tlg_user = '" + msSelectedText.replace("'", "''") + "' ");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
