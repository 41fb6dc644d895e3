/*
 * Builds a two-tab editor for one reconciliation rule element. The first tab binds combo boxes,
 * check boxes and hidden text fields to columns of the rre query. The second tab lists the
 * element's rrt properties in a child table. Either constructor must first fill the rule key and
 * the object key, name and order-for value, because jbInit and updateAttributes both branch on the
 * order-for value and build lookup queries from the object key. The attribute-source combo gets
 * its items from tcAttributeSource, chosen by the same three-way test that picks its label.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcAttributeSource;
import com.selmedor.xl.dataobj.util.tcMTSUtil;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmTabPanelMain;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * The form registers itself as the action listener of cmbAttrSrc, and only inside
 * updateAttributes.
 */
public class tcfrmRRE extends  tcfrmTabPanelMain implements ActionListener {

    public static int SELECTION = -1;

    tcPanel pnlMain = new tcPanel();
    tcChildTablePanel chtProperties = new tcChildTablePanel();
    private tcGroupBox gbMainGroupBox = new tcGroupBox();
    private tcLabel lbOperation = new tcLabel("Operator");
    private tcDataComboBox cmbOperation = new tcDataComboBox();
    private tcLabel lbActAttrSrc = new tcLabel("Organization Data");
    private tcLabel lbUsrAttrSrc = new tcLabel("User Profile Data");
    private tcDataComboBox cmbAttrSrc = new tcDataComboBox();
    private tcLabel lbAttribute = new tcLabel("Attribute");
    private tcDataComboBox cmbAttributes = new tcDataComboBox();
    private tcLabel lbTransform = new tcLabel("Transform");
    private tcDataComboBox cmbTransform = new tcDataComboBox();
    private tcCheckBox cbCase = new tcCheckBox();
    private tcCheckBox cbValid = new tcCheckBox();

    /**
     * Hidden field that carries rrl_key, so a saved element row points at its rule.
     */
    private tcTextField dfhsRuleKey = new tcTextField();
    /**
     * Hidden field that cmbAttributes fills with the chosen attribute's orf_key through
     * addDataField.
     */
    private tcTextField dfhsOrfKey = new tcTextField();
    /**
     * Cell editor for the rrt_value column of the properties table.
     */
    private tcTextField dfsRrtValue = new tcTextField();

    private tcAttributeSource ioAttrSrc;

    private int inAttrSrcSelectedIndex = 0;
    private int inAttributesSelectedIndex = 0;

    /**
     * The rule key starts as an empty string, and the object fields start as null until a
     * constructor sets them.
     */
    private tcDataSet ioRreDs = null;
    private String isRuleKey = "";
    private String isObjKey = null;
    private String isObjOrderFor = null;
    private String isObjName = null;

    /**
     * Opens an existing element. It reads the rule and object details from row 0 of the given data
     * set, so that set needs at least one row with rrl_key, obj_key, obj_name, obj_order_for and
     * rre_fieldname. Any exception is printed and the form is marked not initialised.
     */
    public tcfrmRRE(tcBaseForm poForm, tcDataSet poRreDs) {
        setParentWindow(poForm);
        this.ioRreDs = poRreDs;
        try{
            ioRreDs.goToRow(0);
            isRuleKey = ioRreDs.getString("rrl_key");
            isObjKey = ioRreDs.getString("obj_key");
            isObjName = ioRreDs.getString("obj_name");
            isObjOrderFor = ioRreDs.getString("obj_order_for");
            String fieldname = ioRreDs.getString("rre_fieldname");
            // When the stored field name is act_key, in any letter case, column index 3 of the
            // data set is overwritten with "Organization Name" before the set is bound to the
            // form.
            if (fieldname!=null && fieldname.equalsIgnoreCase("act_key")){
                ioRreDs.setString(3, "Organization Name");
            }
            jbInit();
            setDataSet(ioRreDs);
            setInitComplete(true);
        }catch(Exception poException){
            poException.printStackTrace();
            setInitComplete(false);
        }


    }


