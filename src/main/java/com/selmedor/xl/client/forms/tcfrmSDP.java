/*
 * Lets a user view and edit the property rows stored for one form-designer column, where each row
 * is a property name and value tied to the column's sdc key. The constructors run jbInit to set
 * the load query, read the column's sdk key, object key and sdk type, and lay out the controls.
 * They then run populatePropNameBox, which offers property names based on the field class that the
 * lookup table maps to the column's field type, and only after that attach listeners. Picking a
 * property name fills in a default value. For lookup fields whose property is "Lookup Query",
 * filter, source and field combo boxes build a "filter = '$source.field$'" condition that is
 * appended to the query text. The isFormDesigner flag and the two populated flags are shared state
 * that decide when those extra boxes are shown, filled or cleared.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.dataobj.util.tcFormBuilderConstants;
import com.selmedor.xl.dataobj.util.tcStructureUtil;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Saving, data binding and layout come from tcfrmMain. This class also listens to its own combo
 * boxes: actionPerformed tells the senders apart by comparing each event's action command with a
 * label's text.
 */
public class tcfrmSDP extends tcfrmMain implements ActionListener, tcFormBuilderConstants {
    private tcGroupBox gbMainGroupBox = new tcGroupBox();
    private tcLabel lbColName = new tcLabel("Column Name");
    private tcDisplayOnlyField dfsColName = new tcDisplayOnlyField();
    private tcLabel lbColType = new tcLabel("Column Type");
    private tcDisplayOnlyField dfsColType = new tcDisplayOnlyField();
    private tcLabel lbPropName = new tcLabel("Property Name");
    private tcDataComboBox cmbPropName = new tcDataComboBox();
    private tcLabel lbPropValue = new tcLabel("Property Value");
    private tcDataComboBox cmbFilterColumn = new tcDataComboBox();
    /**
     * Despite the cmb prefix, cmbFilterValue, cmbSourceValue and cmbFieldValue are labels. jbInit
     * also uses their text as the action command of the combo box placed under each one.
     */
    private tcLabel cmbFilterValue = new tcLabel("Filter Column");
    private tcDataComboBox cmbSourceColumn = new tcDataComboBox();
    private tcLabel cmbSourceValue = new tcLabel("Source");
    private tcDataComboBox cmbFieldColumn = new tcDataComboBox();
    private tcLabel cmbFieldValue = new tcLabel("Field");
    /**
     * These hold the user-defined column maps returned by tcStructureUtil.getUserDefinedCols, and
     * only their keys are used, as combo items. ihActUserDefinedFields is filled for both the ACT
     * and the PKG case, so the later call replaces the earlier map.
     */
    private Hashtable ihActUserDefinedFields = new Hashtable();
    private Hashtable ihUsrUserDefinedFields = new Hashtable();
    private Hashtable ihObjResourceDefinedFields = new Hashtable();
    /**
     * These record whether the filter and source boxes already hold items, so they are filled once
     * and refilled only after setFilterComobox or setSourceComobox clears them and resets the
     * flag.
     */
    private boolean filterCBPopulated = false;
    private boolean sourceCBPopulated = false;
    /**
     * Bound to sdp_property_value. Its text is also the query that populateFilterColBox parses and
     * the string to which the field listener appends a condition.
     */
    private tcTextField dfsPropValue = new tcTextField();
    private tcDataComboBox cmbITResourceType = new tcDataComboBox();
    /**
     * Hidden field that receives svd_key from the IT resource combo. It is bound to
     * sdp_property_value, so the stored value is the key while the combo shows the server type.
     */
    private tcTextField dfhsSvdKey = new tcTextField();
    /**
     * Hidden field that carries the column key, so rows edited here get the current sdc_key.
     */
    private tcTextField dfhsSdcKey = new tcTextField();
    /**
     * A single layout slot shared by the text value field and the IT resource combo, so swapping
     * one for the other in actionPerformed keeps the same position.
     */
    private XYConstraints ioPropValueLocation;
    /**
     * Set only by the data-set constructor.
     */
    private tcDataSet ioSdpDs = null;
    /**
     * Both constructors set this to true, and jbInit clears it when the sdk type is "S". It gates
     * the layout, the listeners and the filter and source setup.
     */
    private boolean isFormDesigner;
    private String isSdkKey;
    private String isObjKey;
    private String isformType;
    private String isSdcKey = "";
    private String isScLabel = "";
    private String isSdcFieldType = "";
    private String isITResourceType = "";
    private String isSdcVersion = "";

