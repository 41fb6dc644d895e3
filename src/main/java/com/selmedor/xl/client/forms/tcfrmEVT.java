/*
 * Edits event handler records from the evt table: a name lookup, a package field, six check boxes
 * bound to the pre- and post-insert, update and delete flags, and a note area. The form listens to
 * its own data set. On each event while the set is open, it forces the flags for schedule item
 * handlers and disables the six boxes. OnSave checks the name and package for ASCII text,
 * reapplies the same flag rules to the boxes, sets which boxes are enabled, and then calls the
 * base save.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.GridLayout;

import javax.swing.JOptionPane;

public class tcfrmEVT extends tcfrmMain implements tcDataSetListener
{

    XYLayout xYLayout1 = new XYLayout();
    tcGroupBox ioPnlVal = new tcGroupBox();
    tcCheckBox cbEvtPreInsert = new tcCheckBox();
    tcCheckBox cbEvtPostInsert = new tcCheckBox();
    tcCheckBox cbEvtPreUpdate = new tcCheckBox();
    tcCheckBox cbEvtPostUpdate = new tcCheckBox();
    tcCheckBox cbEvtPreDelete = new tcCheckBox();
    tcCheckBox cbEvtPostDelete = new tcCheckBox();
    tcLabel lbEvtNote = new tcLabel();
    tcJTextArea dfdEvtNote = new tcJTextArea();
    tcGroupBox ioPnlEvent = new tcGroupBox();
    XYLayout xYLayout3 = new XYLayout();
    tcLookupField dfsEvtName = new tcLookupField();
    tcLookupLabel lbEvtName = new tcLookupLabel();
    tcLabel lbNote = new tcLabel();
    tcLabel lbEvtProc1 = new tcLabel();
    tcTextField dfsEvtProc1 = new tcTextField();
    GridLayout gridLayout1 = new GridLayout();

    /**
     * Skips jbInit, so no column, layout or listener setup happens and init is never marked
     * complete.
     */
    public tcfrmEVT()
    {
    }

    /**
     * Init is marked complete only after jbInit returns normally; an exception is printed and the
     * flag stays unset.
     */
    public tcfrmEVT(tcBaseForm poForm)
    {
        super(poForm);

        try
        {
            jbInit();
            setInitComplete(true);
        }
        catch (Exception poException)
        {
            poException.printStackTrace();
        }
    }

    public void jbInit() throws Exception
    {
        setLayout(xYLayout1);
        // Nine names, captions and widths are parallel by index, so evt_name has caption Event
        // Handler Name and width 200. evt_key and evt_rowver are selected by the query but not
        // listed here.
        setColumnNames(new String[]
                       {"evt_name", "evt_package", "evt_pre_insert",
                       "evt_post_insert", "evt_pre_update", "evt_post_update",
                       "evt_pre_delete", "evt_post_delete", "evt_note"});
        setColumnCaptions(new String[]
                          {"Event Handler Name", "Package", "Pre-Insert",
                          "Post-Insert", "Pre-Update", "Post-Update",
                          "Pre-Delete", "Post-Delete", "Notes"});
        setColumnWidths(new int[]
                        {200, 260, 50, 50, 50, 50, 50, 50, 225});
        ioPnlEvent.setLayout(xYLayout3);
        ioPnlEvent.setTitle("Event Handler Information");
        lbEvtName.setText("Event Handler Name");
        lbNote.setText("Enter only the class name without the full class path.");
        lbEvtProc1.setText("Package");
        dfsEvtName.setToolTipText("Select one from the lookup or enter a new one");
        dfsEvtName.setLookupQuery("select evt_name from evt order by evt_name");
        dfsEvtName.setColumnCaptions(new String[]
                                     {"Event handler name"});
        dfsEvtName.setColumnNames(new String[]
                                  {"evt_name"});
        dfsEvtName.setColumnWidths(new int[]
                                   {300});
        dfsEvtName.setLookupColumnName("evt_name");
        dfsEvtName.setColumnName("evt_name");
        // With existingOnly false the name may be a newly typed value, not only one picked from
        // the evt lookup, as the tooltip says.
        dfsEvtName.setExistingOnly(false);
        dfsEvtName.setRequired(true);
        dfsEvtName.setAutoComplete(false);
        dfsEvtName.setCaption(lbEvtName.getText());
        dfsEvtProc1.setColumnName("evt_package");
        dfsEvtProc1.setRequired(true);
        dfsEvtProc1.setCaption(lbEvtProc1.getText());
        dfsEvtProc1.setEnabled(false);
        ioPnlVal.setLayout(gridLayout1);
        ioPnlVal.setTitle("Run event handler on");
        // A 2 by 3 grid fills row by row, so the add order below puts the three pre flags on the
        // first row and the three post flags on the second.
        gridLayout1.setRows(2);
        gridLayout1.setColumns(3);
        cbEvtPreInsert.setColumnName("evt_pre_insert");
        cbEvtPreInsert.setText("Pre-Insert");
        cbEvtPostInsert.setColumnName("evt_post_insert");
        cbEvtPostInsert.setText("Post-Insert");
        cbEvtPreUpdate.setColumnName("evt_pre_update");
        cbEvtPreUpdate.setText("Pre-Update");
        cbEvtPostUpdate.setColumnName("evt_post_update");
        cbEvtPostUpdate.setText("Post-Update");
        cbEvtPreDelete.setColumnName("evt_pre_delete");
        cbEvtPreDelete.setText("Pre-Delete");
        cbEvtPostDelete.setColumnName("evt_post_delete");
        cbEvtPostDelete.setText("Post-Delete");
        lbEvtNote.setText("Notes");
        dfdEvtNote.setColumnName("evt_note");
        dfdEvtNote.setEnabled(false);
        // This query has no ORDER BY, so row order is whatever the database returns, while the
        // name lookup sorts by evt_name.
        setQueryString("select evt_key, evt_name, evt_package, " +
                       "evt_note, evt_pre_insert, evt_pre_update, evt_pre_delete, evt_post_insert, " +
                       "evt_post_update, " +
                       "evt_post_delete, evt_rowver from evt");
        add(ioPnlVal, new XYConstraints(15, 125, 450, 85));
        ioPnlVal.add(cbEvtPreInsert, null);
        ioPnlVal.add(cbEvtPreUpdate, null);
        ioPnlVal.add(cbEvtPreDelete, null);
        ioPnlVal.add(cbEvtPostInsert, null);
        ioPnlVal.add(cbEvtPostUpdate, null);
        ioPnlVal.add(cbEvtPostDelete, null);
        add(lbEvtNote, new XYConstraints(50, 250, -1, -1));
        add(ioPnlEvent, new XYConstraints(15, 15, 450, 95));
        lbEvtProc1.setHorizontalAlignment(lbEvtProc1.RIGHT);
        lbEvtName.setHorizontalAlignment(lbEvtProc1.RIGHT);
        ioPnlEvent.add(lbEvtName, new XYConstraints(4, 17, 110, -1));
        ioPnlEvent.add(dfsEvtName, new XYConstraints(120, 15, 300, -1));
        ioPnlEvent.add(lbEvtProc1, new XYConstraints(4, 42, 110, -1));
        ioPnlEvent.add(dfsEvtProc1, new XYConstraints(120, 40, 300, -1));
        ioPnlEvent.add(lbNote, new XYConstraints(120, 0, -1, -1));
        add(new tcScrollPane(dfdEvtNote), new XYConstraints(90, 250, 375, 125));
        setKeyNames(new String[]
                    {"evt_key"});
        setDataObjName("com.selmedor.xl.client.dataobj.tcEVTClient");
        setRowverNames(new String[]
                       {"evt_rowver"});
        // From here on each data set event calls dataSetEvent on this form, which may write flag
        // values back into the same data set.
        getDataSet().addDataSetListener(this);
    }


    public void OnNotes()
    {
    }


    /**
     * Forces the run flags allowed for schedule item event handlers.
     */
    public void dataSetEvent(tcDataSetEvent poDataSetEvent)
    {
        try
        {
            // Nothing runs until the data set is open, so events before the first load leave the
            // boxes as they are.
            if (getDataSet().isOpen())
            {
                String msEvtName = getDataSet().getString("evt_name");
                String msEvtPackage = getDataSet().getString("evt_package");
                // The package must equal the ScheduleItemEvents class name exactly after trimming,
                // case included. For it, only post-insert and post-update end as "1": a row with
                // all six flags "1" becomes 0,1,0,1,0,0 in pre/post insert, update, delete order.
                if (msEvtPackage.trim().equals("com.selmedor.xl.client.events.ScheduleItemEvents"))
                {
                    // Each flag is written only when it differs from its target, so a row that
                    // already conforms gets no set calls. The post tests check for not "1", so any
                    // other value, such as "0" or empty, becomes "1".
                    if (getDataSet().getString("evt_pre_insert").equals("1"))
                        getDataSet().setString("evt_pre_insert", "0");
                    if (!getDataSet().getString("evt_post_insert").equals("1"))
                        getDataSet().setString("evt_post_insert", "1");
                    if (getDataSet().getString("evt_pre_update").equals("1"))
                        getDataSet().setString("evt_pre_update", "0");
                    if (!getDataSet().getString("evt_post_update").equals("1"))
                        getDataSet().setString("evt_post_update", "1");
                    if (getDataSet().getString("evt_pre_delete").equals("1"))
                        getDataSet().setString("evt_pre_delete", "0");
                    if (getDataSet().getString("evt_post_delete").equals("1"))
                        getDataSet().setString("evt_post_delete", "0");
                }

                // This check runs only when the package rule does not apply, so the package rule
                // wins for a ScheduleItemEvents handler whose name also contains SCHEDULEITEM.
                else if (msEvtName.trim().toUpperCase().indexOf("SCHEDULEITEM") != -1)
                {
                    // The name test is case-insensitive and matches anywhere in the name, so
                    // myScheduleItemHook qualifies once uppercased, and all six flags are then
                    // cleared to "0".
                    if (getDataSet().getString("evt_pre_insert").equals("1"))
                        getDataSet().setString("evt_pre_insert", "0");
                    if (getDataSet().getString("evt_post_insert").equals("1"))
                        getDataSet().setString("evt_post_insert", "0");
                    if (getDataSet().getString("evt_pre_update").equals("1"))
                        getDataSet().setString("evt_pre_update", "0");
                    if (getDataSet().getString("evt_post_update").equals("1"))
                        getDataSet().setString("evt_post_update", "0");
                    if (getDataSet().getString("evt_pre_delete").equals("1"))
                        getDataSet().setString("evt_pre_delete", "0");
                    if (getDataSet().getString("evt_post_delete").equals("1"))
                        getDataSet().setString("evt_post_delete", "0");
                }

                // Disable for all time
                cbEvtPreInsert.setEnabled(false);
                // These run on every event while the set is open, whichever branch applied; OnSave
                // is where the boxes are enabled again.
                cbEvtPostInsert.setEnabled(false);
                cbEvtPreUpdate.setEnabled(false);
                cbEvtPostUpdate.setEnabled(false);
                cbEvtPreDelete.setEnabled(false);
                cbEvtPostDelete.setEnabled(false);
            }
        }
        catch (Exception poException)
        {
            // An exception, such as one from reading a column, is printed and the rest of that
            // event's handling is skipped, so the boxes may stay enabled.
            poException.printStackTrace();
        }
    }


    /**
     * When the ASCII check fails, only the dialog shows and the base OnSave is not called.
     * Otherwise the flag rules are reapplied to the check boxes before super.OnSave runs, reading
     * the name and package from the field texts rather than from the data set.
     */
    public void OnSave()
    {
        boolean mbSave = true;
        mbSave = validateAllASCIIFields();
        if (!mbSave)
            JOptionPane.showMessageDialog(this,
                    "Only English Characters are allowed for Event handler name and package Fields", "Message",
                    JOptionPane.ERROR_MESSAGE);
        else
        {
            try
            {
                String msEvtName = dfsEvtName.getText();
                String msEvtPackage = dfsEvtProc1.getText();


                // These box rules mirror the data set rules in dataSetEvent and must change
                // together with them, or boxes and stored flags can disagree. Post-insert and
                // post-update end selected and enabled; the other four end cleared and disabled.
                if (msEvtPackage.trim().equals("com.selmedor.xl.client.events.ScheduleItemEvents"))
                {
                    if (cbEvtPreInsert.isSelected())
                        cbEvtPreInsert.setSelected(false);
                    if (!cbEvtPostInsert.isSelected())
                        cbEvtPostInsert.setSelected(true);
                    if (cbEvtPreUpdate.isSelected())
                        cbEvtPreUpdate.setSelected(false);
                    if (!cbEvtPostUpdate.isSelected())
                        cbEvtPostUpdate.setSelected(true);
                    if (cbEvtPreDelete.isSelected())
                        cbEvtPreDelete.setSelected(false);
                    if (cbEvtPostDelete.isSelected())
                        cbEvtPostDelete.setSelected(false);
                    cbEvtPreInsert.setEnabled(false);
                    cbEvtPostInsert.setEnabled(true);
                    cbEvtPreUpdate.setEnabled(false);
                    cbEvtPostUpdate.setEnabled(true);
                    cbEvtPreDelete.setEnabled(false);
                    cbEvtPostDelete.setEnabled(false);
                }
                else
                {
                    // Same name test as in dataSetEvent (trimmed, uppercased, substring); such
                    // handlers get all six boxes cleared and disabled.
                    if (msEvtName.trim().toUpperCase().indexOf("SCHEDULEITEM") != -1)
                    {
                        if (cbEvtPreInsert.isSelected()) cbEvtPreInsert.setSelected(false);
                        if (cbEvtPostInsert.isSelected()) cbEvtPostInsert.setSelected(false);
                        if (cbEvtPreUpdate.isSelected()) cbEvtPreUpdate.setSelected(false);
                        if (cbEvtPostUpdate.isSelected()) cbEvtPostUpdate.setSelected(false);
                        if (cbEvtPreDelete.isSelected()) cbEvtPreDelete.setSelected(false);
                        if (cbEvtPostDelete.isSelected()) cbEvtPostDelete.setSelected(false);
                        cbEvtPreInsert.setEnabled(false);
                        cbEvtPostInsert.setEnabled(false);
                        cbEvtPreUpdate.setEnabled(false);
                        cbEvtPostUpdate.setEnabled(false);
                        cbEvtPreDelete.setEnabled(false);
                        cbEvtPostDelete.setEnabled(false);
                    }
                    else
                    {
                        // Enabling the fields
                        cbEvtPreInsert.setEnabled(true);
                        cbEvtPostInsert.setEnabled(true);
                        cbEvtPreUpdate.setEnabled(true);
                        cbEvtPostUpdate.setEnabled(true);
                        cbEvtPreDelete.setEnabled(true);
                        cbEvtPostDelete.setEnabled(true);
                    }

                }

            }
            catch (Exception poException)
            {
                poException.printStackTrace();
            }
            // Runs after a passed ASCII check even if the rule block threw, so a save can go ahead
            // with the boxes only partly adjusted.
            super.OnSave();
        }
    }



    /**
     * Both the name and the package text must pass the ASCII check; each is evaluated before the
     * results are combined.
     */
    private boolean validateAllASCIIFields( )
   {
     boolean bVerifyEventName = tcValidateString.validateASCIIString( dfsEvtName.getText() );
     boolean bVerifyEventPackage = tcValidateString.validateASCIIString( dfsEvtProc1.getText() );
     return (bVerifyEventName && bVerifyEventPackage );
    }
}
