/*
 * Builds a Swing panel where the user maps one adapter task parameter, chosen on a parameter tree,
 * to a data source. The source can be a literal, an adapter variable, another adapter task's
 * output, an adapter reference, or a field of an organization, process, user, request or resource
 * object. The tree calls parameterTreeAction, which shows the description and either resets the
 * widgets or restores the saved mapping through setPanelForEdit. Picking a "Map to" entry runs
 * setMapToSelection, which fills the qualifier combo through an add...Qualifiers method, and
 * picking a qualifier runs setQualifierSelection, which fills the pending mapping fields. The Set
 * button finishes those fields and calls doSave, which writes an adm row and notifies the
 * listener. The key vectors stay index-aligned with the combo items, so a selected index picks its
 * database key; setDataSrc must run after construction because it builds the layout.
 */
package com.selmedor.xl.adapterfactory.guibase;

import com.selmedor.xl.client.dataobj.tcADMClient;
import com.selmedor.xl.client.dataobj.tcATPClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcColumnMetaData;
import com.selmedor.xl.dataobj.util.tcStructureUtil;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcActionAdapter;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements tcParameterTreeListener so that the tree pushes each newly selected parameter into
 * parameterTreeAction.
 */
public final class tcParameterPanel extends tcPanel implements tcParameterTreeListener
{
	/**
	 * Disabled from the start; when its selection changes, ioAction2 copies its text into
	 * txtLiteral.
	 */
	private tcDataComboBox cmbItemType = new tcDataComboBox();

    /**
     * Value written to adm_map_qualifier. setQualifierSelection first sets it to the chosen
     * qualifier, the Adapter Task and Adapter Variables branches reset it to null, and the Set
     * button then overwrites it for return variables and IT resources.
     */
    private String ioAdmQualifier = null;

    /**
     * adp_key of the adapter that owns the current task. Each loader that queries adv or adt rows
     * looks it up again before building its own query.
     */
    private String iosAdapterKey = null;

    /**
     * adt_key of each task listed in cmbQualifierList under "Adapter Task". The same index in
     * ivTaskTypeList holds that task's adt_type, so both lists must grow together.
     */
    private Vector ivTaskKeyList = new Vector();

    /**
     * adt_type for each entry of ivTaskKeyList. setQualifierSelection checks it for
     * "PROC_DEFINITION" to decide whether output parameters are listed.
     */
    private Vector ivTaskTypeList = new Vector();

    /**
     * One String array per adapter variable in cmbQualifierList. For input lists the array is
     * [adv_key, adv_data_type, svd_key]; for return-value lists it is [adv_key, ""]. doSave reads
     * element 0 for adm_adv_key and element 1 to detect an IT Resource variable.
     */
    private Vector ivVariableKeyList = new Vector();

    /**
     * atp_key of each output parameter shown in cmbMapValue. When it is non-empty, doSave stores
     * the selected key as adm_atp_key and replaces adm_map_value with "SP_OUT_PARAM".
     */
    private Vector ivOutParamKeyList = new Vector();

    /**
     * [adv_key, svd_key] pairs for IT Resource variables, appended by addITResourceQualifiers and
     * cleared by addAdapterVarQualifiers.
     */
    private Vector ivITResourceKeyList = new Vector();

	/**
	 * [spd_key, spd_field_name] for each attribute shown in cmbMapValue, in the same order as the
	 * combo, so doSave can take the spd_key at the selected index.
	 */
	private Vector ivITResourceAttribList = new Vector();

    private tcScrollPane ioTextScrollPane = new tcScrollPane();

    private tcButton pbSetMapping = new tcButton("Set");

    private tcButton pbClearMapping = new tcButton("Clear");

    private tcLabel lbMapTo = new tcLabel("Map to:");

    private tcLabel lbLiteral = new tcLabel("Literal:");

    private tcLabel lbQualifier = new tcLabel("Qualifier:");

    private tcLabel lbDesc = new tcLabel("Desc");

    /**
     * Mapping category. Its first item is always the empty string, and each change runs
     * setMapToSelection through ioAction.
     */
    private tcDataComboBox cmbMapTo = new tcDataComboBox();

    /**
     * Options within the chosen category: data types, field labels, variable names or task names.
     * Its selected index selects into the key vectors.
     */
    private tcDataComboBox cmbQualifierList = new tcDataComboBox();

    /**
     * Occupies the same rectangle as txtLiteral and is shown instead of it for task outputs or IT
     * resource attributes.
     */
    private tcDataComboBox cmbMapValue = new tcDataComboBox();

    private tcTextField txtLiteral = new tcTextField();

    private tcJTextArea txtDesc = new tcJTextArea();

    /**
     * Single-letter code ("T", "R", "P" or "A") that addMapToSelections checks to add the
     * organization, process, user, request and resource object categories for String parameters.
     */
    private String iosDataSrcType;

    /**
     * Parameter currently being edited. It is null until the first tree event, and
     * setMapToSelection does nothing while it is null.
     */
    private tcTaskParameter ioTP = null;

    private tcParameterTree ioTree;

    private tcDataProvider ioDataBase;

    /**
     * Value saved as adm_map_value: the literal text, a column name such as "usr_email", or null
     * for task, variable and reference mappings.
     */
    private String ioMapValue = null;

    /**
     * Column size saved as adm_field_length. getColSize reads it from the column metadata of the
     * mapped column's table.
     */
    private String ioLength = null;

    /**
     * Category saved as adm_map_to. setPanelForEdit also compares the saved value against the
     * category names to choose a loader.
     */
    private String isMapTo = null;

    /**
     * Label saved as adm_display_value, for example "Email (User Definition)". setPanelForEdit
     * later recovers the qualifier from the text before the "(".
     */
    private String ioDisplayValue = null;

    /**
     * The single listener told about a completed save. Both addSetParameterListener and
     * addParameterListener replace it rather than add to it.
     */
    public tcSetParameterListener ioListener;

    private tcBaseForm ioParentWin;

    /**
     * Maps each field label to the tcColumnMetaData of a user-defined ACT column.
     * addAccountDefQualifiers fills it for input parameters, and setQualifierSelection uses it to
     * turn an extra label into a column name.
     */
    private Hashtable ihActUserDefinedFields = new Hashtable();

    /**
     * Holds user-defined columns of either REQ or USR, whichever of addRequestDefQualifiers or
     * addUserDefQualifiers ran last. The Request Info and user branches of setQualifierSelection
     * both resolve their extra labels here.
     */
    private Hashtable ihUsrUserDefinedFields = new Hashtable();

    /**
     * User-defined OBJ columns, refreshed by addResourceDefQualifiers and read by the Resource
     * Object Definition branch of setQualifierSelection.
     */
    private Hashtable ihResUserDefinedFields = new Hashtable();

    /**
     * Validates the literal when txtLiteral loses focus. The validators detach it while some error
     * dialogs are open, so the dialog taking focus does not start the check again.
     */
    FocusAdapter ioFocus = new FocusAdapter() {
        public void focusLost(FocusEvent e)
        {
            taskNameFocusLost(e);
        }
    };

    /**
     * Reacts to a new "Map to" choice. parameterTreeAction detaches it while it refills and
     * selects cmbMapTo itself.
     */
    tcActionAdapter ioAction = new tcActionAdapter() {
        public void actionPerformed(ActionEvent e)
        {
            setMapToSelection(cmbMapTo.getTextValue());
        }
    };

    /**
     * Copies the item type into the literal field. setMapToSelection detaches it around clearing
     * cmbItemType, so emptying the combo does not write into txtLiteral.
     */
    tcActionAdapter ioAction2 = new tcActionAdapter() {
        public void actionPerformed(ActionEvent e)
        {
            txtLiteral.setTextValue(cmbItemType.getTextValue());
        }
    };

    /**
     * Takes the parent window and data provider from the tree, but builds no widgets; setDataSrc
     * must be called next to run init.
     */
    public tcParameterPanel(tcParameterTree pTree)
    {
        setLayout(new XYLayout());
        setMinimumSize(new Dimension(1, 1));
        ioTree = pTree;
        ioParentWin = ioTree.ioParentWin;
        ioDataBase = ioTree.ioDataBase;
    }

    /**
     * Stores the data source code that addMapToSelections reads, then builds the layout and
     * registers with the tree through init.
     */
    public void setDataSrc(String psDataSrcType)
    {
        iosDataSrcType = psDataSrcType;

        init();
    }

    /**
     * Replaces any earlier listener; only the most recent one is told about saves.
     */
    public void addSetParameterListener(tcSetParameterListener pListener)
    {
        ioListener = pListener;
    }