    /**
     * Builds the form from column attributes passed in directly. jbInit must run before
     * populatePropNameBox because the entitlement check there uses isSdkKey, which jbInit reads.
     * Listeners are attached only after the property names are added, so adding those items does
     * not reach actionPerformed.
     */
    public tcfrmSDP(tcBaseForm poForm, String psSdcKey, String psSdcLabel, String psSdcFieldType, String psSdcVersion) {
        setParentWindow(poForm);
        isSdcKey = psSdcKey;
        isScLabel = psSdcLabel;
        isSdcFieldType = psSdcFieldType;
        isFormDesigner = true;
        isSdcVersion = psSdcVersion;

        try {
            jbInit();
            populatePropNameBox();
            cmbPropName.addActionListener(this);
            addItemActionListnersForCustQueryFields();
            setInitComplete(true);
            // jbInit may have cleared isFormDesigner by this point. The filter and source boxes
            // are then enabled only if the field type is LookupField and the current property name
            // is "Lookup Query"; otherwise they are emptied and disabled.
            if (isFormDesigner) {
                setFilterComobox();
                setSourceComobox();
            }
        } catch (Exception poException) {
            // Any failure during setup is printed and the form is marked as not fully initialised
            // instead of the exception being thrown.
            poException.printStackTrace();
            setInitComplete(false);
        }
    }

    /**
     * Builds the form from an existing data set and takes the column attributes from its row 0.
     * The key is read with getSqlText because jbInit concatenates it straight into the load query
     * text. The steps then follow the same order as the other constructor, with the data set bound
     * once the property names exist.
     */
    public tcfrmSDP(tcBaseForm poForm, tcDataSet poSdpDs) {
        setParentWindow(poForm);
        ioSdpDs = poSdpDs;
        isFormDesigner = true;

        try {
            ioSdpDs.goToRow(0);
            isSdcKey = ioSdpDs.getSqlText("sdc_key");
            isScLabel = ioSdpDs.getString("sdc_label");
            isSdcFieldType = ioSdpDs.getString("sdc_field_type");
            isSdcVersion = ioSdpDs.getString("sdc_version");
            jbInit();
            populatePropNameBox();
            setDataSet(ioSdpDs);
            cmbPropName.addActionListener(this);
            addItemActionListnersForCustQueryFields();
            setInitComplete(true);
            if (isFormDesigner) {
                setFilterComobox();
                setSourceComobox();
            }
        } catch (Exception poException) {
            poException.printStackTrace();
            setInitComplete(false);
        }
    }