    /**
     * Opens a form for a new element under the given rule. It looks up the rule's object by
     * joining rrl to obj.
     */
    public tcfrmRRE(tcBaseForm poForm, String psRuleKey) {
        setParentWindow(poForm);
        this.isRuleKey = psRuleKey;
        //figure out the object
        try{
            tcDataSet moDs = new tcDataSet();
            // The key is trimmed and parsed as a long, so " 42 " becomes 42. A non-numeric key
            // throws NumberFormatException, which the catch below prints, and the object fields
            // stay null.
            moDs.setQuery(getDatabase(), "select rrl.obj_key, obj.obj_name, obj.obj_order_for from rrl rrl, obj obj where obj.obj_key=rrl.obj_key and rrl.rrl_key="+Long.parseLong(psRuleKey.trim()));
            moDs.executeQuery();
            isObjKey = moDs.getString("obj_key");
            isObjName  = moDs.getString("obj_name");
            isObjOrderFor = moDs.getString("obj_order_for");

        }catch(Exception e){
            e.printStackTrace();
        }

        // A separate try block means layout is still attempted after a failed lookup; any
        // exception from jbInit marks initialisation incomplete.
        try{
            jbInit();
            setInitComplete(true);
        }catch(Exception poException){
            poException.printStackTrace();
            setInitComplete(false);
        }


    }

