/*
 * Panel for a telephone-type pho record: number, extension, country code, PIN and notes, each
 * bound to a pho_ column. jbInit gives the extension, country code and PIN fields
 * tcNumericDocument models. setType stores the type, enables extension and PIN to suit it, and
 * gives the number field a length-checked document with a limit of 25. setPanel shows and binds,
 * or hides and unbinds, all five fields.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcFormHolderUser;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.text.tcNumericDocument;
import com.selmedor.xl.gui.base.text.tcVariantDocument;

public class tcPnlPhoPhone extends tcPanel
    implements tcFormHolderUser
{

    XYLayout xYLayout1;
    tcLabel lbPhoAddress;
    tcTextField dfsPhoAddress;
    tcLabel lbPhoExt;
    tcTextField dfsPhoExt;
    tcLabel lbPhoCountryCode;
    tcTextField dfsPhoCountryCode;
    tcLabel lbPhoNotes;
    tcLabel lbPhoPin;
    tcTextField dfsPhoPin;
    tcJTextArea dfsPhoNotes;
    /**
     * Last value passed to setType and returned by getType; null until setType has run.
     */
    private String isType;

    public tcPnlPhoPhone()
    {
        xYLayout1 = new XYLayout();
        lbPhoAddress = new tcLabel();
        dfsPhoAddress = new tcTextField();
        lbPhoExt = new tcLabel();
        dfsPhoExt = new tcTextField();
        lbPhoCountryCode = new tcLabel();
        dfsPhoCountryCode = new tcTextField();
        lbPhoNotes = new tcLabel();
        lbPhoPin = new tcLabel();
        dfsPhoPin = new tcTextField();
        dfsPhoNotes = new tcJTextArea();
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setTextFieldsBlank()
    {
        dfsPhoAddress.setText("");
        dfsPhoCountryCode.setText("");
        dfsPhoExt.setText("");
        dfsPhoPin.setText("");
        dfsPhoNotes.setText("");
    }

    public void jbInit()
        throws Exception
    {
        setLayout(xYLayout1);
        lbPhoAddress.setText("Number");
        lbPhoExt.setText("Extension");
        lbPhoPin.setText("Pin");
        lbPhoCountryCode.setText("Country Code");
        lbPhoNotes.setText("Notes");
        dfsPhoAddress.setColumnName("pho_address");
        dfsPhoAddress.setRequired(true);
        dfsPhoAddress.setCaption("Number");
        dfsPhoCountryCode.setColumnName("pho_country_code");
        dfsPhoExt.setColumnName("pho_ext");
        dfsPhoPin.setColumnName("pho_pin");
        dfsPhoNotes.setColumnName("pho_note");
        // By y position the rows are number 3, extension 27, country code 51, PIN 74 and notes 99.
        add(lbPhoAddress, new XYConstraints(53, 5, -1, -1));
        add(dfsPhoAddress, new XYConstraints(100, 3, 150, -1));
        add(lbPhoCountryCode, new XYConstraints(25, 53, -1, -1));
        add(dfsPhoCountryCode, new XYConstraints(100, 51, 150, -1));
        add(lbPhoExt, new XYConstraints(44, 29, -1, -1));
        add(dfsPhoExt, new XYConstraints(100, 27, 150, -1));
        add(lbPhoPin, new XYConstraints(76, 76, -1, -1));
        add(dfsPhoPin, new XYConstraints(100, 74, 150, -1));
        add(lbPhoNotes, new XYConstraints(62, 100, -1, -1));
        add(new tcScrollPane(dfsPhoNotes), new XYConstraints(100, 99, 250, -1));
        // The text lives in the document being replaced, so each swap reads the text first and
        // writes it back into the new numeric document.
        String msExt = dfsPhoExt.getText();
        dfsPhoExt.setDocument(new tcNumericDocument());
        dfsPhoExt.setText(msExt);
        String msCountryCode = dfsPhoCountryCode.getText();
        dfsPhoCountryCode.setDocument(new tcNumericDocument());
        dfsPhoCountryCode.setText(msCountryCode);
        String msPin = dfsPhoPin.getText();
        dfsPhoPin.setDocument(new tcNumericDocument());
        dfsPhoPin.setText(msPin);
    }

    /**
     * Enabling reapplies the five column names from jbInit; disabling hides the panel and nulls
     * them.
     */
    void setPanel(boolean pbEnabled)
    {
        if (pbEnabled)
        {
            setVisible(true);
            dfsPhoAddress.setColumnName("pho_address");
            dfsPhoCountryCode.setColumnName("pho_country_code");
            dfsPhoExt.setColumnName("pho_ext");
            dfsPhoPin.setColumnName("pho_pin");
            dfsPhoNotes.setColumnName("pho_note");
        } else
        {
            setVisible(false);
            dfsPhoAddress.setColumnName(null);
            dfsPhoCountryCode.setColumnName(null);
            dfsPhoExt.setColumnName(null);
            dfsPhoPin.setColumnName(null);
            dfsPhoNotes.setColumnName(null);
        }
    }

    public String getType()
    {
        return isType;
    }

    /**
     * Case-insensitive dispatch: PAGER enables only the PIN, HOME and MOBILE disable both, WORK
     * enables only the extension, and any other type does the same as WORK. A null psType is
     * stored in isType and then throws.
     */
    void setType(String psType)
    {
        isType = psType;
        if (psType.equalsIgnoreCase("PAGER"))
            setPager();
        else
        if (psType.equalsIgnoreCase("HOME") || psType.equalsIgnoreCase("MOBILE"))
            setHome();
        else
        if (psType.equalsIgnoreCase("WORK"))
            setWork();
        else
            setDefault();
        // A new length-checked document with a limit of 25 is installed on every call, with the
        // current number text carried over as in jbInit.
        String msText = dfsPhoAddress.getText();
        tcVariantDocument moDoc = new tcVariantDocument();
        moDoc.setCheckLength(true);
        moDoc.setMaxLength(25);
        dfsPhoAddress.setDocument(moDoc);
        dfsPhoAddress.setText(msText);
    }

    /**
     * Label, field enablement and editability are switched together, so home and mobile numbers
     * accept neither an extension nor a PIN.
     */
    void setHome()
    {
        lbPhoExt.setEnabled(false);
        dfsPhoExt.setEditable(false);
        dfsPhoExt.setEnabled(false);
        lbPhoPin.setEnabled(false);
        dfsPhoPin.setEditable(false);
        dfsPhoPin.setEnabled(false);
    }

    void setPager()
    {
        lbPhoExt.setEnabled(false);
        dfsPhoExt.setEditable(false);
        dfsPhoExt.setEnabled(false);
        lbPhoPin.setEnabled(true);
        dfsPhoPin.setEditable(true);
        dfsPhoPin.setEnabled(true);
    }

    void setWork()
    {
        lbPhoExt.setEnabled(true);
        dfsPhoExt.setEditable(true);
        dfsPhoExt.setEnabled(true);
        lbPhoPin.setEnabled(false);
        dfsPhoPin.setEditable(false);
        dfsPhoPin.setEnabled(false);
    }

    /**
     * Leaves the same states as setWork: extension on, PIN off.
     */
    void setDefault()
    {
        lbPhoExt.setEnabled(true);
        dfsPhoExt.setEditable(true);
        dfsPhoExt.setEnabled(true);
        lbPhoPin.setEnabled(false);
        dfsPhoPin.setEditable(false);
        dfsPhoPin.setEnabled(false);
    }

    /**
     * Looks up psCodeKey among the lkv_encoded values of the phone-type lookup and returns the
     * match. Null input, empty input, input containing a single quote (which would end the quoted
     * SQL literal) and any exception all give "".
     */
    private String getInputMask(String psCodeKey)
    {
        if (psCodeKey == null)
            return "";
        if (psCodeKey.equals(""))
            return "";
        if (psCodeKey.indexOf("'") >= 0)
            return "";
        tcDataSet moData = new tcDataSet();
        try
        {
            // psCodeKey is placed inside single quotes, which is why quotes are rejected above.
            moData.setQuery(getDatabase(), "select lkv_encoded as field_value from lku lku left outer join lkv lkv on lkv.lku_key=lku.lku_key where lkv.lkv_encoded='" + psCodeKey + "' and lku_type_string_key='Lookup.Locations.Phones.Type'");
            moData.executeQuery();
            return moData.getString("field_value");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }
}