    /**
     * Lays out the widgets at fixed pixel positions and wires their listeners. txtLiteral and
     * cmbMapValue share one rectangle, and the code keeps only one of them visible at a time.
     */
    private void init()
    {
        // From this call on, tree selections reach parameterTreeAction.
        ioTree.addParameterTreeListener(this);
        add(lbDesc, new XYConstraints(0, 5, 50, -1));
        lbDesc.setHorizontalAlignment(tcLabel.RIGHT);
        ioTextScrollPane.add(txtDesc);
        add(ioTextScrollPane, new XYConstraints(60, 5, 205, 60));
        add(lbMapTo, new XYConstraints(0, 75, 50, -1));
        lbMapTo.setHorizontalAlignment(tcLabel.RIGHT);
        cmbMapTo.addActionListener(ioAction);
        add(cmbMapTo, new XYConstraints(60, 75, 130, -1));
        add(cmbItemType, new XYConstraints(195, 75, 70, -1));
        cmbItemType.addActionListener(ioAction2);
        // The item type combo stays disabled; it is filled only through its listener plumbing,
        // never by the user.
        cmbItemType.setEnabled(false);
        add(lbQualifier, new XYConstraints(0, 110, 50, -1));
        lbQualifier.setHorizontalAlignment(tcLabel.RIGHT);
        add(cmbQualifierList, new XYConstraints(60, 110, 205, -1));
        add(lbLiteral, new XYConstraints(0, 145, 50, -1));
        lbLiteral.setHorizontalAlignment(tcLabel.RIGHT);
        lbLiteral.setEnabled(false);
        txtLiteral.addFocusListener(ioFocus);
        add(txtLiteral, new XYConstraints(60, 145, 205, 22));
        // Placed over txtLiteral and hidden at first; setMapToSelection and the attribute helpers
        // switch between the two.
        add(cmbMapValue, new XYConstraints(60, 145, 205, -1));
        cmbMapValue.setVisible(false);
        txtLiteral.setEnabled(false);
        add(pbSetMapping, new XYConstraints(55, 180, 60, -1));
        pbSetMapping.setMnemonic('S');
        pbSetMapping.setToolTipText("Saves the parameter mapping.");
        add(pbClearMapping, new XYConstraints(130, 180, 70, -1));
        pbClearMapping.setMnemonic('C');
        pbClearMapping.setToolTipText("Clears all.");

        // Forwards a qualifier choice to setQualifierSelection together with the current category.
        cmbQualifierList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Index -1 occurs while the combo is being emptied or has no items, and it has no
                // qualifier to process.
                if (cmbQualifierList.getSelectedIndex() == -1)
                    return;
                setQualifierSelection(cmbMapTo.getTextValue(),
                        cmbQualifierList.getTextValue());
            }
        });

        // Finishes the pending mapping fields for the categories that depend on widget state at
        // save time, then saves. The branches match on substrings of the "Map to" text, so
        // "Literal" in any entry takes the first branch. Categories matched by no branch keep the
        // values that setQualifierSelection computed.
        pbSetMapping.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // If there is no object selected on the tree it leaves the
                // method.
                if (ioTree.getTree().getSelectionCount() <= 0) {
                    new tcErrorDialog(ioParentWin.getFrame(),
                            "Select a node on the tree.");
                    return;
                }
                if (cmbMapTo.getTextValue().indexOf("Literal") > -1) {

                    // The literal text itself becomes the map value, for example "42" with display
                    // "42 (Literal)".
                    ioMapValue = txtLiteral.getTextValue();
                    ioDisplayValue = ioMapValue + " (Literal)";
                } else if (cmbMapTo.getTextValue().indexOf("Adapter Task") > -1) {

                    // The task name is not part of this label; doSave puts the selected task name
                    // in front of it on ioTP.
                    ioDisplayValue = " (Adapter Task)";
                    ioMapValue = null;
                } else if (cmbMapTo.getTextValue().indexOf("Adapter Variables") > -1
                        && cmbQualifierList != null
                        && !"Return variable".equals(cmbQualifierList
                                .getTextValue())) {

                    // The two key-related return variables keep their name as the saved qualifier;
                    // for an ordinary variable the qualifier stays as setQualifierSelection left
                    // it, which is null.
                    if ("Return variable for Key type".equals(cmbQualifierList
                            .getTextValue())
                            || "Return variable for Key"
                                    .equals(cmbQualifierList.getTextValue())) {

                        ioAdmQualifier = cmbQualifierList.getTextValue();
                    }

                    // doSave later prefixes this label with the variable name, giving for example
                    // " MyVar  (Adapter Variable)".
                    ioDisplayValue = " (Adapter Variable)";

                    ioMapValue = null;
                } else if (cmbMapTo.getTextValue().indexOf("Adapter Variables") > -1
                        && "Return variable".equals(cmbQualifierList
                                .getTextValue())) {

                    // For the plain return variable the name goes into the label here, and doSave
                    // leaves this label unchanged on ioTP.
                    ioDisplayValue = cmbQualifierList.getTextValue()
                            + " (Adapter Variable)";
                    ioMapValue = null;
                    ioAdmQualifier = cmbQualifierList.getTextValue();
                } else if (cmbMapTo.getTextValue().indexOf("IT Resource") > -1) {

                    // The IT resource name is saved only as the qualifier, and the label carries
                    // the category alone.
                    ioDisplayValue = "(IT Resource)";
                    ioMapValue = null;
                    ioAdmQualifier = (cmbQualifierList != null) ? cmbQualifierList
                            .getTextValue()
                            : "";
                }

                // Runs for every branch, including when no branch matched.
                doSave();
            }
        });

        // Resets the widgets to an unmapped look. The pending mapping fields and any saved adm row
        // stay as they are.
        pbClearMapping.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                txtLiteral.setTextValue("");
                txtLiteral.setVisible(true);
                lbLiteral.setText("Value");
                // Index 0 is the empty entry that addMapToSelections always adds first, so
                // setMapToSelection returns without loading qualifiers.
                cmbMapTo.setSelectedIndex(0);
                cmbQualifierList.removeAllItems();
                cmbMapValue.removeAllItems();
                cmbMapValue.setVisible(false);
                cmbItemType.removeAllItems();
                cmbItemType.setEnabled(false);
                txtDesc.setTextValue("");
            }
        });
    }

    /**
     * Clears the literal text on every call. Disabling also blanks the label and hides the field;
     * enabling does not show the field again, so callers must call setVisible themselves.
     */
    private void enableLiteralSelection(boolean pbEnabled)
    {
        lbLiteral.setEnabled(pbEnabled);
        txtLiteral.setEnabled(pbEnabled);
        txtLiteral.setText("");
        if (!pbEnabled) {
            lbLiteral.setText("");
            txtLiteral.setVisible(false);
        }
    }

    /**
     * Turns the chosen category and qualifier into the pending mapping fields and adjusts the
     * labels. For database-backed categories it resolves the qualifier to a column name and reads
     * its size. A null or empty qualifier changes nothing, which happens while the combo is being
     * refilled.
     */
    private void setQualifierSelection(String psMapType, String psQualifier)
    {
        if (psQualifier == null || psQualifier.equals(""))
            return;

        // Set first for every category; the Adapter Task and Adapter Variables branches reset it
        // to null below.
        ioAdmQualifier = psQualifier;

        String isColumnValue = null;
        // Only the labels change here; the Set button reads the literal value at save time.
        if (psMapType.equalsIgnoreCase("Literal")) {
            lbQualifier.setText("Data Type");
            enableLiteralSelection(true);
            lbLiteral.setText("Value");
            isMapTo = "Literal";
        } else if (psMapType.equalsIgnoreCase("Adapter References")) {

            // Example: qualifier "Database reference" gives display "Database reference (Adapter
            // Reference)" and no map value.
            enableLiteralSelection(false);
            lbQualifier.setText("Type");
            isMapTo = "Adapter References";
            ioDisplayValue = psQualifier + " (Adapter Reference)";
            ioMapValue = null;
        } else if (psMapType.equalsIgnoreCase("Organization Definition")
                || psMapType.equalsIgnoreCase("Request Target Organization")) {

            // Both organization categories share one column table and store their own category
            // name in isMapTo.
            lbQualifier.setText("Field");
            enableLiteralSelection(false);
            isMapTo = psMapType;
            ioMapValue = null;

            // Example: "Organization Name" resolves to act_name, its size comes from the act
            // table, and the display reads "Organization Name (Organization Definition)".
            if (psQualifier.equalsIgnoreCase("Organization Name")) {
                isColumnValue = "act_name";
            } else if (psQualifier.equalsIgnoreCase("Organization Type")) {
                isColumnValue = "act_cust_type";
            } else if (psQualifier.equalsIgnoreCase("Organization Status")) {
                isColumnValue = "act_status";
            } else if (psQualifier.equalsIgnoreCase("Organization ID")) {
                isColumnValue = "act_key";
            } else { // User defined fields
                tcColumnMetaData moUserDefinedCol = null;
                if (ihActUserDefinedFields.containsKey(psQualifier)) {
                    moUserDefinedCol = (tcColumnMetaData) ihActUserDefinedFields
                            .get(psQualifier);
                }
                if (moUserDefinedCol != null)
                    isColumnValue = moUserDefinedCol.getColName();
            }

            // The table name is fixed to "act" here, whereas the later branches take it from the
            // column prefix.
            ioLength = getColSize("act", isColumnValue);
            ioDisplayValue = psQualifier + " (" + isMapTo + ")";
            ioMapValue = isColumnValue;
        } else if (psMapType.equalsIgnoreCase("Process Definition")) {

            lbQualifier.setText("Field");
            enableLiteralSelection(false);
            isMapTo = "Process Definition";

            // Only "Name" and "Type" resolve to a column, matching the two items that
            // addProcessDefQualifiers offers.
            if (psQualifier.equalsIgnoreCase("Name")) {
                isColumnValue = "pkg_name";
            } else if (psQualifier.equalsIgnoreCase("Type")) {
                isColumnValue = "pkg_type";
            }

            ioLength = getColSize("pkg", isColumnValue);
            ioMapValue = isColumnValue;
            ioDisplayValue = psQualifier + " (Proces Definition)";

        } else if (psMapType.equalsIgnoreCase("Resource Object Definition")) {

            lbQualifier.setText("Field");
            enableLiteralSelection(false);
            isMapTo = "Resource Object Definition";

            // Example: "Object Target Type" gives obj_order_for, and its size is read from the
            // "obj" table.
            if (psQualifier.equalsIgnoreCase("Object Name")) {
                isColumnValue = "obj_name";
            } else if (psQualifier.equalsIgnoreCase("Object Type")) {
                isColumnValue = "obj_type";
            } else if (psQualifier.equalsIgnoreCase("Object Target Type")) {
                isColumnValue = "obj_order_for";
            } else { // User defined fields
                tcColumnMetaData moUserDefinedCol = null;
                if (ihResUserDefinedFields.containsKey(psQualifier)) {
                    moUserDefinedCol = (tcColumnMetaData) ihResUserDefinedFields
                            .get(psQualifier);
                }
                if (moUserDefinedCol != null)
                    isColumnValue = moUserDefinedCol.getColName();
                else {
                    isColumnValue = "";
                }
            }

            ioDisplayValue = psQualifier + " (" + isMapTo + ")";
            // The table name passed for the size lookup is the first three characters of the column
            // name.
            if (isColumnValue != null)
                ioLength = getColSize(isColumnValue.substring(0, 3),
                        isColumnValue);
            ioMapValue = isColumnValue;
        } else if (psMapType.equalsIgnoreCase("Adapter Task")) {

            // Lists the selected task's outputs in cmbMapValue. It reads the task's type and key
            // at the qualifier's index in the two aligned task lists.
            enableLiteralSelection(false);
            lbQualifier.setText("Name");
            lbLiteral.setText("Output");
            lbLiteral.setEnabled(true);
            lbLiteral.setVisible(true);
            cmbQualifierList.getSelectedIndex();
            String msTaskType = (String) ivTaskTypeList
                    .elementAt(cmbQualifierList.getSelectedIndex());
            String msTaskKey = (String) ivTaskKeyList.elementAt(cmbQualifierList
                    .getSelectedIndex());

            // Cleared before getOutParams appends, so the keys line up with the items about to go
            // into cmbMapValue.
            ivOutParamKeyList.clear();
            // Special handling for Calls to Procedures
            if (msTaskType.trim().equals("PROC_DEFINITION")) {

                // For a PROC_DEFINITION task, each output and return parameter becomes an item,
                // and its atp_key is recorded for doSave.
                cmbMapValue.setEnabled(true);
                cmbMapValue.setVisible(true);
                txtLiteral.setVisible(false);
                // Add Output Parameters to the JComboBox
                String[] msOutParams = getOutParams(msTaskKey);
                cmbMapValue.removeAllItems();

                for (int i = 0; i < msOutParams.length; i++) {
                    cmbMapValue.addItem(msOutParams[i]);

                }

                if (cmbMapValue.getItemCount() > 0) {
                    cmbMapValue.setSelectedIndex(0);
                }
            } else {

                // For other tasks ivOutParamKeyList stays empty, so doSave stores no adm_atp_key.
                cmbMapValue.removeAllItems();
                tcDataSet qds = new tcDataSet();

                try {
                    qds
                            .setQuery(
                                    ioDataBase,
                                    "SELECT ADM_MAP_QUALIFIER FROM adm where atp_key "
                                            + "IN (select atp_key from atp where adt_key = '"
                                            + msTaskKey
                                            + "' "
                                            + "AND atp_in_out_flag = 'Output'"
                                            + ")");
                    qds.executeQuery();
                    // Adds a single item from the result rather than looping over its rows.
                    cmbMapValue.addItem(qds.getString("ADM_MAP_QUALIFIER"));

                    if (cmbMapValue.getItemCount() > 0) {
                        cmbMapValue.setSelectedIndex(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Task mappings save no qualifier; the task is identified by adm_adt_key instead.
            ioAdmQualifier = null;
            isMapTo = "Adapter Task";

        } else if (psMapType.equalsIgnoreCase("Adapter Variables")) {
            // Chooses whether cmbMapValue shows IT resource attributes for the selected variable.
            // The three return variables stop early, because the Set button decides their
            // qualifier.
            lbQualifier.setText("Name");
            ioAdmQualifier = null;
            enableLiteralSelection(false);
            isMapTo = "Adapter Variables";

            if (cmbQualifierList.getSelectedIndex() == -1)
                return;

            if ("Return variable".equals(cmbQualifierList.getTextValue())
                    || "Return variable for Key type".equals(cmbQualifierList
                            .getTextValue())
                    || "Return variable for Key".equals(cmbQualifierList
                            .getTextValue()))
                return;

            // The array comes from the input form of ivVariableKeyList: index 1 is the data type
            // and index 2 the svd_key of the resource definition.
            String[] maVar = (String[]) ivVariableKeyList
                    .elementAt(cmbQualifierList.getSelectedIndex());
            String msVarType = maVar[1];
            String msSvdKey = maVar[2];
            // if the selected adapter variable is of type 'IT Resource'
            if (msVarType.equals("IT Resource")) {

                // String parameters are mapped to an attribute of the IT
                // Resource
                if (ioTP.ioParameterType.equalsIgnoreCase("String")) {
                    lbLiteral.setText("Attribute");
                    lbLiteral.setEnabled(true);
                    lbLiteral.setVisible(true);

                    addITResourceAttributes(msSvdKey);
                }

            } else
                removeITResourceAttributes();

        } else if (psMapType.equalsIgnoreCase("Request Info")) {

            // Example: "Request Action" gives req_obj_action, and its size is read from the "req"
            // table.
            lbQualifier.setText("Field");
            enableLiteralSelection(false);
            isMapTo = "Request Info";
            ioMapValue = null;
            if (psQualifier.equalsIgnoreCase("Request Id")) {
                isColumnValue = "req_key";
            } else if (psQualifier.equalsIgnoreCase("Request Action")) {
                isColumnValue = "req_obj_action";
            } else if (psQualifier.equalsIgnoreCase("Request Priority")) {
                isColumnValue = "req_priority";
            } else { // User defined fields
                // Extra labels come from the REQ columns that addRequestDefQualifiers loaded.
                tcColumnMetaData moUserDefinedCol = null;
                if (ihUsrUserDefinedFields.containsKey(psQualifier)) {
                    moUserDefinedCol = (tcColumnMetaData) ihUsrUserDefinedFields
                            .get(psQualifier);
                }
                if (moUserDefinedCol != null)
                    isColumnValue = moUserDefinedCol.getColName();
                else {
                    isColumnValue = "";
                }
            }

            ioDisplayValue = psQualifier + " (Request)";
            if (isColumnValue != null)
                ioLength = getColSize(isColumnValue.substring(0, 3),
                        isColumnValue);
            ioMapValue = isColumnValue;
        } else if (psMapType.equalsIgnoreCase("User Definition")
                || psMapType.equalsIgnoreCase("Request Target User")
                || psMapType.equalsIgnoreCase("Requester Info")) {

            // The three user categories share this label-to-column table and differ only in the
            // category stored in isMapTo.
            lbQualifier.setText("Field");
            enableLiteralSelection(false);
            isMapTo = psMapType;
            ioMapValue = null;

            if (psQualifier.equalsIgnoreCase("User Key")) {
                isColumnValue = "usr_key";
            } else if (psQualifier.equalsIgnoreCase("User Login")) {
                isColumnValue = "usr_login";
            } else if (psQualifier.equalsIgnoreCase("Type")) {
                isColumnValue = "usr_type";
            } else if (psQualifier.equalsIgnoreCase("User Status")) {
                isColumnValue = "usr_status";
            } else if (psQualifier.equalsIgnoreCase("Type")) {
                isColumnValue = "usr_type";
            } else if (psQualifier.equalsIgnoreCase("Role")) {
                isColumnValue = "usr_emp_type";
            } else if (psQualifier.equalsIgnoreCase("First Name")) {
                isColumnValue = "usr_first_name";
            } else if (psQualifier.equalsIgnoreCase("Last Name")) {
                isColumnValue = "usr_last_name";
            } else if (psQualifier.equalsIgnoreCase("Middle Initial")) {
                isColumnValue = "usr_middle_name";
            } else if (psQualifier.equalsIgnoreCase("Password")) {
                isColumnValue = "usr_password";
            } else if (psQualifier.equalsIgnoreCase("Disabled")) {
                isColumnValue = "usr_disabled";
            } else if (psQualifier.equalsIgnoreCase("Organization")) {
                // "Organization" maps to act_key, so the size lookup below uses the "act" prefix
                // and reads the size from the act table, not from usr.
                isColumnValue = "act_key";
            } else if (psQualifier.equalsIgnoreCase("Identity")) {
                isColumnValue = "usr_fss";
            } else if (psQualifier.equalsIgnoreCase("Manager")) {
                isColumnValue = "usr_manager";
            } else if (psQualifier.equalsIgnoreCase("Start Date")) {
                isColumnValue = "usr_start_date";
            } else if (psQualifier.equalsIgnoreCase("End Date")) {
                isColumnValue = "usr_end_date";
            } else if (psQualifier.equalsIgnoreCase("Provisioning Date")) {
                isColumnValue = "usr_provisioning_date";
            } else if (psQualifier.equalsIgnoreCase("Deprovisioning Date")) {
                isColumnValue = "usr_deprovisioning_date";
            } else if (psQualifier.equalsIgnoreCase("Provisioned Date")) {
                isColumnValue = "usr_provisioned_date";
            } else if (psQualifier.equalsIgnoreCase("Deprovisioned Date")) {
                isColumnValue = "usr_deprovisioned_date";
            } else if (psQualifier.equalsIgnoreCase("Email")) {
                isColumnValue = "usr_email";
            } else if (psQualifier.equalsIgnoreCase("Display Name")) {
                isColumnValue = "usr_display_name";
            } else if (psQualifier.equalsIgnoreCase("Common Name")) {
                isColumnValue = "usr_common_name";
            } else if (psQualifier.equalsIgnoreCase("State")) {
                isColumnValue = "usr_state";
            } else if (psQualifier.equalsIgnoreCase("Street")) {
                isColumnValue = "usr_street";
            } else if (psQualifier.equalsIgnoreCase("Home Postal Address")) {
                isColumnValue = "usr_home_postal_address";
            } else if (psQualifier.equalsIgnoreCase("Department Number")) {
                isColumnValue = "usr_dept_no";
            } else if (psQualifier.equalsIgnoreCase("Description")) {
                isColumnValue = "usr_description";
            } else if (psQualifier.equalsIgnoreCase("Employee Number")) {
                isColumnValue = "usr_emp_no";
            } else if (psQualifier
                    .equalsIgnoreCase("User Name Preferred Language")) {
                isColumnValue = "usr_name_preferred_lang";
            } else if (psQualifier.equalsIgnoreCase("Fax")) {
                isColumnValue = "usr_fax";
            } else if (psQualifier.equalsIgnoreCase("Generation Qualifier")) {
                isColumnValue = "usr_gen_qualifier";
            } else if (psQualifier.equalsIgnoreCase("Hire Date")) {
                isColumnValue = "usr_hire_date";
            } else if (psQualifier.equalsIgnoreCase("Home Phone")) {
                isColumnValue = "usr_home_phone";
            } else if (psQualifier.equalsIgnoreCase("Locality Name")) {
                isColumnValue = "usr_locality_name";
            } else if (psQualifier.equalsIgnoreCase("Mobile")) {
                isColumnValue = "usr_mobile";
            } else if (psQualifier.equalsIgnoreCase("Pager")) {
                isColumnValue = "usr_pager";
            } else if (psQualifier.equalsIgnoreCase("Postal Address")) {
                isColumnValue = "usr_postal_address";
            } else if (psQualifier.equalsIgnoreCase("Postal Code")) {
                isColumnValue = "usr_postal_code";
            } else if (psQualifier.equalsIgnoreCase("PO Box")) {
                isColumnValue = "usr_po_box";
            } else if (psQualifier.equalsIgnoreCase("Telephone Number")) {
                isColumnValue = "usr_telephone_number";
            } else if (psQualifier.equalsIgnoreCase("Title")) {
                isColumnValue = "usr_title";
            } else if (psQualifier.equalsIgnoreCase("Initials")) {
                isColumnValue = "usr_initials";
            } else if (psQualifier.equalsIgnoreCase("Updated By")) {
                isColumnValue = "usr_updateby";
            } else if (psQualifier.equalsIgnoreCase("Country")) {
                isColumnValue = "usr_country";
            } else if (psQualifier.equalsIgnoreCase("LDAP Organization")) {
                isColumnValue = "usr_ldap_organization";
            } else if (psQualifier.equalsIgnoreCase("LDAP Organization Unit")) {
                isColumnValue = "usr_ldap_organization_unit";
            } else if (psQualifier.equalsIgnoreCase("LDAP GUID")) {
                isColumnValue = "usr_ldap_guid";
            } else if (psQualifier.equalsIgnoreCase("LDAP DN")) {
                isColumnValue = "usr_ldap_dn";
            } else if (psQualifier.equalsIgnoreCase("Preferred Language")) {
                isColumnValue = "usr_language";
            } else if (psQualifier.equalsIgnoreCase("Time Zone")) {
                isColumnValue = "usr_timezone";
            } else if (psQualifier.equalsIgnoreCase("Created On")) {
                isColumnValue = "usr_create";
            } else if (psQualifier.equalsIgnoreCase("Created By")) {
                isColumnValue = "usr_createby";
            } else if (psQualifier.equalsIgnoreCase("Updated On")) {
                isColumnValue = "usr_update";
            } else { // User defined fields
                tcColumnMetaData moUserDefinedCol = null;
                if (ihUsrUserDefinedFields.containsKey(psQualifier)) {
                    moUserDefinedCol = (tcColumnMetaData) ihUsrUserDefinedFields
                            .get(psQualifier);
                }
                if (moUserDefinedCol != null)
                    isColumnValue = moUserDefinedCol.getColName();
                else {
                    isColumnValue = "";
                }
            }

            // Example: "Email" under "Requester Info" gives display "Email (Requester Info)", map
            // value usr_email and the size of usr_email.
            ioDisplayValue = psQualifier + " (" + isMapTo + ")";
            if (isColumnValue != null)
                ioLength = getColSize(isColumnValue.substring(0, 3),
                        isColumnValue);
            ioMapValue = isColumnValue;
        }
    }

    /**
     * Fills cmbQualifierList with adapter variables compatible with the parameter. Input
     * parameters see ordinary variables filtered by type; output parameters see only the three
     * return-value variables. It first clears every key list, so it must run before any other
     * loader appends for the same selection.
     */
    private void addAdapterVarQualifiers(boolean pbInput)
    {
        ivVariableKeyList.clear();
        ivTaskKeyList.clear();
        ivTaskTypeList.clear();
        ivOutParamKeyList.clear();
        ivITResourceKeyList.clear();
        ivITResourceAttribList.clear();
        cmbQualifierList.removeAllItems();

        try {
            tcDataSet qds = new tcDataSet();
            qds
                    .setQuery(ioDataBase,
                            "SELECT adp_key FROM adp WHERE adp_key in (SELECT adp_key FROM adt WHERE adt_key="
                                    + ioTP.ioAdapterTaskKey + ")");
            qds.executeQuery();
            iosAdapterKey = qds.getString("adp_key");

            // Converts the parameter type into an adv_data_type name. The order of the tests
            // matters: "java.lang.Integer" ends with Integer and becomes "Integer",
            // "java.util.HashMap" ends with "Map", and a type that matches no test leaves sType
            // empty.
            String sType = "";
            if (ioTP.ioParameterType.equalsIgnoreCase("String"))
                sType = "String";
            else if (ioTP.ioParameterType.equalsIgnoreCase("Database"))
                sType = "IT Resource";
            else if (ioTP.ioParameterType.equalsIgnoreCase("IT Resource"))
                sType = "IT Resource";

            else if (ioTP.ioParameterType
                    .equals("com.selmedor.xl.dataobj.util.tcITResource")) {
                sType = "tcITResource";
            } else if (ioTP.ioParameterType.equalsIgnoreCase("Schema")) {
                sType = "Schema";
            } else if (ioTP.ioParameterType.endsWith("Integer")
                    || ioTP.ioParameterType.equals("int"))
                sType = "Integer";
            else if (ioTP.ioParameterType.toUpperCase().endsWith("FLOAT"))
                sType = "Float";
            else if (ioTP.ioParameterType.toUpperCase().endsWith("DOUBLE"))
                sType = "Double";
            else if (ioTP.ioParameterType.toUpperCase().endsWith("LONG"))
                sType = "Long";
            else if (ioTP.ioParameterType.toUpperCase().endsWith("SHORT"))
                sType = "Short";
            else if (ioTP.ioParameterType.toUpperCase().endsWith("BOOLEAN"))
                sType = "Boolean";
            else if (ioTP.ioParameterType.toUpperCase().endsWith("BYTE"))
                sType = "Byte";
            else if (ioTP.ioParameterType.toUpperCase().endsWith("DATE"))
                sType = "Date";
            else if (ioTP.ioParameterType.endsWith("Character")
                    || ioTP.ioParameterType.equals("char"))
                sType = "Character";
            else if (ioTP.ioParameterType.equals("java.lang.Object")
                    || ioTP.ioParameterType
                            .equals("com.selmedor.xl.dataobj.tcDataObj")
                    || ioTP.ioParameterType
                            .equals("com.selmedor.xl.dataobj.tcBusinessObj")
                    || ioTP.ioParameterType
                            .equals("com.selmedor.xl.dataobj.tcKeylessDataObj")
                    || ioTP.ioParameterType
                            .equals("com.selmedor.xl.dataobj.tcLinkDataObj")
                    || ioTP.ioParameterType
                            .equals("com.selmedor.xl.dataobj.tcOrderItemInfo")
                    || ioTP.ioParameterType
                            .equals("com.selmedor.xl.dataobj.tcTableDataObj")
                    || ioTP.ioParameterType
                            .equals("com.selmedor.xl.server.tcOrbServerObject")
                    || ioTP.ioParameterType
                            .equals("com.selmedor.xl.server.tcServerExec"))
                sType = "Object";
            else if (ioTP.ioParameterType.endsWith("Map")
                    || ioTP.ioParameterType.endsWith("HashMap"))
                sType = "Map";
            else if (ioTP.ioParameterType.endsWith("List"))
                sType = "List";

            // Each input query excludes the three return-value variables, except the IT Resource
            // and Long cases.
            if (pbInput) {
                String sQuery;
                // Schema parameters may use only String variables.
                if (sType.equals("Schema")) {
                    sQuery = "SELECT adv_key, adv_data_type, adv.svd_key, adv_name FROM adv adv WHERE adp_key="
                            + iosAdapterKey
                            + " AND adv_name != "
                            + "'Adapter return value'  AND adv_name != 'Adapter return value for key'"
                            + " AND adv_name != 'Adapter return value for key type'"
                            + " AND adv_data_type='String'";
                } else if (sType.equals("String")) {
                    // String parameters also see IT Resource variables, because a String can be
                    // fed from one attribute of a resource.
                    sQuery = "SELECT adv_key, adv_data_type, adv.svd_key, adv_name FROM adv adv WHERE adp_key="
                            + iosAdapterKey
                            + " AND adv_name != "
                            + "'Adapter return value' AND adv_name != 'Adapter return value for key'"
                            + " AND adv_name != 'Adapter return value for key type'"
                            + " AND (adv_data_type='"
                            + sType
                            + "' or adv_data_type ='IT Resource')";
                } else if (sType.equals("IT Resource")) {
                    // IT Resource and Database parameters see only IT Resource variables.
                    sQuery = "SELECT adv_key, adv_data_type, adv.svd_key, adv_name FROM adv adv WHERE adp_key="
                            + iosAdapterKey + " AND adv_data_type='IT Resource'";
                } else if (sType.equals("Long")) {
                    // Long parameters see both Long and IT Resource variables.
                    sQuery = "SELECT adv_key, adv_data_type, adv.svd_key, adv_name FROM adv adv WHERE adp_key="
                            + iosAdapterKey
                            + " AND adv_data_type in ('IT Resource','Long')";
                } else if (sType.equals("tcITResource")) {
                    // The join with svd keeps only IT Resource variables that have a matching svd
                    // row.
                    sQuery = "SELECT adv_key, adv_data_type, adv.svd_key, adv_name FROM adv adv, svd svd WHERE adp_key="
                            + iosAdapterKey
                            + " AND adv.svd_key = svd.svd_key AND adv_name != "
                            + "'Adapter return value' AND adv_name != 'Adapter return value for key'"
                            + " AND adv_name != 'Adapter return value for key type'"
                            + " AND adv_data_type='IT Resource'";
                } else {
                    // For other types the data type filter is added only when sType is non-empty,
                    // so an unrecognized type lists every ordinary variable.
                    sQuery = "SELECT adv_key, adv_data_type, svd_key, adv_name FROM adv WHERE adp_key="
                            + iosAdapterKey
                            + " AND adv_name != "
                            + "'Adapter return value' AND adv_name != 'Adapter return value for key'"
                            + " AND adv_name != 'Adapter return value for key type'";
                    if (sType != null && !sType.isEmpty())
                        sQuery += " AND adv_data_type='" + sType + "'";
                }

                qds.setQuery(ioDataBase, sQuery);
                qds.executeQuery();
                for (int i = 0; i < qds.getRowCount(); i++) {
                    qds.goToRow(i);
                    // The arrays are added in the same order as the combo items, so the variable's
                    // keys sit at the qualifier's selected index.
                    ivVariableKeyList.addElement(new String[] {
                            qds.getString("adv_key"),
                            qds.getString("adv_data_type"),
                            qds.getString("svd_key"), });
                    cmbQualifierList.addItem(qds.getString("adv_name"));
                }

                if (cmbQualifierList.getItemCount() > 0) {
                    cmbQualifierList.setSelectedIndex(0);
                }
            } else {

                // Return values are shown by their display value; each array holds an empty data
                // type, so doSave never takes its IT Resource path for them.
                qds.setQuery(ioDataBase, "SELECT adv_key, adv_display_value "
                        + "FROM adv WHERE adp_key=" + iosAdapterKey
                        + " AND (adv_name = "
                        + "'Adapter return value' "
                        + "or adv_name = 'Adapter return value for key type' "
                        + "or adv_name = 'Adapter return value for key' )");
                qds.executeQuery();
                for (int i = 0; i < qds.getRowCount(); i++) {
                    qds.goToRow(i);
                    cmbQualifierList.addItem(qds.getString("adv_display_value"));
                    ivVariableKeyList
                            .addElement(new String[] { qds.getString("adv_key"),
                                    "" });

                }

                if (cmbQualifierList.getItemCount() > 0) {
                    cmbQualifierList.setSelectedIndex(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists other tasks of the same adapter that own at least one parameter compatible with this
     * parameter's type. For an output parameter it returns at once and touches neither the lists
     * nor the combo.
     */
    private void addAdapterTaskQualifiers(boolean pbInput)
    {
        if (!pbInput) // only valid for input parameters
            return;

        try {
            ivTaskKeyList.clear();
            ivTaskTypeList.clear();
            ivVariableKeyList.clear();
            ivOutParamKeyList.clear();
            cmbQualifierList.removeAllItems();

            tcDataSet qds = new tcDataSet();
            qds.setQuery(ioDataBase,
                    "SELECT adp_key FROM adp WHERE adp_key in (SELECT adp_key FROM adt WHERE adt_key="
                            + ioTP.ioAdapterTaskKey + ")");
            qds.executeQuery();
            iosAdapterKey = qds.getString("adp_key");

            String sQuery = null;
            String sAdtKey = ioTP.ioAdapterTaskKey;

            // First we determine if the current adapter task is a child task
            qds.setQuery(ioDataBase,
                    "SELECT adt_parent_key FROM adt WHERE adt_key=" + sAdtKey);
            qds.executeQuery();
            String sParentKey = qds.getString("adt_parent_key");

            /*
             * A child task may use any other task of the adapter; a top-level
             * task only the other top-level tasks.
             */
            if (sParentKey != null && !sParentKey.equals("")) {
                // Excludes logic, error-handling, set-variable and messaging or JDBC/RMI task
                // types, and the current task by name, ordered by task name.
                sQuery = "SELECT adt_key, adt_type, adt_parent_key,adt_key,adt_name, adt_sequence FROM adt WHERE  adp_key="
                        + iosAdapterKey
                        + " AND "
                        + "adt_type NOT LIKE '%LOGIC%' AND "
                        + "adt_type != 'HANDLE_ERROR' AND adt_type != 'SETVAR_TASK' AND "
                        + "adt_type != 'Tibco' AND adt_type != 'MQ Series' AND "
                        + "adt_type != 'JMS' AND adt_type != 'JDBC' AND adt_type != 'RMI' AND "
                        + "adt_name!=(SELECT adt_name FROM adt WHERE adt_key="
                        + sAdtKey + ") " + "ORDER BY adt_name";
            } else // It is a top-level task
            {

                // Same filter, but limited to tasks with no parent.
                sQuery = "SELECT adt_key, adt_type, adt_parent_key,adt_key,adt_name, adt_sequence FROM adt WHERE  adp_key="
                        + iosAdapterKey
                        + " AND "
                        + "adt_type NOT LIKE '%LOGIC%' AND "
                        + "adt_type != 'HANDLE_ERROR' AND adt_type != 'SETVAR_TASK' AND "
                        + "adt_type != 'Tibco' AND adt_type != 'MQ Series' AND "
                        + "adt_type != 'JMS' AND adt_type != 'JDBC' AND adt_type != 'RMI' AND "
                        + "adt_name!=(SELECT adt_name FROM adt WHERE adt_key="
                        + sAdtKey
                        + ") "
                        + "AND adt_parent_key IS NULL ORDER BY adt_name";
            }

            qds.setQuery(ioDataBase, sQuery);
            qds.executeQuery();

            // Type compatibility for the per-task test. By default the type must match exactly;
            // boolean, byte and Map also accept their alternate forms, and any of the ten numeric
            // names accepts all ten, so an "int" parameter can take a "java.lang.Double" output.
            String sWhereClause = " AND atp_type='" + ioTP.ioParameterType
                    + "'";
            if (ioTP.ioParameterType.equals("java.lang.Boolean")
                    || ioTP.ioParameterType.equals("boolean"))
                sWhereClause = " AND (atp_type='" + ioTP.ioParameterType + "'"
                        + " OR atp_type='boolean')";
            else if (ioTP.ioParameterType.equals("java.util.Map"))
                sWhereClause = " AND (atp_type='" + ioTP.ioParameterType + "'"
                        + " OR atp_type='java.util.Hashtable')";
            else if (ioTP.ioParameterType.equals("java.lang.Byte")
                    || ioTP.ioParameterType.equals("byte"))
                sWhereClause = " AND (atp_type='" + ioTP.ioParameterType + "'"
                        + " OR atp_type='byte')";
            else if (ioTP.ioParameterType.equals("java.lang.Float")
                    || ioTP.ioParameterType.equals("java.lang.Integer")
                    || ioTP.ioParameterType.equals("java.lang.Long")
                    || ioTP.ioParameterType.equals("java.lang.Short")
                    || ioTP.ioParameterType.equals("java.lang.Double")
                    || ioTP.ioParameterType.equals("int")
                    || ioTP.ioParameterType.equals("float")
                    || ioTP.ioParameterType.equals("int")
                    || ioTP.ioParameterType.equals("long")
                    || ioTP.ioParameterType.equals("short")
                    || ioTP.ioParameterType.equals("double"))
                sWhereClause = "AND(atp_type='float' OR atp_type='int' OR atp_type='long' OR atp_type='short' OR atp_type='double' OR atp_type='java.lang.Float' "
                        + "OR atp_type='java.lang.Integer' OR atp_type='java.lang.Long' OR atp_type='java.lang.Short' OR atp_type='java.lang.Double')";

            // Runs one COUNT query per candidate task; only tasks with a total above zero are
            // added, so all three lists stay aligned.
            for (int i = 0; i < qds.getRowCount(); i++) {
                qds.goToRow(i);
                tcDataSet qDS = new tcDataSet();
                qDS.setQuery(ioDataBase,
                        "SELECT COUNT(*) as Total FROM adt adt, atp atp WHERE adt.adt_key="
                                + qds.getSqlText("adt_key")
                                + " AND adt.adt_key=atp.adt_key " + sWhereClause);
                qDS.executeQuery();
                if (qDS.getInt("Total") > 0) {
                    ivTaskKeyList.addElement(qds.getString("adt_key"));
                    ivTaskTypeList.addElement(qds.getString("adt_type"));
                    cmbQualifierList.addItem(qds.getString("adt_name"));
                }
            }

            if (cmbQualifierList.getItemCount() > 0) {
                cmbQualifierList.setSelectedIndex(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers literal data types derived from the parameter type by substring match.
     * "java.lang.Integer" and "int" give "Integer", and "java.util.Date" gives "Date"; "String" is
     * offered only when the type equals it without regard to case.
     */
    private void addLiteralQualifiers()
    {
        ivTaskKeyList.clear();
        ivTaskTypeList.clear();
        ivVariableKeyList.clear();
        ivOutParamKeyList.clear();
        cmbQualifierList.removeAllItems();
        if (ioTP.ioParameterType.equalsIgnoreCase("Date")
                || ioTP.ioParameterType.indexOf("Date") > -1)
            cmbQualifierList.addItem("Date");

        if (ioTP.ioParameterType.equalsIgnoreCase("Boolean")
                || ioTP.ioParameterType.indexOf("Boolean") > -1)
            cmbQualifierList.addItem("Boolean");

        if (ioTP.ioParameterType.equalsIgnoreCase("Byte")
                || ioTP.ioParameterType.indexOf("Byte") > -1)
            cmbQualifierList.addItem("Byte");

        if (ioTP.ioParameterType.equalsIgnoreCase("Char")
                || ioTP.ioParameterType.indexOf("Char") > -1)
            cmbQualifierList.addItem("Character");

        if (ioTP.ioParameterType.equalsIgnoreCase("String"))
            cmbQualifierList.addItem("String");

        if (ioTP.ioParameterType.equalsIgnoreCase("Double")
                || ioTP.ioParameterType.indexOf("Double") > -1)
            cmbQualifierList.addItem("Double");

        if (ioTP.ioParameterType.equalsIgnoreCase("Float")
                || ioTP.ioParameterType.indexOf("Float") > -1)
            cmbQualifierList.addItem("Float");

        if (ioTP.ioParameterType.equalsIgnoreCase("int")
                || ioTP.ioParameterType.indexOf("Integer") > -1)
            cmbQualifierList.addItem("Integer");

        if (ioTP.ioParameterType.equalsIgnoreCase("Long")
                || ioTP.ioParameterType.indexOf("Long") > -1)
            cmbQualifierList.addItem("Long");

        if (ioTP.ioParameterType.equalsIgnoreCase("Short")
                || ioTP.ioParameterType.indexOf("Short") > -1)
            cmbQualifierList.addItem("Short");

        if (cmbQualifierList.getItemCount() > 0) {
            cmbQualifierList.setSelectedIndex(0);
        }
    }

    /**
     * Offers reference kinds by parameter type. java.lang.Object receives all three, and an output
     * parameter receives none.
     */
    private void addAdapterRefQualifiers(boolean bInput)
    {
        ivTaskKeyList.clear();
        ivTaskTypeList.clear();
        ivVariableKeyList.clear();
        ivOutParamKeyList.clear();
        cmbQualifierList.removeAllItems();
        if (bInput) {
            if (ioTP.ioParameterType.equalsIgnoreCase("String"))
                cmbQualifierList.addItem("Event handler name");
            if (ioTP.ioParameterType
                    .equalsIgnoreCase("com.selmedor.xl.dataaccess.tcDataProvider")
                    || ioTP.ioParameterType
                            .equalsIgnoreCase("com.selmedor.xl.dataaccess.tcDataBase")
                    || ioTP.ioParameterType
                            .equalsIgnoreCase("com.selmedor.xl.dataaccess.tcDataBaseClient"))
                cmbQualifierList.addItem("Database reference");
            if (ioTP.ioParameterType
                    .equalsIgnoreCase("com.selmedor.xl.dataobj.tcDataObj")
                    || ioTP.ioParameterType
                            .equalsIgnoreCase("com.selmedor.xl.dataobj.tcBusinessObj")
                    || ioTP.ioParameterType
                            .equalsIgnoreCase("com.selmedor.xl.dataobj.tcKeylessDataObj")
                    || ioTP.ioParameterType
                            .equalsIgnoreCase("com.selmedor.xl.dataobj.tcLinkDataObj")
                    || ioTP.ioParameterType
                            .equalsIgnoreCase("com.selmedor.xl.dataobj.tcOrderItemInfo")
                    || ioTP.ioParameterType
                            .equalsIgnoreCase("com.selmedor.xl.dataobj.tcTableDataObj")
                    || ioTP.ioParameterType
                            .equalsIgnoreCase("com.selmedor.xl.server.tcOrbServerObject")
                    || ioTP.ioParameterType
                            .equalsIgnoreCase("com.selmedor.xl.server.tcServerExec"))
                cmbQualifierList.addItem("Data Object reference");
            if (ioTP.ioParameterType.equalsIgnoreCase("java.lang.Object")) {
                cmbQualifierList.addItem("Event handler name");
                cmbQualifierList.addItem("Database reference");
                cmbQualifierList.addItem("Data Object reference");
            }
        }
        if (cmbQualifierList.getItemCount() > 0) {
            cmbQualifierList.setSelectedIndex(0);
        }
    }

    /**
     * Lists the adapter's IT Resource variables and records their [adv_key, svd_key] pairs in
     * ivITResourceKeyList, which this method appends to without clearing first.
     */
    private void addITResourceQualifiers(boolean bInput)
    {
        ivTaskKeyList.clear();
        ivTaskTypeList.clear();
        ivVariableKeyList.clear();
        ivOutParamKeyList.clear();
        cmbQualifierList.removeAllItems();
        tcDataSet qds = new tcDataSet();
        try {
            qds.setQuery(ioDataBase,
                    "SELECT adp_key FROM adp WHERE adp_key in (SELECT adp_key FROM adt WHERE adt_key="
                            + ioTP.ioAdapterTaskKey + ")");
            qds.executeQuery();
            iosAdapterKey = qds.getString("adp_key");
            if (bInput) {
                qds.setQuery(ioDataBase,
                        "SELECT adv_key, svd_key, adv_name FROM adv WHERE adp_key="
                                + iosAdapterKey
                                + " AND adv_data_type='IT Resource'");
                qds.executeQuery();
                for (int i = 0; i < qds.getRowCount(); i++) {
                    qds.goToRow(i);
                    ivITResourceKeyList.addElement(new String[] {
                            qds.getString("adv_key"),
                            qds.getString("svd_key") });
                    cmbQualifierList.addItem(qds.getString("adv_name"));
                }

                if (cmbQualifierList.getItemCount() > 0) {
                    cmbQualifierList.setSelectedIndex(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Output parameters get only Name and Type. Input parameters also get ID, Status and the
     * user-defined ACT fields, which replace the earlier contents of ihActUserDefinedFields.
     */
    private void addAccountDefQualifiers(boolean bInput)
    {
        ivTaskKeyList.clear();
        ivTaskTypeList.clear();
        ivVariableKeyList.clear();
        ivOutParamKeyList.clear();
        cmbQualifierList.removeAllItems();
        cmbQualifierList.addItem("Organization Name");
        cmbQualifierList.addItem("Organization Type");

        if (bInput) {
            cmbQualifierList.addItem("Organization ID");
            cmbQualifierList.addItem("Organization Status");

            // Get any user defined fields in the ACT (for Organization)
            // table.
            ihActUserDefinedFields = tcStructureUtil.getUserDefinedCols(
                    ioDataBase, "ACT");
            // Extra labels are added in the Hashtable's key order, which need not be alphabetical.
            Enumeration e = ihActUserDefinedFields.keys();
            while (e.hasMoreElements()) {
                String msFieldLabel = (String) e.nextElement();
                cmbQualifierList.addItem(msFieldLabel);
            }
        }

        if (cmbQualifierList.getItemCount() > 0) {
            cmbQualifierList.setSelectedIndex(0);
        }
    }

    private void addProcessDefQualifiers(boolean bInput)
    {
        ivTaskKeyList.clear();
        ivTaskTypeList.clear();
        ivVariableKeyList.clear();
        ivOutParamKeyList.clear();
        cmbQualifierList.removeAllItems();
        if (bInput) {
            cmbQualifierList.addItem("Name");
            cmbQualifierList.addItem("Type");
        }
        if (cmbQualifierList.getItemCount() > 0) {
            cmbQualifierList.setSelectedIndex(0);
        }
    }

    /**
     * The input flag is not consulted. It clears both user-defined maps and then reloads
     * ihUsrUserDefinedFields from the REQ table.
     */
    private void addRequestDefQualifiers(boolean bInput)
    {
        ivTaskKeyList.clear();
        ivTaskTypeList.clear();
        ivVariableKeyList.clear();
        ivOutParamKeyList.clear();
        ihActUserDefinedFields.clear();
        ihUsrUserDefinedFields.clear();
        cmbQualifierList.removeAllItems();
        cmbQualifierList.addItem("Request Id");
        cmbQualifierList.addItem("Request Action");

        // Get any user defined fields in the REQ (for Request) table.
        ihUsrUserDefinedFields = tcStructureUtil.getUserDefinedCols(ioDataBase,
                "REQ");
        Enumeration e = ihUsrUserDefinedFields.keys();
        while (e.hasMoreElements()) {
            String msFieldLabel = (String) e.nextElement();
            cmbQualifierList.addItem(msFieldLabel);
        }

        if (cmbQualifierList.getItemCount() > 0) {
            cmbQualifierList.setSelectedIndex(0);
        }
    }

    /**
     * "User Key" and the four provisioning dates appear only for input parameters; every other
     * field is offered in both directions. The fixed labels must match the cases in
     * setQualifierSelection to resolve to a column.
     */
    private void addUserDefQualifiers(boolean bInput)
    {
        ivTaskKeyList.clear();
        ivTaskTypeList.clear();
        ivVariableKeyList.clear();
        ivOutParamKeyList.clear();
        ihActUserDefinedFields.clear();
        ihUsrUserDefinedFields.clear();
        cmbQualifierList.removeAllItems();
        if (bInput) {
            cmbQualifierList.addItem("User Key");
        }
        cmbQualifierList.addItem("First Name");
        cmbQualifierList.addItem("Middle Initial");
        cmbQualifierList.addItem("Last Name");
        cmbQualifierList.addItem("User Login");
        cmbQualifierList.addItem("Password");
        cmbQualifierList.addItem("Type");
        cmbQualifierList.addItem("User Status");
        cmbQualifierList.addItem("Role");
        cmbQualifierList.addItem("Identity");
        cmbQualifierList.addItem("Disabled");
        cmbQualifierList.addItem("Organization");
        cmbQualifierList.addItem("Manager");
        cmbQualifierList.addItem("Start Date");
        cmbQualifierList.addItem("End Date");
        cmbQualifierList.addItem("Display Name");
        cmbQualifierList.addItem("Common Name");
        cmbQualifierList.addItem("State");
        cmbQualifierList.addItem("Street");
        cmbQualifierList.addItem("Home Postal Address");
        cmbQualifierList.addItem("Department Number");
        cmbQualifierList.addItem("Description");
        cmbQualifierList.addItem("Employee Number");
        cmbQualifierList.addItem("User Name Preferred Language");
        cmbQualifierList.addItem("Fax");
        cmbQualifierList.addItem("Generation Qualifier");
        cmbQualifierList.addItem("Hire Date");
        cmbQualifierList.addItem("Home Phone");
        cmbQualifierList.addItem("Mobile");
        cmbQualifierList.addItem("Pager");
        cmbQualifierList.addItem("Postal Address");
        cmbQualifierList.addItem("Postal Code");
        cmbQualifierList.addItem("PO Box");
        cmbQualifierList.addItem("Telephone Number");
        cmbQualifierList.addItem("Title");
        cmbQualifierList.addItem("Locality Name");
        cmbQualifierList.addItem("Initials");
        cmbQualifierList.addItem("Created On");
        cmbQualifierList.addItem("Updated On");
        cmbQualifierList.addItem("Created By");
        cmbQualifierList.addItem("Updated By");
        cmbQualifierList.addItem("Country");
        cmbQualifierList.addItem("LDAP Organization");
        cmbQualifierList.addItem("LDAP Organization Unit");
        cmbQualifierList.addItem("LDAP GUID");
        cmbQualifierList.addItem("LDAP DN");
        cmbQualifierList.addItem("Preferred Language");
        cmbQualifierList.addItem("Time Zone");

        if (bInput) {
            cmbQualifierList.addItem("Provisioning Date");
            cmbQualifierList.addItem("Deprovisioning Date");
            cmbQualifierList.addItem("Provisioned Date");
            cmbQualifierList.addItem("Deprovisioned Date");
        }
        cmbQualifierList.addItem("Email");

        // Get any user defined fields in the USR (for User) table.
        ihUsrUserDefinedFields = tcStructureUtil.getUserDefinedCols(ioDataBase,
                "USR");
        Enumeration e = ihUsrUserDefinedFields.keys();
        while (e.hasMoreElements()) {
            String msFieldLabel = (String) e.nextElement();
            cmbQualifierList.addItem(msFieldLabel);
        }

        if (cmbQualifierList.getItemCount() > 0) {
            cmbQualifierList.setSelectedIndex(0);
        }
    }

    /**
     * Offers the three fixed object fields plus OBJ user-defined columns for both directions,
     * after clearing all three user-defined maps.
     */
    private void addResourceDefQualifiers(boolean bInput)
    {
        ivTaskKeyList.clear();
        ivTaskTypeList.clear();
        ivVariableKeyList.clear();
        ivOutParamKeyList.clear();
        ihActUserDefinedFields.clear();
        ihUsrUserDefinedFields.clear();
        ihResUserDefinedFields.clear();
        cmbQualifierList.removeAllItems();
        cmbQualifierList.addItem("Object Name");
        cmbQualifierList.addItem("Object Type");
        cmbQualifierList.addItem("Object Target Type");

        // Get any user defined fields in the OBJ
        // (for Resource Objects) table.
        ihResUserDefinedFields = tcStructureUtil.getUserDefinedCols(
                ioDataBase, "OBJ");
        Enumeration e = ihResUserDefinedFields.keys();
        while (e.hasMoreElements()) {
            String msFieldLabel = (String) e.nextElement();
            cmbQualifierList.addItem(msFieldLabel);
        }

        if (cmbQualifierList.getItemCount() > 0) {
            cmbQualifierList.setSelectedIndex(0);
        }
    }

    /**
     * Builds the category list for the current parameter, starting with an empty entry so that
     * nothing is preselected. Output parameters and Database, Schema or IT Resource inputs get
     * only Adapter Variables. Example: a String input with data source "R" gets organization,
     * process and user definitions but no resource object entry.
     */
    private void addMapToSelections()
    {
        cmbMapTo.removeAllItems();

        cmbMapTo.addItem("");

        if (ioTP.ioInOut.equals("Output")) {
            cmbMapTo.addItem("Adapter Variables");
        } else {
            if (ioTP.ioParameterType.startsWith("Database")) {
                cmbMapTo.addItem("Adapter Variables");
            } else if (ioTP.ioParameterType.startsWith("Schema")) {
                cmbMapTo.addItem("Adapter Variables");
            } else if (ioTP.ioParameterType.endsWith("tcITResource")
                    || ioTP.ioParameterType.equals("IT Resource")) {
                cmbMapTo.addItem("Adapter Variables");
            } else {

                cmbMapTo.addItem("Adapter Variables");
                cmbMapTo.addItem("Adapter Task");
                cmbMapTo.addItem("Literal");
                cmbMapTo.addItem("Adapter References");
            }
            if (ioTP.ioParameterType.equalsIgnoreCase("String")
                    && (iosDataSrcType.equals("T")
                            || iosDataSrcType.equals("R")
                            || iosDataSrcType.equals("P") || iosDataSrcType
                                .equals("A"))) {
                cmbMapTo.addItem("Organization Definition");
                cmbMapTo.addItem("Process Definition");
                cmbMapTo.addItem("User Definition");
                // Only data source "A" adds the request categories.
                if (iosDataSrcType.equals("A")) {
                    cmbMapTo.addItem("Request Info");
                    cmbMapTo.addItem("Request Target User");
                    cmbMapTo.addItem("Request Target Organization");
                    cmbMapTo.addItem("Requester Info");
                }
                if (!iosDataSrcType.equals("R"))
                    cmbMapTo.addItem("Resource Object Definition");
            }
        }

        if (cmbMapTo.getItemCount() > 0) {
            cmbMapTo.setSelectedIndex(0);
        }
    }

    /**
     * Loads the qualifier list for a new category and switches between the literal field and the
     * value combo. Category loaders run only when the direction is Input or Output; otherwise only
     * the literal and task widgets change.
     */
    private void setMapToSelection(String psMapTo)
    {
        if (ioTP == null)
            return;

        String msSelection = psMapTo;
        if (msSelection == null || msSelection.equals(""))
            return;

        // Disabling first clears and hides the literal field, so the Literal branch starts from an
        // empty field before turning it back on.
        enableLiteralSelection(false);
        if (msSelection.equals("Literal")) {
            addLiteralQualifiers();
            txtLiteral.setVisible(true);
            cmbMapValue.setVisible(false);
            lbQualifier.setText("Type");
            enableLiteralSelection(true);
        } else
            enableLiteralSelection(false);

        if (msSelection.equals("Adapter Task")) {
            if (ioTP.ioInOut.equalsIgnoreCase("Input"))
                addAdapterTaskQualifiers(true);
            else if (ioTP.ioInOut.equalsIgnoreCase("Output"))
                addAdapterTaskQualifiers(false);
            lbQualifier.setText("Name");
            txtLiteral.setVisible(false);
            cmbMapValue.setVisible(true);
        } else
            cmbMapValue.setVisible(false);

        boolean mbInput = (ioTP.ioInOut.equalsIgnoreCase("Input"));

        if (!mbInput && !ioTP.ioInOut.equalsIgnoreCase("Output"))
            return;

        if (msSelection.equals("Adapter Variables")) {
            // The item type listener is detached around clearing so that the removal cannot copy a
            // value into txtLiteral.
            cmbItemType.removeActionListener(ioAction2);
            cmbItemType.removeAllItems();
            cmbItemType.addActionListener(ioAction2);
            addAdapterVarQualifiers(mbInput);
        } else if (msSelection.equals("Adapter References")) {

            cmbItemType.removeActionListener(ioAction2);
            cmbItemType.removeAllItems();
            cmbItemType.addActionListener(ioAction2);
            addAdapterRefQualifiers(mbInput);
        } else if (msSelection.equals("Organization Definition")
                || msSelection.equalsIgnoreCase("Request Target Organization")) {

            cmbItemType.removeActionListener(ioAction2);
            cmbItemType.removeAllItems();
            cmbItemType.addActionListener(ioAction2);
            addAccountDefQualifiers(mbInput);
        } else if (msSelection.equals("Process Definition")) {

            cmbItemType.removeActionListener(ioAction2);
            cmbItemType.removeAllItems();
            cmbItemType.addActionListener(ioAction2);
            addProcessDefQualifiers(mbInput);
        } else if (msSelection.equals("User Definition")
                || msSelection.equals("Request Target User")
                || msSelection.equals("Requester Info")) {

            cmbItemType.removeActionListener(ioAction2);
            cmbItemType.removeAllItems();
            cmbItemType.addActionListener(ioAction2);
            addUserDefQualifiers(mbInput);
        } else if (msSelection.equals("Request Info")) {

            cmbItemType.removeActionListener(ioAction2);
            cmbItemType.removeAllItems();
            cmbItemType.addActionListener(ioAction2);
            addRequestDefQualifiers(mbInput);
        } else if (msSelection.equals("Resource Object Definition")) {

            cmbItemType.removeActionListener(ioAction2);
            cmbItemType.removeAllItems();
            cmbItemType.addActionListener(ioAction2);
            addResourceDefQualifiers(mbInput);
        }
    }

    /**
     * Loads a newly selected parameter. ioAction is detached while cmbMapTo is refilled and set,
     * so the programmatic changes do not reload qualifiers through setMapToSelection. A parameter
     * without a map key gets blank widgets; a mapped one is restored by setPanelForEdit.
     */
    public void parameterTreeAction(tcParameterTreeEvent e)
    {
        ioTP = e.getParameter();
        displayParameterDesc(ioTP.ioParameterKey, ioTP.ioAdapterTaskKey);
        if (ioTP.ioMapKey == null || ioTP.ioMapKey.equals("")) {
            cmbMapTo.removeActionListener(ioAction);
            lbLiteral.setEnabled(false);
            txtLiteral.setEnabled(false);
            txtLiteral.setTextValue("");
            txtLiteral.setVisible(true);
            lbLiteral.setText("Value");
            cmbMapValue.removeAllItems();
            cmbMapValue.setVisible(false);
            addMapToSelections();
            cmbMapTo.setSelectedIndex(0);
            cmbQualifierList.removeAllItems();
            cmbMapTo.addActionListener(ioAction);
        } else {
            cmbMapTo.removeActionListener(ioAction);
            addMapToSelections();
            lbLiteral.setEnabled(false);
            txtLiteral.setVisible(true);
            txtLiteral.setEnabled(false);
            txtLiteral.setTextValue("");
            lbLiteral.setText("Value");
            cmbMapValue.removeAllItems();
            cmbMapValue.setVisible(true);
            // Runs while ioAction is still detached, so the category it sets does not trigger a
            // reload of the qualifier list.
            setPanelForEdit(e.getParameter());
            cmbMapTo.addActionListener(ioAction);
            // Restoring does not enable the literal field, so a restored literal mapping is made
            // editable here.
            if (cmbMapTo.getTextValue().equals("Literal")) {
                lbLiteral.setEnabled(true);
                txtLiteral.setEnabled(true);
            }
        }
    }

    /**
     * Shows the atp description for the parameter, matched on both the parameter key and the task
     * key. A query failure is only printed.
     */
    private void displayParameterDesc(String psParamKey, String psTaskKey)
    {
        try {
            tcDataSet qds = new tcDataSet();
            qds.setQuery(ioDataBase,
                    "SELECT ATP_DESCRIPTION FROM atp WHERE atp_key="
                            + psParamKey + " AND adt_key=" + psTaskKey);
            qds.executeQuery();
            txtDesc.setTextValue(qds.getString("ATP_DESCRIPTION"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved adm row and rebuilds the widgets to show it. It loads the qualifier list for
     * the stored category, then selects the stored values. cmbMapTo is set before the qualifier,
     * so any qualifier action event reads the restored category.
     */
    private void setPanelForEdit(tcTaskParameter pTP)
    {
        try {
            boolean ibInOut;
            if (ioTP.ioInOut.equals("Input"))
                ibInOut = true;
            else
                ibInOut = false;
            // Fill in the Qualifier list
            tcDataSet qds = new tcDataSet();
            qds
                    .setQuery(
                            ioDataBase,
                            "SELECT adm.adm_map_value, adm.adm_map_qualifier,adm.adm_map_to,adm.adm_display_value, "
                                    + "adm.adm_adt_key, adm.adm_adv_key, adm.spd_key FROM adm adm WHERE adm.adm_key="
                                    + pTP.ioMapKey + " AND adm.atp_key="
                                    + pTP.ioParameterKey);
            qds.executeQuery();
            // Restores the pending category too, so a Set without further changes saves the same
            // category again.
            isMapTo = qds.getString("adm_map_to");
            String isSelection = null;

            if (qds.getString("adm_map_to").equals("Organization Definition")) {
                addAccountDefQualifiers(ibInOut);
                isSelection = "Organization Definition";
            } else if (qds.getString("adm_map_to").equalsIgnoreCase(
                    "Process Definition")) {
                addProcessDefQualifiers(ibInOut);
                isSelection = "Process Definition";
            } else if (qds.getString("adm_map_to").equalsIgnoreCase(
                    "Resource Object Definition")) {
                addResourceDefQualifiers(ibInOut);
                isSelection = "Resource Object Definition";
            } else if (qds.getString("adm_map_to").equalsIgnoreCase(
                    "User Definition")) {
                addUserDefQualifiers(ibInOut);
                isSelection = "User Definition";
            } else if (qds.getString("adm_map_to").equalsIgnoreCase(
                    "Request Info")) {
                addRequestDefQualifiers(ibInOut);
                isSelection = "Request Info";
            } else if (qds.getString("adm_map_to").equalsIgnoreCase(
                    "Request Target User")) {
                addUserDefQualifiers(ibInOut);
                isSelection = "Request Target User";
            } else if (qds.getString("adm_map_to").equalsIgnoreCase(
                    "Request Target Organization")) {
                addAccountDefQualifiers(ibInOut);
                isSelection = "Request Target Organization";
            } else if (qds.getString("adm_map_to").equalsIgnoreCase(
                    "Requester Info")) {
                addUserDefQualifiers(ibInOut);
                isSelection = "Requester Info";
            } else if (qds.getString("adm_map_to").equalsIgnoreCase(
                    "Adapter References")) {
                addAdapterRefQualifiers(ibInOut);
                isSelection = "Adapter References";
            } else if (qds.getString("adm_map_to").equalsIgnoreCase(
                    "Adapter Variables")) {
                addAdapterVarQualifiers(ibInOut);
                addAdapterVarQualifiers(true);
                isSelection = "Adapter Variables";

                tcDataSet qds1 = new tcDataSet();
                qds1.setQuery(ioDataBase,
                        "SELECT adv_name,adv_display_value FROM adv WHERE adv_key="
                                + qds.getSqlText("adm_adv_key"));

                qds1.executeQuery();

                cmbMapTo.setTextValue(isSelection);

                // The variable's name decides which list is shown: return-value variables use the
                // output form selected by display value, and other variables use the input form
                // selected by name.
                if (qds1.getString("adv_name").equals("Adapter return value")
                        || qds1.getString("adv_name").equals(
                                "Adapter return value for key")
                        || qds1.getString("adv_name").equals(
                                "Adapter return value for key type")) {

                    addAdapterVarQualifiers(false);
                    cmbQualifierList.setTextValue(qds1
                            .getString("adv_display_value"));
                } else {

                    // load again the list of adapter variables. the list is the
                    // data displayed in cmbQualifierList combo box
                    addAdapterVarQualifiers(true);
                    cmbQualifierList.setTextValue(qds1.getString("adv_name"));

                    // restore the selected IT Resource attribute, if any
                    String msSpdKey = qds.getString("spd_key");
                    if (msSpdKey != null && !msSpdKey.equals("")) {
                        qds1 = new tcDataSet();
                        qds1.setQuery(ioDataBase,
                                "SELECT spd_field_name FROM spd WHERE spd_is_soft_delete is null and spd_key="
                                        + msSpdKey);
                        qds1.executeQuery();
                        cmbMapValue.setTextValue(qds1
                                .getString("spd_field_name"));
                    }

                }

                return;
            } else if (qds.getString("adm_map_to").equalsIgnoreCase(
                    "Adapter Task")) {
                addAdapterTaskQualifiers(ibInOut);
                isSelection = "Adapter Task";

                tcDataSet qds1 = new tcDataSet();
                qds1.setQuery(ioDataBase,
                        "SELECT adt_name FROM adt WHERE adt_key="
                                + qds.getSqlText("adm_adt_key"));

                qds1.executeQuery();

                cmbMapTo.setTextValue(isSelection);

                addAdapterTaskQualifiers(true);
                cmbQualifierList.setTextValue(qds1.getString("adt_name"));
                return;
            } else if (qds.getString("adm_map_to").equalsIgnoreCase("Literal")) {
                addLiteralQualifiers();
                if (qds.getString("ADM_MAP_QUALIFIER").equals("String"))
                    isSelection = "String";
                else if (qds.getString("ADM_MAP_QUALIFIER").equalsIgnoreCase(
                        "Character"))
                    isSelection = "Character";
                else if (qds.getString("ADM_MAP_QUALIFIER").equalsIgnoreCase(
                        "Boolean"))
                    isSelection = "Boolean";
                else if (qds.getString("ADM_MAP_QUALIFIER").equalsIgnoreCase(
                        "Integer"))
                    isSelection = "Integer";
                else if (qds.getString("ADM_MAP_QUALIFIER").equalsIgnoreCase(
                        "Float"))
                    isSelection = "Float";
                else if (qds.getString("ADM_MAP_QUALIFIER").equalsIgnoreCase(
                        "Long"))
                    isSelection = "Long";
                else if (qds.getString("ADM_MAP_QUALIFIER").equalsIgnoreCase(
                        "Short"))
                    isSelection = "Short";
                else if (qds.getString("ADM_MAP_QUALIFIER").equalsIgnoreCase(
                        "Double"))
                    isSelection = "Double";
                else if (qds.getString("ADM_MAP_QUALIFIER").equalsIgnoreCase(
                        "Byte"))
                    isSelection = "Byte";
                else if (qds.getString("ADM_MAP_QUALIFIER").equalsIgnoreCase(
                        "Date"))
                    isSelection = "Date";
                else
                    isSelection = "";
                // Recovers the literal from the saved label by cutting before " (". For example
                // "42 (Literal)" gives "42", and " (Literal)" gives a single space.
                String isTemp = qds.getString("adm_display_value");
                if (!isTemp.trim().equals("(Literal)"))
                    isTemp = isTemp.substring(0, isTemp.indexOf('(') - 1);
                else
                    isTemp = " ";
                cmbMapTo.setTextValue("Literal");
                cmbQualifierList.setTextValue(isSelection);
                txtLiteral.setTextValue(isTemp);
                return;
            }
            if (qds.getRowCount() == 0) {
                cmbQualifierList.removeAllItems();
                txtDesc.setTextValue("");
                return;
            }

            // For the field categories the qualifier label is the text before " (": "Email (User
            // Definition)" gives "Email".
            String isTemp = qds.getString("adm_display_value");
            isTemp = isTemp.substring(0, isTemp.indexOf('(') - 1);
            cmbMapTo.setTextValue(isSelection);
            cmbQualifierList.setTextValue(isTemp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the description text back to the atp row, passing the current atp_rowver to
     * tcATPClient. doSave calls it before validation, so the description is saved even when the
     * mapping is rejected.
     */
    private void saveParameterDescription()
    {
        tcDataSet qds = new tcDataSet();
        try {
            qds
                    .setQuery(
                            ioDataBase,
                            "SELECT atp_rowver FROM atp WHERE atp_key="
                                    + ioTP.ioParameterKey + " AND adt_key="
                                    + ioTP.ioAdapterTaskKey);
            qds.executeQuery();
            tcATPClient ioATP = new tcATPClient(qds, ioTP.ioParameterKey,
                    ioTP.ioAdapterTaskKey, qds.getByteArray("atp_rowver"));
            ioATP.setString("ATP_DESCRIPTION", txtDesc.getTextValue());
            ioATP.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the category first, then the qualifier, then the literal value for Literal mappings.
     * Only the first failure is reported, and false stops doSave.
     */
    private boolean checkRequiredFields()
    {
        // All required fields has to be selected
        if (cmbMapTo.getTextValue().equals("") || cmbMapTo.getTextValue() == null) {
            new tcErrorDialog(ioParentWin.getFrame(),
                    "Select an element in the 'Map to' combo box");
            return false;
        }

        else if (cmbQualifierList == null || "".equals(cmbQualifierList.getTextValue()) || cmbQualifierList.getTextValue() == null) {
            new tcErrorDialog(ioParentWin.getFrame(), "Select a qualifier");
            return false;
        } else if ((txtLiteral.getTextValue().equals("") || cmbQualifierList == null || cmbQualifierList
                .getTextValue() == null)
                && cmbMapTo.getTextValue().equalsIgnoreCase("Literal")) {
            new tcErrorDialog(ioParentWin.getFrame(), "Enter a literal value");
            return false;
        }
        return true;
    }

    /**
     * Saves the pending mapping fields to the adm row. It inserts when the parameter has no map
     * key and otherwise updates the row named by the map key and parameter key. It then updates
     * ioTP's display value and map key and notifies the listener.
     */
    private void doSave()
    {
        try {
            tcDataSet qds = new tcDataSet();
            tcADMClient ioADM;
            saveParameterDescription();

            if (!checkRequiredFields())
                return;

            if (ioTP.ioMapKey == null || ioTP.ioMapKey.equals("")) {
                // For a new mapping, a query that matches no rows, an empty adm key and a one-byte
                // row version are passed to the client.
                qds.setQuery(ioDataBase, "SELECT * FROM act WHERE 1=2");
                qds.executeQuery();
                ioADM = new tcADMClient(qds, "", ioTP.ioParameterKey,
                        new byte[] { 0 });
            } else {
                qds.setQuery(ioDataBase,
                        "SELECT adm_rowver FROM adm WHERE adm_key="
                                + ioTP.ioMapKey + " AND atp_key="
                                + ioTP.ioParameterKey);
                qds.executeQuery();
                // For an existing mapping the stored adm_rowver is passed with the keys.
                ioADM = new tcADMClient(qds, ioTP.ioMapKey,
                        ioTP.ioParameterKey, qds.getByteArray("adm_rowver"));
            }

            ioADM.setString("adm_map_value", ioMapValue);
            ioADM.setString("adm_field_length", ioLength);
            ioADM.setString("adm_map_to", isMapTo);
            ioADM.setString("adm_display_value", ioDisplayValue);
            ioADM.setString("adm_map_qualifier", ioAdmQualifier);

            // Only variable and task mappings keep the task and variable keys; every other
            // category stores null for both.
            if (!cmbMapTo.getTextValue().equals("Adapter Variables")
                    && !cmbMapTo.getTextValue().equals("Adapter Task")) {

                ioADM.setString("adm_adt_key", null);
                ioADM.setString("adm_adv_key", null);
            } else {
                if (ivTaskKeyList.size() > 0) {
                    // The qualifier index selects the task key because both lists were filled in
                    // the same order.
                    ioADM.setString("adm_adt_key", (String) ivTaskKeyList
                            .elementAt(cmbQualifierList.getSelectedIndex()));
                } else
                    ioADM.setString("adm_adt_key", null);

                if (ivVariableKeyList.size() > 0) {
                    String[] maAdv = (String[]) ivVariableKeyList
                            .elementAt(cmbQualifierList.getSelectedIndex());
                    String msAdvKey = maAdv[0];
                    String msAdvDataType = maAdv[1];
                    ioADM.setString("adm_adv_key", msAdvKey);
                    /*
                     * If the selected variable is of type IT Resource, then the
                     * key of the selected attribute is saved in the adm table
                     */
                    if (msAdvDataType.equals("IT Resource")) {
                        if (ioTP.ioParameterType.equalsIgnoreCase("String")) {
                            // String parameters on an IT Resource variable store the spd_key of
                            // the attribute selected in cmbMapValue.
                            String[] maAttrib = (String[]) ivITResourceAttribList
                                    .elementAt(cmbMapValue.getSelectedIndex());
                            String msSpdKey = maAttrib[0];

                            ioADM.setString("spd_key", msSpdKey);
                        } else {
                            ioADM.setString("spd_key", null);
                        }
                    }
                } else
                    ioADM.setString("adm_adv_key", null);

                if (ivOutParamKeyList.size() > 0) {
                    // An output parameter chosen from a PROC_DEFINITION task replaces the map
                    // value with the marker "SP_OUT_PARAM".
                    ioADM
                            .setString(
                                    "adm_atp_key",
                                    (String) ivOutParamKeyList
                                            .elementAt(cmbMapValue
                                                    .getSelectedIndex()));
                    ioADM.setString("adm_map_value", "SP_OUT_PARAM");
                } else
                    ioADM.setString("adm_atp_key", null);
            }
            ioADM.allowAdpStatusUpdate(true);
            ioADM.save();
            // Task and ordinary variable mappings put the selected name in front of the label; for
            // example task "Create User" gives " Create User  (Adapter Task)".
            if (isMapTo.equals("Adapter Task")
                    || (cmbMapTo.getTextValue().equals("Adapter Variables") && !cmbQualifierList
                            .getTextValue().equals("Return variable"))) {
                ioTP.ioDisplayValue = " " + cmbQualifierList.getTextValue()
                        + " " + ioDisplayValue;
                // The new adm_key is kept on ioTP, so the next Set updates this row instead of
                // inserting another.
                ioTP.ioMapKey = ioADM.getString("adm_key");
            } else {
                ioTP.ioDisplayValue = ioDisplayValue;
                ioTP.ioMapKey = ioADM.getString("adm_key");
            }
            tcSetParameterListener listener = this.ioListener;
            tcSetParameterEvent event = new tcSetParameterEvent(this, ioTP);
            listener.adapterParameterSaved(event);
        } catch (Exception ex) {
            ex.printStackTrace();
            new tcErrorDialog(ioParentWin.getFrame(), "Error: "
                    + ex.getMessage() + "\nContact system administrator.");
        }
    }

    /**
     * Returns the column_size of the named column as text. It scans the table's column metadata
     * for a match without regard to case and stops at the first one. It returns null when the
     * table name is null, no column matches, or the lookup fails.
     */
    private String getColSize(String psTable, String psColName)
    {
        if (psTable == null)
            return null;
        String isSize = null;
        try {
            tcDataSet qds = generateColumns(psTable);
            boolean bStop = false;
            for (int x = 0; x < qds.getRowCount() && (!bStop); x++) {
                qds.goToRow(x);
                if (psColName.equalsIgnoreCase(qds.getString("column_name"))) {
                    bStop = true;
                    isSize = qds.getString("column_size");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSize;
    }

    /**
     * Loads column metadata for the upper-cased table name, with "%" as the column pattern, into a
     * data set that getColSize can walk row by row.
     */
    private tcDataSet generateColumns(String psTable) throws Exception
    {
        tcDataSet qds = new tcDataSet();
        qds.setDataSetData(ioDataBase.getColumns(null, null,
                psTable.toUpperCase(), "%"));
        return qds;
    }

    /**
     * Does the same as addSetParameterListener: it replaces the single listener.
     */
    public void addParameterListener(tcSetParameterListener pListener)
    {
        ioListener = pListener;
    }

    /**
     * Checks the literal when the field loses focus for good; a temporary focus loss or an empty
     * field is skipped. Each validator returns unless the qualifier names its own type, so at most
     * one of them acts.
     */
    private void taskNameFocusLost(FocusEvent e)
    {
        try {
            if (e.isTemporary() || txtLiteral.getTextValue().equals(""))
                return;
            if (cmbQualifierList != null) {
                validateBooleanInput();
                validateCharacterInput();
                validateNumericInput();
                validateByteInput();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The text is parsed as a Long and then range-checked. "200" parses but falls outside
     * -128..127, while "abc" fails to parse and gets the "Not a valid byte" message.
     */
    private void validateByteInput()
    {
        if (!"Byte".equals(cmbQualifierList.getTextValue()))
            return;
        try {
            Long number = new Long(txtLiteral.getTextValue());

            if (number <= 127 && number >= -128)
                return;
            else {
                new tcErrorDialog(ioParentWin.getFrame(), "Number " + number
                        + " is not in valid byte type range.");
                txtLiteral.requestFocus();
            }
        } catch (NumberFormatException e) {
            txtLiteral.removeFocusListener(ioFocus);
            new tcErrorDialog(ioParentWin.getFrame(), "Not a valid byte");
            txtLiteral.addFocusListener(ioFocus);
            txtLiteral.requestFocus();

        }
    }

    /**
     * The wrapper constructors throw NumberFormatException on malformed or out-of-range text. For
     * example "40000" fails for Short but passes for Integer, and "1e3" passes for Double.
     */
    private void validateNumericInput()
    {
        if (!("Integer".equals(cmbQualifierList.getTextValue())
                || "Short".equals(cmbQualifierList.getTextValue())
                || "Long".equals(cmbQualifierList.getTextValue())
                || "Double".equals(cmbQualifierList.getTextValue()) || "Float"
                    .equals(cmbQualifierList.getTextValue())))
            return;

        String sVariableType = cmbQualifierList.getTextValue();

        try {

            if (sVariableType.equalsIgnoreCase("Integer"))
                new Integer(txtLiteral.getTextValue());

            else if (sVariableType.equalsIgnoreCase("Short"))
                new Short(txtLiteral.getTextValue());
            else if (sVariableType.equalsIgnoreCase("Long"))
                new Long(txtLiteral.getTextValue());
            else if (sVariableType.equalsIgnoreCase("Double"))
                new Double(txtLiteral.getTextValue());
            else if (sVariableType.equalsIgnoreCase("Float"))
                new Float(txtLiteral.getTextValue());

            return;
        } catch (NumberFormatException e) {
            new tcErrorDialog(ioParentWin.getFrame(), "Not a valid range for "
                    + sVariableType + " Literal");
            txtLiteral.requestFocus();
        }
    }

    /**
     * Accepts at most one character; the caller has already skipped an empty field.
     */
    private void validateCharacterInput()
    {
        try {
            if (!"Character".equals(cmbQualifierList.getTextValue()))
                return;

            if (txtLiteral.getTextValue().length() <= 1)
                return;
            else {
                txtLiteral.removeFocusListener(ioFocus);
                new tcErrorDialog(ioParentWin.getFrame(),
                        "Only a single character is permitted for a Character Literal.");
                txtLiteral.addFocusListener(ioFocus);
                txtLiteral.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts "true" or "false" in any case and stores them in lower case, so "TRUE" becomes
     * "true".
     */
    private void validateBooleanInput()
    {
        try {
            if (!"Boolean".equals(cmbQualifierList.getTextValue()))
                return;

            if (txtLiteral.getTextValue().equalsIgnoreCase("true")
                    || txtLiteral.getTextValue().equalsIgnoreCase("false")) {
                String sVal = txtLiteral.getTextValue();
                txtLiteral.setTextValue(sVal.toLowerCase());
                return;
            } else {
                txtLiteral.removeFocusListener(ioFocus);
                new tcErrorDialog(ioParentWin.getFrame(),
                        "Only true and false are valid inputs for a Boolean Literal.");
                txtLiteral.addFocusListener(ioFocus);
                txtLiteral.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * getOutParams
     * 
     * Retrieves the output parameters and return values of an adapter task.
     * 
     * @param: psAdtKey adapter task key.
     * 
     * @return: <code>String []</code> the names of output params and return
     * value
     */
    private String[] getOutParams(String psAdtKey)
    {
        String[] msOutVariables = null;
        String msQuery = "SELECT atp_key, atp_type, atp_name FROM atp WHERE adt_key="
                + psAdtKey
                + " and (atp_in_out_flag = 'Output' or atp_in_out_flag = 'Return')";

        try {
            tcDataSet qds = new tcDataSet();
            qds.setQuery(ioDataBase, msQuery);
            qds.executeQuery();

            msOutVariables = new String[qds.getRowCount()];
            // Retrieve the out param name by looping through the output
            // data set from the above query
            for (int x = 0; x < qds.getRowCount(); x++) {
                qds.goToRow(x);
                String msAtpName = qds.getString("atp_name").trim();
                msOutVariables[x] = msAtpName;
                ivOutParamKeyList.addElement(qds.getString("atp_key"));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return msOutVariables;

    }

    /*
     * addITResourceAttributes
     * 
     * fill the combo box for the IT Instance Attributes - the third combo box
     * in the panel
     * 
     * @param psSvdKey - the svd_key of the IT Resource type
     */
    private void addITResourceAttributes(String psSvdKey)
    {
        // show cmbMapValue combo box.
        cmbMapValue.setEnabled(true);
        // cmbMapValue takes the place of the literal field for the attribute choice.
        cmbMapValue.setVisible(true);

        // hide txtLiteral
        txtLiteral.setVisible(false);

        // set the name of the corresponding label
        lbLiteral.setText("Attribute");
        lbLiteral.setEnabled(true);

        tcDataSet moSPD = new tcDataSet();
        try {
            moSPD
                    .setQuery(
                            this.ioDataBase,
                            "select spd_key, spd_field_name from spd where spd_is_soft_delete is null and svd_key = "
                                    + psSvdKey
                                    + " order by spd_field_name");
            // Only attributes without a soft-delete mark are listed, sorted by field name.
            moSPD.executeQuery();

            cmbMapValue.removeAllItems();

            // reset the attribute list
            ivITResourceAttribList.clear();

            for (int i = 0; i < moSPD.getRowCount(); i++) {
                moSPD.goToRow(i);
                String msFieldName = moSPD.getString("spd_field_name").trim();

                // Kept in the same order as the combo items, so doSave's selected index finds the
                // matching spd_key.
                ivITResourceAttribList.add(new String[] {
                        moSPD.getString("spd_key"), msFieldName });

                cmbMapValue.addItem(msFieldName);
            }

            if (cmbMapValue.getItemCount() > 0) {
                cmbMapValue.setSelectedIndex(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both value widgets and blanks the label, and empties the attribute keys so that doSave
     * cannot store an spd_key for the wrong variable.
     */
    private void removeITResourceAttributes()
    {
        cmbMapValue.setEnabled(false);
        cmbMapValue.setVisible(false);

        // hide txtLiteral
        txtLiteral.setVisible(false);

        lbLiteral.setText("");
        lbLiteral.setEnabled(false);

        ivITResourceAttribList.clear();
    }
}
