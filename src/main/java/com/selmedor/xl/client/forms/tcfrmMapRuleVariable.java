/*
 * A Swing form that edits how one adapter variable is mapped: the Map To source, a qualifier whose
 * choices depend on that source, and the stored column name and length. loadFor is the entry
 * point: it records the keys, fills the variable name and data type, calls jbInit to build the
 * layout, query and Map To choices, and in edit mode queries the RAV row and restores the fields.
 * Choosing a Map To entry runs setMapToSelection, which resets visibility and refills the
 * qualifier combo from fixed lists or database queries. Choosing a qualifier runs
 * setQualifierSelection, which writes the matched column name into the literal component and its
 * size into a hidden length field. ivSvrKeys holds server keys parallel to the qualifier items,
 * and OnSave turns the selected index into the key that is saved.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcLitFactory;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcColumnMetaData;
import com.selmedor.xl.dataobj.util.tcStructureUtil;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcActionAdapter;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcColorLabel;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDataSetReader;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * The form is built per loaded variable: loadFor must run before jbInit-dependent state such as
 * isAdpKey, isSdkKey and isDataType is used.
 */
public class tcfrmMapRuleVariable extends tcfrmMain
{
    //  Constants
    final int LABEL_NORMAL                    = 6;
    /**
     * LABEL_NORMAL above and LABEL_LOOKUP are the two states passed to lbLiteral.setState;
     * setLiteralField picks LABEL_LOOKUP only when the literal type is Date.
     */
    final int LABEL_LOOKUP                    = 1;
    /**
     * HIDDEN is the value passed to enableNew in jbInit to hide the new button.
     */
    final int HIDDEN                         = 0;
    final int VISIBLE                        = 1;
    final int SET_VALUE                     = 1;
    final int RETRIEVE_VALUE                 = 2;

    /**
     * True when the loaded row's "mapped" flag is anything other than "N"; it decides whether
     * loadFor queries and restores the saved mapping, and whether addITResourceQualifiers
     * preselects the saved server.
     */
    private boolean                 ibEdit                  = false;
    /**
     * Maps a qualifier label to a two-element array {SDC column name, SDC SQL length}; filled by
     * addProcessObjectDataQualifiers and read by the Process Data / Object Data branch of
     * setQualifierSelection.
     */
    private Hashtable               hSDK_ColName_ColLength  = new Hashtable();
    /**
     * Holds a tag for the kind of mapping chosen, such as "LITERAL", "USERDATA", "PROCESSDATA" or
     * "ITASSETS", set by setMapToSelection and setQualifierSelection.
     */
    private String                  ioMapType               = null;
    /**
     * Hidden fields bound to ADV_KEY and SRE_KEY; they carry the record's key columns named in
     * setKeyNames.
     */
    private tcTextField          	dfsAdvKey               = new tcTextField();
    private tcTextField          	dfsSreKey               = new tcTextField();
    private tcLabel             lbVariableName          = new tcLabel("Variable Name");
    private tcLabel             lbDataType              = new tcLabel("Data Type");
    private tcLabel             lbMapTo                 = new tcLabel("Map To");
    private tcLabel             lbQualifier             = new tcLabel("Qualifier");
    /**
     * Its state is switched between LABEL_NORMAL and LABEL_LOOKUP by setLiteralField depending on
     * the literal's data type.
     */
    private tcColorLabel        lbLiteral               = new tcColorLabel("Literal Value", LABEL_NORMAL);
    private tcTextField          dfsVariableName         = new tcTextField();
    private tcTextField          dfsDataType             = new tcTextField();
    private tcDataComboBox      cmbMapTo                = new tcDataComboBox();
    private tcDataComboBox      cmbQualifierList        = new tcDataComboBox();
    /**
     * Placed at the literal row in jbInit but kept hidden.
     */
    private tcDataComboBox      cmbMapValue             = new tcDataComboBox();
    /**
     * Disabled; every Map To branch empties it with ioAction detached, and ioAction copies its
     * text into cmpLiteral when it does fire.
     */
    private tcDataComboBox      cmbItemType             = new tcDataComboBox();
    /**
     * Reset to empty in the Literal branch and in OnDelete.
     */
    private tcTextField          txtLiteral              = new tcTextField();
    private tcGroupBox          gbMainGroupBox          = new tcGroupBox();
    /**
     * Hidden field bound to RAV_FIELD_LENGTH; setQualifierSelection writes the size of the mapped
     * column into it, and OnSave clears it for IT resource mappings.
     */
    private tcTextField          txtColLength            = new tcTextField();
    /**
     * After setLiteralField runs, this is the same object as cmpLiteral, viewed as a
     * tcDataSetReader so it can be bound to the RAV_MAP_VALUE column.
     */
    private tcDataSetReader     dtRed                   = null;
    /**
     * The component that carries the map value; setLiteralField replaces it with one built for a
     * data type. Many methods cast it to tcTextField, so they rely on the current component being
     * one.
     */
    private JComponent          cmpLiteral              = new tcTextField();
    /**
     * Server keys kept in the same order as the qualifier items when addAssetTypeQualifiers or
     * addITResourceQualifiers fills the combo, so a combo index also indexes this vector.
     */
    private Vector              ivSvrKeys               = new Vector();

    /**
     * User-defined columns of the ACT, USR and OBJ tables keyed by field label, with
     * tcColumnMetaData values; each is reloaded when its qualifier list is built and read when a
     * label matches no fixed qualifier.
     */
    private Hashtable           ihActUserDefinedFields  = new Hashtable();
    private Hashtable           ihUsrUserDefinedFields  = new Hashtable();
    private Hashtable           ihObjUserDefinedFields  = new Hashtable();

    /**
     * False only when the variable name is exactly "Adapter return value"; it selects which Map To
     * choices and extra qualifiers are offered.
     */
    private boolean             ibInputVariable;
    /**
     * The variable's adv_svd_key from the loaded row; it limits which IT resources and lookup
     * columns are listed.
     */
    private String              isSvdKey;

    /**
     * Holds the SVD_SVR_TYPE looked up by setDataType, shown in brackets after "IT Resource" in
     * the data type field.
     */
    private tcTextField          dfsSvrType              = new tcTextField();

    /**
     * isSdkKey comes from loadFor; isSdkType and isSdkActiveVersion are filled by initClassVars
     * and used to pick the first Map To item and filter SDC rows by version.
     */
    private String             isSdkKey;
    private String             isSdkType;
    private String             isSdkActiveVersion;

    /**
     * IT asset widgets: dfsITAssetType receives the SVD key of the chosen type, and dfsITProperty
     * is bound to SPD_KEY so the chosen property's key is stored.
     */
    private tcLabel             lbITType                = new tcLabel("IT Asset Type");
    private tcDataComboBox      cmbITAssetType          = new tcDataComboBox();
    private tcTextField          dfsITAssetType          = new tcTextField();
    private tcLabel             lbITProperty            = new tcLabel("IT Asset Property");
    private tcDataComboBox      cmbITProperty           = new tcDataComboBox();
    private tcTextField          dfsITProperty           = new tcTextField();

    /**
     * isDataType and isAdpKey are set in loadFor before jbInit reads them; ioDataProvider comes
     * from the parent form.
     */
    private String             isDataType;
    private tcDataProvider     ioDataProvider;
    private String             isAdpKey;

    /**
     * Copies the item type combo's text into the literal component; it needs cmpLiteral to be a
     * tcTextField when it fires.
     */
    tcActionAdapter ioAction = new tcActionAdapter()
    {
        public void actionPerformed(ActionEvent e)
        {
            ((tcTextField) cmpLiteral).setTextValue(cmbItemType.getTextValue());
        }
    };

    /**
     * Resolves the chosen qualifier only for the listed Map To values; any other value, such as
     * Literal or Response Code, leaves a qualifier change unprocessed here.
     */
    tcActionAdapter ioQualifierAction = new tcActionAdapter()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Trimmed so padded combo text still matches the fixed names below.
            String sMapTo = cmbMapTo.getTextValue().trim();

