/*
 * Builds a form panel that binds fields to sch, mil, sta and rsc columns of the panel's data set
 * and lays them out on a pixel grid of four columns. After construction a caller picks one of
 * three load methods. loadFor sets the orc and sch keys, loadForNew replaces the fixed name field
 * with a combo box of mil rows for the orc, and loadForSuspend reads one mil row directly. Each of
 * them registers updateListener on the data set. The status and response lookups build their
 * queries from the hidden mil key and the user's member-of list. Four focus handlers keep each
 * start date no later than its end date.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDateField;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class tcpnlMilInfo
    extends tcPanel {
    /**
     * Only lbSchData gets its caption from its constructor; every other label's text is set in
     * jbInit.
     */
    tcLookupLabel lbSchStatus = new tcLookupLabel();
    tcLookupLabel lbSchProjStart = new tcLookupLabel();
    tcLookupLabel lbSchData = new tcLookupLabel("Response");
    tcLabel lbStaBucket = new tcLabel();
    tcLabel lbSchActualStart = new tcLabel();
    tcLabel lbSchProjEnd = new tcLabel();
    tcLabel lbSchActualEnd = new tcLabel();
    tcLabel lbRscDesc = new tcLabel();
    tcLabel lbMilDesc = new tcLabel();
    tcLabel lbSchUpdateby = new tcLabel();
    tcLabel lbSchUpdate = new tcLabel();
    tcLabel lbMilName = new tcLabel();
    tcDisplayOnlyField dfsMilName = new tcDisplayOnlyField();
    tcDateFieldWithDialog dfdSchProjStart = new tcDateFieldWithDialog();
    tcDateFieldWithDialog dfdSchActualStart = new tcDateFieldWithDialog();
    tcDateFieldWithDialog dfdSchProjEnd = new tcDateFieldWithDialog();
    tcDateFieldWithDialog dfdSchActualEnd = new tcDateFieldWithDialog();
    tcDateField dfsSchUpdate = new tcDateField();
    tcTextField dfsSchUpdateBy = new tcTextField();
    tcTextField dfsStaBucket = new tcTextField();
    tcTextField dfsRscDesc = new tcTextField();
    tcTextField dfhsSchKey = new tcTextField();
    tcTextField dfhsOrcKey = new tcTextField();
    tcTextField dfhsMilKey = new tcTextField();
    tcJTextArea dftDescription = new tcJTextArea();
    tcScrollPane tcJScrollPane = new tcScrollPane();
    tcDataComboBox cmbMilName = new tcDataComboBox();
    XYLayout xYLayout1 = new XYLayout();
    XYLayout xYLayout2 = new XYLayout();
    /**
     * Layout coordinates computed in jbInit and read again by loadForNew, so jbInit must run
     * first; lm1 to lm4 are the x positions of the four columns and tm1 is the top row.
     */
    int lm1, lm2, lm3, lm4, lblen, flen, tm1, flenlong;

    /**
     * Status lookup whose choices are limited to sta rows linked through msg to one of the user's
     * groups and to the current mil key.
     */
    tcLookupField dfsSchStatus = new tcLookupField() {
        public String getLookupQuery() {
            // The condition 1=2 matches no rows, so the lookup offers nothing when there is no
            // database or the user belongs to no group.
            String myQ = "select sta_status, sta_bucket from sta where 1=2";
            try {
                if (tcpnlMilInfo.this.getDatabase() != null) {
                    String msUsrKey = tcpnlMilInfo.this.getDatabase().getUser();
                    // The member-of list is pasted as it stands into an IN clause, so it must
                    // already be a comma-separated list of keys.
                    String msMemberOf = tcUSRClient.getMemberOfList(tcpnlMilInfo.this.getDatabase(), msUsrKey);
                    if (!msMemberOf.trim().equals("")) {
                        // dfhsMilKey is read at the moment the lookup opens, so the mil key must
                        // be filled first (by binding, by the combo box, or by loadForSuspend); if
                        // it is empty the SQL ends in "mil_key=" with no value.
                        myQ = "SELECT distinct sta.sta_status, sta.sta_bucket FROM sta sta, msg msg WHERE sta.sta_key=msg.sta_key AND msg.ugp_key in (" + msMemberOf + ") AND msg.mil_key=" +
                            dfhsMilKey.getTextValue();
                    }
                }
                return myQ;
            }
            catch (Exception eX) {
                eX.printStackTrace();
                // On failure this returns an empty query, unlike the response lookup below, which
                // falls back to its no-row query.
                return "";
            }
        }
    };

    /**
     * Display-only response lookup over rsc rows for the current mil key, limited in the same way
     * as the status lookup to stas that reach the user's groups through msg.
     */
    tcDisplayOnlyLookup dfsSchData = new tcDisplayOnlyLookup() {
        public String getLookupQuery() {
            String s = "select distinct rsc.rsc_key, rsc.rsc_data, rsc.rsc_desc from rsc rsc where 1=2";
            try {

                // There is no null check on getDatabase() here; a null database throws, the
                // exception is printed, and the no-row query is returned.
                String msUsrKey = tcpnlMilInfo.this.getDatabase().getUser();
                String msMemberOf = tcUSRClient.getMemberOfList(tcpnlMilInfo.this.getDatabase(), msUsrKey);
                if (!msMemberOf.trim().equals("")) {
                    s = "select distinct rsc.rsc_key, rsc.rsc_data, rsc.rsc_desc from rsc rsc, msg msg, sta sta where rsc.mil_key=" +
                        dfhsMilKey.getTextValue() +
                        " and rsc.sta_key = sta.sta_key and sta.sta_key=msg.sta_key " +
                        "and msg.ugp_key in (" + msMemberOf + ") AND msg.mil_key=" + dfhsMilKey.getTextValue();
                }

            }
            catch (Exception eX) {
                eX.printStackTrace();
            }
            return s;
        }

        // Skips the inherited refresh while the response field is empty, so a blank sch_data does
        // not trigger a lookup.
        public void stateChangedToExisting() {
            if (dfsSchData.getText().equals("")) {
                return;
            }
            super.stateChangedToExisting();
        }
    };

    /**
     * Refreshes the response lookup when the data set reports state code 2 or 8, unless the event
     * code is 32 or 256. This keeps dfsRscDesc in step with the loaded sch_data.
     */
    private tcDataSetListener updateListener = new tcDataSetListener() {
        public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
            if ((poDataSetEvent.getStateCode() == 2 ||
                poDataSetEvent.getStateCode() == 8) &&
                poDataSetEvent.getEventCode() != 32 &&
                poDataSetEvent.getEventCode() != 256) {

                tcpnlMilInfo.this.dfsSchData.stateChangedToExisting();
            }
        }
    };

    /**
     * Hidden field that receives mil_datalabel from the combo box set up in loadForNew; its
     * override only delegates to the parent.
     */
    tcTextField dfsMilDataLabelHidden = new tcTextField() {
        public void setTextFromLookup(String psText) {
            super.setTextFromLookup(psText);
        }
    };

    /**
     * An exception from jbInit is printed, not rethrown, so a failed build still yields a panel,
     * possibly with part of its layout missing.
     */
    public tcpnlMilInfo() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jbInit() throws Exception {
        setSize(new Dimension(599, 471));
        xYLayout1.setHeight(251);
        xYLayout1.setWidth(587);
        lbSchStatus.setText("Status");
        lbSchProjStart.setText("Projected Start");
        lbMilDesc.setText("Task Description");
        lbRscDesc.setText("Response Description");
        lbSchActualStart.setText("Actual Start");
        lbStaBucket.setText("Category");
        lbSchUpdate.setText("Last Update");
        // The Status column is bound to sch_status, but the value is picked from sta_status in the
        // lookup; column names and widths are given in matching order.
        dfsSchStatus.setColumnName("sch_status");
        dfsSchStatus.setLookupColumnName("sta_status");
        dfsSchStatus.setColumnCaptions(new String[] {"Status", "Category"});
        dfsSchStatus.setColumnNames(new String[] {"sta_status", "sta_bucket"});
        dfsSchStatus.setColumnWidths(new int[] {60, 110});
        dfsSchStatus.setCaption("Status");
        // Choosing a status also copies that row's sta_bucket into the read-only category field.
        dfsSchStatus.addDataField(dfsStaBucket, "sta_bucket");
        dftDescription.setEditable(false);
        dftDescription.setColumnName("mil_description");
        dftDescription.setEditable(false);
        tcJScrollPane.add(dftDescription);
        dfhsSchKey.setColumnName("sch_key");
        dfhsOrcKey.setColumnName("orc_key");
        dfhsMilKey.setColumnName("mil_key");
        lbMilName.setText("Task Name");
        dfsMilName.setColumnName("mil_name");
        lbSchProjEnd.setText("Projected End");
        lbSchActualEnd.setText("Actual End");
        lbSchUpdateby.setText("By");
        dfsSchData.setColumnName("sch_data");
        dfsSchData.setLookupColumnName("rsc_data");
        dfsSchData.setColumnCaptions(new String[] {"Response", "Description"});
        dfsSchData.setColumnNames(new String[] {"rsc_data", "rsc_desc"});
        dfsSchData.setColumnWidths(new int[] {75, 200});
        // The response lookup's Response and Description columns map to rsc_data and rsc_desc, in
        // the same order as the captions.
        dfsSchData.setExistingOnly(false);

        dfdSchProjEnd.setColumnName("sch_proj_end");
        dfdSchProjEnd.setDateFormat(tcDateField.LONG);
        dfdSchProjEnd.setTimeFormat(tcDateField.MEDIUM);
        dfdSchActualEnd.setColumnName("sch_actual_end");
        dfdSchActualEnd.setDateFormat(tcDateField.LONG);
        dfdSchActualEnd.setTimeFormat(tcDateField.MEDIUM);
        dfsSchUpdateBy.setEditable(false);
        dfsSchUpdateBy.setHorizontalAlignment(dfsSchUpdateBy.LEFT);
        dfsSchUpdateBy.setColumnName("sch_updateby_usr");
        dfsStaBucket.setEditable(false);
        dfsStaBucket.setHorizontalAlignment(dfsStaBucket.LEFT);
        dfsStaBucket.setColumnName("sta_bucket");
        dfsRscDesc.setEditable(false);
        dfsRscDesc.setColumnName("rsc_desc");
        // Choosing a response copies its rsc_desc into the read-only description field, in the
        // same way as the status lookup fills the category.
        dfsSchData.addDataField(dfsRscDesc, "rsc_desc");
        dfdSchProjStart.setColumnName("sch_proj_start");
        dfdSchProjStart.setDateFormat(tcDateField.LONG);
        dfdSchProjStart.setTimeFormat(tcDateField.MEDIUM);
        dfdSchActualStart.setColumnName("sch_actual_start");
        dfdSchActualStart.setDateFormat(tcDateField.LONG);
        dfdSchActualStart.setTimeFormat(tcDateField.MEDIUM);
        dfsSchUpdate.setEditable(false);
        dfsSchUpdate.setColumnName("sch_update");
        dfsSchUpdate.setDateFormat(tcDateField.LONG);
        dfsSchUpdate.setTimeFormat(tcDateField.MEDIUM);
        dfhsSchKey.setVisible(false);
        dfhsOrcKey.setVisible(false);
        dfhsMilKey.setVisible(false);
        cmbMilName.setVisible(false);
        dfsMilDataLabelHidden.setVisible(false);

        // Each date field checks itself against its partner when it gains focus; the handlers'
        // return values are ignored here but used by isValidStartDate and isValidEndDate.
        dfdSchProjStart.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
                dfdSchProjStart_focusGained(e);
            }
        });
        dfdSchProjEnd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
                dfdSchProjEnd_focusGained(e);
            }
        });
        dfdSchActualStart.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
                dfdSchActualStart_focusGained(e);
            }
        });
        dfdSchActualEnd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
                dfdSchActualEnd_focusGained(e);
            }
        });

        setLayout(xYLayout1);
        // The hidden key fields are added with no constraints; they carry the sch, orc and mil
        // keys for binding and for the lookup queries, not for display.
        add(dfhsSchKey, null);
        add(dfhsOrcKey, null);
        add(dfhsMilKey, null);
        add(dfsMilDataLabelHidden, new XYConstraints(390, 235, 180, -1));

        lblen = 115;
        flen = 160;
        // With these widths lm2 = 5+115+4 = 124, lm3 = 124+160+4 = 288 and lm4 = 288+115+4 = 407.
        lm1 = 5; lm2 = lm1 + lblen + 4; lm3 = lm2 + flen + 4; lm4 = lm3 + lblen + 4;
        tm1 = 17;

        // Width of a full-row field, from lm2 to the right edge of the fourth column: (407+160) -
        // 124 = 443, so it ends at x = 567.
        flenlong = (lm4 + flen) - lm2;

        lbMilName.setHorizontalAlignment(lbMilName.RIGHT);
        lbSchStatus.setHorizontalAlignment(lbSchProjStart.RIGHT);
        lbSchProjStart.setHorizontalAlignment(lbSchProjStart.RIGHT);
        lbSchActualStart.setHorizontalAlignment(lbSchProjStart.RIGHT);
        lbStaBucket.setHorizontalAlignment(lbSchProjStart.RIGHT);
        lbSchUpdate.setHorizontalAlignment(lbSchProjStart.RIGHT);
        lbSchData.setHorizontalAlignment(lbSchProjStart.RIGHT);
        lbMilDesc.setHorizontalAlignment(lbSchProjStart.RIGHT);
        lbRscDesc.setHorizontalAlignment(lbSchProjStart.RIGHT);

        lbSchProjEnd.setHorizontalAlignment(lbSchProjStart.RIGHT);
        lbSchActualEnd.setHorizontalAlignment(lbSchProjStart.RIGHT);
        lbSchUpdateby.setHorizontalAlignment(lbSchProjStart.RIGHT);

        // Rows are spaced 25 pixels apart starting at y = 17; the row at tm1+50 is skipped because
        // the description box at tm1+25 is 45 pixels high.
        add(lbMilName,
            new XYConstraints(lm1, tm1, lblen, -1));
        add(lbMilDesc,
            new XYConstraints(lm1, tm1 + 25, lblen, -1));
        add(lbSchData,
            new XYConstraints(lm1, tm1 + 75, lblen, -1));
        add(lbRscDesc,
            new XYConstraints(lm1, tm1 + 100, lblen, -1));
        add(lbSchStatus,
            new XYConstraints(lm1, tm1 + 125, lblen, -1));
        add(lbSchProjStart,
            new XYConstraints(lm1, tm1 + 150, lblen, -1));
        add(lbSchActualStart,
            new XYConstraints(lm1, tm1 + 175, lblen, -1));
        add(lbSchUpdate,
            new XYConstraints(lm1, tm1 + 200, lblen, -1));

        add(lbStaBucket,
            new XYConstraints(lm3, tm1 + 125, lblen, -1));
        add(lbSchProjEnd,
            new XYConstraints(lm3, tm1 + 150, lblen, -1));
        add(lbSchActualEnd,
            new XYConstraints(lm3, tm1 + 175, lblen, -1));
        add(lbSchUpdateby,
            new XYConstraints(lm3, tm1 + 200, lblen, -1));

        add(dfsMilName,
            new XYConstraints(lm2, tm1, flenlong, -1));
        add(tcJScrollPane,
            new XYConstraints(lm2, tm1 + 25, flenlong, 45));
        add(dfsSchData,
            new XYConstraints(lm2, tm1 + 75, flenlong, -1));
        add(dfsRscDesc,
            new XYConstraints(lm2, tm1 + 100, flenlong, -1));
        // The status lookup is narrower than the other fields, so the category label and field at
        // lm3 and lm4 share its row.
        add(dfsSchStatus,
            new XYConstraints(lm2, tm1 + 125, 90, -1));
        add(dfdSchProjStart,
            new XYConstraints(lm2, tm1 + 150, flen, -1));
        add(dfdSchActualStart,
            new XYConstraints(lm2, tm1 + 175, flen, -1));
        add(dfsSchUpdate,
            new XYConstraints(lm2, tm1 + 200, flen, -1));

        add(dfsStaBucket,
            new XYConstraints(lm4, tm1 + 125, flen, -1));
        add(dfdSchProjEnd,
            new XYConstraints(lm4, tm1 + 150, flen, -1));
        add(dfdSchActualEnd,
            new XYConstraints(lm4, tm1 + 175, flen, -1));
        add(dfsSchUpdateBy,
            new XYConstraints(lm4, tm1 + 200, flen, -1));
    }

    /**
     * Only sets the keys; the remaining fields come from the panel's data set binding. Like the
     * other load methods, each call registers updateListener again.
     */
    public void loadFor(String psOrcKey, String psSchKey) {
        dfhsOrcKey.setTextValue(psOrcKey);
        dfhsSchKey.setTextValue(psSchKey);
        getDataSet().addDataSetListener(updateListener);
    }

    /**
     * The combo box offers mil rows of the orc's tos that allow manual insert, and either allow
     * multiple creation or have no osi row yet for this orc. The rows are sorted by name.
     */
    public void loadForNew(String psOrcKey) {
        String isQuery = "";
        dfhsOrcKey.setTextValue(psOrcKey);

        isQuery = "select mil.mil_name as mil_name, mil.mil_key, mil.mil_datalabel, mil.mil_description "
            + "from mil mil, orc orc where mil.tos_key = orc.tos_key "
            + "and orc.orc_key = " + psOrcKey + " and mil.mil_disable_manual_insert = '0' and ("
            + "mil.mil_create_multiple = '1' or "
            + "mil.mil_key not in (select mil1.mil_key from mil mil1, osi o "
            + "where o.orc_key = " + psOrcKey + " and o.mil_key = mil1.mil_key))"
            + " order by mil_name ";

        cmbMilName.setLookupQuery(isQuery);
        cmbMilName.setColumnName("mil_name");
        cmbMilName.setLookupColumnName("mil_name");
        // Picking a name fills the hidden mil key, which the status and response lookups then
        // read, and fills the hidden data label.
        cmbMilName.addDataField(dfhsMilKey, "mil_key");
        cmbMilName.addDataField(dfsMilDataLabelHidden, "mil_datalabel");
        cmbMilName.setVisible(true);
        // The display-only name field is hidden, removed and unbound so that the combo box alone
        // owns mil_name; the combo box then takes its place in the first row, 3 pixels higher.
        dfsMilName.setVisible(false);
        remove(dfsMilName);
        dfsMilName.setColumnName(null);
        add(cmbMilName,
            new XYConstraints(lm2, tm1 - 3, flenlong, -1));
        getDataSet().addDataSetListener(updateListener);
    }

    public void loadForSuspend(String psOrcKey, String psMilKey) {
        dfhsOrcKey.setTextValue(psOrcKey);
        try {
            // Reads mil_name and mil_key with a separate query instead of the panel's data set;
            // any failure is printed and leaves both fields unchanged.
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDatabase(),
                "select mil_name, mil_key from mil "
                + " where mil_key = " + psMilKey);
            moDs.executeQuery();
            dfsMilName.setTextValue(moDs.getString("mil_name"));
            dfhsMilKey.setTextValue(moDs.getString("mil_key"));
        }
        catch (Exception eX) {
            eX.printStackTrace();
        }
        // Restores the display-only name field; if loadForNew ran earlier on this panel,
        // dfsMilName was already removed from the layout and unbound, and this call does not undo
        // that.
        cmbMilName.setVisible(false);
        dfsMilName.setVisible(true);

        getDataSet().addDataSetListener(updateListener);
    }

    public tcDateField getSchActualStart() {
        return dfdSchActualStart;
    }

    public tcDateField getSchActualEnd() {
        return dfdSchActualEnd;
    }

    public tcTextField getSchStatus() {
        return dfsSchStatus;
    }


    /**
     * Runs the actual-start check without a focus event (the parameter is unused), so a failing
     * check also shows the dialog and clears the start field.
     */
    public boolean isValidStartDate() {
        return dfdSchActualStart_focusGained(null);
    }

    public boolean isValidEndDate() {
        return dfdSchActualEnd_focusGained(null);
    }

    /**
     * Returns false, shows a dialog and clears the start field when both projected dates are set
     * and the end is earlier. Example: start at 10:00 and end at 09:00 on the same day fails;
     * equal times pass.
     */
    boolean dfdSchProjStart_focusGained(FocusEvent e) {

        if ( !dfdSchProjEnd.getText().equals("") && !dfdSchProjStart.getText().equals("") ) {
            if ( dfdSchProjEnd.getDate().getTime() < dfdSchProjStart.getDate().getTime() ) {
                new tcErrorDialog(getFrame(),
                                  "Projected start date cannot come after projected end date");
                dfdSchProjStart.setText("");
                return false;
            }
        }
        return true;
    }

    /**
     * Mirror of the projected-start check, run from the end field: it fails when start is later
     * than end, and it clears the end field instead of the start.
     */
    boolean dfdSchProjEnd_focusGained(FocusEvent e) {

        if ( !dfdSchProjStart.getText().equals("") && !dfdSchProjEnd.getText().equals("") ) {
            if ( dfdSchProjStart.getDate().getTime() > dfdSchProjEnd.getDate().getTime() ) {
                new tcErrorDialog(getFrame(),
                                  "Projected end date cannot come before projected start date");
                dfdSchProjEnd.setText("");
                return false;
            }
        }
        return true;
    }

    /**
     * Both fields must be non-empty before getDate() is called; with either one blank the check
     * passes.
     */
    boolean dfdSchActualStart_focusGained(FocusEvent e) {

        if ( !dfdSchActualEnd.getText().equals("") && !dfdSchActualStart.getText().equals("") ) {
            if ( dfdSchActualEnd.getDate().getTime() < dfdSchActualStart.getDate().getTime() ) {
                new tcErrorDialog(getFrame(),
                                  "Actual start date cannot come after actual end date");
                dfdSchActualStart.setText("");
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the actual end, not the start, when start is later than end; isValidEndDate relies on
     * this return value.
     */
    boolean dfdSchActualEnd_focusGained(FocusEvent e) {

        if ( !dfdSchActualStart.getText().equals("") && !dfdSchActualEnd.getText().equals("") ) {
            if ( dfdSchActualStart.getDate().getTime() > dfdSchActualEnd.getDate().getTime() ) {
                new tcErrorDialog(getFrame(),
                                  "Actual end date cannot come before actual start date");
                dfdSchActualEnd.setText("");
                return false;
            }
        }
        return true;
    }

    /**
     * Enables or disables only the status lookup, so the category shown beside it stays as last
     * filled.
     */
    public void setStatusEnabled(boolean pbFlag) {
        dfsSchStatus.setEnabled(pbFlag);
    }
}
