/*
 * Lets a user define an adapter task that assigns a value to an adapter variable: the task row
 * goes to table adt through the inherited form machinery, and a companion adl row records the
 * assignment. loadForAdd or loadForEdit first sets the adapter key and then calls jbInit, because
 * every lookup query here filters on dfsADP_KEY. Choices then cascade through combo listeners: the
 * variable name sets the operand types, the operand type sets the qualifiers, and the qualifier
 * sets the output parameters or the literal field. Parallel Vectors and arrays turn a combo index
 * into a database key and must stay index-aligned with the combo items. OnSave validates,
 * renumbers sibling tasks for a new task, saves the adt row through the superclass and then writes
 * the adl row.
 */
package com.selmedor.xl.adapterfactory.forms;

import com.selmedor.xl.client.dataobj.tcADLClient;
import com.selmedor.xl.client.dataobj.tcADTClient;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;
import javax.swing.SwingConstants;

public class tcfrmSetVariableTask extends tcfrmMain {
    private static final int LEFT_SIDE = 0;
    private static final int RIGHT_SIDE = 1;

    public static int SELECTION = -1;
    public static final int SET_VARIABLE = 0;

    //to store the keys used to map UI selection with actual DB columns
    private Vector ivRightAdtKey = new Vector();
    /**
     * adv_key strings for the right-hand variable choices, appended by getQualifierVariables in
     * the same order as the items it returns, so index i matches qualifier item i; cleared in
     * OnVariableNameSelection.
     */
    private Vector ivRightAdvKey = new Vector();
    /**
     * adv_key strings for each cmbVariableName item, rebuilt by getAdapterVariables; OnSave maps
     * the selected variable index to ADL_LEFT_ADV_KEY through it, and setQualifiers searches it to
     * reselect a stored variable.
     */
    private Vector ivLeftAdvKey = new Vector();
    /**
     * atp_key values as decimal strings, one per cmbRightValue item, rebuilt by getOutParams;
     * OnSave parses the selected entry into ATP_KEY and loadForEdit locates a stored key with
     * indexOf.
     */
    private Vector ivRightAtpKey = new Vector();

    /**
     * adt_key of the task the new one is inserted after, set by loadForAdd; setTaskSequence reads
     * that task's sequence and adds one, and a root task with a null value gets sequence 0.
     */
    private String isPreviousTask;
    /**
     * adv_data_type of the selected left variable, such as "Integer" or "IT Resource"; set by
     * OnVariableNameSelection and read by the qualifier lists, the qualifier-variable query and
     * the literal validators, which assume it is not null.
     */
    public String isVariableType = null;

    private tcGroupBox gbMainGroupBox = new tcGroupBox();  //main interface
    private tcLabel lbVariableName = new tcLabel("Variable Name");
    private tcLabel lbRightMapTo = new tcLabel("Operand Type");
    private tcLabel lbRightQualifiers = new tcLabel("Operand Qualifier");
    private tcDataComboBox cmbVariableName = new tcDataComboBox();
    private tcDataComboBox cmbRightMapTo = new tcDataComboBox();
    private tcDataComboBox cmbRightQualifiers = new tcDataComboBox();
    /**
     * Holds the output parameters of a PROC_DEFINITION task and sits at the same bounds as
     * dfsLiteralValue, so the add/remove helpers switch which of the two is visible.
     */
    private tcDataComboBox cmbRightValue = new tcDataComboBox();

    /**
     * False for a new task until the first complete save; OnSave reads it to decide whether to
     * renumber siblings and create a new adl row, or to update the adl row already linked to
     * adt_key.
     */
    private boolean bEdit = false;

    /**
     * The hidden fields below are bound to adt columns through setColumnName, so the inherited
     * load and save carry them with the row; dfsADP_KEY also supplies the adapter key to every
     * query this form builds.
     */
    private tcTextField dfsADP_KEY = new tcTextField();
    private tcTextField dfsPARENT_KEY = new tcTextField();
    private tcTextField dfsTaskKey = new tcTextField();
    private tcTextField dfsTaskType = new tcTextField();
    private tcTextField dfsTaskName = new tcTextField();
    private tcTextField dfsSeq = new tcTextField();
    /**
     * Holds a typed literal, the Increment/Decrement step, or a marker such as "Null" while the
     * field is hidden; OnSave stores its trimmed text as ADL_RIGHT_VALUE.
     */
    private tcTextField dfsLiteralValue = new tcTextField();
    private tcDataComboBox cmbLitType = new tcDataComboBox();
    /**
     * adt_type of each Adapter Task qualifier item, parallel to the names and to ivRightAdtKey as
     * built by getAdapterTasks; read by the selected qualifier index to detect PROC_DEFINITION
     * tasks.
     */
    private String[] isaTaskTypes;
    private String isVariableName;
    /**
     * svd_key of an "IT Resource" left variable, otherwise null; getQualifierVariables puts it
     * into its query so that only resources of the same kind are offered.
     */
    private String isVarResourceTypeKey;

    /**
     * Checks the literal when dfsLiteralValue loses focus; the validators detach it while their
     * error dialog is up and attach it again before asking for focus back.
     */
    FocusAdapter ioFocus = new FocusAdapter() {
        public void focusLost(FocusEvent e) {
            taskNameFocusLost(e);
        }
    };