    /**
     * Sets the form's query, shown columns, notes column, table, key, row-version column and data
     * object class, then places the widgets at fixed coordinates and adds both tabs.
     */
    private void jbInit() throws Exception {

        setQueryString(
        "select rre.rre_key,rre.rrl_key,rre.orf_key, rre.rre_fieldname, rre.rre_operator, rre.rre_casesensitive, " +
        "rre.rre_transform, rre.rre_valid, rre.rre_sequence,rre.rre_note,rre.rre_rowver, orf.orf_fieldname, " +
        "rrl.obj_key, obj.obj_order_for from rrl, rre rre, orf orf, obj obj where " +
        "orf.orf_key=rre.orf_key and obj.obj_key=rrl.obj_key and rre.rrl_key=rrl.rrl_key");

        setColumnNames(new String[]{"rre_key","rre_fieldname", "rre_operator", "rre_transform", "orf_fieldname"});
        setNotesColumnName("rre_note");
        setTableName("rre");
        setKeyNames(new String[]{"rre_key"});
        setRowverNames(new String[]{"rre_rowver"});
        setDataObjName("com.selmedor.xl.client.dataobj.tcRREClient");
        pnlMain.setLayout(new XYLayout());
        setPreferredSize(new Dimension(420, 170));

        // Labels sit at x 30 with width 100, and fields sit at x 135 with width 200 and height 20.
        // Rows start at y 10 and step by 25, so the operator row is at 35, attribute at 60,
        // transform at 85 and the check boxes at 110.
        int mnXLabel = 30;
        int mnXField = 135;
        int mnYCoord = 10;

        int mnLabelLength = 100;
        int mnLength = 200;
        int mnHgt = 20;

        //Attribute Source
        if (isObjOrderFor.equalsIgnoreCase("U")) {
            this.lbUsrAttrSrc.setHorizontalAlignment(SwingConstants.RIGHT);
            pnlMain.add(this.lbUsrAttrSrc, new XYConstraints(mnXLabel,mnYCoord, mnLabelLength, -1));
            this.cmbAttrSrc.setActionCommand(this.lbUsrAttrSrc.getText());
            this.cmbAttrSrc.setCaption("User Data Attribute");
        } else
            if(isObjOrderFor.equalsIgnoreCase("O")&&tcMTSUtil.isTrustedSourceByName(getDatabase(),isObjName)){
            this.lbUsrAttrSrc.setHorizontalAlignment(SwingConstants.RIGHT);
            pnlMain.add(this.lbUsrAttrSrc, new XYConstraints(mnXLabel,mnYCoord, mnLabelLength, -1));
            this.cmbAttrSrc.setActionCommand(this.lbUsrAttrSrc.getText());
            this.cmbAttrSrc.setCaption("User Data Attribute");
        }else{
           this.lbActAttrSrc.setHorizontalAlignment(SwingConstants.RIGHT);
           pnlMain.add(this.lbActAttrSrc, new XYConstraints(mnXLabel,mnYCoord, mnLabelLength, -1));
           this.cmbAttrSrc.setActionCommand(this.lbActAttrSrc.getText());
           this.cmbAttrSrc.setCaption("Organization Data Attribute");
        }//end attribute source
        pnlMain.add(this.cmbAttrSrc, new XYConstraints(mnXField, mnYCoord, mnLength, mnHgt));
        // The selected source attribute name is stored in rre_fieldname.
        this.cmbAttrSrc.setColumnName("rre_fieldname");

        // Runs after the combo is placed and bound, so the items it adds fill the visible control.
        updateAttributes();

        // Operator
        this.lbOperation.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlMain.add(this.lbOperation, new XYConstraints(mnXLabel, mnYCoord + 25, mnLabelLength, -1));
        pnlMain.add(this.cmbOperation, new XYConstraints(mnXField, mnYCoord + 25, mnLength, mnHgt));
        this.cmbOperation.setCaption("Rule Element Operation");
        this.cmbOperation.setColumnName("rre_operator");
        // The operator choices come from a lookup, and the stored value is lkv_encoded.
        this.cmbOperation.setLookupQuery("select lkv_encoded, lkv_decoded from lku lku, lkv lkv where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='Lookup.Reconciliation Rules.Rule Element.Operator'");
        this.cmbOperation.setLookupColumnName("lkv_encoded");

        // Attribute
        this.lbAttribute.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlMain.add(this.lbAttribute, new XYConstraints(mnXLabel, mnYCoord + 50, mnLabelLength, -1));
        pnlMain.add(this.cmbAttributes, new XYConstraints(mnXField, mnYCoord + 50, mnLength, mnHgt));
        this.cmbAttributes.setColumnName("orf_fieldname");
        this.cmbAttributes.setCaption("Reconciliation Attribute");
        // Offers only fields of this object that have no parent field and are not Multi-Valued;
        // isObjKey is joined straight into the SQL.
        this.cmbAttributes.setLookupQuery("select orf_key, orf_fieldname from orf where orf_parent_orf_key is null and orf_fieldtype!='Multi-Valued' and obj_key="+isObjKey);
        this.cmbAttributes.setLookupColumnName("orf_fieldname");
        this.cmbAttributes.addDataField(this.dfhsOrfKey, "orf_key");


        // Transform
        this.lbTransform.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlMain.add(this.lbTransform, new XYConstraints(mnXLabel, mnYCoord + 75, mnLabelLength, -1));
        pnlMain.add(this.cmbTransform, new XYConstraints(mnXField, mnYCoord + 75, mnLength, mnHgt));
        this.cmbTransform.setColumnName("rre_transform");
        this.cmbTransform.setCaption("Transform");
        this.cmbTransform.setLookupQuery("select lkv_encoded, lkv_decoded from lku lku, lkv lkv where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='Lookup.Reconciliation Rules.Rule Element.Transform'");
        this.cmbTransform.setLookupColumnName("lkv_encoded");

        // Case-Sensitive
        pnlMain.add(this.cbCase, new XYConstraints(mnXField, mnYCoord + 100, 100, mnHgt));
        this.cbCase.setText("Case-Sensitive");
        // The check box writes "1" when ticked and "0" when not.
        this.cbCase.setSelectedValue("1");
        this.cbCase.setDeSelectedValue("0");
        this.cbCase.setColumnName("rre_casesensitive");

        pnlMain.add(this.cbValid, new XYConstraints(mnXField + 110, mnYCoord + 100, 100, mnHgt));
        this.cbValid.setText("Properties Set");
        this.cbValid.setSelectedValue("1");
        this.cbValid.setDeSelectedValue("0");
        // Disabled, so it only shows rre_valid and the user cannot change it.
        this.cbValid.setEnabled(false);
        this.cbValid.setColumnName("rre_valid");

        // rule key
        this.dfhsRuleKey.setColumnName("rrl_key");
        this.dfhsRuleKey.setVisible(false);
        // Prefills the rule key from the constructor, so a new row is linked to that rule.
        this.dfhsRuleKey.setValue(this.isRuleKey);

        // orf_key
        this.dfhsOrfKey.setColumnName("orf_key");
        this.dfhsOrfKey.setVisible(false);

        pnlMain.add(this.dfhsRuleKey, null);
        pnlMain.add(this.dfhsOrfKey, null);

        // Rule Element Properties
        this.chtProperties.setColumnName("rre_key");
        this.chtProperties.setQueryString("select rrt_key, rre_key, rrt_name, rrt_value, rrt_rowver from rrt");
        this.chtProperties.setColumnCaptions(new String[]{"Property", "Value"});
        this.chtProperties.setColumnNames(new String[]{"rrt_name", "rrt_value"});
        this.chtProperties.setColumnWidths(new int[]{150, 200});
        this.chtProperties.setKeyNames(new String[]{"rrt_key", "rre_key"});
        this.chtProperties.setRowverNames(new String[]{"rrt_rowver"});
        this.chtProperties.setDataObjName("com.selmedor.xl.client.dataobj.tcRRTClient");
        // With addition and deletion off, users can only edit the values of existing properties.
        this.chtProperties.setAdditionAllowed(false);
        this.chtProperties.setDeletionAllowed(false);

        dfsRrtValue.setColumnName("rrt_value");
        // The null entry leaves the property name without an editor, and only the value column
        // gets dfsRrtValue.
        this.chtProperties.setColumnEditors(new tcDataAware[]{null, dfsRrtValue});

        this.add(pnlMain, "Rule Element");
        this.add(chtProperties, "Rule Element Properties");
    }  // private void jbInit()

