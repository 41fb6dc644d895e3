/*
 * Edits IT resource type definitions, listing svd rows not soft-deleted in server-type order. Two
 * child tabs are joined on svd_key: parameters (spd), edited in the table, and resources (svr),
 * which cannot be added to or deleted from, and where editing opens tcfrmServer. A save runs
 * through okayToSave, which calls checkForEncryptedFields first. The superclass checks run only if
 * that method returns true. It returns true only when no parameter is newly set to encrypted, or
 * when the user confirms.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;

public class tcfrmSVD extends tcfrmMain
{
    tcCheckBox cbSvdInsertMultiple = new tcCheckBox();
    tcDisplayOnlyField dfsSvdKey = new tcDisplayOnlyField();
    tcTextField dfsSvdSvrType = new tcTextField();
    tcLabel lbSvdInsertMultiple = new tcLabel();
    tcLabel lbSvdKey = new tcLabel();
    tcLabel lbSvdSvrType = new tcLabel();
    tcTabbedPane pnlChild = new tcTabbedPane();
    tcGroupBox pnlMain = new tcGroupBox();
    tcChildTablePanel pnlSPDChild = null;
    tcChildTablePanel pnlSVRChild = null;

    /**
     * The same setup as the other constructor, but without a base form passed to the superclass.
     */
    public tcfrmSVD()
    {
        try
        {
            jbInit();
            setInitComplete(true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public tcfrmSVD(tcBaseForm poBaseForm)
    {
        super(poBaseForm);
        try
        {
            jbInit();
            setInitComplete(true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void jbInit() throws Exception
    {
        setLayout(new BorderLayout());
        setQueryString("select svd_key,svd_svr_type,svd_insert_multiple,svd_updateby, svd_update, svd_rowver from svd where svd_is_soft_delete is null order by svd_svr_type");
        setColumnNames(new String[] { "svd_svr_type", "svd_insert_multiple" });
        setColumnCaptions(new String[] { "Server Type", "Insert Multiple" });
        setColumnWidths(new int[] { 100, 100, 100 });
        setKeyNames(new String[] { "svd_key" });
        setRowverNames(new String[] { "svd_rowver" });
        setDataObjName("com.selmedor.xl.client.dataobj.tcSVDClient");
        setCheckChildTableEntries(false);
        XYLayout mainLayout = new XYLayout();
        pnlMain.setLayout(mainLayout);
        pnlMain.setTitle("IT Resource Type Definition");
        add(pnlMain, "North");
        lbSvdKey.setText("Key");
        // The caption is copied from the label text, so both read the same; the label text must be
        // set before this line.
        dfsSvdKey.setCaption(lbSvdKey.getText());
        dfsSvdKey.setColumnName("svd_key");
        // The key label and field stay bound to svd_key but are hidden, and they sit at the same
        // position as the server-type pair.
        lbSvdKey.setVisible(false);
        dfsSvdKey.setVisible(false);
        lbSvdSvrType.setText("Server Type");
        dfsSvdSvrType.setCaption(lbSvdSvrType.getText());
        dfsSvdSvrType.setColumnName("svd_svr_type");
        dfsSvdSvrType.setRequired(true);
        lbSvdInsertMultiple.setText("Insert Multiple");
        cbSvdInsertMultiple.setCaption(lbSvdInsertMultiple.getText());
        cbSvdInsertMultiple.setColumnName("svd_insert_multiple");
        // With lm1 = 4 and lblen = 110, lm2 is 118. The labels sit at x 4 and 279, the text field
        // at 118 and the checkbox at 378, all on one row at y 4.
        int lm1 = 4;
        int lblen = 110;
        int lm2 = lm1 + lblen + 4;
        int tm1 = 4;
        pnlMain.add(lbSvdKey, new XYConstraints(lm1, tm1, lblen, -1));
        pnlMain.add(lbSvdSvrType, new XYConstraints(lm1, tm1, lblen, -1));
        pnlMain.add(lbSvdInsertMultiple, new XYConstraints(lm1 + 275, tm1, lblen, -1));
        pnlMain.add(dfsSvdKey, new XYConstraints(lm2, tm1, 149, -1));
        pnlMain.add(dfsSvdSvrType, new XYConstraints(lm2, tm1, 149, -1));
        pnlMain.add(cbSvdInsertMultiple, new XYConstraints(lm2 + 260, tm1, 149, -1));
        add(pnlChild, "Center");
        pnlSPDChild = new tcChildTablePanel()
        {

            protected boolean save()
            {
                return super.save();
            }

        };
        pnlSPDChild.setQueryString("select spd_key,svd_key,spd_field_name,spd_field_default,spd_field_encrypted,spd_rowver from spd where spd_is_soft_delete is null");
        pnlSPDChild.setColumnNames(new String[] { "spd_field_name", "spd_field_default", "spd_field_encrypted" });
        pnlSPDChild.setColumnCaptions(new String[] { "Field Name", "Default Field Value", "Encrypted" });
        pnlSPDChild.setColumnWidths(new int[] { 120, 120, 100 });
        tcTextField mdfsFieldName = new tcTextField();
        mdfsFieldName.setRequired(true);
        mdfsFieldName.setCaption("Field Name");
        // The editors line up with the three column names: a required field-name text field, a
        // default-value text field and an encrypted checkbox.
        pnlSPDChild.setColumnEditors(new tcDataAware[] { mdfsFieldName, new tcTextField(), new tcCheckBox() });
        // Both child queries select svd_key, the column named here for each child panel.
        pnlSPDChild.setColumnName("svd_key");
        pnlSPDChild.setDataObjName("com.selmedor.xl.client.dataobj.tcSPDClient");
        pnlSPDChild.setKeyNames(new String[] { "spd_key" });
        pnlSPDChild.setRowverNames(new String[] { "spd_rowver" });
        pnlChild.add(pnlSPDChild, "IT Resource Type Parameter");
        pnlSVRChild = new tcChildTablePanel()
        {
            // Empty add and delete handlers, together with the two "allowed" flags set to false
            // below, leave this tab with no way to add or remove resources.
            public void onAdd()
            {
            }

            public void onDelete()
            {
            }

            public void onEdit()
            {
                try
                {
                    // Editing only opens tcfrmServer over the parent window; nothing from it is
                    // read back here, and errors are printed.
                    new tcfrmServer(getParentWindow());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        };
        pnlSVRChild.setDeletionAllowed(false);
        pnlSVRChild.setAdditionAllowed(false);
        pnlSVRChild.setEditorClassName("com.selmedor.xl.client.editors.tcedtSvdSvr");
        pnlSVRChild.setQueryString("select svr_key,svr_name,svd_key from svr");
        pnlSVRChild.setColumnNames(new String[] { "svr_name" });
        pnlSVRChild.setColumnCaptions(new String[] { "Name" });
        pnlSVRChild.setColumnWidths(new int[] { 120 });
        pnlSVRChild.setColumnName("svd_key");
        pnlChild.add(pnlSVRChild, "IT Resource");
    }

    /**
     * If the encryption check fails, super.okayToSave is never called.
     */
    public boolean okayToSave()
    {
        if (!checkForEncryptedFields())
            return false;
        else
            return super.okayToSave();
    }

    /**
     * Collects the names of parameters that will be encrypted by this save and asks for
     * confirmation, since encryption cannot be undone. Returns false unless the user answers Yes
     * or nothing needs confirming.
     */
    public boolean checkForEncryptedFields()
    {
        tcDataSet mdsSPD = null;
        try
        {
            // The rows checked are the in-memory table rows. Listeners are turned off while
            // goToRow moves through them, and turned back on before every return.
            mdsSPD = pnlSPDChild.getTableDataSet();
            mdsSPD.setListenersEnabled(false);
            StringBuffer msbSPDName = new StringBuffer("");
            int miCounter = 0;
            // Rows with a key are compared against the stored flag, and rows without a key are
            // checked on their own flag. For example, existing A changed from 0 to 1 gives "A",
            // then new B with flag 1 gives "A,B", and existing C, already 1, is skipped.
            for (int i = 0; mdsSPD.getRowCount() > i; i++)
            {
                mdsSPD.goToRow(i);
                if (!mdsSPD.getString("spd_key").equals(""))
                {
                    tcDataSet mdsSPDOld = new tcDataSet();
                    // One query is run per existing row, with spd_key concatenated into the SQL;
                    // the first row of the result holds the stored flag.
                    mdsSPDOld.setQuery(getDatabase(), (new StringBuilder()).append("select spd.spd_field_encrypted from spd spd where spd.spd_key=").append(mdsSPD.getString("spd_key")).toString());
                    mdsSPDOld.executeQuery();
                    // miCounter only records whether a name has been added yet, so the first name
                    // gets no separator; it never goes above 1.
                    if (!mdsSPDOld.getString("spd_field_encrypted").equals(mdsSPD.getString("spd_field_encrypted")) && mdsSPD.getString("spd_field_encrypted").equals("1") && miCounter == 0)
                    {
                        miCounter++;
                        msbSPDName.append(mdsSPD.getString("spd_field_name"));
                        continue;
                    }
                    // Later existing rows are joined with ", ", while later new rows are joined
                    // with "," (without a space).
                    if (!mdsSPDOld.getString("spd_field_encrypted").equals(mdsSPD.getString("spd_field_encrypted")) && mdsSPD.getString("spd_field_encrypted").equals("1"))
                        msbSPDName.append((new StringBuilder()).append(", ").append(mdsSPD.getString("spd_field_name")).toString());
                    continue;
                }
                // A row with an empty spd_key has not been saved yet, so any flag of "1" counts as
                // newly encrypted.
                if (mdsSPD.getString("spd_field_encrypted").equals("1") && miCounter == 0)
                {
                    miCounter++;
                    msbSPDName.append(mdsSPD.getString("spd_field_name"));
                    continue;
                }
                if (mdsSPD.getString("spd_field_encrypted").equals("1"))
                    msbSPDName.append((new StringBuilder()).append(",").append(mdsSPD.getString("spd_field_name")).toString());
            }

            // The dialog appears only if at least one name was collected.
            if (msbSPDName.length() > 0)
            {
                // Option type 0 is YES_NO_OPTION, so 0 means Yes and 1 means No. Any other result,
                // such as closing the dialog, is treated as No.
                int miOption = JOptionPane.showConfirmDialog(getFrame(), (new StringBuilder()).append("Encrypting the following attribute(s) listed below will effect existing data:  ").append(msbSPDName).append("\nOnce the data is encrypted, ").append("there will be no way to decrypt it back.  Do you still wish to continue?").toString(), "Confirm", 0);
                mdsSPD.setListenersEnabled(true);
                if (0 == miOption)
                    return true;
                return false;
            }
            mdsSPD.setListenersEnabled(true);
        } catch (Exception ex)
        {
            // Any error, including one from the read-back query, is printed, listeners are turned
            // back on and the save does not go ahead.
            ex.printStackTrace();
            try
            {
                if (mdsSPD != null)
                    mdsSPD.setListenersEnabled(true);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return false;
        }
        // Reached when no parameter is newly marked as encrypted.
        return true;
    }
}