            if (sMapTo.equals("Process Data") ||
                    sMapTo.equals("Object Data") ||
                    sMapTo.equals("IT Resources") ||
                    sMapTo.equals("IT Resource") ||
                    sMapTo.equals("User Definition") ||
                    sMapTo.equals("Organization Definition") ||
                    sMapTo.equals("Resource Object Definition"))
                setQualifierSelection(sMapTo, cmbQualifierList.getTextValue());
        }
    };
    /**
      *    User constructor.
      */
    public tcfrmMapRuleVariable(tcBaseForm poBaseForm)
    {
        // The parent form's database provider is kept for setDataType, which runs before jbInit.
        super(poBaseForm);
        ioDataProvider = poBaseForm.getDatabase();
        super.setParentWindow(poBaseForm);

        //  Show the "Organization" qualifier as "Organization Key" in the drop down.
        final ListCellRenderer renderer = cmbQualifierList.getRenderer();
        // Wraps the combo's existing renderer: it lets that renderer prepare the cell, then
        // changes only the shown text of the "Organization" item, so the stored value stays
        // "Organization". The casts assume the existing renderer is a JLabel.
        final ListCellRenderer newRenderer = new ListCellRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                // Called first so the wrapped renderer sets colours and its own text, which the
                // next step then overwrites.
                renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if ("Organization".equals(value)) {
                    ((JLabel) renderer).setText("Organization Key");
                }
                return (Component) renderer;
            }
        };
        cmbQualifierList.setRenderer(newRenderer);
    }

    /**
      *    Will do all the intialization of the form.
      */
    public void jbInit() throws Exception
    {
        // The left outer join lists every variable of the adapter even when it has no RAV row yet;
        // isAdpKey must already be set by loadFor because it is concatenated in here.
        setQueryString("SELECT RAV.SRE_KEY, " +
                "RAV.RAV_FIELD_LENGTH, " +
                "RAV.RAV_MAP_TO, " +
                "RAV.RAV_MAP_QUALIFIER," +
                "RAV.RAV_MAP_VALUE, " +
                "RAV.SVR_KEY, " +
                "RAV.SPD_KEY, " +
                "ADV.ADV_KEY, " +
                "ADV.SVD_KEY as ADV_SVD_KEY, " +
                "ADV.ADV_NAME, " +
                "ADV.ADV_DATA_TYPE, " +
                "RAV.RAV_ROWVER " +
                "FROM adv adv left outer join RAV RAV on adv.adv_key=RAV.adv_key " +
                "where ADV.ADP_KEY = " + isAdpKey);

        // Column names, key names and the row version column tell the base form which data set
        // columns to bind and use when saving.
        setColumnNames(new String[] { "ADV_SVD_KEY", "RAV_MAP_FIELD_LENGTH", "ADV_FINAL", "ADV_KEY", "ADV_NAME", "ADV_DATA_TYPE", "SPD_KEY", "RAV_MAP_VALUE"});
        // SRE_KEY and ADV_KEY identify a row; the hidden fields dfsSreKey and dfsAdvKey supply
        // them.
        setKeyNames(new String[] { "SRE_KEY", "ADV_KEY" });
        setRowverNames(new String[] { "RAV_rowver" });
        // The data object class is given by name for the base form to use.
        setDataObjName("com.selmedor.xl.client.dataobj.tcRAVClient");

        setTableName("RAV");

        //  Add components to form.
        this.setLayout(new BorderLayout());
        // The group box holds all fields at fixed x,y positions given by XYConstraints; the
        // literal component is later placed at y=135.
        this.add(gbMainGroupBox, BorderLayout.CENTER);

        //  Hide the new button.
        this.enableNew(HIDDEN);

        //  ADV_KEY TextObject
        dfsAdvKey.setVisible(false);
        // Hidden, but bound by column name so the base form reads and writes the key through it.
        dfsAdvKey.setColumnName("ADV_KEY");

        //  SRE_KEY TextFeild
        dfsSreKey.setColumnName("SRE_KEY");
        dfsSreKey.setVisible(false);

        //  Initialize the main Group box.
        gbMainGroupBox.setTitle("Adapter Variable");
        gbMainGroupBox.add(dfsAdvKey);
        gbMainGroupBox.add(dfsSreKey);
        // The length field is added without position and hidden further down; it only carries a
        // value.
        gbMainGroupBox.add(txtColLength);

        //  Disable editing of these feilds.
        dfsVariableName.setEnabled(false);
        dfsDataType.setEnabled(false);
        cmbItemType.setEnabled(false);

        // Variable Name Label
        gbMainGroupBox.add(lbVariableName, new XYConstraints(  5,   0, -1, -1));
        lbVariableName.setHorizontalAlignment(4);
        // The item type combo starts empty, so this listener only acts once items are added.
        cmbItemType.addActionListener(ioAction);

        //  Variable Name text field.
        gbMainGroupBox.add(dfsVariableName, new XYConstraints(100,   0, 240, -1));

        // Variable DataType Label
        gbMainGroupBox.add(lbDataType, new XYConstraints(  5,  30, -1, -1));
        lbDataType.setHorizontalAlignment(4);

        //  DataType Text Field
        gbMainGroupBox.add(dfsDataType, new XYConstraints(100,  30, 240, -1));

        //  Map To Combo Box and Label
        gbMainGroupBox.add(lbMapTo, new XYConstraints(  5,  60, -1, -1));
        lbMapTo.setHorizontalAlignment(4);
        gbMainGroupBox.add(cmbMapTo, new XYConstraints(100,  60, 150, -1));

        //  Map To Value Combo Box
        gbMainGroupBox.add(cmbItemType, new XYConstraints(260,  60, 80, -1));

        //  Qualifier label and combo box.
        gbMainGroupBox.add(lbQualifier, new XYConstraints(5, 100, -1, -1));
        lbQualifier.setHorizontalAlignment(4);
        gbMainGroupBox.add(cmbQualifierList, new XYConstraints(100, 100, 180, -1));

        //  Literal field.
        gbMainGroupBox.add(lbLiteral, new XYConstraints(  5,  135, -1, -1));

        //  IT asset type and property labels and combos.
        gbMainGroupBox.add(lbITType, new XYConstraints(5, 140, -1, -1));
        lbITType.setHorizontalAlignment(4);
        gbMainGroupBox.add(cmbITAssetType, new XYConstraints(100, 140, 180, -1));
        gbMainGroupBox.add(lbITProperty, new XYConstraints(5, 180, -1, -1));
        lbITProperty.setHorizontalAlignment(4);
        gbMainGroupBox.add(cmbITProperty, new XYConstraints(100, 180, 180, -1));
        gbMainGroupBox.add(dfsITAssetType);
        dfsITAssetType.setVisible(false);
        gbMainGroupBox.add(dfsITProperty);
        dfsITProperty.setVisible(false);
        // Binding SPD_KEY here lets the property listener's chosen key be stored with the record.
        dfsITProperty.setColumnName("SPD_KEY");

        //  Disable the Literal fields.
        lbLiteral.setHorizontalAlignment(4);
        lbLiteral.setVisible(false);
        cmbMapValue.setVisible(false);
        // IT asset widgets start hidden and empty; they are hidden again by every Map To branch
        // through setUpOne.
        disableITAssets();
        gbMainGroupBox.add(cmbMapValue, new XYConstraints(100, 135, 180, -1));

        // Setup Columns
        dfsVariableName.setColumnName("ADV_NAME");
        cmbMapTo.setColumnName("RAV_MAP_TO");
        cmbQualifierList.setColumnName("RAV_MAP_QUALIFIER");
        // The qualifier is required, and its caption names it in messages from the base form.
        cmbQualifierList.setRequired(true);
        cmbQualifierList.setCaption("Qualifier");
        txtColLength.setColumnName("RAV_FIELD_LENGTH");
        txtColLength.setVisible(false);

        // Set Required
        dfsVariableName.setRequired(true);
        dfsVariableName.setCaption("'Variable Name'");
        dfsDataType.setCaption("Data Type");

        // The name was set by loadFor before jbInit runs; the comparison is exact and
        // case-sensitive, unlike the trimmed, case-insensitive check in
        // addProcessObjectDataQualifiers.
        if (dfsVariableName.getTextValue().equals("Adapter return value"))
            ibInputVariable = false;
        else
            ibInputVariable = true;

        // Must run before the next line reads isSdkType; if its query fails isSdkType stays null
        // and equalsIgnoreCase throws, which loadFor catches.
        initClassVars();

        // "P" selects Process Data as the first choice, any other type Object Data.
        if (isSdkType.equalsIgnoreCase("P"))
            cmbMapTo.addItem("Process Data");
        else
            cmbMapTo.addItem("Object Data");

        // add Map To choices according to property/return value
        if (ibInputVariable)
        {
            // A variable whose data type starts with "IT Resource" gets only the IT Resource
            // choice besides the first item, for example two choices in all.
            if (isDataType.startsWith("IT Resource"))
                cmbMapTo.addItem("IT Resource");
            else
            {
                cmbMapTo.addItem("Organization Definition");
                cmbMapTo.addItem("User Definition");
                cmbMapTo.addItem("Literal");
                // IT Resources is offered only when the data type is exactly "String".
                if (isDataType.equals("String"))
                    cmbMapTo.addItem("IT Resources");
                cmbMapTo.addItem("Resource Object Definition");
            }
        }
        else
        {
            // A return variable gets Response Code and no Literal or IT choices.
            cmbMapTo.addItem("Response Code");
            cmbMapTo.addItem("Organization Definition");
            cmbMapTo.addItem("User Definition");
            cmbMapTo.addItem("Resource Object Definition");
        }

        // Registered after the items are added, so filling the list above does not run
        // setMapToSelection through this listener.
        cmbMapTo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setMapToSelection(cmbMapTo.getTextValue().trim());
            }
        });

        cmbQualifierList.addActionListener(ioQualifierAction);

        // Looks up the SVD key for the chosen asset type, stores it in dfsITAssetType, and reloads
        // the property list. An empty selection returns before the reload; a failed query still
        // reaches it.
        cmbITAssetType.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    if ((cmbITAssetType.getTextValue() == null) || (cmbITAssetType.getTextValue().equals("")))
                    {
                        return;
                    }
                    tcDataSet qds = new tcDataSet();
                    // escapeLiteral doubles single quotes so a value like Bob's becomes Bob''s
                    // inside the quoted literal.
                    qds.setQuery(getDatabase(), "SELECT SVD_KEY FROM svd WHERE svd_is_soft_delete is null and SVD_SVR_TYPE='" + escapeLiteral(cmbITAssetType.getTextValue()) + "'");
                    qds.executeQuery();
                    // Takes a single svd_key from the result even when several rows share the
                    // type.
                    dfsITAssetType.setValue(qds.getString("svd_key"));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                addITAssetPropertyQualifiers(cmbITAssetType.getTextValue());
            }
        });

        // Needs dfsITAssetType to hold a key first, since that value is concatenated unquoted into
        // the query.
        cmbITProperty.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    if ((cmbITProperty.getTextValue() == null) || (cmbITProperty.getTextValue().equals("")))
                    {
                        return;
                    }
                    tcDataSet qds = new tcDataSet();
                    qds.setQuery(getDatabase(), "SELECT SPD_KEY FROM spd WHERE spd_is_soft_delete is null and SPD_FIELD_NAME='" + escapeLiteral(cmbITProperty.getTextValue()) + "' AND " +
                            "SVD_KEY = " + dfsITAssetType.getValue());
                    qds.executeQuery();
                    // The found key goes into the field bound to SPD_KEY.
                    dfsITProperty.setValue(qds.getString("SPD_KEY"));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
      *    Go to database and get list of ITAssets types and add them to
      *    dropdown.
      */
    private void addAssetTypeQualifiers()
    {
        // Lists every IT resource whose resource and definition are not soft-deleted, across all
        // types; the combo and key vector are cleared together so their indexes stay aligned.
        try
        {
            cmbQualifierList.removeAllItems();
            ivSvrKeys.clear();

            tcDataSet mqDS = new tcDataSet();
            mqDS.setQuery(getDatabase(), "SELECT svr.svr_key, svr.svr_name FROM svr svr, svd svd WHERE svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and svr.svd_key=svd.svd_key");
            mqDS.executeQuery();

            // Each row adds its name and key at the same position, keeping ivSvrKeys parallel to
            // the combo items.
            for (int x = 0; x < mqDS.getRowCount(); x++)
            {
                mqDS.goToRow(x);
                cmbQualifierList.addItem(mqDS.getString("svr_name"));
                ivSvrKeys.add(mqDS.getString("svr_key"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Two steps: asset type name to svd_key, then svd_key to the property field names listed in
     * the property combo.
     */
    private void addITAssetPropertyQualifiers(String psITAssetType)
    {
        // Cleared before the try, so the list is empty if either query fails.
        cmbITProperty.removeAllItems();
        try
        {
            tcDataSet qds = new tcDataSet();
            qds.setQuery(getDatabase(), "SELECT svd_key FROM svd WHERE svd_is_soft_delete is null and SVD_SVR_TYPE='" + escapeLiteral(psITAssetType) + "'");
            qds.executeQuery();

            // One svd_key is taken for the type and used for the second query on the same data
            // set.
            String sSdvKey = qds.getString("svd_key");

            qds.setQuery(getDatabase(), "SELECT SPD_FIELD_NAME FROM SPD WHERE spd_is_soft_delete is null and svd_key='" + escapeLiteral(sSdvKey) + "'");
            qds.executeQuery();

            for (int i = 0; i < qds.getRowCount(); i++)
            {
                qds.goToRow(i);
                cmbITProperty.addItem(qds.getString("SPD_FIELD_NAME"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
    Clears IT Asset Components because they have been
    disabled.
    */
    private void disableITAssets()
    {
        // Empties and hides both IT asset combos and their labels.
        cmbITAssetType.removeAllItems();
        cmbITAssetType.setVisible(false);
        cmbITProperty.removeAllItems();
        cmbITProperty.setVisible(false);
        lbITProperty.setVisible(false);
        lbITType.setVisible(false);
    }

    /*
    Gets a list of IT Resource keys and names and adds them to
    the Qualifier list.
    */
    private void addITResourceQualifiers()
    {
        // Lists the IT resources of the variable's own SVD type, ordered by name. The query runs
        // before the combo is cleared, so a failing query leaves the old list in place.
        tcDataSet         moResources = new tcDataSet();

        try
        {
            moResources.setQuery(getDatabase(), "select svr_name, svr_key from svr svr, svd svd where svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and svd.svd_key = " + isSvdKey + " and svr.svd_key = svd.svd_key order by svr_name");
            moResources.executeQuery();

            cmbQualifierList.removeAllItems();
            ivSvrKeys.clear();

            // Keys and names come from the same ordered rows in two passes, so index i in
            // ivSvrKeys matches combo item i.
            for (int i=0; i<moResources.getRowCount(); i++)
            {
                moResources.goToRow(i);
                ivSvrKeys.addElement(moResources.getString("svr_key"));
            }

            for (int i=0; i<moResources.getRowCount(); i++)
            {
                moResources.goToRow(i);
                cmbQualifierList.addItem(moResources.getString("svr_name"));
            }

            // In edit mode the saved SVR_KEY is found in ivSvrKeys and that index selected; a key
            // not in the list gives index -1, which JComboBox treats as no selection.
            if (ibEdit && cmbMapTo.getTextValue().equals("IT Resource"))
            {
                String  sSvrKey = getDataSet().getString("SVR_KEY");

                if (sSvrKey != null && !sSvrKey.equals(""))
                {
                    int mnIdx = ivSvrKeys.indexOf(sSvrKey);
                    cmbQualifierList.setSelectedIndex(mnIdx);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
    Gets the sdk active version and SDK type of form
    the database.
    */
    private void initClassVars()
    {
        // Reads the SDK type and active version for isSdkKey; an active version of 3, for example,
        // is stored as the string "3" for use in later queries.
        try
        {
            tcDataSet qDS = new tcDataSet();
            qDS.setQuery(getDatabase(), "SELECT sdk.sdk_key, sdk_type, sdk.sdk_active_version " +
                    "FROM sdk sdk " +
                    "WHERE sdk_key = " + isSdkKey);
            qDS.executeQuery();
            isSdkActiveVersion = "" + qDS.getInt("sdk_active_version");
            isSdkType = qDS.getString("sdk_type");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
    Gets a list of ProcessData Qualifiers from the database and
    adds them to the Qualifier.
    */
    private void addProcessObjectDataQualifiers()
    {
        // Fills the qualifier list from SDC column rows of the SDK's active version, choosing one
        // of three queries; each label is also recorded in hSDK_ColName_ColLength for later
        // resolution.
        try
        {
            cmbQualifierList.removeAllItems();
            String sQuery = null;
            // IT resource variables and the IT Resources choice both list only lookup columns of
            // type ITResourceLookupField whose names do not match the note pattern.
            if (isDataType.startsWith("IT Resource") || cmbMapTo.getTextValue().equals("IT Resources"))
            {
                // With an SVD key, the lookup columns are further limited to those whose sdp
                // 'Type' property equals that key.
                if (isSvdKey != null && !isSvdKey.equals(""))
                {
                    // Has a special ITResource type been choosed
                    sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL " +
                            "FROM sdc sdc, sdp sdp " +
                            "WHERE (SDC_FIELD_TYPE ='ITResourceLookupField' AND SDC_NAME not like '%_note%') and " +
                            "sdc.sdc_key = sdp.sdc_key and " +
                            "sdp.sdp_property_name = 'Type' and " +
                            "sdp.sdp_property_value = '" + escapeLiteral(isSvdKey) + "' " +
                            "AND sdk_key = " +  isSdkKey + " and sdc_version = " +
                            isSdkActiveVersion;
                } else
                {
                    // No Special Type Selected
                    sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL " +
                            "FROM sdc sdc " +
                            "WHERE (SDC_FIELD_TYPE ='ITResourceLookupField' AND SDC_NAME not like '%_note%') " +
                            "AND sdk_key = " +  isSdkKey + " and sdc_version = " +
                            isSdkActiveVersion;
                }
            }
            else
            {
                // The return value lists every column of the version; other variables list columns
                // that are not IT resource lookups plus note columns.
                if (dfsVariableName.getTextValue().trim().equalsIgnoreCase("Adapter return value"))
                    sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL " +
                            "FROM sdc " +
                            "WHERE sdk_key = " +  isSdkKey + " and sdc_version = " +
                            isSdkActiveVersion;
                else
                    sQuery = "SELECT SDC_NAME, SDC_VARIANT_TYPE,SDC_SQL_LENGTH,SDC_LABEL " +
                            "FROM sdc " +
                            "WHERE (SDC_FIELD_TYPE!='ITResourceLookupField' OR SDC_NAME like '%_note%') " +
                            "AND sdk_key = " +  isSdkKey + " and sdc_version = " +
                            isSdkActiveVersion;
            }

            tcDataSet qDS = new tcDataSet();
            qDS.setQuery(getDatabase(), sQuery);
            qDS.executeQuery();

            // A labelled column is listed under its label; an unlabelled one is listed as "Note
            // Field" only if its name contains "_note", and other unlabelled columns are skipped.
            // A repeated label replaces the earlier table entry.
            for (int x = 0; x < qDS.getRowCount(); x++)
            {
                qDS.goToRow(x);
                if (qDS.getString("SDC_LABEL") != null &&  !qDS.getString("SDC_LABEL").equals(""))
                {
                    hSDK_ColName_ColLength.put(qDS.getString("SDC_LABEL"), new String[] {qDS.getString("SDC_NAME"), qDS.getString("SDC_SQL_LENGTH")});
                    cmbQualifierList.addItem(qDS.getString("SDC_LABEL"));
                }
                else
                {
                    if (qDS.getString("SDC_NAME").indexOf("_note") > -1)
                    {
                        hSDK_ColName_ColLength.put("Note Field", new String[] {qDS.getString("SDC_NAME"), qDS.getString("SDC_SQL_LENGTH")});
                        cmbQualifierList.addItem("Note Field");
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
    Removes all items from the qualifiers combo box and adds
    a literal with the type of the variable selected.
    */
    private void addLiteralQualifiers()
    {
        // Adds exactly one item equal to the variable's data type for the ten known types; any
        // other type leaves the list empty.
        cmbQualifierList.removeAllItems();

        if (isDataType.equals("Boolean"))
            cmbQualifierList.addItem("Boolean");
        else if (isDataType.equals("Integer"))
            cmbQualifierList.addItem("Integer");
        else if (isDataType.equals("Float"))
            cmbQualifierList.addItem("Float");
        else if (isDataType.equals("Short"))
            cmbQualifierList.addItem("Short");
        else if (isDataType.equals("Long"))
            cmbQualifierList.addItem("Long");
        else if (isDataType.equals("Double"))
            cmbQualifierList.addItem("Double");
        else if (isDataType.equals("Character"))
            cmbQualifierList.addItem("Character");
        else if (isDataType.equals("String"))
            cmbQualifierList.addItem("String");
        else if (isDataType.equals("Byte"))
            cmbQualifierList.addItem("Byte");
        else if (isDataType.equals("Date"))
            cmbQualifierList.addItem("Date");

    }

    /**
     * Offers the two task qualifiers that setQualifierSelection maps to sch_note and sch_reason.
     */
    private void addScheduleItemQualifiers()
    {
        cmbQualifierList.removeAllItems();
        cmbQualifierList.addItem("Note");
        cmbQualifierList.addItem("Reason");
    }

    /*
    Puts a set of values into the Qualifier's combo box.
    */
    private void addOrganizationDefQualifiers()
    {
        // Fixed organization qualifiers first, then user-defined ACT labels in Hashtable key
        // order, which is not sorted.
        cmbQualifierList.removeAllItems();
        cmbQualifierList.addItem("Organization Name");
        cmbQualifierList.addItem("Organization Type");
        cmbQualifierList.addItem("Organization Parent");
        cmbQualifierList.addItem("Organization Status");

        ihActUserDefinedFields = tcStructureUtil.getUserDefinedCols (getDatabase(), "ACT");
        Enumeration e = ihActUserDefinedFields.keys();

        while (e.hasMoreElements())
        {
            String msFieldLabel = (String) e.nextElement();
            cmbQualifierList.addItem(msFieldLabel);
        }

        // The two ID qualifiers are offered only for input variables.
        if (ibInputVariable)
        {
            cmbQualifierList.addItem("Organization ID");
            cmbQualifierList.addItem("Organization Parent ID");
        }
    }

    /*
    Puts a set of values into the Qualifier's combo box.
    */
    private void addResourceDefQualifiers()
    {
        cmbQualifierList.removeAllItems();
        cmbQualifierList.addItem("Object Name");
        cmbQualifierList.addItem("Object Type");
        cmbQualifierList.addItem("Object Target Type");

        ihObjUserDefinedFields = tcStructureUtil.getUserDefinedCols (getDatabase(), "OBJ");
        Enumeration e = ihObjUserDefinedFields.keys();

        while (e.hasMoreElements())
        {
            String msFieldLabel = (String) e.nextElement();
            cmbQualifierList.addItem(msFieldLabel);
        }
    }

    /*
    Puts a set of values into the Qualifier's combo box.
    */
    private void addProcessDefQualifiers()
    {
        cmbQualifierList.removeAllItems();
        cmbQualifierList.addItem("Name");
        cmbQualifierList.addItem("Type");
    }

    /*
    Puts a set of values into the Qualifier's combo box.
    */
    private void addUserDefQualifiers()
    {
        // The current qualifier text is saved before the list is rebuilt and reselected
        // afterwards, so a chosen "Last Name" stays chosen; an empty or null text is not restored.
        final String name = cmbQualifierList.getTextValue();
        cmbQualifierList.removeAllItems();
        // "User Key" and the four provisioning dates are only offered for input variables.
        if (ibInputVariable) cmbQualifierList.addItem("User Key");
        cmbQualifierList.addItem("First Name");
        cmbQualifierList.addItem("Middle Initial");
        cmbQualifierList.addItem("Last Name");
        cmbQualifierList.addItem("User Login");
        cmbQualifierList.addItem("Password");
        cmbQualifierList.addItem("User Status");
        cmbQualifierList.addItem("Role");
        cmbQualifierList.addItem("Identity Status");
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
        cmbQualifierList.addItem("Design Console Access");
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

        if (ibInputVariable)
        {
            cmbQualifierList.addItem("Provisioning Date");
            cmbQualifierList.addItem("Deprovisioning Date");
            cmbQualifierList.addItem("Provisioned Date");
            cmbQualifierList.addItem("Deprovisioned Date");
        }

        cmbQualifierList.addItem("Email Address");

        // User-defined USR labels are appended in Hashtable key order and kept for lookup in
        // setQualifierSelection.
        ihUsrUserDefinedFields = tcStructureUtil.getUserDefinedCols (getDatabase(), "USR");
        final Enumeration e = ihUsrUserDefinedFields.keys();

        while (e.hasMoreElements())
        {
            final String msFieldLabel = (String) e.nextElement();
            cmbQualifierList.addItem(msFieldLabel);
        }

        if (name != null && !name.equals(""))
            cmbQualifierList.setValue(name);
    }

    /*
    Makes the literal invisible and the associated label
    invisible.
    */
    private void disableLiterals()
    {
        // Hides the literal component and its label without removing the component.
        cmpLiteral.setVisible(false);
        lbLiteral.setVisible(false);
    }

    /**
      *    Loads the adapter variable of the given record into this form. When the
      *    variable is already mapped, its mapping is queried and shown for editing.
      */
    public void loadFor(tcDataSet pQDS, String psSdkKey, String psSreKey, String psAdpKey)
    {
        // The keys are stored first because jbInit and initClassVars concatenate them into
        // queries.
        isSdkKey = psSdkKey;
        isAdpKey = psAdpKey;
        try
        {
            // "N" means a new mapping; any other value opens the saved mapping for editing. A null
            // flag throws here and the catch below stops the load.
            final String msMapped = pQDS.getString("mapped");
            if (msMapped.equals("N"))  // an unmapped variable
                ibEdit = false;
            else
                ibEdit = true;

            //  Set record selected for Buttons to be save.
            dfsSreKey.setValue(psSreKey);
            // Variable key, name, SVD key and data type come from the caller's row and must be set
            // before jbInit reads them.
            dfsAdvKey.setValue(pQDS.getString("adv_key"));
            dfsVariableName.setValue(pQDS.getString("adv_name"));
            isSvdKey = pQDS.getString("adv_svd_key");
            isDataType = pQDS.getString("adv_data_type");
            // Fills the data type field, adding the IT resource type name in brackets when it
            // applies.
            setDataType(ioDataProvider, pQDS.getString("adv_data_type"), isSvdKey);

            // Builds the layout, the query with isAdpKey, and the Map To choices.
            jbInit();

            if (ibEdit)
            {
                // Loads the saved RAV row; setEditedFields then reads it through getDataSet.
                OnQuery();
                setEditedFields();
            }

            // Written again after the query step so the caller's keys are the final values in the
            // bound key fields.
            dfsSreKey.setValue(psSreKey);
            dfsAdvKey.setValue(pQDS.getString("adv_key"));

            // Marks the form as fully initialised once all fields are set.
            this.setInitComplete(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
      *    Intilizes the field when we are in edit mode.
      */
    private void setEditedFields()
    {
        // Restores the qualifier and Map To text from the loaded row, then the extra IT selections
        // that plain text values do not cover.
        try
        {
            //  Set Qualifier
            cmbQualifierList.setTextValue(getDataSet().getString("RAV_map_qualifier"));
            cmbMapTo.setTextValue(getDataSet().getString("RAV_MAP_TO"));

            //  Set IT Resource
            if (cmbMapTo.getTextValue().equals("IT Resource"))
            {
                // For IT Resource the saved qualifier is reselected as a combo item when it is not
                // blank.
                String msQualifier = getDataSet().getString("RAV_map_qualifier").trim();
                if (!msQualifier.equals(""))
                    cmbQualifierList.setSelectedItem(getDataSet().getString("RAV_map_qualifier"));

            }

            //  Set IT Resources
            if (cmbMapTo.getTextValue().equals("IT Resources"))
            {
                // For IT Resources the saved SPD_KEY gives the property name and SVD key, and that
                // SVD key gives the asset type name; both are shown in the IT asset combos.
                tcDataSet qDS1 = new tcDataSet();
                qDS1.setQuery(getDatabase(), "SELECT SVD_KEY, SPD_FIELD_NAME FROM spd WHERE spd_key='" + escapeLiteral(getDataSet().getString("SPD_KEY")) + "'");
                qDS1.executeQuery();
                String msProperty = qDS1.getString("SPD_FIELD_NAME");
                String msSvdKey = qDS1.getString("SVD_KEY");
                qDS1 = new tcDataSet();
                qDS1.setQuery(getDatabase(), "SELECT SVD_SVR_TYPE FROM svd WHERE svd_key='" + escapeLiteral(msSvdKey) + "'");
                qDS1.executeQuery();
                cmbITAssetType.setTextValue(qDS1.getString("SVD_SVR_TYPE"));
                cmbITProperty.setTextValue(msProperty);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
    Sets up the form according to the MapTo field selection in
    the deisgner.
    */
    private void setMapToSelection(String psMapTo)
    {
        //  If they move away from literal field then make it
        //  invisible again.
        removeLiteralField();
        // Each branch calls setUpOne to reset common visibility, empties cmbItemType with ioAction
        // detached so the clearing does not write into cmpLiteral, then fills the qualifier list
        // for its choice.
        if (psMapTo.equals("Organization Definition"))
        {
            setUpOne();
            cmbItemType.removeActionListener(ioAction);
            cmbItemType.removeAllItems();
            cmbItemType.setEnabled(false);
            cmbItemType.addActionListener(ioAction);
            addOrganizationDefQualifiers();
        }
        else if (psMapTo.equals("IT Resources"))
        {
            setUpOne();
            cmbItemType.removeActionListener(ioAction);
            cmbItemType.removeAllItems();
            cmbItemType.setEnabled(false);
            cmbItemType.addActionListener(ioAction);
            addAssetTypeQualifiers();
            // The current qualifier is resolved at once instead of waiting for a qualifier event.
            setQualifierSelection(cmbMapTo.getTextValue(), cmbQualifierList.getTextValue());
        }
        else if (psMapTo.equals("IT Resource"))
        {
            setUpOne();
            cmbItemType.removeActionListener(ioAction);
            cmbItemType.removeAllItems();
            cmbItemType.setEnabled(false);
            cmbItemType.addActionListener(ioAction);
            //Temporarily stop listening for the IT resource to
            //prevent updates to the cmpLiteral.
            cmbQualifierList.removeActionListener(ioQualifierAction);
            addITResourceQualifiers();
            cmbQualifierList.addActionListener(ioQualifierAction);
        }
        else if (psMapTo.equals("Process Data") ||
                 psMapTo.equals("Object Data"))
        {
            setUpOne();
            cmbItemType.removeActionListener(ioAction);
            cmbItemType.removeAllItems();
            cmbItemType.setEnabled(false);
            cmbItemType.addActionListener(ioAction);
            // Cleared here and again inside addProcessObjectDataQualifiers.
            cmbQualifierList.removeAllItems();
            addProcessObjectDataQualifiers();
        }
        else if (psMapTo.equals("Process Definition"))
        {
            setUpOne();
            cmbItemType.removeActionListener(ioAction);
            cmbItemType.removeAllItems();
            cmbItemType.setEnabled(false);
            cmbItemType.addActionListener(ioAction);
            addProcessDefQualifiers();
        }
        else if (psMapTo.equals("Resource Object Definition"))
        {
            setUpOne();
            cmbItemType.removeActionListener(ioAction);
            cmbItemType.removeAllItems();
            cmbItemType.setEnabled(false);
            cmbItemType.addActionListener(ioAction);
            addResourceDefQualifiers();
        }
        else if (psMapTo.equals("User Definition"))
        {
            setUpOne();
            cmbItemType.removeActionListener(ioAction);
            cmbItemType.removeAllItems();
            cmbItemType.setEnabled(false);
            cmbItemType.addActionListener(ioAction);
            addUserDefQualifiers();
        }
        else if (psMapTo.equals("Literal"))
        {
            setUpOne();
            // The literal path shows a visible component built for the variable's own data type.
            ioMapType = "LITERAL";
            //  Add literal.
            enableLiterals();
            cmbItemType.removeActionListener(ioAction);
            cmbItemType.removeAllItems();
            cmbItemType.setEnabled(false);
            cmbItemType.addActionListener(ioAction);
            txtLiteral.setTextValue("");
            // The qualifier listener is detached while the single type item is added, so the
            // addition does not trigger qualifier handling.
            cmbQualifierList.removeActionListener(ioQualifierAction);
            addLiteralQualifiers();
            cmbQualifierList.addActionListener(ioQualifierAction);
            // Mode 1 makes the literal visible, replacing the hidden String component made by
            // setUpOne.
            setLiteralField(isDataType, 1);
            try
            {
                // A stored literal is kept only when the loaded row was already a Literal mapping;
                // otherwise the new component is cleared. A missing data set lands in the catch.
                if (!getDataSet().getString("RAV_map_to").equals("Literal"))
                {
                    ((tcTextField) cmpLiteral).setTextValue("");
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (psMapTo.equals("Response Code"))
        {
            // Response Code needs no qualifier, so the qualifier combo and its label are hidden.
            setUpOne();
            ioMapType = "RESPONSECODE";
            cmbItemType.removeActionListener(ioAction);
            cmbItemType.removeAllItems();
            cmbItemType.setEnabled(false);
            cmbItemType.addActionListener(ioAction);
            cmbQualifierList.setVisible(false);
            lbQualifier.setVisible(false);
        }
        else if (psMapTo.equals("Task Information"))
        {
            // Task Information offers the two schedule qualifiers Note and Reason.
            setUpOne();
            ioMapType = "TASKINFO";
            cmbItemType.removeActionListener(ioAction);
            cmbItemType.removeAllItems();
            cmbItemType.setEnabled(false);
            cmbItemType.addActionListener(ioAction);
            addScheduleItemQualifiers();
        }
    }

    /*
    Sets the map type, the mapped column and its length according
    to the MapTo field selection and the Qualifier field.
    */
    private void setQualifierSelection(String psMapTo, String psQualifier)
    {
        // A null or empty qualifier changes nothing.
        if (psQualifier != null && !psQualifier.equals(""))
        {
            if (psMapTo.equalsIgnoreCase("Task Information"))
            {
                ioMapType = "TASKINFO";
                String isColumnValue = null;
                if (psQualifier.equalsIgnoreCase("Note"))
                    isColumnValue = "sch_note";
                else if
                (psQualifier.equalsIgnoreCase("Reason"))
                    isColumnValue = "sch_reason";
                // A qualifier other than Note or Reason leaves the column null; getColSize then
                // fails inside its own catch and returns "0".
                txtColLength.setTextValue(getColSize("sch", isColumnValue));
            }
            else
            if (psMapTo.equalsIgnoreCase("Organization Definition"))
            {
                // Creates a hidden String component bound to RAV_MAP_VALUE and clears it, so the
                // resolved column name becomes the saved map value.
                ioMapType = "ACCOUNTDATA";
                String isColumnValue = null;
                setLiteralField("String", 0);
                ((tcTextField) cmpLiteral).setTextValue("");
                if (psQualifier.equalsIgnoreCase("Organization Name"))
                    isColumnValue = "act_name";
                else
                if (psQualifier.equalsIgnoreCase("Organization Type"))
                    isColumnValue = "act_cust_type";
                else
                if (psQualifier.equalsIgnoreCase("Organization Status"))
                    isColumnValue = "act_status";
                else
                if (psQualifier.equalsIgnoreCase("Organization ID"))
                    isColumnValue = "act_key";
                else
                if (psQualifier.equalsIgnoreCase("Organization Parent ID"))
                    isColumnValue = "PARENT_KEY";
                else
                {
                    // Labels not in the fixed list are looked up in the ACT user-defined columns
                    // loaded by addOrganizationDefQualifiers.
                    tcColumnMetaData moUserDefinedCol = null;

                    if (ihActUserDefinedFields.containsKey(psQualifier))
                    {
                        moUserDefinedCol = (tcColumnMetaData) ihActUserDefinedFields.get(psQualifier);
                    }

                    if (moUserDefinedCol != null)
                        isColumnValue = moUserDefinedCol.getColName();
                }

                // Only a resolved column is written; "Organization Name", for example, stores
                // act_name and the size of act_name from the ACT table.
                if (isColumnValue != null)
                {
                    ((tcTextField) cmpLiteral).setTextValue(isColumnValue);
                    txtColLength.setTextValue(getColSize("act",isColumnValue));
                }
            }
            else
            if (psMapTo.equalsIgnoreCase("Resource Object Definition"))
            {
                // Same pattern as the organization branch, using the OBJ table and its
                // user-defined columns.
                ioMapType = "OBJDATA";
                String isColumnValue = null;
                setLiteralField("String", 0);
                ((tcTextField) cmpLiteral).setTextValue("");
                if (psQualifier.equalsIgnoreCase("Object Name"))
                    isColumnValue = "obj_name";
                else
                if (psQualifier.equalsIgnoreCase("Object Type"))
                    isColumnValue = "obj_type";
                else
                if (psQualifier.equalsIgnoreCase("Object Target Type"))
                    isColumnValue = "obj_order_for";
                else
                {
                    tcColumnMetaData moUserDefinedCol = null;

                    if (ihObjUserDefinedFields.containsKey(psQualifier))
                    {
                        moUserDefinedCol = (tcColumnMetaData) ihObjUserDefinedFields.get(psQualifier);
                    }

                    if (moUserDefinedCol != null)
                        isColumnValue = moUserDefinedCol.getColName();
                }
                if (isColumnValue != null)
                {
                    ((tcTextField) cmpLiteral).setTextValue(isColumnValue);
                    txtColLength.setTextValue(getColSize("obj",isColumnValue));
                }
            }
            else
            if (psMapTo.equalsIgnoreCase("Process Definition"))
            {
                // Process Definition records only the column length from the PKG table; no map
                // value is written.
                ioMapType = "TOSDATA";
                String isColumnValue = null;
                if (psQualifier.equalsIgnoreCase("Name"))
                    isColumnValue = "pkg_name";
                else
                if (psQualifier.equalsIgnoreCase("Type"))
                    isColumnValue = "pkg_type";
                txtColLength.setTextValue(getColSize("pkg", isColumnValue));
            }
            else
            if (psMapTo.equalsIgnoreCase("User Definition"))
            {
                // Same pattern as the organization branch, using the USR table; for example "User
                // Login" stores usr_login and its size.
                ioMapType = "USERDATA";
                String isColumnValue = null;
                setLiteralField("String", 0);
                ((tcTextField) cmpLiteral).setTextValue("");
                if (psQualifier.equalsIgnoreCase("User Key"))
                    isColumnValue = "usr_key";
                else
                if (psQualifier.equalsIgnoreCase("User Login"))
                    isColumnValue = "usr_login";
                else
                if (psQualifier.equalsIgnoreCase("Type"))
                    isColumnValue = "usr_type";
                else
                if (psQualifier.equalsIgnoreCase("Role"))
                    isColumnValue = "usr_emp_type";
                else
                if (psQualifier.equalsIgnoreCase("User Status"))
                    isColumnValue = "usr_status";
                else
                if (psQualifier.equalsIgnoreCase("First Name"))
                    isColumnValue = "usr_first_name";
                else
                if (psQualifier.equalsIgnoreCase("Last Name"))
                    isColumnValue = "usr_last_name";
                else
                if (psQualifier.equalsIgnoreCase("Middle Initial"))
                    isColumnValue = "usr_middle_name";
                else
                if (psQualifier.equalsIgnoreCase("Password"))
                    isColumnValue = "usr_password";
                else
                if (psQualifier.equalsIgnoreCase("Disabled"))
                    isColumnValue = "usr_disabled";
                else
                if (psQualifier.equalsIgnoreCase("Manager"))
                    isColumnValue = "usr_manager";
                else
                if (psQualifier.equalsIgnoreCase("Identity Status"))
                    isColumnValue = "usr_fss";
                else
                if (psQualifier.equalsIgnoreCase("Organization"))
                    isColumnValue = "act_key";
                else
                if (psQualifier.equalsIgnoreCase("Provisioning Date"))
                    isColumnValue = "usr_provisioning_date";
                else
                if (psQualifier.equalsIgnoreCase("Deprovisioning Date"))
                    isColumnValue = "usr_deprovisioning_date";
                else
                if (psQualifier.equalsIgnoreCase("Provisioned Date"))
                    isColumnValue = "usr_provisioned_date";
                else
                if (psQualifier.equalsIgnoreCase("Deprovisioned Date"))
                    isColumnValue = "usr_deprovisioned_date";
                else if (psQualifier.equalsIgnoreCase("Email Address"))
                    isColumnValue = "usr_email";
                 else if (psQualifier.equalsIgnoreCase("Display Name"))
                    isColumnValue = "usr_display_name";
                 else if (psQualifier.equalsIgnoreCase("Common Name"))
                    isColumnValue = "usr_common_name";
                else if (psQualifier.equalsIgnoreCase("State"))
                    isColumnValue = "usr_state";
                else if (psQualifier.equalsIgnoreCase("Street"))
                    isColumnValue = "usr_street";
                else if (psQualifier.equalsIgnoreCase("Home Postal Address"))
                    isColumnValue = "usr_home_postal_address";
                else if (psQualifier.equalsIgnoreCase("Department Number"))
                    isColumnValue = "usr_dept_no";
                else if (psQualifier.equalsIgnoreCase("Description"))
                    isColumnValue = "usr_description";
                else if (psQualifier.equalsIgnoreCase("Employee Number"))
                    isColumnValue = "usr_emp_no";
                else if (psQualifier.equalsIgnoreCase("User Name Preferred Language"))
                    isColumnValue = "usr_name_preferred_lang";
                else if(psQualifier.equalsIgnoreCase("Fax"))
                    isColumnValue = "usr_fax";
                else if (psQualifier.equalsIgnoreCase("Generation Qualifier"))
                    isColumnValue = "usr_gen_qualifier";
                else if (psQualifier.equalsIgnoreCase("Hire Date"))
                    isColumnValue = "usr_hire_date";
                else if (psQualifier.equalsIgnoreCase("Home Phone"))
                    isColumnValue = "usr_home_phone";
                else if (psQualifier.equalsIgnoreCase("Locality Name"))
                    isColumnValue = "usr_locality_name";
                else if (psQualifier.equalsIgnoreCase("Mobile"))
                    isColumnValue = "usr_mobile";
                else if(psQualifier.equalsIgnoreCase("Pager"))
                    isColumnValue = "usr_pager";
                else if (psQualifier.equalsIgnoreCase("Postal Address"))
                    isColumnValue = "usr_postal_address";
                else if(psQualifier.equalsIgnoreCase("Postal Code"))
                    isColumnValue = "usr_postal_code";
                else if (psQualifier.equalsIgnoreCase("PO Box"))
                    isColumnValue = "usr_po_box";
                 else if (psQualifier.equalsIgnoreCase("Telephone Number"))
                    isColumnValue = "usr_telephone_number";
                else if (psQualifier.equalsIgnoreCase("Title"))
                    isColumnValue = "usr_title";
                else if (psQualifier.equalsIgnoreCase("Initials"))
                    isColumnValue = "usr_initials";
                else if (psQualifier.equalsIgnoreCase("Updated By"))
                    isColumnValue = "usr_updateby";
                else if (psQualifier.equalsIgnoreCase("Country"))
                    isColumnValue = "usr_country";
                else if(psQualifier.equalsIgnoreCase("LDAP Organization"))
                    isColumnValue = "usr_ldap_organization";
                else if (psQualifier.equalsIgnoreCase("LDAP GUID"))
                    isColumnValue = "usr_ldap_guid";
                else if (psQualifier.equalsIgnoreCase("Preferred Language"))
                    isColumnValue = "usr_language";
                else if (psQualifier.equalsIgnoreCase("Time Zone"))
                    isColumnValue = "usr_timezone";
                else if (psQualifier.equalsIgnoreCase("Created On"))
                    isColumnValue = "usr_create";
                else if (psQualifier.equalsIgnoreCase("Created By"))
                    isColumnValue = "usr_createby";
                else if (psQualifier.equalsIgnoreCase("Updated On"))
                    isColumnValue = "usr_update";
                else if (psQualifier.equalsIgnoreCase("Start Date"))
                    isColumnValue = "usr_start_date";
                else if (psQualifier.equalsIgnoreCase("End Date"))
                    isColumnValue = "usr_end_date";
                else
                {
                    // Labels matching no fixed qualifier are looked up in the USR user-defined
                    // columns loaded by addUserDefQualifiers.
                    tcColumnMetaData moUserDefinedCol = null;
                    if (ihUsrUserDefinedFields.containsKey(psQualifier))
                    {
                        moUserDefinedCol = (tcColumnMetaData) ihUsrUserDefinedFields.get(psQualifier);
                    }
                    if (moUserDefinedCol != null)
                    {
                        isColumnValue = moUserDefinedCol.getColName();
                        ((tcTextField) cmpLiteral).setTextValue(isColumnValue);
                    }
                }
                // A label found nowhere leaves both the cleared literal and the length field
                // unchanged.
                if (isColumnValue != null)
                {
                    ((tcTextField) cmpLiteral).setTextValue(isColumnValue);
                    txtColLength.setTextValue(getColSize("usr", isColumnValue));
                }
            }
            else
            if (   psMapTo.equalsIgnoreCase("Process Data")
                || psMapTo.equalsIgnoreCase("Object Data"))
            {
                // The column name and length come from the SDC rows cached by
                // addProcessObjectDataQualifiers rather than database metadata; an entry {name,
                // "50"} sets the length to 50, and a blank length is not written.
                ioMapType = "PROCESSDATA";
                String[] isaColName_Size = (String[]) hSDK_ColName_ColLength.get(psQualifier);
                if (isaColName_Size != null && isaColName_Size.length != 0)
                {
                    ((tcTextField) cmpLiteral).setTextValue(isaColName_Size[0]);
                    if (isaColName_Size[1] != null && !isaColName_Size[1].equals(""))
                        txtColLength.setTextValue(isaColName_Size[1]);
                }
            }
            else if (psMapTo.equals("IT Resources"))
            {
                // Both IT branches only set the map type; the server key itself is written in
                // OnSave.
                ioMapType = "ITASSETS";
                String[] ss = (String[]) hSDK_ColName_ColLength.get(psQualifier);
            }
            else if (psMapTo.equals("IT Resource"))
            {
                ioMapType = "ITASSETS";
                String s = (String) ivSvrKeys.elementAt(cmbQualifierList.getSelectedIndex());
            }
        }
    }

    /*
    Sets up the literal field and its associated label
    so that it is visible.
    */
    private void enableLiterals()
    {
        // Only a tcTextField literal is cleared; other component kinds keep their value.
        cmpLiteral.setVisible(true);
        lbLiteral.setVisible(true);
        if (cmpLiteral instanceof tcTextField)
            ((tcTextField)cmpLiteral).setTextValue("");

    }

    /*
    Gets the size of a column specified in the second variable
    of a table specified in the first variable.
    */
    private String getColSize(String psTable, String psColName)
    {
        // Returns "0" when the column is not found or the lookup fails. Names match ignoring case
        // and the scan stops at the first match; ("usr", "usr_login") returns that row's
        // column_size.
        String isSize = "0";
        try
        {
            tcDataSet qds = generateColumns(psTable);

            boolean bStop = false;
            for (int x = 0; x < qds.getRowCount() && !bStop; x++)
            {
                qds.goToRow(x);
                if (psColName.equalsIgnoreCase(qds.getString("column_name")))
                {
                    bStop = true;
                    isSize = qds.getString("column_size");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isSize;
    }

    /*
    Prepares the structure of columns of a table specified in the
    psTable variable.
    */
    private tcDataSet generateColumns(String psTable) throws Exception
    {
        tcDataSet qds = new tcDataSet();
        // The table name is uppercased and "%" requests every column; getColSize then matches
        // names itself.
        qds.setDataSetData(getDatabase().getColumns(null, null, psTable.toUpperCase(), "%"));
        return qds;
    }

    /*
    Doubles single quotes so that the value can be placed inside
    a quoted SQL string literal.
    */
    private static String escapeLiteral(String psValue)
    {
        // Null stays null; A'B becomes A''B.
        return psValue == null ? null : psValue.replace("'", "''");
    }

    /*
    Sets the DataType field to demonstrate the type of the value
    mapped.
    */
    private void setDataType(tcDataProvider poDataProvider, String psDataType, String psSvdKey)
    {
        // Both arguments are trimmed, so a null data type throws here; a null SVD key stays null.
        psDataType = psDataType.trim();
        // A null SVD key is kept as null and then quoted into the lookup by escapeLiteral.
        psSvdKey = psSvdKey == null ? null : psSvdKey.trim();

        // Only an exact "IT Resource" type looks up the server type; a type name T is shown as "IT
        // Resource (T)", and a missing one as "IT Resource ()".
        if (psDataType.equals("IT Resource"))
        {
            try
            {
                tcDataSet moSVD = new tcDataSet();
                moSVD.setQuery(poDataProvider, "SELECT SVD_SVR_TYPE FROM svd WHERE svd_key='" + escapeLiteral(psSvdKey) + "'");
                moSVD.executeQuery();
                String msTmp = moSVD.getString("SVD_SVR_TYPE");
                if (msTmp == null)
                    msTmp = "";
                dfsSvrType.setTextValue(msTmp);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            dfsDataType.setTextValue(psDataType + " (" + dfsSvrType.getTextValue() + ")");
        }
        else
            dfsDataType.setTextValue(psDataType);
    }

    /**
     *    When the record is deleted the associated values are reset.
     */
    public void OnDelete()
    {
        // The base delete runs first; the resets leave no literal, qualifiers or item types from
        // the deleted mapping.
        super.OnDelete();
        txtLiteral.setTextValue("");
        txtLiteral.setEnabled(false);
        cmbQualifierList.removeAllItems();
        cmbItemType.removeActionListener(ioAction);
        cmbItemType.removeAllItems();
        cmbItemType.setEnabled(false);
        cmbItemType.addActionListener(ioAction);
    }

    /**
     *    When the record is saved the internal qualifier identifier is set with the
     *    internal key.
     */
    public void OnSave()
    {
        // With no qualifier chosen the method returns inside the try, so super.OnSave is not
        // reached and nothing is saved.
        String msSvrKey = "";
        try
        {
            if ((cmbQualifierList.getTextValue() == null) || (cmbQualifierList.getTextValue().equals("")))
            {
                return;
            }

            // For either IT choice the selected index gives the server key from ivSvrKeys, or ""
            // with no selection, and the literal and length are cleared; every other Map To stores
            // an empty svr_key.
            if ((cmbMapTo.getTextValue().equals("IT Resource")) || (cmbMapTo.getTextValue().equals("IT Resources")))
            {
                int mnIdx = cmbQualifierList.getSelectedIndex();
                if (mnIdx > -1) {
                    msSvrKey = (String) ivSvrKeys.elementAt(mnIdx);
                    getDataSet().setString("svr_key", msSvrKey);
                }
                else
                    getDataSet().setString("svr_key", "");
                ((tcTextField) cmpLiteral).setTextValue("");
                txtColLength.setTextValue("");
            }
                else
                    getDataSet().setString("svr_key", "");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after svr_key is set, and also after an exception in the preparation is caught.
        super.OnSave();
    }

    /*
    Sets the literal field according to the data type, which the
    psDataType variable contains, and shows it unless pnMode is 0.
    */
    private void setLiteralField(String psDataType, int pnMode)
    {
        // The old RAV_MAP_VALUE component is removed first so only one component bound to that
        // column is in the group box; a null or empty type adds nothing and cmpLiteral keeps its
        // removed component.
        removeLiteralField();

        if (psDataType != null && !psDataType.equals(""))
        {
            // The factory chooses the component class from the data type name.
            cmpLiteral = tcLitFactory.getLitField(psDataType);
            dtRed = (tcDataSetReader) cmpLiteral;
            dtRed.setColumnName("RAV_MAP_VALUE");
            // Mode 0 builds a hidden component, used when the map value is a column name set by
            // code.
            if (pnMode == 0)
            {
                cmpLiteral.setVisible(false);
                lbLiteral.setVisible(false);
            }
            else
            {
                cmpLiteral.setVisible(true);
                lbLiteral.setVisible(true);
                if (psDataType.equalsIgnoreCase("Date"))
                    lbLiteral.setState(LABEL_LOOKUP);
                else
                    lbLiteral.setState(LABEL_NORMAL);
            }

            // An empty Boolean literal defaults to "TRUE".
            if (psDataType.equals("Boolean") && dtRed.getTextValue().equals(""))
                dtRed.setTextValue("TRUE");

            // Any type ending in "String" starts with an empty value.
            if(psDataType.trim().endsWith("String"))
                ((tcTextField) cmpLiteral).setTextValue("");

            // Placed at the literal row beside lbLiteral.
            gbMainGroupBox.add(cmpLiteral,new XYConstraints(100,   135, 180, -1));
        }
    }

    public void removeLiteralField()
    {
        // Scans from the last component back so removing one does not shift the indexes still to
        // be visited; every component bound to RAV_MAP_VALUE, in any case, is hidden and removed.
        int numOfComp = gbMainGroupBox.getComponentCount();
        for (int i = numOfComp-1; i >=0; i--)
        {
            Component cmpToRemove = gbMainGroupBox.getComponent(i);
            if (cmpToRemove instanceof tcDataSetReader)
            {
                tcDataSetReader dtRedToMemove = (tcDataSetReader) cmpToRemove;
                if (dtRedToMemove.getColumnName() != null && dtRedToMemove.getColumnName().equalsIgnoreCase("RAV_MAP_VALUE"))
                {
                    cmpToRemove.setVisible(false);
                    gbMainGroupBox.remove(cmpToRemove);
                }
            }
        }
    }

    /*
    Sets the veiwable fields to be visible for qualifier,
    literal value, and all components common to them.
    */
    private void setUpOne()
    {
        // Creates a hidden String literal, hides the literal and IT widgets, and shows the
        // qualifier row, the common state each Map To branch starts from.
        setLiteralField("String",0);
        disableLiterals();
        cmbQualifierList.setVisible(true);
        lbQualifier.setVisible(true);
        disableITAssets();
    }
}
