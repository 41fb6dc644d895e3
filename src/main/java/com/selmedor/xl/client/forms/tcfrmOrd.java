/*
 * Shows one request (an ord row) with its organization (act) and the user who entered it, in a
 * group box above an order display panel. jbInit binds each field to a column and gives the base
 * form its query, key names and rowver name. The load methods fill a key field and call OnQuery;
 * dataset events then reach refreshDisplay through ioListener, which copies the keys and looks up
 * the organization name. okayToSave and okayToDelete decide whether saving or deleting may go
 * ahead, and a right-click popup opens the organization form for the current row's act_key.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcOrderForm;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class tcfrmOrd
        extends tcfrmMain
        implements tcOrderForm {
    /**
     * Fills the CENTER region under the request group box; it is given this form when it is
     * constructed.
     */
    tcpnlOrderDisplay ioOrderDisplay = new tcpnlOrderDisplay(this);
    tcDisplayOnlyField dfsOrdKey = new tcDisplayOnlyField();
    /**
     * Hidden field bound to act_key; the organization lookup writes into it, and jbInit marks it
     * required.
     */
    tcTextField dfhsActKey = new tcTextField();
    tcLabel lbOrdKey = new tcLabel();
    tcLookupLabel lbActName = new tcLookupLabel();
    tcLabel lbActStatus = new tcLabel();
    tcDisplayOnlyLookup dfsActName = new tcDisplayOnlyLookup();
    tcDisplayOnlyField dfsActStatus = new tcDisplayOnlyField();
    tcDateFieldWithDialog dfdOrdCustRequest1 = new tcDateFieldWithDialog();
    tcDateFieldWithDialog dfdOrdReceive1 = new tcDateFieldWithDialog();
    tcTextField dfsOrdInputby = new tcTextField();
    /**
     * Read and written only by the package getters and setters below; null until a setter is
     * called.
     */
    String isPkgKey = null;
    String isPkgName = null;
    XYLayout xYLayout1 = new XYLayout();
    tcLookupLabel lbOrdCustRequest1 = new tcLookupLabel();
    tcLookupLabel lbOrdReceived1 = new tcLookupLabel();
    tcLabel lbOrdInputBy = new tcLabel();
    /**
     * Registered on the base form's dataset in jbInit, so every event from that dataset is passed
     * to refreshDisplay.
     */
    tcDataSetListener ioListener = new tcDataSetListener() {
        public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
            tcfrmOrd.this.refreshDisplay(poDataSetEvent);
        }
    };

    JPopupMenu ioPopupMenu = new JPopupMenu();
    JMenuItem ioMenuItemOpenActForm = new JMenuItem("Open Organization Form");


    /**
     * setInitComplete runs only if jbInit finishes; if jbInit throws, the stack trace is printed
     * and init is never marked complete.
     */
    public tcfrmOrd(tcBaseForm poBaseForm) {
        super(poBaseForm);
        try {
            jbInit();
            setInitComplete(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadForOrder(String psOrdKey){

        // Set the Order Key into the data field and query by Order Key
        dfsOrdKey.setTextValue(psOrdKey);
        OnQuery();
    }

    /**
     * Fills only the organization name and hidden key; unlike the other load methods it does not
     * call OnQuery.
     */
    public void loadforAct(String psActName,String psActKey){

        dfsActName.setTextValue(psActName);
        dfhsActKey.setTextValue(psActKey);

    }

    public void loadOrganizations(String psActKey){

        // Set the Organization Key into the hidden data field and query by Organization Key
        dfhsActKey.setTextValue(psActKey);
        OnQuery();
    }


    public void jbInit() throws Exception {

        // DFs
        dfsOrdKey.setColumnName("ord_key");

        // Base Form
        this.setQueryString(
                "select act.act_key, act.act_name, act.act_status, ord.ord_key, ord.ord_cust_request, ord.ord_receive, ord_note, ord.ord_inputby, ord_rowver, ord.ord_project,usr_login from ord left outer join usr on ord.ord_inputby = usr.usr_key,act act where ord.act_key=act.act_key ");
        // Registering after the query is set means every later dataset change is passed to
        // refreshDisplay.
        this.getDataSet().addDataSetListener(ioListener);
        this.setNotesColumnName("ord_note");

        dfhsActKey.setColumnName("act_key");
        dfhsActKey.setVisible(false);

        // LOOKUPS

        lbOrdKey.setText("Request #");
        lbActName.setText("Organization");
        dfsActName.setCaption("Organization");
        dfsActName.setColumnName("act_name");
        // Links the hidden key field and the status field to the lookup's act_key and act_status
        // columns, so choosing an organization fills all three.
        dfsActName.addDataField(dfhsActKey, "act_key");
        dfsActName.addDataField(dfsActStatus, "act_status");
        dfsActName.setLookupQuery(
                "select act.act_name, act.act_status, act.act_key from act act where order by act.act_name");
        dfsActName.setLookupColumnName("act_name");
        // These three arrays are parallel, two entries each: act_name shown as "Organization Name"
        // at width 150, act_status as "Status" at 100.
        dfsActName.setColumnCaptions(new String[]{"Organization Name", "Status"});
        dfsActName.setColumnNames(new String[]{"act_name", "act_status"});
        dfsActName.setColumnWidths(new int[]{150, 100});


        lbActStatus.setText("Organization Status");
        dfsActStatus.setColumnName("act_status");
        dfsActStatus.setEditable(false);

        tcPanel top = new tcPanel();
        top.setLayout(xYLayout1);

        // Parallel grid arrays of six entries, matched by index; for example index 5 shows
        // usr_login under "By" at width 120.
        this.setColumnCaptions(new String[]{"Request #", "Organization", "organization Status", "Date Requested", "Date Received", "By"});
        this.setColumnNames(new String[]{"ord_key", "act_name", "act_status", "ord_cust_request", "ord_receive", "usr_login"});
        this.setColumnWidths(new int[]{100, 160, 100, 110, 110, 120});

        lbOrdCustRequest1.setText("Date Requested");
        dfdOrdCustRequest1.setTimeFormat(tcDateFormatter.NONE);
        dfdOrdCustRequest1.setDateFormat(tcDateFormatter.LONG);
        dfdOrdCustRequest1.setColumnName("ord_cust_request");

        lbOrdReceived1.setText("Date Received");
        dfdOrdReceive1.setTimeFormat(tcDateFormatter.NONE);
        dfdOrdReceive1.setDateFormat(tcDateFormatter.LONG);
        dfdOrdReceive1.setColumnName("ord_receive");

        lbOrdInputBy.setText("By");
        dfsOrdInputby.setColumnName("usr_login");
        dfsOrdInputby.setEditable(false);
        lbOrdKey.setHorizontalAlignment(SwingConstants.RIGHT);
        lbActName.setHorizontalAlignment(SwingConstants.RIGHT);
        lbOrdCustRequest1.setHorizontalAlignment(SwingConstants.RIGHT);
        lbOrdReceived1.setHorizontalAlignment(SwingConstants.RIGHT);
        lbOrdInputBy.setHorizontalAlignment(SwingConstants.RIGHT);
        lbActStatus.setHorizontalAlignment(SwingConstants.RIGHT);

        int lm1; //label1  margin
        int lm2; //field1  margin
        int tm1; //field1   top margin
        int tm2; //field2   top margin
        int tm3;

        lm1 = 2;
        int lblen = 84;
        // Fields start right after the label column: 84 + 6 = 90, and the three rows sit at y 5,
        // 30 and 55, 25 apart.
        lm2 = lblen + 6;
        tm1 = 5;
        tm2 = 30;
        tm3 = 55;

        top.add(lbOrdKey, new XYConstraints(lm1, tm1, lblen, -1));
        top.add(dfsOrdKey, new XYConstraints(lm2, tm1, 110, -1));

        top.add(lbActName, new XYConstraints(lm1, tm2, lblen, -1));
        top.add(dfsActName, new XYConstraints(lm2, tm2, 205, -1));
        // Offsets are from the field column: the status label lands at x 90 + 247 = 337 and its
        // field at 90 + 354 = 444.
        top.add(lbActStatus, new XYConstraints(lm2 + 247, tm2, 100, -1));
        top.add(dfsActStatus, new XYConstraints(lm2 + 354, tm2, 100, -1));

        top.add(lbOrdCustRequest1, new XYConstraints(lm1, tm3, lblen, -1));
        top.add(dfdOrdCustRequest1, new XYConstraints(lm2, tm3, 115, -1));
        // The received label lands at 90 + 84 + 46 = 220, its date at 294, and the "By" field at
        // 444, under the status field above.
        top.add(lbOrdReceived1, new XYConstraints(lm2 + lblen + 46, tm3, -1, -1));
        top.add(dfdOrdReceive1, new XYConstraints(lm2 + 204, tm3, 115, -1));
        top.add(lbOrdInputBy, new XYConstraints(lm2 + 334, tm3, -1, -1));
        top.add(dfsOrdInputby, new XYConstraints(lm2 + 354, tm3, 100, -1));
        top.add(dfhsActKey, null);

        tcGroupBox ioGroupBoxTop = new tcGroupBox("Request Information");
        ioGroupBoxTop.setLayout(new BorderLayout());
        ioGroupBoxTop.add(top, BorderLayout.CENTER);

        this.setLayout(new BorderLayout());
        this.add(ioGroupBoxTop, BorderLayout.NORTH);
        this.add(ioOrderDisplay, BorderLayout.CENTER);

        this.setDataObjName("com.selmedor.xl.client.dataobj.tcORDClient");
        // ord_key is also the single key name, and getOrderKey and getPrimaryKey read that same
        // column.
        this.setKeyNames(new String[] {"ord_key", "act_key"});
        this.setRowverNames(new String[] {"ord_rowver"});
        this.setKeyName("ord_key");
        this.setTableName("ord");

        dfhsActKey.setRequired(true);
        // The caption names the visible lookup because this required field is itself hidden.
        dfhsActKey.setCaption("Organization");

        ioMenuItemOpenActForm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                        tcfrmOrd.this.loadActForm(e);
                }
        });
        ioPopupMenu.add(ioMenuItemOpenActForm);

        // The popup listener is attached to the form itself, so a popup trigger on the form shows
        // the menu.
        MouseListener popupListener = new PopupListener(ioPopupMenu);
        addMouseListener(popupListener);

    }

    public void refreshDisplay(tcDataSetEvent poDataSetEvent) {
        // Acts only when the state code is 2 or 8 and the event code is neither 32 nor 256; all
        // other events leave the fields as they are.
        if ((poDataSetEvent.getStateCode() == 2 ||
                poDataSetEvent.getStateCode() == 8) &&
                poDataSetEvent.getEventCode() != 32 &&
                poDataSetEvent.getEventCode() != 256) {
            tcDataSet qds = new tcDataSet();
            try{
                // Copies the keys from the current row; if act_key is blank, the name lookup below
                // is skipped and dfsActName keeps its earlier text.
                dfsOrdKey.setTextValue(getDataSet().getString("ord_key"));
                dfhsActKey.setTextValue(getDataSet().getString("act_key"));
                if(dfhsActKey.getTextValue().trim().equals("")== false){
                    // Reads act_name through a separate dataset, with getSqlText supplying the key
                    // as SQL text; if this step throws, the key fields keep the values already
                    // set.
                    qds.setQuery(getDatabase(),"select act_name from act where act_key = "+getDataSet().getSqlText("act_key"));
                    qds.executeQuery();
                    dfsActName.setTextValue(qds.getString("act_name"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    /**
     * Checks run in order and the first failure wins: a non-empty ord_key with a blank requested
     * date, then an empty organization name, then any status other than "Active" in any case; an
     * exception is printed and the save is allowed.
     */
    public boolean okayToSave() {
        try {
            // An empty ord_key skips the date check, so only rows with a key must have a requested
            // date.
            if (!getDataSet().getString("ord_key").equals("") &&
                    dfdOrdCustRequest1.getTextValue().equals("")) {
                tcErrorDialog.createErrorDialog(getFrame(),
                                                "Cust Request Field may not be blank");
                dfdOrdCustRequest1.requestFocus();
                return false;
            } else if(dfsActName.getTextValue().equalsIgnoreCase("")){
                tcErrorDialog.createErrorDialog(getFrame(),"Organization field must be populated.");
                dfsActName.requestFocus();
                return false;
            }else if(dfsActStatus.getTextValue().equalsIgnoreCase("Active")){
                return true;
            }
            tcErrorDialog.createErrorDialog(getFrame(),"Organization must be an Active organization");
            dfsActName.requestFocus();
            return false;

        } catch (Exception poException) {
            poException.printStackTrace();
        }
        return true;
    }
    public boolean okayToDelete() {
        // Every delete is refused after this message is shown.
        JOptionPane.showMessageDialog(getFrame(),
                                      "Deletion of a Request is not currently supported!",
                                      "Error", JOptionPane.ERROR_MESSAGE);
        return false;
    }


    public void setPackageName(String psPkgName) {
        isPkgName = psPkgName;
    }

    public String getPackageName() {
        return isPkgName;
    }

    public void setPackageKey(String psPkgKey) {
        isPkgKey = psPkgKey;
    }

    public String getPackageKey() {
        return isPkgKey;
    }

    /**
     * Returns "" when the dataset is closed or the read throws; otherwise ord_key as SQL text.
     */
    public String getOrderKey(){
        if(getDataSet().isOpen()){
            try{
                return getDataSet().getSqlText("ord_key");
             }catch (tcDataSetException poException){
                poException.printStackTrace();
            }
        }
        return "";
    }

    public String getRootEntityName(){
        if(getDataSet().isOpen()){
            try{
                return getDataSet().getString("act_name");
            }catch (tcDataSetException poException) {
                poException.printStackTrace();
            }
        }return "";
    }
    public String getUserOrcKey(){
        return null;
    }
    /**
     * Unlike the getters above, this returns null, not "", when the dataset is closed or the read
     * fails.
     */
    public String getStatus(){
        String msStatus=null;
        if(getDataSet().isOpen()){
             {
                try {
                    msStatus=getDataSet().getString("act_status");
                } catch (tcDataSetException e) {
                    e.printStackTrace();
                }
            }
        }
        return msStatus;
    }

    /**
     * The tab is added before loadFor runs, so if reading act_key throws, the tab stays open with
     * a form that loadFor never filled.
     */
    private void loadActForm(ActionEvent e){
        tcfrmActAsp mofrmAct = new tcfrmActAsp(getParentWindow());
        getFormHolder().addTab(mofrmAct, "Organization Form");
       try {
            mofrmAct.loadFor(getDataSet().getString("act_key"));
        } catch (tcDataSetException ex) {
            ex.printStackTrace();
        }

    }
    public void onPanelUpdate() {

    }
    /**
     * Unlike getOrderKey, this does not check isOpen first; any exception gives "".
     */
    public String getPrimaryKey() {
        try {
            return getDataSet().getSqlText("ord_key");
        } catch (Exception e) {
            e.printStackTrace();
            }
        return "";
    }

    /**
     * Handles both press and release, since in Swing the popup trigger comes on press on some
     * platforms and on release on others.
     */
    private class PopupListener extends MouseAdapter {
        JPopupMenu ioTargetPopupMenu;


        private PopupListener() {
        }

        public PopupListener(JPopupMenu poTarget) {
            ioTargetPopupMenu = poTarget;
        }

        public void mousePressed(MouseEvent e) {
            handlePopupStatus();
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            handlePopupStatus();
            maybeShowPopup(e);
        }

        /**
         * Runs before each show, so items are enabled only while the request key field holds
         * non-blank text; every item in the menu gets the same state.
         */
        private void handlePopupStatus() {
            boolean mbEnable;
            if (dfsOrdKey.getText().trim().equals("")) {
                mbEnable = false;
            } else {
                mbEnable = true;
            }
            int mnIdx;

            Component[] macMenuItems = ioTargetPopupMenu.getComponents();
            for (mnIdx = 0; mnIdx < macMenuItems.length; mnIdx++) {
                macMenuItems[mnIdx].setEnabled(mbEnable);
            }
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                ioTargetPopupMenu.show(e.getComponent(),
                                       e.getX(), e.getY());
            }
        }

    }
}