    /**
     * Sets up the base form's query and table metadata, then looks up the sdk key, object key and
     * sdk type of the column, and then places the controls. The field type decides the query
     * shape, and the sdk type decides the layout height and whether designer controls are added.
     */
    private void jbInit() throws Exception {

        // For IT resource lookup fields the query adds the empty columns SVD_DUMMY and svd_key,
        // which the IT resource combo and its hidden key field are bound to below.
        if (isSdcFieldType.equals("ITResourceLookupField")) {
            setQueryString("select sdk.sdk_key,sdc.sdc_field_type,sdc.sdc_key,sdc.sdc_name, sdc.sdc_label,sdp.sdp_key," +
                    "sdp.sdp_property_name, sdp.sdp_property_value, sdp.sdp_note, sdp.sdp_rowver," +
                    "'' as SVD_DUMMY,'' as svd_key from sdk sdk,sdc sdc, sdp sdp  where sdk.sdk_key" +
                    "=sdc.sdk_key and sdc.sdc_key=sdp.sdc_key and sdc.sdc_key=" + isSdcKey +
                    " order by sdc.sdc_order");
        }
        else {
            setQueryString("select sdk.sdk_key,sdc.sdc_field_type,sdc.sdc_key,sdc.sdc_name, sdc.sdc_label," +
                    "sdp.sdp_key,sdp.sdp_property_name, sdp.sdp_property_value, sdp.sdp_note, " +
                    "sdp.sdp_rowver from sdk sdk,sdc sdc, sdp sdp  where " +
                    "sdk.sdk_key=sdc.sdk_key and sdc.sdc_key=sdp.sdc_key and sdc.sdc_key" +
                    "=" + isSdcKey + " order by sdc.sdc_order");
        }

        // These tell the base form which columns are shown, which hold notes and row version, and
        // that rows are identified by sdp_key together with sdc_key in table sdp.
        setColumnNames(new String[] {"sdp_key", "sdp_property_name", "sdp_property_value"});

        setNotesColumnName("sdp_note");
        setTableName("sdp");
        setKeyNames(new String[] {"sdp_key", "sdc_key"});
        setRowverNames(new String[] {"sdp_rowver"});
        setDataObjName("com.selmedor.xl.client.dataobj.tcSDPClient");
        // Three queries follow the chain sdc to sdk to object and sdk type. Each value is taken
        // from the returned data set with getString.
        tcDataSet moSDK = runQuery("Select sdk_key from sdc where sdc_key = ?", new String[] {isSdcKey});

        isSdkKey = moSDK.getString("sdk_key");
        moSDK = runQuery("Select obj_key from sdk where sdk_key = ?", new String[] {isSdkKey});
        isObjKey = moSDK.getString("obj_key");
        //Check whether companies/any other object is selected
        moSDK = runQuery("select sdk_type from sdk where sdk_key = ?", new String[] {isSdkKey});
        isformType = moSDK.getString("sdk_type");

        // Sdk type "S" switches off the filter, source and field controls. The group box is then
        // 150 high; with the designer rows at y 140 to 253 it needs 300.
        if (isformType.equalsIgnoreCase("S")) {
            isFormDesigner = false;
        }

        gbMainGroupBox.setTitle("Component Property");
        int hieght = 150;

        if (isFormDesigner)
            hieght = 300;

        add(gbMainGroupBox, new XYConstraints(0, 0, 420, hieght));
        final int mnHgt = 23;
        // Puts the property value editor on the same row as the property name combo, to its right.
        ioPropValueLocation = new XYConstraints(175, 90, 200, mnHgt);

        // Column Name
        dfsColName.setTextValue(isScLabel);
        gbMainGroupBox.add(lbColName, new XYConstraints(5, 0, 100, -1));
        lbColName.setHorizontalAlignment(lbColName.LEFT);
        gbMainGroupBox.add(dfsColName, new XYConstraints(5, 20, 100, mnHgt));
        dfsColName.setHorizontalAlignment(dfsColName.LEFT);
        dfsColName.stateChangedToExisting();
        // Column Type
        dfsColType.setTextValue(isSdcFieldType);
        gbMainGroupBox.add(lbColType, new XYConstraints(175, 0, 100, -1));
        lbColType.setHorizontalAlignment(lbColName.LEFT);
        gbMainGroupBox.add(dfsColType, new XYConstraints(175, 20, 125, mnHgt));
        dfsColType.setHorizontalAlignment(dfsColType.LEFT);
        dfsColType.stateChangedToExisting();
        gbMainGroupBox.add(lbPropName, new XYConstraints(5, 70, 100, -1));
        lbPropName.setHorizontalAlignment(lbPropName.LEFT);
        gbMainGroupBox.add(cmbPropName, new XYConstraints(5, 90, 150, mnHgt));
        // The action command equals the label text "Property Name", which is how actionPerformed
        // recognises a change of property name.
        cmbPropName.setActionCommand(lbPropName.getText());
        cmbPropName.setColumnName("sdp_property_name");
        cmbPropName.setCaption("Property Name");
        if (isFormDesigner) {
            gbMainGroupBox.add(cmbFilterValue, new XYConstraints(5, 140, 100, -1));
            lbPropName.setHorizontalAlignment(cmbFilterValue.LEFT);
            gbMainGroupBox.add(cmbFilterColumn, new XYConstraints(5, 160, 150, mnHgt));
            cmbFilterColumn.setActionCommand(cmbFilterValue.getText());
            gbMainGroupBox.add(cmbSourceValue, new XYConstraints(175, 140, 100, -1));
            lbPropName.setHorizontalAlignment(cmbSourceValue.LEFT);
            gbMainGroupBox.add(cmbSourceColumn, new XYConstraints(175, 160, 150, mnHgt));
            cmbSourceColumn.setActionCommand(cmbSourceValue.getText());
            gbMainGroupBox.add(cmbFieldValue, new XYConstraints(5, 210, 100, -1));
            lbPropName.setHorizontalAlignment(cmbFieldValue.LEFT);
            gbMainGroupBox.add(cmbFieldColumn, new XYConstraints(5, 230, 150, mnHgt));
            cmbFieldColumn.setActionCommand(cmbFieldValue.getText());
        }
        gbMainGroupBox.add(lbPropValue, new XYConstraints(175, 70, 150, -1));
        lbPropValue.setHorizontalAlignment(lbPropValue.LEFT);
        gbMainGroupBox.add(dfsPropValue, ioPropValueLocation);
        dfsPropValue.setColumnName("sdp_property_value");
        dfsPropValue.setCaption("Property Value");

        // The IT resource combo lists svd_svr_type from svd and copies the matching svd_key into
        // dfhsSvdKey. It is not added to the group box here; actionPerformed swaps it in when the
        // "Type" property is picked.
        if (isSdcFieldType.equals("ITResourceLookupField")) {
            cmbITResourceType.setColumnName("SVD_DUMMY");
            cmbITResourceType.setCaption("Property Value");
            cmbITResourceType.setLookupColumnName("svd_svr_type");
            cmbITResourceType.addDataField(dfhsSvdKey, "svd_key");
            dfhsSvdKey.setColumnName("sdp_property_value");
            dfhsSvdKey.setVisible(false);
            cmbITResourceType.setLookupQuery("select svd_svr_type, svd_key, '' as SVD_DUMMY from svd");
        }

        dfhsSdcKey.setColumnName("sdc_key");
        dfhsSdcKey.setVisible(false);
        // The key is preset here so the hidden field already holds the column key when a row is
        // saved.
        dfhsSdcKey.setValue(isSdcKey);
        gbMainGroupBox.add(dfhsSdcKey, null);

    }


    /**
     * Runs a prepared statement with every parameter bound as a string at position i + 1, since
     * statement parameters start at 1. For example, two parameters go to positions 1 and 2.
     * Statement errors are passed to the caller.
     */
    private tcDataSet runQuery(String psQuery, String[] paParams) throws Exception {
        PreparedStatementUtil statement = new PreparedStatementUtil();
        statement.setStatement(getDatabase(), psQuery);
        for (int i = 0; i < paParams.length; i++) {
            statement.setString(i + 1, paParams[i]);
        }
        statement.execute();
        return (tcDataSet) statement.getDataSet();
    }

