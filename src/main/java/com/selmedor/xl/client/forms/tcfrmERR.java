/*
 * Edits error message definitions. It loads ERR rows joined twice to LKV, so each row carries both
 * the encoded and the decoded action and severity. It binds text fields, two lookups and a note
 * area to those columns inside one titled panel. Each lookup shows a decoded value and copies the
 * matching encoded value into a hidden field bound to err_action or err_severity. okayToSave
 * rejects a record with a dialog when any of four fields holds non-ASCII text, then defers to the
 * base check, and a button clears the current row's occurrence count.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcStateDependentButton;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class tcfrmERR extends tcfrmMain
{
    String isErrKey;
    tcGroupBox ioErrPnl = new tcGroupBox();
    XYLayout xYLayout2 = new XYLayout();
    tcTextField dfsErrDesc = new tcTextField();
    tcDisplayOnlyField dfsErrCode = new tcDisplayOnlyField();
    tcTextField dfsErrRemedy = new tcTextField();
    tcLookupField dlsErrAction = new tcLookupField();
    tcLookupField dlsErrSeverity = new tcLookupField();
    tcTextField dfsErrHelpUrl = new tcTextField();
    tcDisplayOnlyField dfsErrKey = new tcDisplayOnlyField();
    tcLabel lbErrKey = new tcLabel();
    tcLabel lbErrDescription = new tcLabel();
    tcLabel lbErrCode = new tcLabel();
    tcLabel lbErrNote = new tcLabel();
    tcLabel lbErrRemedy = new tcLabel();
    tcLookupLabel lbErrAction = new tcLookupLabel();
    tcLookupLabel lbErrSeverity = new tcLookupLabel();
    tcLabel lbErrHelpUrl = new tcLabel();
    tcStateDependentButton pbResetError = new tcStateDependentButton();
    tcJTextArea ioerrNote = new tcJTextArea();
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Init is marked complete only if jbInit returns normally. An exception there is printed and
     * leaves setInitComplete(true) uncalled.
     */
    public tcfrmERR(tcBaseForm poForm)
    {
        super(poForm);

        try
        {
            jbInit();
            setInitComplete(true);
        }
        catch (Exception poException)
        {
            poException.printStackTrace();
        }
    }

    public void jbInit() throws Exception
    {
        // Each ERR row is inner-joined to c1 for its action code and c2 for its severity code.
        // Each decoded value must belong to the list found under the named lookup type string with
        // lku_type 'f', so a row whose action or severity has no such match is left out of the
        // result. The aliases lkv_decoded1 and lkv_decoded2 are the columns the two lookups bind
        // to below.
        String qr = " SELECT err_key,  err_code,  err_desc,  err_note,  err_remedy, " +
                    " c1.lkv_decoded as lkv_decoded1,  c1.lkv_encoded AS err_action," +
                    " c2.lkv_decoded as lkv_decoded2, c2.lkv_encoded AS err_severity, " +
                    " err_help_url,  err_count,  err_last_occurance,   err_updateby, " +
                    " err_update,  err_rowver  FROM  ERR, LKV c1, LKV c2  WHERE ERR.err_action = c1.lkv_encoded AND" +
                    "  c1.lkv_decoded IN (SELECT lkv_decoded FROM LKV WHERE lku_key=" +
                    "( SELECT lku_lookup_key FROM LKU LKU, LKV LKV WHERE LKV.lku_key=LKU.lku_key AND " +
                    " lku_type_string_key='Error Message Definition.Action' AND " +
                    " lku_type='f'))  AND c2.lkv_encoded = ERR.ERR_SEVERITY AND " +
                    " c2.lkv_decoded IN (SELECT lkv_decoded FROM LKV WHERE lku_key=" +
                    "( SELECT lku_lookup_key FROM LKU LKU, LKV LKV WHERE LKV.lku_key=LKU.lku_key AND " +
                    " lku_type_string_key='Error Message Definition.Severity' AND " +
                    " lku_type='f')) ORDER BY err_key";
        setQueryString(qr);
        // Names, captions and widths are parallel arrays of eight entries matched by index, so Key
        // gets width 65 and Note gets 200. A new column needs one entry in each of the three
        // arrays.
        setColumnNames(new String[]
                       {
                       "err_key", "err_code", "err_desc", "err_remedy",
                       "err_help_url", "err_action", "err_severity", "err_note"});
        setColumnCaptions(new String[]
                          {
                          "Key", "Code", "Description", "Remedy",
                          "Help URL", "Action", "Severity", "Note"});
        setColumnWidths(new int[]
                        {65, 180, 230, 64, 180, 40, 40, 200});
        setLayout(borderLayout1);

        ioErrPnl.setTitle("Errors");
        dfsErrDesc.setColumnName("err_desc");
        dfsErrDesc.setRequired(true);
        dfsErrDesc.setCaption("Description");
        dfsErrCode.setColumnName("err_code");
        dfsErrCode.setRequired(true);
        dfsErrCode.setCaption("Code");
        ioerrNote.setColumnName("err_note");
        dfsErrKey.setColumnName("err_key");
        dfsErrRemedy.setColumnName("err_remedy");

        // The action lookup displays lkv_decoded1 from its own query and, through addDataField,
        // copies the chosen row's lkv_encoded into encodedErrAction, the field bound to
        // err_action. Its alias matches the main query's, so the displayed and stored columns line
        // up.
        dlsErrAction.setParentWindow(this);
        dlsErrAction.setCode("Error Message Definition.Action");

        String msLookupQuery =
            "select lkv_encoded, lkv_decoded as lkv_decoded1 " +
            "from lkv where lkv.lku_key=(select lku_lookup_key from lku lku, lkv " +
            "lkv where lkv.lku_key=lku.lku_key and lku_type_string_key" +
            "='Error Message Definition.Action' and lku_type='f')";

        dlsErrAction.setLookupQuery(msLookupQuery);
        dlsErrAction.setColumnNames(new String[]{"lkv_decoded1"});
        dlsErrAction.setColumnName("lkv_decoded1");
        dlsErrAction.setLookupColumnName("lkv_decoded1");
        dlsErrAction.addDataField(encodedErrAction, "lkv_encoded");
        dlsErrAction.setColumnWidths(new int[]
                                     {135});

        // encodedErrAction is used here though declared further down; this works because instance
        // field initializers run before the constructor body that calls jbInit.
        encodedErrAction.setVisible(true);

        encodedErrAction.setColumnName("err_action");

        // The severity lookup repeats the action setup with lkv_decoded2 and copies its encoded
        // value into encodedErrSeverity, which is bound to err_severity.
        dlsErrSeverity.setParentWindow(this);
        dlsErrSeverity.setCode("Error Message Definition.Severity");

        String msSeverityLookupQuery =
            "select lkv_encoded, lkv_decoded as lkv_decoded2 " +
            "from lkv where lkv.lku_key=(select lku_lookup_key from lku lku, lkv " +
            "lkv where lkv.lku_key=lku.lku_key and lku_type_string_key" +
            "='Error Message Definition.Severity' and lku_type='f')";

        dlsErrSeverity.setLookupQuery(msSeverityLookupQuery);
        dlsErrSeverity.setColumnNames(new String[]{"lkv_decoded2"});
        dlsErrSeverity.setColumnName("lkv_decoded2");
        dlsErrSeverity.setLookupColumnName("lkv_decoded2");
        dlsErrSeverity.addDataField(encodedErrSeverity, "lkv_encoded");
        dlsErrSeverity.setColumnWidths(new int[]
                                       {135});

        encodedErrSeverity.setVisible(true);

        encodedErrSeverity.setColumnName("err_severity");
        dfsErrHelpUrl.setColumnName("err_help_url");
        lbErrKey.setText("Key");
        lbErrDescription.setText("Description");
        lbErrCode.setText("Code");
        lbErrNote.setText("Note");
        lbErrRemedy.setText("Remedy");
        lbErrAction.setText("Action");
        lbErrSeverity.setText("Severity");
        lbErrHelpUrl.setText("Help URL");
        ioErrPnl.setLayout(xYLayout2);
        pbResetError.setText("Reset Count");
        pbResetError.addActionListener(new
                                       java.awt.event.ActionListener()
                                       {
                                           public void actionPerformed(
                                               ActionEvent
                                               e)
                                           {
                                               pbResetError_pressed();
                                           }
                                       });
        pbResetError.setToolTipText("Resets error count and last error occurrence");
        pbResetError.setMnemonic('r');
        add(ioErrPnl, BorderLayout.CENTER);
        ioErrPnl.add(dfsErrDesc, new XYConstraints(65, 30, 400, -1));
        ioErrPnl.add(dfsErrRemedy, new XYConstraints(65, 60, 400, -1));
        ioErrPnl.add(dfsErrHelpUrl, new XYConstraints(65, 90, 400, -1));
        ioErrPnl.add(dlsErrAction, new XYConstraints(65, 120, 125, -1));
        ioErrPnl.add(dlsErrSeverity, new XYConstraints(340, 120, 125, -1));
        // Key and Code share the top row at y 0, with the reset button at x 380 beside them, and
        // each row below steps down by 30.
        ioErrPnl.add(dfsErrCode, new XYConstraints(195, 0, 180, -1));
        ioErrPnl.add(dfsErrKey, new XYConstraints(65, 0, 100, -1));
        ioErrPnl.add(lbErrKey, new XYConstraints(40, 2, -1, -1));
        ioErrPnl.add(lbErrDescription, new XYConstraints(6, 32, -1, -1));
        ioErrPnl.add(lbErrRemedy, new XYConstraints(21, 62, -1, -1));
        ioErrPnl.add(lbErrAction, new XYConstraints(27, 122, -1, -1));
        ioErrPnl.add(lbErrHelpUrl, new XYConstraints(18, 92, -1, -1));
        ioErrPnl.add(lbErrSeverity, new XYConstraints(290, 122, -1, -1));
        ioErrPnl.add(lbErrCode, new XYConstraints(168, 2, -1, -1));
        ioErrPnl.add(lbErrNote, new XYConstraints(36, 150, -1, -1));
        ioErrPnl.add(pbResetError, new XYConstraints(380, -2, 108, -1));
        ioErrPnl.add(new tcScrollPane(ioerrNote),
                     new XYConstraints(65, 150, 400, 75));
        // Encoded lookup values are bound to hidden fields placed off-screen
        ioErrPnl.add(encodedErrAction, new XYConstraints(-100, -100, 0, 0));
        ioErrPnl.add(encodedErrSeverity, new XYConstraints(-100, -100, 0, 0));
        // err_key and err_rowver both come from the select list above; err_rowver is not among the
        // displayed column names.
        setKeyNames(new String[]
                    {"err_key"});
        setDataObjName("com.selmedor.xl.client.dataobj.tcERRClient");
        setRowverNames(new String[]
                       {"err_rowver"});
    }

    /**
     * Sets err_count and err_last_occurance to null on the data set's current row. Neither column
     * is bound to a field, so the change shows nowhere on the form, and nothing here saves it. If
     * the first call throws, the trace is printed and the second call is skipped.
     */
    private void pbResetError_pressed()
    {
        try
        {
            getDataSet().setNull("err_count", true);
            getDataSet().setNull("err_last_occurance", true);
        }
        catch (Exception poException)
        {
            poException.printStackTrace();
        }
    }
    /**
     * Hidden holders for the encoded codes: each lookup writes into one, and each is bound to the
     * ERR column that stores that code.
     */
    private tcTextField encodedErrAction = new tcTextField();
    private tcTextField encodedErrSeverity = new tcTextField();

    /**
     * Returns false after an error dialog when any checked field holds non-ASCII text, and then
     * the base check is never reached. Otherwise the result is the base okayToSave; if that
     * throws, the trace is printed and true is returned, because mbSave still holds the passed
     * check's value.
     */
    public boolean okayToSave()
    {
        boolean mbSave = true;
        mbSave = validateAllASCIIFields();
        if (!mbSave)
        {
            JOptionPane.showMessageDialog(this, "Only English Characters are allowed for Code, Action ,\n Severity and HelpURL  Field", "Message",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try
        {
            return super.okayToSave();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return mbSave;
    }

   /**
    * All four checks run before the results are combined. Description, Remedy and Note are not
    * checked, which matches the dialog text. For the lookups the typed text is checked, not the
    * hidden encoded value.
    */
   private boolean validateAllASCIIFields( )
   {
     boolean bVerifyHelpURL = tcValidateString.validateASCIIString( dfsErrHelpUrl.getText() );
     boolean bVerifyErrCode = tcValidateString.validateASCIIString( dfsErrCode.getText() );
     boolean bVerifyErrAction = tcValidateString.validateASCIIString( dlsErrAction.getTextValue() );
     boolean bVerifySeverity = tcValidateString.validateASCIIString( dlsErrSeverity.getTextValue() );
     return (bVerifyHelpURL && bVerifyErrCode && bVerifyErrAction && bVerifySeverity );
    }
}