    /**
     * Builds the form at once; any failure is printed and the form is not marked as initialised.
     */
    public tcfrmSetVariableTask(tcBaseForm WindowParent) {
        super(WindowParent);

        try {
            jbInit();
            setInitComplete(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passing false defers jbInit, so a caller such as loadForAdd or loadForEdit can set the
     * adapter key first; a failed init is marked incomplete explicitly.
     */
    public tcfrmSetVariableTask(boolean pbJBInit) {
        if (pbJBInit) {
            try {
                jbInit();

                //after jbInit invoke this method to notify that
                //the form has been initialized
                setInitComplete(true);
            } catch (Exception e) {
                e.printStackTrace();
                setInitComplete(false);
            }
        }
    }

    /**
     * Sets up the inherited query, column list, table, keys, row-version column and data object
     * class, lays out the components and fills the variable combo. The listeners are attached
     * last, so the combo filling inside setUpOne fires no handlers; setVariableNames calls
     * OnVariableNameSelection itself instead.
     */
    private void jbInit() throws Exception {

        //set the query
        setQueryString("SELECT adt.adt_sequence,adp.adp_type,adt.adt_key, adt.adp_key, " +
                "adt.adt_name, adt.adt_sequence, adt.adt_type, adt.adt_parent_key, " +
                "adt.adt_rowver FROM adt adt, adp adp WHERE adp.adp_key=adt.adp_key");

        //set the column names
        setColumnNames(new String[]{"adt_sequence", "adp_type", "adt_key", "adp_key",
                "adt_name", "adt_sequence", "adt_type", "adt_rowver"});

        //sets the table name
        setTableName("adt");

        //set the key names
        setKeyNames(new String[]{"adt_key", "adp_key"});

        //set the rowvernames
        setRowverNames(new String[]{"adt_rowver"});

        //set the data objects name
        setDataObjName("com.selmedor.xl.client.dataobj.tcADTClient");

        //add tc UI components
        this.add(gbMainGroupBox, new XYConstraints(0, 0, 410, 165));
        // The key, parent, type and sequence fields are added but hidden: they only carry adt
        // column values to and from the row.
        gbMainGroupBox.add(dfsADP_KEY);
        gbMainGroupBox.add(dfsPARENT_KEY);
        dfsPARENT_KEY.setColumnName("adt_parent_key");
        dfsPARENT_KEY.setVisible(false);
        dfsADP_KEY.setColumnName("adp_key");
        dfsADP_KEY.setVisible(false);
        gbMainGroupBox.add(dfsTaskKey);
        dfsTaskKey.setVisible(false);
        dfsTaskKey.setColumnName("adt_key");
        gbMainGroupBox.add(dfsTaskType);
        dfsTaskType.setVisible(false);
        dfsTaskType.setColumnName("adt_type");
        gbMainGroupBox.add(dfsSeq);
        dfsSeq.setVisible(false);
        dfsSeq.setColumnName("adt_sequence");
        dfsTaskName.setColumnName("adt_name");
        dfsTaskName.setVisible(false);
        // A new row therefore gets SETVAR_TASK as its adt_type without any user input.
        dfsTaskType.setText("SETVAR_TASK");
        gbMainGroupBox.setTitle("Set Variable Task");
        setUpOne();

        //add listener for rightQualifier combo
        cmbRightQualifiers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OnRightQualifierSelection();
            }
        });

        //add listener for Variable Name selection
        cmbVariableName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OnVariableNameSelection();
            }
        });

        //action listener for mapto combo
        cmbRightMapTo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OnRightMapToSelection();
            }
        });


    }

    /**
     * Fills the qualifier list with the literal kinds allowed for isVariableType, for example
     * "Date" gives Date Literal, Null and Empty Date, and an unlisted type leaves the list empty.
     * Any exception is printed and the list stays cleared.
     */
    private void addLiteralQualifiers() {
        try {
            // Cleared first so entries from an earlier operand type never mix with the literal
            // kinds.
            cmbRightQualifiers.removeAllItems();

            String query = "SELECT adv_data_type FROM adv WHERE adv_name=? AND adp_key=?";

            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(this.getDatabase(), query);
            statement.setString(1, cmbVariableName.getTextValue());
            statement.setString(2, dfsADP_KEY.getTextValue());

            statement.execute();

            // String and Date are the only types that also offer marker qualifiers;
            // OnRightQualifierSelection copies the chosen marker into the literal field.
            if (isVariableType.equals("String")) {
                cmbRightQualifiers.addItem("Text Literal");
                cmbRightQualifiers.addItem("Null");
                cmbRightQualifiers.addItem("Empty String");
            } else if (isVariableType.equals("Character")) {
                cmbRightQualifiers.addItem("Character Literal");
            } else if (isVariableType.equals("Integer")) {
                cmbRightQualifiers.addItem("Integer Literal");
            } else if (isVariableType.equals("Float")) {
                cmbRightQualifiers.addItem("Float Literal");
            } else if (isVariableType.equals("Long")) {
                cmbRightQualifiers.addItem("Long Literal");
            } else if (isVariableType.equals("Short")) {
                cmbRightQualifiers.addItem("Short Literal");
            } else if (isVariableType.equals("Double")) {
                cmbRightQualifiers.addItem("Double Literal");
            } else if (isVariableType.equals("Boolean")) {
                cmbRightQualifiers.addItem("Boolean Literal");
            } else if (isVariableType.equals("Date")) {
                cmbRightQualifiers.addItem("Date Literal");
                cmbRightQualifiers.addItem("Null");
                cmbRightQualifiers.addItem("Empty Date");
            } else if (isVariableType.equals("Byte")) {
                cmbRightQualifiers.addItem("Byte Literal");
            } else if (isVariableType.equals("IT Resource")) {
                cmbRightQualifiers.addItem("Null");
            } else if (isVariableType.equals("Object")) {
                //if Adapter return value, then allow literal
                if (cmbVariableName.getTextValue().equals("Adapter return value")) {
                    cmbRightQualifiers.addItem("Text Literal");
                } else {
                    cmbRightQualifiers.addItem("Null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets everything on the right side whenever the left variable changes, because the valid
     * operands depend on its type. The blank operand type is added before the early return, so
     * even with no variable the combo holds one empty choice. Only numeric types (Integer, Short,
     * Long, Float, Double) get the Increment/Decrement option.
     */
    private void OnVariableNameSelection() {
        isVariableName = cmbVariableName.getTextValue();
        // The combo yields null while it is empty or being refilled; treating that as "" takes the
        // early return below.
        if (isVariableName == null) {
            isVariableName = "";
        }

        //reset all fields
        ivRightAdtKey.clear();
        ivRightAdvKey.clear();
        ivRightAtpKey.clear();
        cmbRightMapTo.removeAllItems();
        cmbRightQualifiers.removeAllItems();
        cmbRightValue.removeAllItems();
        dfsLiteralValue.setTextValue("");
        cmbRightValue.setVisible(false);
        cmbRightMapTo.addItem("");

        if (isVariableName.equals(""))
            return;

        // getVariableType returns "" when its query fails, so the equals calls below never see
        // null from this path.
        isVariableType = getVariableType(isVariableName);
        //if IT RESOURCE
        if (isVariableType.equals("IT Resource")) {
            isVarResourceTypeKey = getResourceTypeKey(isVariableName);
        } else {
            isVarResourceTypeKey = null;
        }

        cmbRightMapTo.addItem("Variable");
        cmbRightMapTo.addItem("Adapter Task");
        cmbRightMapTo.addItem("Literal");

        if (isVariableType.equalsIgnoreCase("Integer") || isVariableType.equalsIgnoreCase("Short") ||
                isVariableType.equalsIgnoreCase("Long") || isVariableType.equalsIgnoreCase("Float") ||
                isVariableType.equalsIgnoreCase("Double")) {
            cmbRightMapTo.addItem("Increment/Decrement");
        }

        // Puts the operand type back on the blank entry so the user has to choose one for the new
        // variable.
        cmbRightMapTo.setSelectedItem("");

    }

    /**
     * Rebuilds the qualifier list and shows the matching value input for the chosen operand type;
     * the blank type hides both the literal field and the output combo. A null value, seen while
     * the combo is being cleared, is ignored.
     */
    private void OnRightMapToSelection() {
        if (cmbRightMapTo.getTextValue() == null)
            return;

        String msRightMapTo = cmbRightMapTo.getTextValue().trim();
        if (msRightMapTo.equals("")) {
            removeLiteralField();
            removeAdapterOutputsField();
        } else if (msRightMapTo.equals("Variable")) {
            //replace whatever is in cmbRightQualifiers with list of qualifiers
            removeLiteralField();
            removeAdapterOutputsField();
            cmbRightQualifiers.removeAllItems();

            // The names come from getQualifierVariables, which appends the matching adv_key values
            // in the same order.
            String[] isaVariables = getQualifierVariables();
            for (int x = 0; x < isaVariables.length; x++)
                cmbRightQualifiers.addItem(isaVariables[x]);
        } else if (msRightMapTo.equals("Adapter Task"))//get list of adapter tasks for qualifier combo
        {
            removeLiteralField();
            removeAdapterOutputsField();
            cmbLitType.setEnabled(false);
            cmbRightQualifiers.removeAllItems();
            // getAdapterTasks also rebuilds isaTaskTypes and ivRightAdtKey, in the same order as
            // the names it returns.
            String[] isaTasks = getAdapterTasks();
            for (int x = 0; x < isaTasks.length; x++)
                cmbRightQualifiers.addItem(isaTasks[x]);

            // The first task is selected below, so the output combo is made visible ahead of time
            // when that task is a PROC_DEFINITION; selecting it triggers
            // OnRightQualifierSelection, which loads its output parameters.
            if (isaTasks.length > 0) {
                String msTaskType = isaTaskTypes[0];
                if (msTaskType.trim().equals("PROC_DEFINITION")) {
                    cmbRightValue.setVisible(true);
                    addAdapterOutputsField();
                }
                cmbRightQualifiers.setSelectedIndex(0);
            }

        } else if (msRightMapTo.equals("Literal")) {
            //remove combo field and add tcDataField
            removeAdapterOutputsField();
            addLiteralField();
            cmbRightQualifiers.removeAllItems();
            addLiteralQualifiers();
        } else if (msRightMapTo.equals("Increment/Decrement")) {
            //get required number field
            addLiteralField();
            removeAdapterOutputsField();
            cmbRightQualifiers.removeAllItems();
            cmbRightQualifiers.addItem("Increment");
            cmbRightQualifiers.addItem("Decrement");
        }
    }

    /**
     * Reacts to a qualifier choice. For an Adapter Task it loads the output parameters when the
     * task is a PROC_DEFINITION; for a Literal it shows the entry field or stores a marker value.
     * A null qualifier, as after removeAllItems, hides both inputs.
     */
    private void OnRightQualifierSelection() {
        if (cmbRightQualifiers.getTextValue() == null) {
            //nothing selected
            removeLiteralField();
            removeAdapterOutputsField();
            return;
        }


        //check what kind of selection has been selected in MapTo
        String msRightMapTo = cmbRightMapTo.getTextValue().trim();
        String msRightQualifier = cmbRightQualifiers.getTextValue().trim();

        if (msRightMapTo.equals("Adapter Task")) {
            //check if PROC_DEFINITION task
            String msTaskType = (String) isaTaskTypes[cmbRightQualifiers.getSelectedIndex()];

            //set combo invisible and remove all items from it
            cmbRightValue.removeAllItems();
            cmbRightValue.setVisible(false);

            if (msTaskType.trim().equals("PROC_DEFINITION")) {

                String msAdtKey = (String) ivRightAdtKey.elementAt(cmbRightQualifiers.getSelectedIndex());
                // getOutParams also refills ivRightAtpKey, so each output parameter index then
                // maps to its atp_key.
                String[] msOutParams = getOutParams(msAdtKey);

                for (int i = 0; i < msOutParams.length; i++)
                    cmbRightValue.addItem(msOutParams[i]);

                cmbRightValue.setVisible(true);
            }
        } else if (msRightMapTo.equals("Literal")) {

            // A typed literal such as "Integer Literal" needs user input, so the field is reset
            // and shown empty, ready for a new value.
            if (msRightQualifier.endsWith("Literal"))//edit literal
            {
                removeLiteralField();
                cmbRightMapTo.setTextValue("");
                cmbRightMapTo.setTextValue("Literal");

                if (msRightQualifier.equals("Date Literal")) {
                    addLiteralField();
                } else {
                    addLiteralField();
                }

            } else {

                // For Null, Empty Date or Empty String the marker text itself becomes the value.
                // It is set after removeLiteralField, which clears the text, so the marker
                // survives and OnSave writes it as ADL_RIGHT_VALUE.
                removeLiteralField();

                if (msRightQualifier.equals("Null") || msRightQualifier.equals("Empty Date") || msRightQualifier.equals("Empty String"))
                    dfsLiteralValue.setTextValue(msRightQualifier);
            }
        }
    }


    /**
     * Lists the adapter's non-final variables in the left combo and then runs the variable handler
     * directly, since jbInit attaches the listeners only after setUpOne returns.
     */
    private void setVariableNames() {

        //get array of variables for this adapter
        String[] isaVariables = getAdapterVariables();
        for (int x = 0; x < isaVariables.length; x++)
            cmbVariableName.addItem(isaVariables[x]);

        OnVariableNameSelection();
        cmbVariableName.setRequired(true);
        cmbVariableName.setCaption("Variable Name");

    }

    /**
     * Lays out two columns: the variable name on the left at x=5 and the operand type, qualifier
     * and value on the right at x=220. The literal field and the output-parameter combo share the
     * slot at y=110, and the literal starts disabled.
     */
    private void setUpOne() {

        gbMainGroupBox.add(dfsTaskName, null);

        gbMainGroupBox.add(lbVariableName, new XYConstraints(5, 5, 100, -1));
        lbVariableName.setHorizontalAlignment(SwingConstants.LEFT);
        gbMainGroupBox.add(cmbVariableName, new XYConstraints(5, 25, 150, -1));

        gbMainGroupBox.add(lbRightMapTo, new XYConstraints(220, 5, 100, -1));
        lbRightMapTo.setHorizontalAlignment(SwingConstants.LEFT);
        gbMainGroupBox.add(cmbRightMapTo, new XYConstraints(220, 25, 150, -1));

        gbMainGroupBox.add(lbRightQualifiers, new XYConstraints(220, 60, 100, -1));
        lbRightQualifiers.setHorizontalAlignment(SwingConstants.LEFT);
        gbMainGroupBox.add(cmbRightQualifiers, new XYConstraints(220, 80, 150, -1));

        dfsLiteralValue.setEnabled(false);
        dfsLiteralValue.addFocusListener(ioFocus);
        gbMainGroupBox.add(dfsLiteralValue, new XYConstraints(220, 110, 150, -1));
        gbMainGroupBox.add(cmbRightValue, new XYConstraints(220, 110, 150, -1));

        // This runs last because setVariableNames starts the handler chain, which depends on the
        // components above.
        setVariableNames();

    }


    /**
     * Enables, clears and shows the literal input; any earlier text is lost, so callers that
     * restore a value must set it afterwards.
     */
    private void addLiteralField() {
        dfsLiteralValue.setEnabled(true);
        dfsLiteralValue.setTextValue("");
        dfsLiteralValue.setVisible(true);
        cmbLitType.setEnabled(true);
        cmbLitType.setVisible(true);
    }

    /**
     * Empties the output-parameter combo and shows it; OnRightQualifierSelection fills it later.
     */
    private void addAdapterOutputsField() {
        cmbRightValue.removeAllItems();
        cmbRightValue.setVisible(true);
    }


    private void removeAdapterOutputsField() {
        cmbRightValue.removeAllItems();
        cmbRightValue.setVisible(false);
    }


    /**
     * Disables, clears and hides the literal input; clearing also drops any marker value stored in
     * it.
     */
    private void removeLiteralField() {
        dfsLiteralValue.setEnabled(false);
        dfsLiteralValue.setTextValue("");
        dfsLiteralValue.setVisible(false);
        cmbLitType.setEnabled(false);
        cmbLitType.setVisible(false);
    }


    /**
     * Returns the trimmed names of the task's parameters flagged Output or Return and rebuilds
     * ivRightAtpKey in the same order. It returns an empty array when none match and null when the
     * query throws.
     */
    private String[] getOutParams(String psAdtKey) {
        String[] msOutVariables = null;
        tcDataSet qds;

        String msQuery = "SELECT atp_key, atp_type, atp_name FROM atp WHERE adt_key=" + psAdtKey +
                " and (atp_in_out_flag = 'Output' or atp_in_out_flag = 'Return')";
        try {
            qds = new tcDataSet();
            qds.setQuery(getDatabase(), msQuery);
            qds.executeQuery();
            msOutVariables = new String[qds.getRowCount()];

            ivRightAtpKey.clear();


            for (int x = 0; x < qds.getRowCount(); x++) {
                qds.goToRow(x);

                msOutVariables[x] = qds.getString("atp_name").trim();
                // Concatenating with "" turns the long key into its decimal text, for example 42
                // becomes "42", which OnSave later reads back with Integer.parseInt.
                ivRightAtpKey.addElement("" + qds.getLong("atp_key"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msOutVariables;
    }


    /**
     * Returns the adapter's variable names sorted by name, leaving out rows whose adv_final is '1'
     * while keeping null ones, and rebuilds ivLeftAdvKey so index i holds the key of name i. It
     * returns null if the query throws.
     */
    private String[] getAdapterVariables() {
        String[] isaVarInit = null;
        tcDataSet qds;

        String query = "SELECT adv_name,adv_key FROM adv WHERE adp_key=" + dfsADP_KEY.getTextValue()
                + " and (adv_final != '1' or adv_final is null) ORDER BY adv_name";
        try {
            qds = new tcDataSet();
            qds.setQuery(getDatabase(), query);
            qds.executeQuery();
            isaVarInit = new String[qds.getRowCount()];

            ivLeftAdvKey.clear();


            for (int x = 0; x < qds.getRowCount(); x++) {
                qds.goToRow(x);
                ivLeftAdvKey.addElement(qds.getString("adv_key"));
                isaVarInit[x] = qds.getString("adv_name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isaVarInit;
    }

    /**
     * Lists the variables that may serve as the right operand, never including "Adapter return
     * value". An IT Resource variable matches others with the same svd_key; Object and "Adapter
     * Return Variable" accept any variable; any other type must match adv_data_type exactly. It
     * returns null if the query throws.
     */
    private String[] getQualifierVariables() {
        String query;
        String[] isaVarInit = null;
        tcDataSet qds;

        if (isVariableType.equals("IT Resource")) {
            query = "SELECT adv_name,adv_key FROM adv WHERE adp_key=" + dfsADP_KEY.getTextValue()
                    + " and adv_data_type = 'IT Resource' " +
                    " and svd_key = " + isVarResourceTypeKey + " and adv_name != 'Adapter return value'" +
                    " ORDER BY adv_name";
        } else if (isVariableType.equals("Adapter Return Variable") || isVariableType.equals("Object")) {
            query = "SELECT adv_name,adv_key FROM adv WHERE adp_key=" + dfsADP_KEY.getTextValue()
                    + " and adv_name != 'Adapter return value'" +
                    " ORDER BY adv_name";
        } else {
            // Single quotes in the type are doubled so they stay inside the SQL string literal,
            // for example "a'b" becomes 'a''b'.
            query = "SELECT adv_name,adv_key FROM adv WHERE adp_key=" + dfsADP_KEY.getTextValue()
                    + " and adv_data_type = '" + isVariableType.replace("'", "''") + "'" + " and adv_name != 'Adapter return value'" +
                    " ORDER BY adv_name";
        }
        try {
            qds = new tcDataSet();
            qds.setQuery(getDatabase(), query);
            qds.executeQuery();
            isaVarInit = new String[qds.getRowCount()];

            ivRightAdtKey.clear();

            for (int x = 0; x < qds.getRowCount(); x++) {
                qds.goToRow(x);
                ivRightAdvKey.addElement(qds.getString("adv_key"));
                isaVarInit[x] = qds.getString("adv_name");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isaVarInit;
    }


    /**
     * Looks up the data type of the named variable in the current adapter and reads the first
     * returned row; on any exception it prints it and returns "".
     */
    private String getVariableType(String psVarName) {
        String query;
        tcDataSet qds;
        String msVarType = "";


        query = "SELECT adv_data_type FROM adv WHERE adp_key=? AND adv_name=?";

        try {
            qds = new tcDataSet();
            // The name has its quotes doubled, so a name like it's is sent as 'it''s'.
            qds.setQuery(this.getDatabase(),
                    "select ADV_DATA_TYPE from adv where adp_key=" + dfsADP_KEY.getTextValue() +
                    " and adv_name=\'" + psVarName.replace("'", "''") + "\'");
            qds.executeQuery();
            msVarType = qds.getString("ADV_DATA_TYPE");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return msVarType;
    }

    /**
     * Returns the svd_key of the named variable as text, or "" if the lookup throws;
     * getQualifierVariables uses it to restrict IT Resource matches.
     */
    private String getResourceTypeKey(String psVarName) {
        String msVarType = "";
        tcDataSet qds;

        try {
            qds = new tcDataSet();
            qds.setQuery(this.getDatabase(),
                    "select SVD_KEY from adv where adp_key=" + dfsADP_KEY.getTextValue() +
                    " and adv_name=\'" + psVarName.replace("'", "''") + "\'");
            qds.executeQuery();
            msVarType = qds.getString("SVD_KEY");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return msVarType;
    }

    /**
     * Lists the tasks of this adapter, of types JAVA, UTILITY, Web Service, PROC_DEFINITION or
     * XLAPI, whose first non-void Output parameter fits the left variable's type. Names, types and
     * keys are stored in matching order in the returned array, isaTaskTypes and ivRightAdtKey. It
     * returns null if a query throws.
     */
    private String[] getAdapterTasks() {
        String[] isaTasks = null;
        tcDataSet qds, qds1;

        try {
            //Logic: querying for the Adapter Tasks whose output type matches the
            //data type of the selected variable.
            qds = new tcDataSet();

            //Datatype of left varible
            qds.setQuery(this.getDatabase(),
                    "SELECT ADV_DATA_TYPE FROM adv WHERE adp_key=" + dfsADP_KEY.getTextValue() +
                    " AND adv_name='" + String.valueOf(cmbVariableName.getTextValue()).replace("'", "''") + "'");
            qds.executeQuery();

            String sVarType = qds.getString("ADV_DATA_TYPE");

            //adt_key, adt_name of all the task in a given adapter
            qds.setQuery(this.getDatabase(),
                    "SELECT adt_key, adt_name, adt_type FROM adt WHERE adp_key=" + dfsADP_KEY.getTextValue() +
                    " and adt_type IN" +
                    "('JAVA','UTILITY','Web Service', 'PROC_DEFINITION', 'XLAPI')");
            qds.executeQuery();

            ivRightAdtKey.clear();
            Vector vNames = new Vector();
            Vector vTypes = new Vector();
            qds1 = new tcDataSet();
            String query3 = "SELECT ATP_TYPE, ADT_KEY FROM atp WHERE adt_key=? AND ATP_IN_OUT_FLAG='Output'" +
                    " AND ATP_TYPE != 'void'";

            for (int x = 0; x < qds.getRowCount(); x++) {
                qds.goToRow(x);
                // One query per task; only the first returned output row is compared below.
                qds1.setQuery(this.getDatabase(),
                        "SELECT ATP_TYPE, ADT_KEY FROM atp WHERE adt_key=" + qds.getSqlText("adt_key") +
                        " AND ATP_IN_OUT_FLAG='Output'" +
                        " AND ATP_TYPE != 'void'");

                qds1.executeQuery();

                // A task is kept when the types are equal ignoring case, when either contains the
                // other, or when the left variable is "Adapter return value". For example,
                // variable type "Integer" with parameter type "int" passes, because "integer"
                // contains "int".
                if ((qds1.getString("atp_type").equalsIgnoreCase(sVarType)) ||
                        (sVarType.toLowerCase().indexOf(qds1.getString("atp_type").toLowerCase()) > -1) ||
                        (cmbVariableName.getTextValue().equals("Adapter return value"))
                        || qds1.getString("atp_type").indexOf(sVarType) > -1) {
                    vNames.addElement(qds.getString("adt_name"));
                    vTypes.addElement(qds.getString("adt_type"));
                    ivRightAdtKey.addElement(qds.getString("adt_key"));
                }
            }

            // The arrays are built only after the loop, so they have exactly as many entries as
            // there are matching tasks.
            isaTasks = new String[vNames.size()];
            isaTaskTypes = new String[vNames.size()];
            for (int x = 0; x < vTypes.size(); x++) {
                isaTasks[x] = (String) vNames.elementAt(x);
                isaTaskTypes[x] = (String) vTypes.elementAt(x);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return isaTasks;
    }


    /**
     * Returns the trimmed task name for an adt_key, or "" when no row matches; loadForEdit uses it
     * to reselect a qualifier by its display text.
     */
    private String getAdtName(String psAdtKey) throws Exception {

        tcDataSet pqDS = new tcDataSet();
        pqDS.setQuery(getDatabase(), "SELECT adt_name FROM adt WHERE adt_key=" + psAdtKey);
        pqDS.executeQuery();

        if (pqDS.getRowCount() > 0) {
            return pqDS.getString("adt_name").trim();
        }

        return "";
    }

    /**
     * Returns the trimmed variable name for an adv_key, or "" when no row matches; used to
     * reselect a right-hand variable by name.
     */
    private String getAdvName(String psAdvKey) throws Exception {

        tcDataSet qds = new tcDataSet();
        qds.setQuery(getDatabase(), "SELECT adv_name FROM adv WHERE adv_key=" + psAdvKey);
        qds.executeQuery();

        if (qds.getRowCount() > 0) {
            return qds.getString("adv_name").trim();
        }

        return "";
    }

    /**
     * Prepares the form for a new task. The adapter and parent keys are set before jbInit because
     * its queries read dfsADP_KEY. bEdit is cleared even if initialisation throws.
     */
    public void loadForAdd(tcBaseForm ParentWin, String adpKey, String psParentKey, String psPreviousTask) {
        try {
            this.setParentWindow(ParentWin);
            isPreviousTask = psPreviousTask;
            dfsADP_KEY.setValue(adpKey);
            dfsPARENT_KEY.setValue(psParentKey);
            jbInit();
            setInitComplete(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bEdit = false;
    }


    /**
     * Restores the saved selections by matching stored keys against the key vectors. The left
     * variable goes first, since choosing it rebuilds the right side; the right adt or adv key is
     * then searched only if the matching vector already holds entries.
     */
    private void setQualifiers(tcDataSet pqDS) throws Exception {
        String sKeyElement;
        //-- Left side of operation
        if (pqDS.getString("ADL_LEFT_TYPE").equals("Variable")) {
            boolean bStop = false;
            for (int i = 0; i < ivLeftAdvKey.size() && !bStop; i++) {
                sKeyElement = (String) ivLeftAdvKey.elementAt(i);
                if (sKeyElement.equals(pqDS.getString("ADL_LEFT_ADV_KEY"))) {
                    bStop = true;
                    cmbVariableName.setSelectedIndex(i);

                }
            }
        }

        //-- Right type of operation
        if (pqDS.getString("ADL_RIGHT_TYPE").trim().equals("Adapter Task")) {
            boolean bStop = false;
            for (int i = 0; i < ivRightAdtKey.size() && !bStop; i++) {
                sKeyElement = (String) ivRightAdtKey.elementAt(i);
                if (sKeyElement.equals(pqDS.getString("ADL_RIGHT_ADT_KEY"))) {
                    bStop = true;
                    cmbRightQualifiers.setSelectedIndex(i);
                }
            }
        }

        //-- Right type of operation
        if (pqDS.getString("ADL_RIGHT_TYPE").trim().equals("Variable")) {
            boolean bStop = false;
            for (int i = 0; i < ivRightAdvKey.size() && !bStop; i++) {
                sKeyElement = (String) ivRightAdvKey.elementAt(i);
                if (sKeyElement.equals(pqDS.getString("ADL_RIGHT_ADV_KEY"))) {
                    bStop = true;
                    cmbRightQualifiers.setSelectedIndex(i);

                }
            }
        }
    }


    /**
     * Restores an existing task. The adl row is read first, jbInit runs once dfsADP_KEY is set,
     * then the variable, operand type, qualifier and value are restored in the order the listener
     * chain needs, each choice refilling the next list. bEdit is set to true after the try block,
     * even if a step threw.
     */
    public void loadForEdit(tcBaseForm ParentWin, tcDataSet qds) {
        this.setParentWindow(ParentWin);

        try {
            dfsTaskKey.setValue(qds.getString("adt_key"));
            dfsADP_KEY.setValue(qds.getString("adp_key"));

            tcDataSet qDS = new tcDataSet();
            qDS.setQuery(getDatabase(), "SELECT ADL_LEFT_ADV_KEY,ADL_KEY, ADT_KEY, ADL_FOR_INIT, ADL_LEFT_TYPE, " +
                    "ADL_LEFT_QUALIFIER, ADL_LEFT_VALUE, ADL_COMPARATOR, ADL_RIGHT_TYPE, " +
                    " ADL_RIGHT_QUALIFIER, ADL_RIGHT_ADT_KEY, ATP_KEY, ADL_RIGHT_VALUE, " +
                    "ADL_RIGHT_ADV_KEY, ADL_INCREMENT FROM adl WHERE adt_key=" + dfsTaskKey.getTextValue());
            qDS.executeQuery();

            jbInit();

            setQualifiers(qDS);

            // Choosing the operand type fires its handler, which fills the qualifier list that the
            // selection below searches.
            cmbRightMapTo.setSelectedItem(qDS.getString("ADL_RIGHT_TYPE").trim());

            String msRightType = qDS.getString("ADL_RIGHT_TYPE").trim();
            String msRightQualifier = qDS.getString("ADL_RIGHT_QUALIFIER").trim();
            String msRightAdtKey = qDS.getString("adl_right_adt_key");
            String msRightAdvKey = qDS.getString("adl_right_adv_key");

            // Qualifiers are selected by their display text, so task and variable keys are turned
            // back into names first; literal qualifiers are stored as text already.
            if (msRightType.equals("Adapter Task")) {
                cmbRightQualifiers.setSelectedItem(getAdtName(msRightAdtKey));
            } else if (msRightType.equals("Variable")) {
                cmbRightQualifiers.setSelectedItem(getAdvName(msRightAdvKey));
            } else {
                cmbRightQualifiers.setSelectedItem(msRightQualifier);
            }

            String msLiteral = qDS.getString("ADL_RIGHT_VALUE").trim();

            long mlRightAtpKey = qDS.getLong("atp_key");

            // A positive atp_key means an output parameter of an Adapter Task was chosen; its
            // position in ivRightAtpKey gives the output combo index.
            if (mlRightAtpKey > 0) {
                removeLiteralField();
                int mnIdx = ivRightAtpKey.indexOf(qDS.getString("atp_key"));
                cmbRightValue.setSelectedIndex(mnIdx);
            } else if ((msLiteral == null) || (msLiteral.equals(""))) {
                removeLiteralField();
            } else {
                // The marker qualifiers stored their marker as the value and need no visible
                // field; only typed literals are shown again.
                if (!msRightQualifier.equals("Null") && !msRightQualifier.equals("Empty Date") && !msRightQualifier.equals("Empty String")) {
                    if (msLiteral.length() > 0) {
                        addLiteralField();
                        // Reselecting "Literal" runs the operand handler, which clears the literal
                        // field, so the saved value is put back last.
                        cmbRightMapTo.setTextValue("");
                        cmbRightMapTo.setSelectedItem("Literal");
                        dfsLiteralValue.setTextValue(msLiteral);
                    }
                } else {
                    removeLiteralField();
                }
            }

            OnQuery();



            setInitComplete(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bEdit = true;
    }

    /**
     * Checks, in order, that an operand type is chosen and that a qualifier is chosen whenever the
     * list has entries. Increment or Decrement returns the result of the integer check at once. A
     * PROC_DEFINITION task must also have an output parameter. Each failure shows a dialog and
     * returns false.
     */
    private boolean validations() {
        if ((cmbRightMapTo.getTextValue() == null) || (cmbRightMapTo.getTextValue().equals(""))) {
            new tcErrorDialog(getFrame(), "Select a right Operand Type");
            return false;
        } else if (((cmbRightQualifiers.getTextValue() == null) || (cmbRightQualifiers.getTextValue().equals(""))) &&
                (cmbRightQualifiers.getItemCount() > 0)) {
            new tcErrorDialog(getFrame(), "Select a right Operand Qualifier");
            return false;
        } else if (cmbRightQualifiers.getTextValue() != null &&
                (cmbRightQualifiers.getTextValue().equalsIgnoreCase("Increment") || cmbRightQualifiers.getTextValue().equalsIgnoreCase("Decrement"))) {
            return isNumericValue(dfsLiteralValue.getTextValue());
        }
        if (cmbRightMapTo.getTextValue().trim().equals("Adapter Task") && cmbRightQualifiers.getSelectedIndex() >= 0 &&
                isaTaskTypes[cmbRightQualifiers.getSelectedIndex()].trim().equals("PROC_DEFINITION") &&
                cmbRightValue.getSelectedIndex() < 0) {
            new tcErrorDialog(getFrame(), "Select an output parameter");
            return false;
        }
        return true;
    }

    /**
     * Accepts only what Integer.parseInt can read, so "5" passes while "2.5" or "" fail; on
     * failure the dialog quotes the qualifier, for example "Increment".
     */
    private boolean isNumericValue(String psValue) {
        try {
            Integer.parseInt(psValue);
        } catch (Exception e) {
            new tcErrorDialog(getFrame(), "\"" + cmbRightQualifiers.getTextValue() + "\" value you entered is not numeric");
            return false;
        }
        return true;
    }

    /**
     * Gives a new task the next sequence after isPreviousTask within the same parent (0 when there
     * is none), then adds one to every sibling already at or beyond that sequence. For example,
     * with the previous task at 3 the new task gets 4, and siblings at 4 and 5 move to 5 and 6.
     * When the task already has a name, rows with that name are left out of the shift.
     */
    private void setTaskSequence() {
        try {
            tcDataSet qdsGetPreviousTask = new tcDataSet();
            int nNewSequence;

            tcDataSet qds1 = new tcDataSet();
            // The WHERE 1=2 query returns no rows; the empty data set is only passed to each
            // tcADTClient built below.
            qds1.setQuery(getDatabase(), "SELECT * FROM act WHERE 1=2");
            qds1.executeQuery();
            String taskname = dfsTaskName.getTextValue();

            String sQuery;

            //In Child task
            if (!dfsPARENT_KEY.getTextValue().equals("") && dfsPARENT_KEY.getTextValue() != null) {
                qdsGetPreviousTask.setQuery(getDatabase(), "SELECT adt_name, adt_sequence FROM adt " +
                        "WHERE adt_parent_key=" + dfsPARENT_KEY.getTextValue() + " and adt_key=" + isPreviousTask);

                qdsGetPreviousTask.executeQuery();
                //updating sequence number to the new task added
                if (qdsGetPreviousTask.getRowCount() == 0)
                    nNewSequence = 0; //Initial sequence number of zero
                else
                    nNewSequence = qdsGetPreviousTask.getInt("adt_sequence") + 1;

                //adding sequence number to the new task added
                dfsSeq.setTextValue(Integer.toString(nNewSequence));

                if (taskname.trim().equalsIgnoreCase("") || taskname.length() == 0 || taskname == null) {
                    //Query to get the list of tasks which should have their list incremented by one.
                    sQuery = "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt WHERE adt_sequence >= " + dfsSeq.getTextValue() +
                            " and adt_parent_key=" + dfsPARENT_KEY.getTextValue() + " and adp_key=" + dfsADP_KEY.getTextValue() +
                            " ORDER BY adt_sequence";
                } else {
                    //Query to get the list of tasks which should have their list incremented by one.
                    sQuery = "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt WHERE adt_sequence >= " + dfsSeq.getTextValue() +
                            " AND adt_name!='" + dfsTaskName.getTextValue().replace("'", "''") +
                            "' and adt_parent_key=" + dfsPARENT_KEY.getTextValue() + " and adp_key=" + dfsADP_KEY.getTextValue() +
                            " ORDER BY adt_sequence";
                }
            } else//In Root task
            {
                if (isPreviousTask == null)//If this is the first task
                    dfsSeq.setTextValue(Integer.toString(0));//Make it the first
                else//Get its current sequence number and add one to it
                {
                    qdsGetPreviousTask.setQuery(getDatabase(), "SELECT adt_name, adt_sequence FROM adt " +
                            "WHERE adt_parent_key IS NULL and adt_key=" + isPreviousTask + "");
                    qdsGetPreviousTask.executeQuery();

                    nNewSequence = qdsGetPreviousTask.getInt("adt_sequence") + 1;
                    //adding sequence number to the new task added
                    dfsSeq.setTextValue(Integer.toString(nNewSequence));
                }

                if ((taskname.trim().equalsIgnoreCase("")) || (taskname.length() == 0) || (taskname == null)) {
                    //Query to get the list of tasks which should have their list incremented by one.
                    sQuery = "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt WHERE adt_sequence >= " + dfsSeq.getTextValue() +
                            " and adt_parent_key IS NULL AND " +
                            "adp_key=" + dfsADP_KEY.getTextValue() +
                            " ORDER BY adt_sequence";
                } else {
                    //Query to get the list of tasks which should have their list incremented by one.
                    sQuery = "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt WHERE adt_sequence >= " + dfsSeq.getTextValue() +
                            " AND adt_name!='" + dfsTaskName.getTextValue().replace("'", "''") +
                            "' and adt_parent_key IS NULL AND " +
                            "adp_key=" + dfsADP_KEY.getTextValue() +
                            " ORDER BY adt_sequence";
                }
            }

            tcDataSet qds = new tcDataSet();
            qds.setQuery(getDatabase(), sQuery);
            qds.executeQuery();

            //Resetting the sequence of these tasks by adding 1 to their current sequence number
            for (int i = 0; i < qds.getRowCount(); i++) {
                qds.goToRow(i);
                // Each sibling is saved with its own adt_rowver, so the row-version check applies
                // to every renumbered row.
                tcADTClient ADT = new tcADTClient(qds1, qds.getString("adt_key"), dfsADP_KEY.getTextValue(), qds.getByteArray("adt_rowver"));
                ADT.setInt("adt_sequence", qds.getInt("adt_sequence") + 1);
                ADT.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates, and for a new task first shifts sequences and names it "Set". It then saves the
     * adt row through the superclass, creates or updates the adl row for that adt_key, and sets
     * bEdit only after the adl save succeeds, so a failed save is tried again as a new task.
     */
    @Override
    public void OnSave() {
        if (!validations()) {
            return;
        }
        if (!bEdit) {
            setTaskSequence();

            dfsTaskName.setTextValue("Set");
        }

        super.OnSave();

        try {
            tcADLClient ADL = null;

            if (!bEdit) {
                // A new adl row gets an empty key and a one-byte row version; the adt_key comes
                // from the row the superclass has just saved.
                ADL = new tcADLClient(getDataSet(), "", getDataSet().getString("adt_key"), new byte[]{0});
            } else {
                // When editing, the existing adl key and row version are read back so the client
                // updates that row instead of inserting another.
                tcDataSet qds = new tcDataSet();
                qds.setQuery(getDatabase(), "SELECT adl_key, adl_rowver FROM adl WHERE adt_key=" + getDataSet().getSqlText("adt_key"));
                qds.executeQuery();
                ADL = new tcADLClient(getDataSet(), qds.getString("adl_key"), getDataSet().getString("adt_key"), qds.getByteArray("adl_rowver"));
            }

            // The left operand is always a variable; only the right side varies.
            ADL.setString("ADL_LEFT_TYPE", "Variable");

            String msRightMapTo = cmbRightMapTo.getTextValue().trim();

            ADL.setString("ADL_RIGHT_TYPE", msRightMapTo);
            ADL.setString("ADL_RIGHT_QUALIFIER", cmbRightQualifiers.getTextValue() == null ? "" : cmbRightQualifiers.getTextValue().trim());

            String msLiteral = dfsLiteralValue.getTextValue().trim();

            ADL.setString("ADL_RIGHT_VALUE", msLiteral);

            if (msRightMapTo.equals("Adapter Task")) {
                String msRightTaskType = (String) isaTaskTypes[cmbRightQualifiers.getSelectedIndex()];
                if (msRightTaskType.equals("PROC_DEFINITION")) {
                    // The selected output parameter index maps to its atp_key through
                    // ivRightAtpKey, which getOutParams kept aligned with cmbRightValue.
                    String msAtpKey = (String) ivRightAtpKey.elementAt(cmbRightValue.getSelectedIndex());
                    ADL.setLong("ATP_KEY", Integer.parseInt(msAtpKey));
                } else {
                    ADL.setString("ATP_KEY", null);
                }
            } else {
                ADL.setString("ATP_KEY", null);
            }

            // An empty ivLeftAdvKey means the adapter has no variable to assign, so the adl row is
            // not saved.
            if (ivLeftAdvKey.size() <= 0) {
                new tcErrorDialog(getFrame(), "There aren't any variables to set");
                return;
            } else {
                ADL.setString("ADL_LEFT_ADV_KEY", (String) ivLeftAdvKey.elementAt(cmbVariableName.getSelectedIndex()));
            }
            // The right keys are written only for their own operand type and set to null
            // otherwise, so an earlier choice leaves no stale key behind.
            if (msRightMapTo.equals("Variable") && ivRightAdvKey.size() > 0) {
                ADL.setString("ADL_RIGHT_ADV_KEY", (String) ivRightAdvKey.elementAt(cmbRightQualifiers.getSelectedIndex()));
            } else {
                ADL.setString("ADL_RIGHT_ADV_KEY", null);
            }
            if (msRightMapTo.equals("Adapter Task") && ivRightAdtKey.size() > 0) {
                ADL.setString("ADL_RIGHT_ADT_KEY", (String) ivRightAdtKey.elementAt(cmbRightQualifiers.getSelectedIndex()));
            } else {
                ADL.setString("ADL_RIGHT_ADT_KEY", null);
            }

            ADL.save();
        } catch (Exception e) {
            e.printStackTrace();
            new tcErrorDialog(getFrame(), "Unable to save the variable mapping");
            return;
        }

        bEdit = true;
    }

    /**
     * Runs the literal checks on a permanent focus loss of a non-empty field while the operand
     * type is Literal. Each validator returns at once unless the current qualifier is its own, so
     * at most one of them acts.
     */
    private void taskNameFocusLost(FocusEvent e) {
        try {
            if (!e.isTemporary() && !dfsLiteralValue.getTextValue().equals("")) {
                if (cmbRightMapTo.getTextValue().equals("Literal")) {
                    validateBooleanInput();

                    validateCharacterInput();

                    validateNumericInput();

                    validateByteInput();
                }
            }
        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    /**
     * Parses the text as a Long to test the byte range -128 to 127: "200" gets a range error,
     * while "abc" gets "Not a valid byte". Both errors send focus back to the field.
     */
    private void validateByteInput() {
        Long literalValue;
        if (!cmbRightQualifiers.getTextValue().equals("Byte Literal")) {
            return;
        } else {
            try {
                literalValue = new Long(dfsLiteralValue.getTextValue());
                if (literalValue.longValue() > 127L || literalValue.longValue() < -128L) {
                    new tcErrorDialog(getFrame(), "Number " + literalValue.longValue() + " is not in valid byte type range.");
                    dfsLiteralValue.requestFocus();
                }
                return;
            } catch (NumberFormatException e) {
                dfsLiteralValue.removeFocusListener(ioFocus);
                new tcErrorDialog(getFrame(), "Not a valid byte");
                dfsLiteralValue.addFocusListener(ioFocus);
                dfsLiteralValue.requestFocus();
            }
            return;
        }
    }

    /**
     * Runs only for the five numeric literal qualifiers and parses the text with the wrapper type
     * named by isVariableType; a value that is not a number or is out of range, such as "40000"
     * for Short, throws NumberFormatException, which shows the dialog and returns focus.
     */
    private void validateNumericInput() {
        if (!cmbRightQualifiers.getTextValue().equals("Integer Literal")) {
            if (!cmbRightQualifiers.getTextValue().equals("Short Literal")) {
                if (!cmbRightQualifiers.getTextValue().equals("Long Literal")) {
                    if (!cmbRightQualifiers.getTextValue().equals("Double Literal")) {
                        if (!cmbRightQualifiers.getTextValue().equals("Float Literal")) {
                            return;
                        }
                    }
                }
            }
        }
        try {
            if (isVariableType.equalsIgnoreCase("Integer")) {
                new Integer(dfsLiteralValue.getTextValue());
            } else if (isVariableType.equalsIgnoreCase("Short")) {
                new Short(dfsLiteralValue.getTextValue());
            } else if (isVariableType.equalsIgnoreCase("Long")) {
                new Long(dfsLiteralValue.getTextValue());
            } else if (isVariableType.equalsIgnoreCase("Double")) {
                new Double(dfsLiteralValue.getTextValue());
            } else if (isVariableType.equalsIgnoreCase("Float")) {
                new Float(dfsLiteralValue.getTextValue());
            }
        } catch (NumberFormatException e) {
            new tcErrorDialog(getFrame(), "Not a valid range for " + isVariableType + " Literal");
            dfsLiteralValue.requestFocus();
        }
    }

    /**
     * Permits zero or one character, so "a" passes and "ab" raises the dialog and takes focus
     * back.
     */
    private void validateCharacterInput() {
        try {
            if (!cmbRightQualifiers.getTextValue().equals("Character Literal")) {
                return;
            } else {
                if (dfsLiteralValue.getTextValue().length() <= 1) {
                    return;
                }
                dfsLiteralValue.removeFocusListener(ioFocus);
                new tcErrorDialog(getFrame(), "Only a single character is permitted for a Character Literal.");
                dfsLiteralValue.addFocusListener(ioFocus);
                dfsLiteralValue.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts true or false in any case and stores them in lower case, so "TRUE" becomes "true";
     * any other text raises the dialog and returns focus to the field.
     */
    private void validateBooleanInput() {
        try {
            if (!cmbRightQualifiers.getTextValue().equals("Boolean Literal")) {
                return;
            } else {
                if (dfsLiteralValue.getTextValue().equalsIgnoreCase("true") || dfsLiteralValue.getTextValue().equalsIgnoreCase("false")) {
                    String sVal = dfsLiteralValue.getTextValue();
                    dfsLiteralValue.setTextValue(sVal.toLowerCase());
                    return;
                }
                dfsLiteralValue.removeFocusListener(ioFocus);
                new tcErrorDialog(getFrame(), "Only true and false are valid inputs for a Boolean Literal.");
                dfsLiteralValue.addFocusListener(ioFocus);
                dfsLiteralValue.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

} //class
