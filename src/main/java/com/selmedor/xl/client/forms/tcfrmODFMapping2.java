/*
 * Edits one row of the odf table, which maps a source field to a target field for a given tos key.
 * jbInit binds the row's columns, lays out three hidden key fields and three combo boxes, then
 * loads the table-mapping rows for the current tos key. Choosing a table mapping clears and
 * refills the source and sink combos, either with parent object and process fields (blank mapping)
 * or with the child form fields named by the mapping. The three HashMaps turn the shown labels
 * back into stored names, and OnSave writes those names before calling super.OnSave. The tos key
 * must be set before jbInit, because the queries it triggers read it.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

public class tcfrmODFMapping2 extends tcfrmMain implements ActionListener
{
    /**
     * Hidden fields bound by column name, so the base form carries the row's keys without showing
     * them.
     */
    private tcTextField dfsOdfKey = new tcTextField();
    private tcTextField dfsTosKey = new tcTextField();
    private tcTextField dfsObjKey = new tcTextField();
    private tcGroupBox gbMain = new tcGroupBox();
    private tcLabel lbTableMapping = new tcLabel("Table Mapping");
    private tcLabel lbDataSource = new tcLabel("Data Source");
    private tcLabel lbDataSink = new tcLabel("Data Sink");
    private tcDataComboBox cmbTableMapping = new tcDataComboBox();
    private tcDataComboBox cmbDataSource = new tcDataComboBox();
    private tcDataComboBox cmbDataSink = new tcDataComboBox();

    /**
     * Source combo label mapped to its sdc_name; labels are the keys, so a repeated label keeps
     * only its last name.
     */
    private HashMap ihObjectFields = new HashMap();
    /**
     * Sink combo label mapped to a pair: sdc_name and the child form's sdk_key, or "" for a
     * parent-form field.
     */
    private HashMap ihProcessFields = new HashMap();
    /**
     * Table-mapping name (odf_source_name) mapped to a pair: source child name and target child
     * name.
     */
    private HashMap ihTableMappings = new HashMap();


    /**
     * Does no setup; loadFor or loadForEdit must be called later to build the form.
     */
    public tcfrmODFMapping2()
    {

    }

    /**
     * When pbJBInit is true the form is built at once; a failure is printed and reported through
     * setInitComplete(false) rather than thrown.
     */
    public tcfrmODFMapping2(boolean pbJBInit)
    {
        if (pbJBInit)
        {
            try
            {
                jbInit();
                setInitComplete(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                setInitComplete(false);
            }
        }
    }

    private void jbInit()
    {
        // Initialize Query parameters
        setQueryString("SELECT ODF_METADATA_FLAG," +
                       "ODF_SOURCE_NAME, " +
                       "ODF_TARGET_NAME," +
                       "ODF_KEY, " +
                       "TOS_KEY, " +
                       "OBJ_KEY, " +
                       "ODF_SOURCE_CHILD_NAME, " +
                       "ODF_TARGET_CHILD_NAME, " +
                       "ODF_NOTE, " +
                       "ODF_ROWVER " +
                       "FROM odf");

        // odf_note is set apart as the notes column, and odf_key and odf_rowver are named as the
        // key and row-version columns.
        setColumnNames(new String[] { "odf_key",
                               "tos_key",
                               "obj_key",
                               "odf_source_name",
                               "odf_target_name",
                               "odf_source_child_name",
                               "odf_target_child_name",
                               "odf_metadata_flag",
                               "odf_rowver"
                               });
        setNotesColumnName("odf_note");
        setKeyNames(new String[] { "odf_key" });
        setRowverNames(new String[] { "odf_rowver" });
        setDataObjName("com.selmedor.xl.client.dataobj.tcODFClient");

        this.setLayout(new BorderLayout());
        this.add(gbMain, BorderLayout.CENTER);

        gbMain.setTitle("Data Flow Field Mapping");
        gbMain.setLayout(new XYLayout());

        dfsOdfKey.setColumnName("odf_key");
        dfsOdfKey.setVisible(false);
        gbMain.add(dfsOdfKey);

        dfsTosKey.setColumnName("tos_key");
        dfsTosKey.setVisible(false);
        gbMain.add(dfsTosKey);

        dfsObjKey.setColumnName("obj_key");
        dfsObjKey.setVisible(false);
        gbMain.add(dfsObjKey);

        // right-aligned labels
        lbTableMapping.setAlignment(4);
        lbDataSource.setAlignment(4);
        lbDataSink.setAlignment(4);

        // Each label/combo row sits 40 units below the last: labels at x 5 with width 80, combos
        // at x 100 with width 215.
        gbMain.add(lbTableMapping, new XYConstraints(5, 10, 80, -1));
        gbMain.add(lbDataSource, new XYConstraints(5, 50, 80, -1));
        gbMain.add(lbDataSink, new XYConstraints(5, 90, 80, -1));

        gbMain.add(cmbTableMapping, new XYConstraints(100, 10, 215, 23));
        gbMain.add(cmbDataSource, new XYConstraints(100, 50, 215, -1));
        gbMain.add(cmbDataSink, new XYConstraints(100, 90, 215, -1));

        // The listener is attached before initTableMappingSelection runs, so any event the combo
        // raises while it is filled reaches actionPerformed.
        cmbTableMapping.addActionListener(this);
        cmbTableMapping.setActionCommand("Select Table Mapping");

        initTableMappingSelection();
    }

    /**
     * Loads the table-mapping rows (metadata flag '1') for the current tos key into the combo,
     * after a leading blank entry that means "no mapping". Any exception is swallowed, which can
     * leave only the blank entry.
     */
    private void initTableMappingSelection()
    {

        try
        {
            tcDataSet mqdsData = new tcDataSet();

            // The tos key is put into the SQL unquoted, so it must hold a numeric key.
            mqdsData.setQuery(getDatabase(), "SELECT odf_source_name, odf_source_child_name, odf_target_child_name FROM odf WHERE tos_key=" + dfsTosKey.getTextValue() + " AND " +
                              "odf_metadata_flag='1'");

            mqdsData.executeQuery();

            int mnCount = mqdsData.getRowCount();
            cmbTableMapping.addItem("");
            cmbTableMapping.fireMyEvent();

            for (int x = 0; x < mnCount; x++)
            {
                mqdsData.goToRow(x);
                cmbTableMapping.addItem(mqdsData.getString("odf_source_name"));
                ihTableMappings.put(
                        mqdsData.getString("odf_source_name")
                    ,
                        new String[] { mqdsData.getString("odf_source_child_name"), mqdsData.getString("odf_target_child_name") }
                    );

            }

        }
        catch (Exception poEx)
        {}

    }

    /**
     * Starts a new mapping for psTosKey. The key is stored before jbInit because jbInit's
     * table-mapping query reads it.
     */
    public void loadFor(tcBaseForm poBaseForm, String psTosKey)
    {

        setParentWindow(poBaseForm);

        try
        {
            dfsTosKey.setValue(psTosKey);
            jbInit();

            setInitComplete(true);
        }
        catch (Exception exception)
        {
            setInitComplete(false);
        }
    }

    /**
     * Opens an existing row. The odf and tos keys are set before jbInit and OnQuery, then the
     * combos are set from the source_label and sink_label columns, which poData must contain.
     */
    public void loadForEdit(tcBaseForm poBaseForm, tcDataSet poData)
    {
        setParentWindow(poBaseForm);

        try
        {
            dfsOdfKey.setValue(poData.getString("odf_key"));
            dfsTosKey.setValue(poData.getString("tos_key"));
            jbInit();
            OnQuery();

            setInitComplete(true);
            cmbDataSource.setValue(poData.getString("source_label"));
            cmbDataSink.setValue(poData.getString("sink_label"));
        }
        catch (Exception exception)
        {
            setInitComplete(false);
        }
    }

    /**
     * Fills the source combo with the active-version fields of the object definition (sdk_type
     * 'O') behind the tos's package. Returns true only if at least one field was found, e.g. three
     * rows give three entries and true. On an error it shows a dialog and returns false.
     */
    private boolean addObjectFields()
    {

        boolean mbFoundParentDataSource = false;

        try
        {
            tcDataSet mqdsData = new tcDataSet();

            mqdsData.setQuery(getDatabase(), "SELECT pkg.obj_key FROM tos tos, pkg pkg WHERE tos.pkg_key=pkg.pkg_key AND tos.tos_key=" + dfsTosKey.getTextValue());
            mqdsData.executeQuery();
            // Only the dataset's current row is read. The object key is kept in the hidden field
            // and is also reused by OnNew.
            dfsObjKey.setTextValue(mqdsData.getString("obj_key"));

            mqdsData.setQuery(getDatabase(), "SELECT sdc.sdc_name, sdc.sdc_label FROM sdc sdc, sdk sdk, obj obj WHERE obj.sdk_key=sdk.sdk_key AND sdk.sdk_key=sdc.sdk_key AND sdk.sdk_active_version=sdc.sdc_version AND obj.obj_key=" + dfsObjKey.getTextValue() + " AND sdk.sdk_type='O'");
            mqdsData.executeQuery();

            int mnCount = mqdsData.getRowCount();

            if (mnCount > 0)
                mbFoundParentDataSource = true;

            for (int x = 0; x < mnCount; x++)
            {
                mqdsData.goToRow(x);
                cmbDataSource.addItem(mqdsData.getString("sdc_label"));
                ihObjectFields.put(mqdsData.getString("sdc_label"),
                                        mqdsData.getString("sdc_name"));
            }

            return mbFoundParentDataSource;
        }
        catch (Exception poEx)
        {
            tcErrorDialog poDialog = new tcErrorDialog(getFrame(), "An error occurred adding the object fields to the \'Data Source\' drop down: " + poEx.toString());
        }
        return false;
    }

    /**
     * Adds the fields of the mapping's source child form (pair index 0), found by sdk_name. A
     * mapping name missing from ihTableMappings makes msArray null, and the resulting exception is
     * shown in the error dialog.
     */
    private void addObjectChildFields(String psTableMapping)
    {

        try
        {
            String[] msArray = (String[]) ihTableMappings.get(psTableMapping);
            String msSDK_Object = msArray[0];

            tcDataSet mqdsData = new tcDataSet();

            // The name sits inside a single-quoted SQL literal, so quoteLiteral doubles any quote
            // in it.
            mqdsData.setQuery(getDatabase(), "SELECT sdc.sdc_name, sdc.sdc_label FROM sdk sdk, sdc sdc WHERE sdk.sdk_key=sdc.sdk_key AND sdk.sdk_active_version=sdc.sdc_version AND sdk.sdk_name='" + quoteLiteral(msSDK_Object) + "'");
            mqdsData.executeQuery();

            int mnCount = mqdsData.getRowCount();

            for (int x = 0; x < mnCount; x++)
            {
                mqdsData.goToRow(x);
                cmbDataSource.addItem(mqdsData.getString("sdc_label"));
                ihObjectFields.put(mqdsData.getString("sdc_label"),
                                        mqdsData.getString("sdc_name"));
            }
        }
        catch (Exception e)
        {
            tcErrorDialog poDialog = new tcErrorDialog(getFrame(), "An error occurred adding child object fields to the \'Data Source\' drop down: " + e.toString());
        }
    }


    /**
     * Fills the sink combo in two passes: the parent process form's fields (sdk_type 'P') with an
     * empty child key, then the fields of each child form linked through sdh to the parent's
     * active version. Each child label gets the form description, e.g. label Name on form Orders
     * becomes "Name (Orders)" and maps to its sdc_name and sdk_key.
     */
    private void addProcessFields()
    {

        try
        {
            tcDataSet mqdsData = new tcDataSet();

            mqdsData.setQuery(getDatabase(), "SELECT sdk.sdk_key, sdk.sdk_active_version FROM sdk sdk, tos tos WHERE tos.sdk_key=sdk.sdk_key AND tos.tos_key=" + dfsTosKey.getTextValue() + " AND sdk.sdk_type='P'");
            mqdsData.executeQuery();

            // Only the dataset's current row is read; these two values limit the sdh child lookup
            // below.
            String msParentSDK = mqdsData.getString("sdk_key");
            String msActiveVersion = mqdsData.getString("sdk_active_version");

            mqdsData.setQuery(getDatabase(), "SELECT sdc.sdc_name, sdc.sdc_label, sdk.sdk_key, sdk.sdk_active_version FROM sdc sdc, sdk sdk, tos tos WHERE tos.sdk_key=sdk.sdk_key AND sdk.sdk_key=sdc.sdk_key AND sdk.sdk_active_version=sdc.sdc_version AND tos.tos_key=" + dfsTosKey.getTextValue() + " AND sdk.sdk_type='P'");
            mqdsData.executeQuery();

            int mnCount = mqdsData.getRowCount();

            for (int x = 0; x < mnCount; x++)
            {
                mqdsData.goToRow(x);
                cmbDataSink.addItem(mqdsData.getString("sdc_label"));
                ihProcessFields.put(mqdsData.getString("sdc_label"),
                                        new String[] { mqdsData.getString("sdc_name"), "" });
            }

            mqdsData.setQuery(getDatabase(), "SELECT sdc_name, sdc_label, sdk_form_description, sdk.sdk_key FROM sdk sdk, sdc sdc WHERE sdk.sdk_key=sdc.sdk_key AND sdc.sdc_version=sdk.sdk_active_version AND sdk.sdk_key IN(SELECT sdh_child_key FROM sdh WHERE sdh_parent_key=" + msParentSDK + " AND sdh_parent_version=" + msActiveVersion + ")");
            mqdsData.executeQuery();

            mnCount = mqdsData.getRowCount();

            for (int x = 0; x < mnCount; x++)
            {
                mqdsData.goToRow(x);
                cmbDataSink.addItem(mqdsData.getString("sdc_label") + " (" + mqdsData.getString("sdk_form_description") + ")");
                ihProcessFields.put(mqdsData.getString("sdc_label") + " (" + mqdsData.getString("sdk_form_description") + ")",
                                        new String[] { mqdsData.getString("sdc_name"), mqdsData.getString("sdk_key") });
            }
        }
        catch (Exception poEx)
        {
            tcErrorDialog poDialog = new tcErrorDialog(getFrame(), "An error occurred adding the process fields to the \'Data Sink\' drop down: " + poEx.toString());
        }
    }

    /**
     * Same as addObjectChildFields, but uses the target child name (pair index 1) and fills the
     * sink combo with empty child keys.
     */
    private void addProcessChildFields(String psTableMapping)
    {

        try
        {
            String[] msArray = (String[]) ihTableMappings.get(psTableMapping);
            String msSDK_Object = msArray[1];

            tcDataSet mqdsData = new tcDataSet();

            mqdsData.setQuery(getDatabase(), "SELECT sdc.sdc_name, sdc.sdc_label FROM sdk sdk, sdc sdc WHERE sdk.sdk_key=sdc.sdk_key AND sdk.sdk_active_version=sdc.sdc_version AND sdk.sdk_name='" + quoteLiteral(msSDK_Object) + "'");
            mqdsData.executeQuery();

            int mnCount = mqdsData.getRowCount();

            for (int x = 0; x < mnCount; x++)
            {
                mqdsData.goToRow(x);
                cmbDataSink.addItem(mqdsData.getString("sdc_label"));
                ihProcessFields.put(mqdsData.getString("sdc_label"),
                                        new String[] { mqdsData.getString("sdc_name"), "" });
            }
        }
        catch (Exception e)
        {
            tcErrorDialog poDialog = new tcErrorDialog(getFrame(), "An error occurred adding the process child fields to the \'Data Sink\' drop down: " + e.toString());
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Brien
     * becomes O''Brien. Null input returns null.
     */
    private static String quoteLiteral(String psValue)
    {
        if (psValue == null)
            return null;

        StringBuffer msBuffer = new StringBuffer(psValue.length() + 8);
        for (int i = 0; i < psValue.length(); i++)
        {
            char c = psValue.charAt(i);
            if (c == '\'')
                msBuffer.append('\'');
            msBuffer.append(c);
        }
        return msBuffer.toString();
    }

    /**
     * Handles a table-mapping choice by rebuilding both field lists.
     */
    public void actionPerformed(ActionEvent poEvent)
    {
        String msEvent = poEvent.getActionCommand();

        if (msEvent.equals("Select Table Mapping"))
        {
            // Both maps and both combos are cleared first, so labels from the previous mapping
            // can't linger as keys or entries.
            ihObjectFields.clear();
            ihProcessFields.clear();
            cmbDataSource.removeAllItems();
            cmbDataSink.removeAllItems();

            if (cmbTableMapping.getTextValue().equals(""))
            {
                // Process fields are added only when at least one object field was found.
                if (addObjectFields())
                    addProcessFields();
            }
            else
            {
                addObjectChildFields(cmbTableMapping.getTextValue());
                addProcessChildFields(cmbTableMapping.getTextValue());
            }
        }
    }

    /**
     * Turns the combo labels into stored names. If anything fails, for example no sink chosen so
     * the map lookup yields null, an error dialog is shown and the method returns before
     * super.OnSave, so nothing is saved.
     */
    public void OnSave()
    {
        try
        {
            // Flag '0' marks a field mapping, which keeps this row out of
            // initTableMappingSelection's flag '1' query.
            getDataSet().setString("ODF_METADATA_FLAG", "0");

            if (cmbTableMapping.getTextValue().equals(""))
            {

            // Parent case: ODF_SOURCE_CHILD_NAME is not written on this branch.
            getDataSet().setString("ODF_SOURCE_NAME", (String) ihObjectFields.get(cmbDataSource.getTextValue()));

            String[] masArray = (String[]) ihProcessFields.get(cmbDataSink.getTextValue());

            getDataSet().setString("ODF_TARGET_NAME", masArray[0]);

            // The child name is written only for child-form fields. For parent fields,
            // ODF_TARGET_CHILD_NAME is cleared.
            if (!masArray[1].trim().equals(""))
            {
                tcDataSet mqdsData = new tcDataSet();
                // The child sdk_key is resolved to sdk_name because child names are stored and
                // matched by sdk_name, as in addProcessChildFields.
                mqdsData.setQuery(getDatabase(), "SELECT sdk_name FROM sdk WHERE sdk_key=" + masArray[1]);
                mqdsData.executeQuery();

                getDataSet().setString("ODF_TARGET_CHILD_NAME", mqdsData.getString("sdk_name"));
            }
            else
            {
                getDataSet().setString("ODF_TARGET_CHILD_NAME", "");
            }

            }
            else
            {

            // Mapping case: both child names come from the chosen table mapping, not from the
            // field pairs.
            String[] msTableMapArray = (String[]) ihTableMappings.get(cmbTableMapping.getTextValue());
            String[] msProcessFieldArray = (String[]) ihProcessFields.get(cmbDataSink.getTextValue());

            getDataSet().setString("ODF_SOURCE_NAME", (String) ihObjectFields.get(cmbDataSource.getTextValue()));
            getDataSet().setString("ODF_TARGET_NAME", msProcessFieldArray[0]);
            getDataSet().setString("ODF_SOURCE_CHILD_NAME", msTableMapArray[0]);
            getDataSet().setString("ODF_TARGET_CHILD_NAME", msTableMapArray[1]);

            }
        }
        catch (Exception e)
        {
            tcErrorDialog poDialog = new tcErrorDialog(getFrame(), "An error occurred while attempting to save data: " + e.getMessage());
            return;
        }

        super.OnSave();
    }

    /**
     * The object key is read before super.OnNew and put back afterwards, on both the hidden field
     * and the dataset, so the new row keeps it. A failure writing the dataset is ignored.
     */
    public void OnNew()
    {
		String objKey = dfsObjKey.getTextValue();

        super.OnNew();
        dfsObjKey.setTextValue(objKey);

		try
		{
			getDataSet().setString("obj_key", objKey);
		}
		catch (Exception e)
		{
//			Ignore
		}
    }
}