    /**
     * The filter box is active only for a LookupField whose selected property is "Lookup Query".
     * In any other case it is emptied and the flag is reset, so the next activation rebuilds it
     * from the current query text.
     */
    private void setFilterComobox() {
        if (isSdcFieldType.equals("LookupField") && cmbPropName.getTextValue().equals("Lookup Query")) {
            cmbFilterColumn.enable();
            if (!filterCBPopulated)
                populateFilterColBox();
        }
        else {
            cmbFilterColumn.removeAllItems();
            cmbFilterColumn.disable();
            filterCBPopulated = false;
        }
    }

    /**
     * Same rule as setFilterComobox, applied to the source box: it is filled once while active,
     * and emptied with its flag reset otherwise.
     */
    private void setSourceComobox() {
        if (isSdcFieldType.equals("LookupField") && cmbPropName.getTextValue().equals("Lookup Query")) {
            cmbSourceColumn.enable();
            if (!sourceCBPopulated)
                populateSourceColBox();
        }
        else {
            cmbSourceColumn.removeAllItems();
            cmbSourceColumn.disable();
            sourceCBPopulated = false;
        }
    }

    /**
     * Adds the sdc_name of every labelled column of the given sdk at the current version. Rows are
     * walked with next() except after the last one. For example, with 3 rows it adds row 0, moves,
     * adds row 1, moves, adds row 2 and returns. A null or empty key adds nothing, and an
     * exception ends the loop with the items added so far kept.
     */
    void setFormData(String sdk_key) {
        if (sdk_key == null || sdk_key.equals(""))
            return;
        try {
            tcDataSet moUDF = runQuery("SELECT sdc_label, sdc_name, sdc_variant_type, sdc_sql_length FROM sdc sdc " +
                                          "WHERE sdc.sdk_key = ? and sdc.sdc_version = ? and sdc.sdc_label IS NOT null",
                                          new String[] {sdk_key, isSdcVersion});

            int rowCnt = moUDF.getRowCount();

            for (int i = 0; i < rowCnt; i++) {
                cmbFieldColumn.addItem(moUDF.getString("sdc_name"));

                if (i == rowCnt - 1) //if it is already last row then exit
                {
                    return;
                }
                moUDF.next();
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Rebuilds the field box from the chosen source, always starting with the blank " " item,
     * which the field listener treats as no choice. For example, "Requester Information" gives the
     * blank item, 13 fixed names and then the USR user-defined labels. A selection with no branch,
     * such as "Logged user", leaves only the blank item.
     */
    void populateFieldComboBox(String selection) {
        cmbFieldColumn.removeAllItems();
        cmbFieldColumn.addItem(" ");
        if (selection.equals("Form data")) {
            setFormData(isSdkKey);
        } else {
            if (selection.equals("Requester Information")) {
                cmbFieldColumn.addItem("First Name");
                cmbFieldColumn.addItem("Last Name");
                cmbFieldColumn.addItem("Middle Name");
                cmbFieldColumn.addItem("Xellerate Type");
                cmbFieldColumn.addItem("Identity");
                cmbFieldColumn.addItem("Status");
                cmbFieldColumn.addItem("Role");
                cmbFieldColumn.addItem("User Login");
                cmbFieldColumn.addItem("User Manager");
                cmbFieldColumn.addItem("User Group Name");
                cmbFieldColumn.addItem("User Start Date");
                cmbFieldColumn.addItem("User End Date");
                cmbFieldColumn.addItem("Manager Login");

                //The following code is to put all the udf fields
                ihUsrUserDefinedFields = tcStructureUtil.getUserDefinedCols(getDatabase(), "USR");
                Enumeration e = ihUsrUserDefinedFields.keys();
                while (e.hasMoreElements()) {
                    String msFieldLabel = (String) e.nextElement();
                    cmbFieldColumn.addItem(msFieldLabel);
                }

            } else {
                if (selection.equals("Resource Object Information")) {
                    cmbFieldColumn.addItem("Object Name");
                    cmbFieldColumn.addItem("Object Type");
                    cmbFieldColumn.addItem("Object Target Type");
                    // Object details and OBJ user-defined labels are added. The form's own columns
                    // are appended only when the sdk type is not "O", and the method then returns
                    // early.
                    ihObjResourceDefinedFields = tcStructureUtil.getUserDefinedCols(getDatabase(), "OBJ");
                    Enumeration e = ihObjResourceDefinedFields.keys();
                    while (e.hasMoreElements()) {
                        String msFieldLabel = (String) e.nextElement();
                        cmbFieldColumn.addItem(msFieldLabel);
                    }
                    try {
                        tcDataSet moSDK = runQuery("select sdk_type from sdk where sdk_key = ?", new String[] {isSdkKey});
                        String type = moSDK.getString("sdk_type");

                        if (!type.equalsIgnoreCase("O")) {
                            setFormData(isSdkKey);
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return;
                } else if (selection.equals("Organization data")) {
                    cmbFieldColumn.addItem("Organization Name");
                    cmbFieldColumn.addItem("Parent Organization");
                    cmbFieldColumn.addItem("Organization Status");
                    cmbFieldColumn.addItem("Organization Customer Type");
                    // Organization data uses ACT user-defined columns, and Process Data uses PKG
                    // ones. Both are stored in the same field.
                    ihActUserDefinedFields = tcStructureUtil.getUserDefinedCols(getDatabase(), "ACT");
                    Enumeration e = ihActUserDefinedFields.keys();
                    while (e.hasMoreElements()) {
                        String msFieldLabel = (String) e.nextElement();
                        cmbFieldColumn.addItem(msFieldLabel);
                    }

                } else if (selection.equals("Process Data")) {
                    cmbFieldColumn.addItem("Object Name");
                    cmbFieldColumn.addItem("Process Name");
                    cmbFieldColumn.addItem("Process Type");
                    ihActUserDefinedFields = tcStructureUtil.getUserDefinedCols(getDatabase(), "PKG");
                    Enumeration e = ihActUserDefinedFields.keys();
                    while (e.hasMoreElements()) {
                        String msFieldLabel = (String) e.nextElement();
                        cmbFieldColumn.addItem(msFieldLabel);
                    }

                }
            }

        }
    }


    /**
     * Fills the source box from the sdk type: "O" gets three sources, "P" gets five, "S" gets
     * three, and any other type gets only the blank item. An empty property value returns before
     * the flag is set, so a later call tries again.
     */
    private void populateSourceColBox() {
        if (((String) (dfsPropValue.getText())).equals(""))
            return;
        try {
            cmbSourceColumn.addItem(" ");
            if (isformType.equalsIgnoreCase("S")) {
                cmbSourceColumn.addItem("Form data");
                cmbSourceColumn.addItem("Logged user");
                cmbSourceColumn.addItem("Organization data");
            } else if (isformType.equalsIgnoreCase("O")) {
                cmbSourceColumn.addItem("Form data");
                cmbSourceColumn.addItem("Requester Information");
                cmbSourceColumn.addItem("Resource Object Information");
            } else if (isformType.equalsIgnoreCase("P")) {
                cmbSourceColumn.addItem("Form data");
                cmbSourceColumn.addItem("Requester Information");
                cmbSourceColumn.addItem("Resource Object Information");
                cmbSourceColumn.addItem("Process Data");
                cmbSourceColumn.addItem("Organization data");
            }


        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }

        sourceCBPopulated = true;
    }

    /**
     * Splits a FROM clause on commas and keeps the first word of each entry, which drops any
     * alias, adding each table name to v only once. For example, "usr u, act a" first cuts "usr u"
     * to "usr", then the remaining " act a" has no comma left and becomes "act".
     */
    void getLeftOver(String tables, java.util.Vector v) {
        String singleTable = null;
        int index_comma = tables.indexOf(",");
        if (index_comma == -1) {
            tables = tables.trim();
            int index = tables.indexOf(" ");
            if (index != -1)//there is alias
                tables = tables.substring(0, index);
            if (!v.contains(tables))
                v.addElement(tables);
        }
        while (index_comma != -1) {

            singleTable = tables.substring(0, index_comma);
            tables = tables.substring(index_comma + 1, tables.length());

            singleTable = singleTable.trim();
            int index = singleTable.indexOf(" ");
            if (index != -1)
                singleTable = singleTable.substring(0, index);
            singleTable = singleTable.trim();
            if (!v.contains(singleTable))
                v.addElement(singleTable);

            index_comma = tables.indexOf(",");
            if (index_comma == -1) {
                tables = tables.trim();
                index = tables.indexOf(" ");
                if (index != -1)
                    tables = tables.substring(0, index);
                tables = tables.trim();
                if (!v.contains(tables))
                    v.addElement(tables);
            }

        }
    }


    /**
     * For each "join" in the lowercased query, takes the next word as a table name and adds it to
     * v if it is not already there. For example, "from usr u inner join act a on ..." adds "act";
     * the search then continues in the text after that "join".
     */
    void getJoins(String query, java.util.Vector v) {
        String singleTable = null;
        //Include all the joins mentioned in the where clause
        query = query.toLowerCase();
        int index_comma = query.indexOf("join");
        query.toLowerCase();


        while (index_comma != -1) {

            // Skipping 4 characters moves past the word "join" itself before the following table
            // name is read.
            query = query.substring(index_comma + 4, query.length());
            query = query.trim();
            int index = query.indexOf(" ");
            if (index == -1)
                index = query.length();
            singleTable = query.substring(0, index);
            singleTable = singleTable.trim();
            if (!v.contains(singleTable))
                v.addElement(singleTable);


            index_comma = query.indexOf("join");

        }
    }

    /**
     * Gathers table names from the FROM portion and from joins, then lists every column of each
     * table as "table.column" after a blank first item. For example, table "usr" adds "usr."
     * followed by each column name the data dictionary returns. An empty property value returns
     * with the flag left false.
     */
    private void populateFilterColBox() {
        if (((String) (dfsPropValue.getText())).equals(""))
            return;
        tcQueryParser tcq = new tcQueryParser(dfsPropValue.getText());
        String tableName = tcq.getFromPortion();
        java.util.Vector v = new java.util.Vector();
        getLeftOver(tableName, v);
        getJoins((String) (dfsPropValue.getText()), v);
        cmbFilterColumn.addItem(" ");
        for (int i = 0; i < v.size(); i++) {
            tableName = (String) v.elementAt(i);
            String query = null;
            try {
                // The data dictionary query depends on the database product: user_tab_columns for
                // Oracle, and sysobjects joined with syscolumns for SQL Server. Names are bound in
                // upper case.
                if (getDatabase().getDatabaseProductName().equals("Oracle")) {
                    query = "SELECT column_name FROM user_tab_columns WHERE table_name=?";
                } else if (getDatabase().getDatabaseProductName().equals("Microsoft SQL Server")) {
                    query = "select C.name FROM  sysobjects O INNER JOIN syscolumns C ON O.id = C.id " +
                            "WHERE (O.name =?)";
                }
                PreparedStatementUtil statement = new PreparedStatementUtil();
                statement.setStatement(getDatabase(), query);
                statement.setString(1, tableName.toUpperCase());
                statement.execute();

                tcDataSet moLkvDs = (tcDataSet) statement.getDataSet();
                int rowCnt = moLkvDs.getRowCount();
                for (int j = 0; j < rowCnt; j++) {
                    cmbFilterColumn.addItem(tableName + "." + moLkvDs.getString(0));

                    if (j == rowCnt - 1) //if it is already last row then exit
                    {
                        break;
                    }
                    moLkvDs.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        filterCBPopulated = true;
    }


    /**
     * Maps the column's field type to a class name through the lkv lookup table. Display-only
     * variants are then swapped for editable classes, and property names are added for the exact
     * class before interface-based names are added through addProperties. A missing mapping
     * throws, and the exception is caught and printed, so no class-specific names are added.
     */
    private void populatePropNameBox() {
        try {

            tcDataSet moLkvDs = runQuery("select lkv_decoded from lkv where lkv_encoded = ?", new String[] {isSdcFieldType});

            if (moLkvDs.isNull("lkv_decoded"))
                throw new Exception("Internal error - Unable to populate properties combo box.");

            String msFullyQualifiedClassName = moLkvDs.getString("lkv_decoded");

            if (msFullyQualifiedClassName.equals("com.selmedor.xl.gui.base.tcDisplayOnlyLookup"))
                msFullyQualifiedClassName = "com.selmedor.xl.gui.base.tcLookupField";
            // For date-with-dialog fields, the two entitlement date names are offered only if some
            // column of the same sdk and version already has Entitlement set to "true". For
            // example, a count of 1 adds both names.
            if (msFullyQualifiedClassName.equals("com.selmedor.xl.gui.base.tcDateFieldWithDialog")) {
                String checkEntitledQuery = " select count(sdp.sdp_key) count from sdp, sdc " +
                        " where sdc.sdk_key = ? and " +
                        " sdc.sdc_key = sdp.sdc_key and " +
                        " sdp.sdp_property_name = '" + "Entitlement" + "' and " +
                        " sdp.sdp_property_value = 'true' and " +
                        " sdc.sdc_version = ?";

                tcDataSet entitlementDS = runQuery(checkEntitledQuery, new String[] {isSdkKey, isSdcVersion});
                int l_exists = 0;
                l_exists = entitlementDS.getInt("count");
                if (l_exists > 0) {
                    cmbPropName.addItem("Entitlement Valid From");
                    cmbPropName.addItem("Entitlement Valid To");
                }
            }

            if (msFullyQualifiedClassName.equals("com.selmedor.xl.gui.base.tcDisplayOnlyField")
                    || msFullyQualifiedClassName.equals("com.selmedor.xl.gui.base.tcDateFieldWithDialog")
                    || msFullyQualifiedClassName.equals("com.selmedor.xl.gui.base.tcDisplayOnlyDateField")) {
                msFullyQualifiedClassName = "com.selmedor.xl.gui.base.tcTextField";
            }

            if (msFullyQualifiedClassName.equals("com.selmedor.xl.gui.base.tcDisplayOnlyDateField")) {
                msFullyQualifiedClassName = "com.selmedor.xl.gui.base.tcDateFieldWithDialog";
            }

            if (msFullyQualifiedClassName.equals("com.selmedor.xl.gui.base.tcDisplayOnlyArea")) {
                msFullyQualifiedClassName = "com.selmedor.xl.gui.base.tcJTextArea";
            }
            if (msFullyQualifiedClassName.equals("com.selmedor.xl.gui.base.tcDisplayOnlyCheckBox")) {
                msFullyQualifiedClassName = "com.selmedor.xl.gui.base.tcCheckBox";
            }

            if (msFullyQualifiedClassName.equals("com.selmedor.xl.gui.base.tcDisplayOnlyComboBox")) {
                msFullyQualifiedClassName = "com.selmedor.xl.gui.base.tcDataComboBox";
            }             
            // Each check below compares classes for equality, so a subclass of tcTextField or of
            // the other listed classes does not match.
            Class moFieldClass = Class.forName(msFullyQualifiedClassName);
            if (moFieldClass.equals(Class.forName("com.selmedor.xl.gui.base.tcTextField"))) {
                tcDataSet moSdcDs = runQuery("select sdc_variant_type from sdc where sdc.sdc_key = ?", new String[] {isSdcKey});
                // Numeric variant types double, integer, short and long add minimum and maximum
                // value properties.
                if (moSdcDs.getString("sdc_variant_type").equalsIgnoreCase("double") ||
                        moSdcDs.getString("sdc_variant_type").equalsIgnoreCase("integer") ||
                        moSdcDs.getString("sdc_variant_type").equalsIgnoreCase("short") ||
                        moSdcDs.getString("sdc_variant_type").equalsIgnoreCase("long")) {
                    cmbPropName.addItem("Minimum Numeric Value");
                    cmbPropName.addItem("Maximum Numeric Value");
                }
            }
            if (moFieldClass.equals(Class.forName("com.selmedor.xl.gui.base.tcDateFieldWithDialog"))) {
                cmbPropName.addItem("Required");
                cmbPropName.addItem("Visible Field");
                cmbPropName.addItem("Entitlement Valid From");
                cmbPropName.addItem("Entitlement Valid To");
            }
            if (moFieldClass.equals(Class.forName("com.selmedor.xl.gui.base.tcJTextArea"))) {
                cmbPropName.addItem("Number of Rows");
            }

            if (moFieldClass.equals(Class.forName("com.selmedor.xl.gui.base.tcRadioButton"))) {
                cmbPropName.addItem("Lookup Code");
                cmbPropName.addItem("Lookup Query");
                cmbPropName.addItem("Column Names");
            }

            // getInterfaces returns only the interfaces the class itself declares; addProperties
            // walks their superinterfaces. For IT resource lookup fields, "Type" is added and the
            // interface list is replaced by tcDataAware alone.
            Class[] moaFieldInterfaces = moFieldClass.getInterfaces();

            if (msFullyQualifiedClassName.equals("com.selmedor.xl.client.base.tcITResourceLookupField")) {
                cmbPropName.addItem("Type");
                moaFieldInterfaces = new Class[] {Class.forName("com.selmedor.xl.gui.base.tcDataAware")};
            }

            addProperties(moaFieldInterfaces);
        }
        catch (java.lang.Exception poException) {
            poException.printStackTrace();
        }
    }


    /**
     * Walks interfaces depth first, adding property names for each known interface and then
     * recursing into that interface's own superinterfaces. Null or empty arrays end the recursion.
     */
    private void addProperties(Class[] poaFieldInterfaces) {
        try {
            Class[] moaFieldInterfaces = poaFieldInterfaces;

            if (!(moaFieldInterfaces == null)) {
                if (moaFieldInterfaces.length > 0) {
                    for (int mnIndex = 0; mnIndex < moaFieldInterfaces.length; mnIndex++) {
                        if (moaFieldInterfaces[mnIndex].equals(Class.forName("com.selmedor.xl.gui.base.tcDataAware"))) {
                            cmbPropName.addItem("Required");
                            cmbPropName.addItem("Visible Field");
                            cmbPropName.addItem("Account Discriminator");
                            try {
                                tcDataSet lkvDataSet = new tcDataSet();
                                // For data-aware fields, each decoded value in the
                                // "Lookup.FormField.Custom.Properties" lookup is offered as an
                                // extra property name, one per row.
                                String lkvQueryString = "select lkv.lkv_decoded as " + "CustomProperties" + " from lkv lkv, lku lku " +
                                        "where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + "Lookup.FormField.Custom.Properties" + "'";
                                lkvDataSet.setQuery(getDatabase(), lkvQueryString);
                                lkvDataSet.executeQuery();
                                for (int i = 0; i < lkvDataSet.getRowCount(); i++) {
                                    lkvDataSet.goToRow(i);
                                    cmbPropName.addItem(lkvDataSet.getString("CustomProperties"));
                                }
                            }
                            catch (tcDataSetException e) {
                                e.printStackTrace();
                            }
                        }
                        if (moaFieldInterfaces[mnIndex].equals(Class.forName("com.selmedor.xl.gui.base.tcDateFieldWithDialog"))) {
                            cmbPropName.addItem("Entitlement Valid From");
                            cmbPropName.addItem("Entitlement Valid To");
                        }
                        if (moaFieldInterfaces[mnIndex].equals(Class.forName("com.selmedor.xl.gui.base.tcDataLookup"))) {
                            cmbPropName.addItem("Lookup Code");
                            cmbPropName.addItem("Entitlement");
                        }
                        if (moaFieldInterfaces[mnIndex].equals(Class.forName("com.selmedor.xl.gui.base.tcDataLookupTable"))) {
                            cmbPropName.addItem("Auto Complete");
                            cmbPropName.addItem("Column Captions");
                            cmbPropName.addItem("Column Names");
                            cmbPropName.addItem("Column Widths");
                            cmbPropName.addItem("Lookup Column Name");
                            cmbPropName.addItem("Lookup Query");
                            cmbPropName.addItem("Lookup Code");
                            cmbPropName.addItem("Entitlement");
                        }
                        addProperties(moaFieldInterfaces[mnIndex].getInterfaces());
                    }
                }
            }
        }
        catch (java.lang.Exception poException) {
            poException.printStackTrace();
        }
    }


    /**
     * Saves only when the property value passes the ASCII check; otherwise it shows an error
     * dialog and nothing is saved. The IT resource selection is remembered before super.OnSave and
     * restored afterwards. Once a saved row has a non-empty sdp_key, the filter and source boxes
     * are rechecked against the saved query.
     */
    @Override
    public void OnSave() {
        boolean mbSave = true;

        mbSave = validateAllASCIIFields();
        if (mbSave) {
            try {
                if (isSdcFieldType.equals("ITResourceLookupField"))
                    isITResourceType = (String) cmbITResourceType.getSelectedItem();
                super.OnSave();
                if (isSdcFieldType.equals("ITResourceLookupField"))
                    cmbITResourceType.setSelectedItem(isITResourceType);

                String msUsrKey = getDataSet().getString("sdp_key");
                if (!msUsrKey.equals("")) {
                    if (isFormDesigner) {
                        setFilterComobox();
                        setSourceComobox();
                    }
                }
            }
            catch (java.lang.Exception poException) {
                poException.printStackTrace();
            }
        } else {
            JOptionPane.showMessageDialog(this, "Only English Characters are allowed for Property Value Field", "Message", JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Only the property value field is checked.
     */
    private boolean validateAllASCIIFields() {
        boolean bVerifyPropertyValue = tcValidateString.validateASCIIString(dfsPropValue.getText());
        boolean isValid = bVerifyPropertyValue;
        return isValid;

    }


    /**
     * A source change rebuilds the field list. A property-name change rechecks the filter box,
     * swaps the value editor and sets a default. For example, "Required" gives "true", "Visible
     * Field" gives "false", and a name not listed clears the value.
     */
    @Override
    public void actionPerformed(ActionEvent poEvent) {

        try {
            if (isFormDesigner) {
                if (poEvent.getActionCommand().equals(cmbSourceValue.getText())) {
                    populateFieldComboBox((String) cmbSourceColumn.getSelectedItem());
                }

            }
            if (poEvent.getActionCommand().equals(lbPropName.getText())) {
                if (isFormDesigner) {
                    setFilterComobox();
                }
                // Picking "Type" on an IT resource field replaces the text field with the IT
                // resource combo and its hidden key at the shared slot. Any other property puts
                // the text field back.
                if (isSdcFieldType.equals("ITResourceLookupField") && cmbPropName.getTextValue().equals("Type")) {
                    gbMainGroupBox.remove(dfsPropValue);
                    gbMainGroupBox.revalidate();
                    gbMainGroupBox.add(cmbITResourceType, ioPropValueLocation);
                    gbMainGroupBox.add(dfhsSvdKey, null);
                } else {
                    gbMainGroupBox.remove(cmbITResourceType);
                    gbMainGroupBox.remove(dfhsSvdKey);
                    gbMainGroupBox.revalidate();
                    gbMainGroupBox.add(dfsPropValue, ioPropValueLocation);
                }
                if ((cmbPropName.getTextValue() != null) || !cmbPropName.getTextValue().equals("")) {
                    if (cmbPropName.getTextValue().equals("Required") ||
                            cmbPropName.getTextValue().equals("Entitlement") ||
                            cmbPropName.getTextValue().equals("Entitlement Valid From") ||
                            cmbPropName.getTextValue().equals("Entitlement Valid To")) {
                        dfsPropValue.setTextValue("true");
                    } else if (cmbPropName.getTextValue().equals("Auto Complete") || cmbPropName.getTextValue().equals("Visible Field") ||
                            cmbPropName.getTextValue().equals("Existing Only") || cmbPropName.getTextValue().equals("Account Discriminator")) {
                        dfsPropValue.setTextValue("false");
                    } else {
                        dfsPropValue.setTextValue("");
                    }
                }
            }
        }
        catch (java.lang.Exception poException) {
            poException.printStackTrace();
        }
    }


    /**
     * Listeners are attached only in designer mode. When a field is selected and the filter,
     * source and field are all non-blank, the condition is appended to the query text. For
     * example, filter "usr.C" with source "Form data" and field "F" appends " usr.C = '$Form
     * data.F$'".
     */
    private void addItemActionListnersForCustQueryFields() {
        if (isFormDesigner) {
            cmbFilterColumn.addActionListener(this);
            cmbSourceColumn.addActionListener(this);

            cmbFieldColumn.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent ie) {
                    if (ie.getStateChange() == ItemEvent.SELECTED) {
                        String query = dfsPropValue.getText();
                        String filter = (String) (cmbFilterColumn.getSelectedItem());
                        String source = (String) (cmbSourceColumn.getSelectedItem());
                        String field = (String) (cmbFieldColumn.getSelectedItem());

                        if (!filter.equals(" ") && !source.equals(" ") && !field.equals(" ")) {
                            query = query + " " + filter;
                            query = query + " = ";
                            query = query + "'" + "$" + source + "." + field + "$" + "'";
                            dfsPropValue.setText(query);
                        }
                    }
                }
            });
        }
    }
}
