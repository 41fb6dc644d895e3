/*
 * Defines the edit form for a registry entry: four required fields bound to the name, URL, ID and
 * password columns of the RGS table, plus a grid of those columns and the key. jbInit gives the
 * base form its query, grid columns, notes column, key, row version column and data object class,
 * and lays the labels and fields out in a titled group box. Both constructors run jbInit, but only
 * the one taking a base form marks initialisation complete.
 */
package com.selmedor.xl.adapterfactory.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPasswordField;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;

import javax.swing.SwingConstants;

public class tcfrmRGS extends tcfrmMain {
    private tcLabel lbName = new tcLabel("Name");    
    private tcLabel lbURL = new tcLabel("URL");
    private tcLabel lbID = new tcLabel("ID");
    private tcLabel lbPassword = new tcLabel("Password");
    private tcDisplayOnlyField tfRGSKey = new tcDisplayOnlyField();
    private tcTextField tfName = new tcTextField();
    private tcTextField tfURL = new tcTextField();
    private tcTextField tfID = new tcTextField();
    private tcPasswordField tfPassword = new tcPasswordField();
    /**
     * Creates the form inside the given base form.
     *
     * @param poForm The base pointer to the main base window
     */
    public tcfrmRGS(tcBaseForm poForm){
        super(poForm);
	try {
            jbInit();
            setInitComplete(true);
	}
	catch (Exception e) {
            e.printStackTrace();
	}
    }
    /**
     * Default Constructor.
     */
    public tcfrmRGS(){
	try {
            jbInit();
	}
	catch (Exception e) {
            e.printStackTrace();
	}
    }
    /**
     * Builds the registry entry layout and its data bindings.
     */
    private void jbInit() throws Exception {
        BorderLayout borderLayout1 = new BorderLayout();
        XYLayout xYLayout = new XYLayout();
        tcGroupBox tcGroupBox1 = new tcGroupBox();        
        tcGroupBox1.setTitle("Registry Entry");
        lbName.setHorizontalAlignment(SwingConstants.RIGHT);
        lbURL.setHorizontalAlignment(SwingConstants.RIGHT);
        lbID.setHorizontalAlignment(SwingConstants.RIGHT);
        lbPassword.setHorizontalAlignment(SwingConstants.RIGHT);
        // The query also fetches RGS_NOTE and RGS_rowver, which back the notes column and the row
        // version name set below; neither one is a grid column.
        setQueryString("select RGS_key, RGS_name, RGS_url, RGS_id, RGS_password, RGS_NOTE, RGS_rowver from RGS");
        setColumnNames(new String [] {"RGS_key", "RGS_name", "RGS_url", "RGS_id", "RGS_password"});
        // Widths and captions pair with the column names above by position, so Key is 100 wide and
        // URL 240.
        setColumnWidths(new int [] {100, 160, 240, 70, 70});
        setColumnCaptions(new String [] {"Key", "Name", "URL", "ID", "Password"});
        setNotesColumnName("rgs_note");
        tfName.setColumnName("RGS_name");
        tfName.setRequired(true);
        tfName.setCaption("'Name'");
        tfURL.setColumnName("RGS_url");
        tfURL.setRequired(true);
        tfURL.setCaption("'URL'");
        tfID.setColumnName("RGS_id");
        tfID.setRequired(true);
        tfID.setCaption("'ID'");
        tfPassword.setColumnName("RGS_password");
        tfPassword.setRequired(true);
        tfPassword.setCaption("'Password'");
        setLayout(borderLayout1);
        add(tcGroupBox1, BorderLayout.CENTER);
        tcGroupBox1.setLayout(xYLayout);
        // Labels sit at x=10 and fields at x=120, with rows 25 pixels apart counted from y=10, so
        // Name is at y=35 and Password at y=110 (10+25*4).
        int lm1 = 10;
        int lm2 = 120;
        int tm1 = 10;
        int vs = 25;
        // Each label is 100 wide and right aligned, so its text ends at x=110, 10 pixels left of
        // its field at x=120.
        tcGroupBox1.add(lbName,       new XYConstraints(lm1, tm1+vs, 100, -1));
        tcGroupBox1.add(lbURL,         new XYConstraints(lm1, tm1+vs*2, 100, -1));
        tcGroupBox1.add(lbID,         new XYConstraints(lm1, tm1+vs*3, 100, -1));
        tcGroupBox1.add(lbPassword,     new XYConstraints(lm1, tm1+vs*4, 100, -1));
        tcGroupBox1.add(tfName,       new XYConstraints(lm2, tm1+vs, 180, -1));
        tcGroupBox1.add(tfURL,         new XYConstraints(lm2, tm1+vs*2, 200, -1));
        tcGroupBox1.add(tfID,         new XYConstraints(lm2, tm1+vs*3, 200, -1));
        tcGroupBox1.add(tfPassword,     new XYConstraints(lm2, tm1+vs*4, 130, -1));
        // RGS_key identifies a row, and RGS_rowver is the row version column.
        setKeyNames(new String [] {"RGS_key"});
        setDataObjName("com.selmedor.xl.client.dataobj.tcRGSClient");
        setRowverNames(new String [] {"RGS_rowver"});
    }
}