    /**
     * Refills cmbAttrSrc with the attribute names for the source that the order-for test picks:
     * "User Profile Data" or "Request Target Information". If creating the source or fetching the
     * list fails, the list stays null and the method returns, leaving the combo unchanged.
     */
    private void updateAttributes() {

        Vector moAttributes = null;
        try {
            this.ioAttrSrc = new tcAttributeSource(getDatabase());
            if (isObjOrderFor.equalsIgnoreCase("U")){
                moAttributes = ioAttrSrc.getAttributeSrcData("User Profile Data");
            }else if(isObjOrderFor.equalsIgnoreCase("O")&&tcMTSUtil.isTrustedSourceByName(getDatabase(),isObjName)){
            	moAttributes = ioAttrSrc.getAttributeSrcData("User Profile Data");
            } else{
                moAttributes = ioAttrSrc.getAttributeSrcData("Request Target Information");
            }

        } catch (Exception poException) {
            poException.printStackTrace();
        }
        if (moAttributes == null) {
            return;
        }
        // The listener is removed while items are replaced and added back at the end, so
        // removeAllItems, addItem and setTextValue raise no events on this form.
        this.cmbAttrSrc.removeActionListener(this);
        this.cmbAttrSrc.removeAllItems();
        // A blank first entry lets the field have no attribute selected.
        this.cmbAttrSrc.addItem("");

        for(int mnIndex = 0; mnIndex < moAttributes.size(); mnIndex++) {
            this.cmbAttrSrc.addItem((String)moAttributes.get(mnIndex));
        }

        // Selects the blank entry after refilling.
        cmbAttrSrc.setTextValue("");

        this.cmbAttrSrc.addActionListener(this);

    }  // private void updateAttributes()

	@Override
	public void actionPerformed(ActionEvent poEvent) {
		// selection changes in the attribute source list need no handling
	}


}  // public class tcfrmRRE extends tcfrmTabPanelMain
