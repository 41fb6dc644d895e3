/*
 * Builds a panel of editors for user-defined fields from metadata rows in the database, and can
 * write those fields' default values into the parent form's data set. The two-argument constructor
 * registers the panel as a listener on the parent's data set and calls jbInit, which frames the
 * inner panel and runs constructPanel. constructPanel reads one row per field for the named
 * definition, loads that field's name/value properties through getProperties, and hands them to a
 * builder for the matching editor kind. Each builder uses the shared GridBagConstraints to place a
 * label in column 0 and the editor in column 1 of the current row. setDefaultValues relies on the
 * definition key that constructPanel stores, and destroy removes the listener registration.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcDisplayOnlyDateField;
import com.selmedor.xl.gui.base.tcForm;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcPasswordField;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.text.tcVariantDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;

/**
 * Panel component and data-set listener; all editors go into the inner ioPanel, which sits in the
 * centre of this panel's BorderLayout.
 */
public class tcpnlProperties extends tcPanel
implements tcDataSetListener
{
    private static final int DEFAULT_LOOKUP_DIALOG_COLUMN_WIDTH = 300;
    private tcDataSet ioDataSet;
    /**
     * Owning form. It supplies the database for every metadata query, the window for date and
     * lookup editors, and the data set that setDefaultValues writes into; destroy clears it.
     */
    private tcForm ioParent;
    private boolean ibInit;
    private tcPanel ioPanel;
    /**
     * One constraints object reused by every builder. Each builder resets gridx, gridy, gridwidth
     * and gridheight before adding, and the insets set in constructPanel carry over to every
     * component.
     */
    private GridBagConstraints gbc;
    private boolean ibDialogDisplayed;
    /**
     * Definition key found by constructPanel. It stays null when no rows match, which makes
     * setDefaultValues return at once.
     */
    private String isSdkName;
    private String isSdkKey;

    /**
     * Creates only the inner panel and the constraints; no parent form or definition name is set
     * and no editors are built.
     */
    public tcpnlProperties()
    {
        ibInit = false;
        ioPanel = new tcPanel();
        gbc = new GridBagConstraints();
        ibDialogDisplayed = false;
    }

    /**
     * Needs a non-null form, since its data set is used straight away and its database is queried
     * during jbInit.
     */
    public tcpnlProperties(tcForm poForm, String psSdkName)
    {
        ibInit = false;
        ioPanel = new tcPanel();
        gbc = new GridBagConstraints();
        ibDialogDisplayed = false;
        isSdkName = psSdkName;
        ioParent = poForm;
        // Registration happens before the panel is built; destroy removes it again.
        ioParent.getDataSet().addDataSetListener(this);
        jbInit();
    }

    /**
     * Any exception thrown while building is printed and swallowed, so the panel may show only the
     * fields that were added before the failure.
     */
    public void jbInit()
    {
        try
        {
            ioPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "User Defined Fields", 1, 2, tcDefaults.getMediumBoldFont()));
            setLayout(new BorderLayout());
            add(ioPanel, "Center");
            // Runs last, once the inner panel is titled and attached, so every editor lands in a
            // component that is already part of this panel.
            constructPanel();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void dataSetEvent(tcDataSetEvent model)
    {
        if(model.getStateCode() != 2)
            if(model.getStateCode() == 8);
    }

    /**
     * Removes the listener before dropping the form reference; the null check means a second call
     * goes straight to super.destroy.
     */
    public void destroy()
    {
        if(ioParent != null)
        {
            ioParent.getDataSet().removeDataSetListener(this);
            ioParent = null;
        }
        super.destroy();
    }

    /**
     * Queries the field rows of the named definition in sdc_order and picks a builder from the
     * variant type, then the field type. Builders return whether they added a row, or how many
     * rows they used, and nRow moves on by that amount.
     */
    private void constructPanel()
        throws Exception
    {
        int nRow = 0;
        int nCol = 0;
        boolean bRequired = false;

        ioPanel.setLayout(new GridBagLayout());
        // Bottom and right gaps of 20 and 12 pixels apply to every label and editor, because all
        // builders share gbc.
        gbc.insets = new Insets(0, 0, 20, 12);

        // single quotes are doubled so the name stays inside the SQL literal
        tcDataSet moSDC = new tcDataSet();
        moSDC.setQuery(ioParent.getDatabase(), "select sdk.sdk_key, sdc_key, sdc_name, sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type, sdc_order, sdc_default, sdc_default_value, sdc_encrypted from sdc sdc, sdk sdk where sdc.sdk_key = sdk.sdk_key and sdk.sdk_type = 'S' and sdk.sdk_name = '" + (isSdkName == null ? null : isSdkName.replace("'", "''")) + "' order by sdc_order");

        moSDC.executeQuery();

        // sdk_key is read before any goToRow call, so it comes from the data set's current row
        // after executeQuery, and it is kept for setDefaultValues. With no rows the method returns
        // early, leaving the panel empty and isSdkKey null.
        if(moSDC.getRowCount() > 0 )
        {
            isSdkKey = moSDC.getString("sdk_key").trim();
        }
		else
		{
			return;
		}

        // Example: a visible TextField, a hidden ComboBox and a visible 3-row TextArea land on
        // rows 0, none and 1. nRow goes 0 to 1, stays 1, then rises by 3 to 4 for the next field.
        for(int i = 0; i < moSDC.getRowCount(); i++)
        {
            moSDC.goToRow(i);

            String msSdcKey = moSDC.getString("sdc_key").trim();
            String msVariantType = moSDC.getString("sdc_variant_type").trim();
            String msFieldType = moSDC.getString("sdc_field_type").trim();
            String msLabel = moSDC.getString("sdc_label").trim();
            String msFieldName = moSDC.getString("sdc_name").trim();
            int mnFieldLength = moSDC.getInt("sdc_sql_length");
            String msDefaultValue = moSDC.getString("sdc_default_value").trim();
            String msEncrypted = moSDC.getString("sdc_encrypted").trim(); 
            // One properties query per field; a key that is missing from the table reads as null
            // in every builder.
            Hashtable ihProperties = getProperties(msSdcKey);
    
            if(msVariantType.equals("String"))
            {
                if(msFieldType.equals("TextField"))
                {
                    // An encrypted String text field gets a masked password editor instead of a
                    // plain text field.
                    if(msEncrypted.equals("1"))
                    {
                        if(newPasswordField(ihProperties, nRow, nCol, msLabel, msFieldName, mnFieldLength, msDefaultValue))
                        nRow++;    
                    }
                    else
                    {
                        if(newTextField(ihProperties, nRow, nCol, msLabel, msFieldName, mnFieldLength, msDefaultValue))
                        nRow++;
                    }    
                }
                else
                    if(msFieldType.equals("TextArea"))
                    {
                        nRow += newTextArea(ihProperties, nRow, nCol, msLabel, msFieldName, mnFieldLength, msDefaultValue);
                    }
                    else                    
                    if(msFieldType.equals("ComboBox"))
                    {
                        if(newComboBox(ihProperties, nRow, nCol, msLabel, msFieldName, mnFieldLength, msDefaultValue))
                        nRow++;
                    }
                    else if(msFieldType.equals("LookupField"))
                    {
                        if(newLookupField(ihProperties, nRow, nCol, msLabel, msFieldName, mnFieldLength, msDefaultValue))
                        nRow++;

                    }
                    else if(msFieldType.equals("PasswordField"))
                    {
                        if(newPasswordField(ihProperties, nRow, nCol, msLabel, msFieldName, mnFieldLength, msDefaultValue))
                        nRow++;
                    }
            }
            else                                                            
            if(msVariantType.equals("int"))
            {
                if(msFieldType.equals("TextField"))
                {
                    // For numeric fields the double argument is the upper bound for typed values,
                    // here the largest Java int, and the integer after it is handed to the
                    // document as its number type. For long, double, float, short and byte the
                    // field type is not consulted.
                    if(newNumber(ihProperties, nRow, nCol, msLabel, msFieldName, 0x7fffffff, 7, msDefaultValue))
                    nRow++;
                }
                else
                if(msFieldType.equals("ComboBox"))
                {
                    if(newComboBox(ihProperties, nRow, nCol, msLabel, msFieldName, 0x7fffffff, msDefaultValue))
                    nRow++;
                }
                else
                if(msFieldType.equals("LookupField"))
                {
                    if(newLookupField(ihProperties, nRow, nCol, msLabel, msFieldName, 0x7fffffff, msDefaultValue))
                    nRow++;
                }
            }
            else                                                                    
            if(msVariantType.equals("long"))
            {
                if(newNumber(ihProperties, nRow, nCol, msLabel, msFieldName, 9.2233720368547758E+018D, 8, msDefaultValue))
                nRow++;
            }
            else                                                                    
            if(msVariantType.equals("double"))
            {
                if(newNumber(ihProperties, nRow, nCol, msLabel, msFieldName, 1.7976931348623157E+308D, 5, msDefaultValue))
                nRow++;
            }
            else                                                                    
            if(msVariantType.equals("float"))
            {
                if(newNumber(ihProperties, nRow, nCol, msLabel, msFieldName, 3.4028234663852886E+038D, 6, msDefaultValue))
                nRow++;
            }
            else                                                                    
            if(msVariantType.equals("short"))
            {
                if(newNumber(ihProperties, nRow, nCol, msLabel, msFieldName, 32767D, 9, msDefaultValue))
                nRow++;
            }
            else                                                                    
            if(msVariantType.equals("byte"))
            {
                if(newNumber(ihProperties, nRow, nCol, msLabel, msFieldName, 127D, 2, msDefaultValue))
                nRow++;
            }
            else                                                                    
            if(msVariantType.equals("boolean"))
            {
                // Booleans get an editor only when the field type is CheckBox; any other field
                // type adds nothing and leaves nRow unchanged.
                if(msFieldType.equals("CheckBox"))
                {
                    if(newCheckBox(ihProperties, nRow, nCol, msLabel, msFieldName, msDefaultValue, msFieldType))
                    nRow++;
                }
            }
            else                                                                    
            if(msVariantType.equals("byte[]"))
            {
                // byte[] fields always become text areas, whatever their field type.
                nRow += newTextArea(ihProperties, nRow, nCol, msLabel, msFieldName, mnFieldLength, msDefaultValue);
            }
            else                                                                    
            if(msVariantType.equals("Date"))
            {
                // Date rows leave the choice of editor to newDate. A variant type that matches
                // none of these branches adds nothing.
                if(newDate(ihProperties, nRow, nCol, msLabel, msFieldName, msDefaultValue, msFieldType))
                    nRow++;
            }
        }
    }

    /**
     * Builds a dialog date editor for DateFieldDlg or a display-only one for DODateField. Both get
     * a long date format, a medium time format, the parent form as their window and a size of 250
     * by 20.
     */
    private boolean newDate(Hashtable phProps, int nRow, int nCol, String psLabel, String psColName, String psDefault, String psFieldType)
        throws Exception
    {
        boolean bVisible = true;
        tcLookupLabel moLookupLabel = new tcLookupLabel();
        moLookupLabel.setHorizontalAlignment(4);
        moLookupLabel.setText(psLabel);
        moLookupLabel.setPreferredSize(new Dimension(100, 20));
        gbc.gridx = 0;
        gbc.gridy = nRow;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        boolean bRequired = false;
        // Only a case-insensitive "true" makes the field required; null and empty both end up as
        // false.
        String sRequired = (String)phProps.get("Required");
        if(sRequired == null)
            sRequired = "";
        if(sRequired.equals(""))
            sRequired = "false";
        if(sRequired.equalsIgnoreCase("true"))
            bRequired = true;
        else
            bRequired = false;
        String sVisible = (String)phProps.get("Visible Field");
        if(sVisible == null)
            sVisible = "";
        // Only a case-insensitive "false" hides the field. In that case nothing is added and false
        // is returned, so the caller does not advance the row.
        if(sVisible.equalsIgnoreCase("FALSE"))
            bVisible = false;
        else
            bVisible = true;
        if(bVisible)
        {
            if(psFieldType.equals("DateFieldDlg"))
            {
            	tcDateFieldWithDialog moDate = new tcDateFieldWithDialog();
            	moDate.setParentWindow(ioParent);

                moDate.setColumnName(psColName);
                moDate.setCaption(psLabel);
                moDate.setDateFormat(tcDateFormatter.LONG);                
                moDate.setTimeFormat(tcDateFormatter.MEDIUM);
                moDate.setPreferredSize(new Dimension(250, 20));
                moDate.setRequired(bRequired);
                // The label is added while gridx is still 0, and only then does gridx move to 1
                // for the editor. Reversing these steps would put both in column 1.
                ioPanel.add(moLookupLabel, gbc);
                gbc.gridx = 1;
                ioPanel.add(moDate, gbc);
            }
            else
                if(psFieldType.equals("DODateField"))
                {
                	tcDisplayOnlyDateField moDate = new tcDisplayOnlyDateField();
                	moDate.setParentWindow(ioParent);
                	moDate.setColumnName(psColName);
                    moDate.setCaption(psLabel);
                    moDate.setDateFormat(tcDateFormatter.LONG);                
                    moDate.setTimeFormat(tcDateFormatter.MEDIUM);
                    moDate.setPreferredSize(new Dimension(250, 20));
                    moDate.setRequired(bRequired);
                    ioPanel.add(moLookupLabel, gbc);
                    gbc.gridx = 1;
                    ioPanel.add(moDate, gbc);
                }
        }
        return bVisible;
    }

    /**
     * Returns how many grid rows the caller should advance: the configured row count, or 0 when
     * the area is hidden.
     */
    private int newTextArea(Hashtable phProps, int nRow, int nCol, String psLabelName, String psFieldName, int psLength, String psDefault)
        throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(4);
        moLabel.setText(psLabelName);
        moLabel.setPreferredSize(new Dimension(100, 20));
        gbc.gridx = 0;
        gbc.gridy = nRow;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        tcJTextArea moTextArea = new tcJTextArea();
        moTextArea.setColumnName(psFieldName);
        moTextArea.setTextValue(psDefault);
        moTextArea.setCaption(psLabelName);
        // An SQL length of 0 falls back to a 255-character limit; otherwise the column length caps
        // the text.
        if(psLength == 0)
            ((tcVariantDocument)moTextArea.getDocument()).setMaxLength(255);
        else
            ((tcVariantDocument)moTextArea.getDocument()).setMaxLength(psLength);
        int nRows = 0;
        String sRows = (String)phProps.get("Number of Rows");
        // Number of Rows defaults to 3. A non-numeric value makes parseInt throw, which ends
        // constructPanel, and jbInit prints the exception.
        if(sRows == null || sRows.equals(""))
            nRows = 3;
        else
            nRows = Integer.parseInt(sRows);
        String sRequired = (String)phProps.get("Required");
        if(sRequired != null)
            if(sRequired.equalsIgnoreCase("true"))
                moTextArea.setRequired(true);
        // Required is applied before the visibility check, but a hidden area is never added, so
        // the method returns 0 and uses no rows.
        String sVisible = (String)phProps.get("Visible Field");
        if(sVisible != null)
            if(sVisible.equalsIgnoreCase("false"))
                return 0;
        ioPanel.add(moLabel, gbc);
        gbc.gridx = 1;
        tcScrollPane moScroll = new tcScrollPane(moTextArea);
        // Height is 18 pixels per row, so the default of 3 rows gives a scroll pane 250 wide and
        // 54 high.
        moScroll.setPreferredSize(new Dimension(250, nRows * 18));
        ioPanel.add(moScroll, gbc);
        return nRows;
    }

    /**
     * The check box has no label of its own; its caption shows in the column-0 label. The box sits
     * at the origin of a 250 by 20 holder panel with a width of 30.
     */
    private boolean newCheckBox(Hashtable phProps, int nRow, int nCol, String psLabelName, String psFieldName, String psDefaultValue, String psFieldType)
        throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(4);
        moLabel.setText(psLabelName);
        moLabel.setPreferredSize(new Dimension(100, 20));
        tcPanel moCheckPanel = new tcPanel();
        moCheckPanel.setPreferredSize(new Dimension(250, 20));
        gbc.gridx = 0;
        gbc.gridy = nRow;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        tcCheckBox moCheck = new tcCheckBox();
        moCheck.setLabel(null);
        moCheck.setHorizontalAlignment(2);
        moCheck.setColumnName(psFieldName);
        moCheck.setTextValue(psDefaultValue);
        moCheck.setCaption(psLabelName);
        String sVisible = (String)phProps.get("Visible Field");
        if(sVisible != null)
            if(sVisible.equalsIgnoreCase("false"))
                return false;
        ioPanel.add(moLabel, gbc);
        gbc.gridx = 1;
        moCheckPanel.add(moCheck, new XYConstraints(0, 0, 30, -1));
        ioPanel.add(moCheckPanel, gbc);
        return true;
    }

    /**
     * Checks visibility first, so a hidden lookup builds nothing and returns false. Otherwise it
     * sets up either a lookup code or a lookup query and always returns true.
     */
    private boolean newLookupField(Hashtable phProps, int nRow, int nCol, String psLabelName, String psColumnName, int pnSqlLength, String psDefault)
        throws Exception
    {
        String sVisible = (String)phProps.get("Visible Field");
        if(sVisible != null)
            if(sVisible.equalsIgnoreCase("false"))
                return false;
        tcLookupLabel moLookupLabel = new tcLookupLabel();
        moLookupLabel.setHorizontalAlignment(4);
        moLookupLabel.setText(psLabelName);
        moLookupLabel.setPreferredSize(new Dimension(100, 20));
        gbc.gridx = 0;
        gbc.gridy = nRow;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        tcLookupField moLookup = new tcLookupField();
    	moLookup.setParentWindow(ioParent);
        String msCode = (String)phProps.get("Lookup Code");
        // A non-empty Lookup Code takes precedence, and the query-related properties are then not
        // read.
        if(msCode != null && !msCode.equals(""))
        {
            moLookup.setLookupCode(ioParent.getDatabase(), msCode);
        } else
        {
            tcQueryParser queryParser = null;
            String columnNames[] = null;
            int columnWidths[] = null;
            String msQueryString = (String)phProps.get("Lookup Query");
            String msLookupColumnName = (String)phProps.get("Lookup Column Name");
            String msColumnNames = (String)phProps.get("Column Names");
            String msColumnCaptions = (String)phProps.get("Column Captions");
            String msColumnWidths = (String)phProps.get("Column Widths");
            // Without a code, a non-empty Lookup Query drives the lookup. With neither, the field
            // gets only its column name, caption, size and required flag.
            if(msQueryString != null && !msQueryString.equals(""))
            {
            	 queryParser = new tcQueryParser(msQueryString);
                 // The column names parsed from the query's select list supply the default lookup
                 // column, which is the first name, and one 300-pixel width per column.
                 columnNames = queryParser.getSelectedColumns();
                 columnWidths = new int[columnNames.length];
                 for(int i = 0; i < columnWidths.length; i++)
                     columnWidths[i] = 300;

                 moLookup.setLookupQuery(msQueryString);
                 if(msLookupColumnName != null && !msLookupColumnName.equals(""))
                     moLookup.setLookupColumnName(msLookupColumnName);
                 else
                     moLookup.setLookupColumnName(columnNames[0]);
                 // Column Names replaces the parsed names only after the lookup column has already
                 // been chosen from the parsed ones.
                 if(msColumnNames != null && !msColumnNames.equals(""))
                 {
                     columnNames = tokenize(msColumnNames);
                 }
                 moLookup.setColumnNames(columnNames);
                 // Column Widths such as "100, 200" replaces the defaults with [100, 200]; its
                 // count is not compared with the names. A non-numeric entry makes parseInt throw.
                 if(msColumnWidths != null && !msColumnWidths.equals(""))
                 {
                     String widths[] = tokenize(msColumnWidths);
                     columnWidths = new int[widths.length];
                     for(int i = 0; i < widths.length; i++)
                         columnWidths[i] = Integer.parseInt(widths[i]);

                 }
                 moLookup.setColumnWidths(columnWidths);
                 // Captions default to the current column names, which are the replacement names
                 // if Column Names was given.
                 if(msColumnCaptions != null && !msColumnCaptions.equals(""))
                 {
                     moLookup.setColumnCaptions(tokenize(msColumnCaptions));
                 } else
                 {
                     moLookup.setColumnCaptions(columnNames);
                 }
            }
            
        }
        moLookup.setColumnName(psColumnName);
        moLookup.setCaption(psLabelName);
        moLookup.setPreferredSize(new Dimension(250, 20));
        String msRequired = (String)phProps.get("Required");
        if(msRequired != null)
            if(msRequired.equalsIgnoreCase("true"))
                moLookup.setRequired(true);
        ioPanel.add(moLookupLabel, gbc);
        gbc.gridx = 1;
        ioPanel.add(moLookup, gbc);
        return true;
    }

    /**
     * Follows the same steps as newTextField but with a masked field. An SQL length of 0 again
     * means a 255-character limit, and no length-check flag is set.
     */
    private boolean newPasswordField(Hashtable phProps, int nRow, int nCol, String psLabelName, String psColumnName, int pnSqlLength, String psDefault)
        throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(4);
        moLabel.setPreferredSize(new Dimension(100, 20));
        moLabel.setText(psLabelName);
        gbc.gridx = 0;
        gbc.gridy = nRow;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        tcPasswordField moPassword = new tcPasswordField();
        if(pnSqlLength == 0)
            ((tcVariantDocument)moPassword.getDocument()).setMaxLength(255);
        else
            ((tcVariantDocument)moPassword.getDocument()).setMaxLength(pnSqlLength);
        moPassword.setColumnName(psColumnName);
        moPassword.setTextValue(psDefault);
        moPassword.setCaption(psLabelName);
        String sRequired = (String)phProps.get("Required");
        if(sRequired != null)
            if(sRequired.equalsIgnoreCase("true"))
                moPassword.setRequired(true);
        // A hidden password field is fully configured, then dropped without being added, and false
        // is returned.
        String sVisible = (String)phProps.get("Visible Field");
        if(sVisible != null)
            if(sVisible.equalsIgnoreCase("false"))
                return false;
        ioPanel.add(moLabel, gbc);
        gbc.gridx = 1;
        moPassword.setPreferredSize(new Dimension(250, 20));
        ioPanel.add(moPassword, gbc);
        return true;
    }

    /**
     * The document is told to check numbers of type pniNumberType, with a minimum of 0 and a
     * maximum of pnMaxValue; the default is set as text.
     */
    private boolean newNumber(Hashtable phProps, int nRow, int nCol, String psLabelName, String psFieldName, double pnMaxValue, int pniNumberType, String pnDefaultValue)
        throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(4);
        moLabel.setText(psLabelName);
        moLabel.setPreferredSize(new Dimension(100, 20));
        gbc.gridx = 0;
        gbc.gridy = nRow;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        tcTextField moTempField = new tcTextField();
        ((tcVariantDocument)moTempField.getDocument()).setCheckNumber(true);
        ((tcVariantDocument)moTempField.getDocument()).setNumberType(pniNumberType);
        ((tcVariantDocument)moTempField.getDocument()).setMinimum(0.0D);
        ((tcVariantDocument)moTempField.getDocument()).setMaximum(pnMaxValue);
        moTempField.setColumnName(psFieldName);
        moTempField.setTextValue(pnDefaultValue);
        moTempField.setPreferredSize(new Dimension(250, 20));
        moTempField.setCaption(psLabelName);
        String sRequired = (String)phProps.get("Required");
        if(sRequired != null)
            if(sRequired.equalsIgnoreCase("true"))
                moTempField.setRequired(true);
        String sVisible = (String)phProps.get("Visible Field");
        if(sVisible != null)
            if(sVisible.equalsIgnoreCase("false"))
                return false;
        ioPanel.add(moLabel, gbc);
        gbc.gridx = 1;
        ioPanel.add(moTempField, gbc);
        return true;
    }

    /**
     * Editable combo box whose entries come from a Lookup Code when one is given; the default text
     * is set before the lookup code is applied.
     */
    private boolean newComboBox(Hashtable phProps, int nRow, int nCol, String psLabelName, String psFieldName, int pnSqlLength, String psDefault)
        throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(4);
        moLabel.setPreferredSize(new Dimension(100, 20));
        moLabel.setText(psLabelName);
        gbc.gridx = 0;
        gbc.gridy = nRow;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        tcDataComboBox moCombo = new tcDataComboBox();
        moCombo.setPreferredSize(new Dimension(250, 20));
        moCombo.setEditable(true);
        moCombo.setColumnName(psFieldName);
        moCombo.setCaption(psLabelName);
        moCombo.setTextValue(psDefault);
        String msRequired = (String)phProps.get("Required");
        if(msRequired != null)
            if(msRequired.equalsIgnoreCase("true"))
                moCombo.setRequired(true);
        String msCode = (String)phProps.get("Lookup Code");
        if(msCode != null && !msCode.equals(""))
            moCombo.setLookupCode(ioParent.getDatabase(), msCode);
        // If the column name reads as empty after the lookup code has been applied, it is set back
        // to psFieldName.
        String colName = moCombo.getColumnName();
        if(colName != null & colName.length() == 0)
            moCombo.setColumnName(psFieldName);
        // As in the other builders, visibility is checked last, so a hidden combo box still runs
        // its lookup before false is returned.
        String msVisible = (String)phProps.get("Visible Field");
        if(msVisible != null)
            if(msVisible.equalsIgnoreCase("false"))
                return false;
        ioPanel.add(moLabel, gbc);
        gbc.gridx = 1;
        ioPanel.add(moCombo, gbc);
        return true;
    }

    /**
     * The length limit comes from the SQL length, or 255 when that is 0. Length checking is
     * switched on only for fields that will actually be shown.
     */
    private boolean newTextField(Hashtable phProps, int nRow, int nCol, String psLabelName, String psFieldName, int pnSqlLength, String psDefault)
        throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(4);
        moLabel.setText(psLabelName);
        moLabel.setPreferredSize(new Dimension(100, 20));
        gbc.gridx = 0;
        gbc.gridy = nRow;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        tcTextField moTempField = new tcTextField();
        if(pnSqlLength == 0)
            ((tcVariantDocument)moTempField.getDocument()).setMaxLength(255);
        else
            ((tcVariantDocument)moTempField.getDocument()).setMaxLength(pnSqlLength);
        String sRequired = (String)phProps.get("Required");
        if(sRequired != null)
            if(sRequired.equalsIgnoreCase("true"))
                moTempField.setRequired(true);
        String sVisible = (String)phProps.get("Visible Field");
        if(sVisible != null)
            if(sVisible.equalsIgnoreCase("false"))
                return false;
        ((tcVariantDocument)moTempField.getDocument()).setCheckLength(true);
        moTempField.setColumnName(psFieldName);
        moTempField.setTextValue(psDefault);
        moTempField.setCaption(psLabelName);
        moTempField.setPreferredSize(new Dimension(250, 20));
        ioPanel.add(moLabel, gbc);
        gbc.gridx = 1;
        ioPanel.add(moTempField, gbc);
        return true;
    }

    /**
     * Reads every property row for one field key into a name-to-value table, trimming both sides.
     * If a name appears twice, the row read last wins, because put replaces the earlier value.
     */
    private Hashtable getProperties(String pnSdcKey)
        throws Exception
    {
        Hashtable mhProps = new Hashtable();
        tcDataSet moSDP = new tcDataSet();
        moSDP.setQuery(ioParent.getDatabase(), "select sdp_property_name, sdp_property_value from sdp where sdc_key = " + pnSdcKey);
        moSDP.executeQuery();
        for(int i = 0; i < moSDP.getRowCount(); i++)
        {
            moSDP.goToRow(i);
            mhProps.put(moSDP.getString("sdp_property_name").trim(), moSDP.getString("sdp_property_value").trim());
        }

        return mhProps;
    }

    /**
     * Writes each field's default into the parent form's data set, using the key stored by
     * constructPanel. Only String, Date, int, boolean and double are handled, matched
     * case-insensitively; other variant types are left untouched.
     */
    public void setDefaultValues()
    {
    	if (isSdkKey == null)
    		return;
    	
    	try
    	{
    		tcDataSet moSDC = new tcDataSet();
	    	moSDC.setQuery(ioParent.getDatabase(), "select sdc_key, sdc_name, sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type, sdc_order, sdc_default, sdc_default_value, sdc_encrypted from sdc sdc where sdc.sdk_key = " + isSdkKey);
	        moSDC.executeQuery();
	
	    	for(int i = 0; i < moSDC.getRowCount(); i++)
	    	{
	    		moSDC.goToRow(i);
	    		String msVariantType = moSDC.getString("sdc_variant_type").trim();
	    		if (msVariantType.equalsIgnoreCase("String"))
	    		{
	    			// String defaults are written even when they are empty.
	    			ioParent.getDataSet().setString(moSDC.getString("sdc_name"), moSDC.getString("sdc_default_value").trim());
	    		}
	    		else if (msVariantType.equalsIgnoreCase("Date"))
	    		{
	    			// The default text is parsed by tcDateFormatter.unformat and stored as a
	    			// java.sql.Date with the same milliseconds.
	    			Date moDefaultDate = tcDateFormatter.unformat(moSDC.getString("sdc_default_value").trim()); 
	    			long mlDefaultMillis = moDefaultDate.getTime();
	    			ioParent.getDataSet().setDate(moSDC.getString("sdc_name"), new java.sql.Date(mlDefaultMillis));    			
	    		}
	    		else if (msVariantType.equalsIgnoreCase("int"))
	    		{
	    			String msTemp = moSDC.getString("sdc_default_value").trim();
	    			// Empty int and double defaults are skipped, so parseInt and parseDouble only
	    			// see non-empty text.
	    			if (!msTemp.equals(""))
	    				ioParent.getDataSet().setInt(moSDC.getString("sdc_name"), Integer.parseInt(msTemp));
	    		}
	    		else if (msVariantType.equalsIgnoreCase("boolean"))
	    		{
	    			String msBoolVal = moSDC.getString("sdc_default_value").trim();
	    			// Booleans are stored as "1" or "0": "1" or any case of "true" gives "1", and
	    			// anything else, such as "yes" or an empty default, gives "0".
	    			if (msBoolVal.equals("1") || msBoolVal.equalsIgnoreCase("true"))	    	
	    				msBoolVal = "1";
	    			else
	    				msBoolVal = "0";
	    				
	    			ioParent.getDataSet().setString(moSDC.getString("sdc_name"), msBoolVal);
	    		}
	    		else if (msVariantType.equalsIgnoreCase("double"))
	    		{
	    			String msTemp = moSDC.getString("sdc_default_value").trim();
	    			if (!msTemp.equals(""))
	    				ioParent.getDataSet().setDouble(moSDC.getString("sdc_name"), Double.parseDouble(msTemp));
	    		}
	    	}
    	}
    	catch (Exception e)
    	{
    		// The first failing row ends the loop, so rows after it receive no default.
    		e.printStackTrace();
    	}
    }

    /**
     * Splits on commas and trims each piece, so "id, name" gives ["id", "name"]. Text without a
     * comma gives a one-element array holding the trimmed text. StringTokenizer skips empty
     * pieces, so "a,,b" gives ["a", "b"].
     */
    private String[] tokenize(String msCommaSeparatedString)
    {
        int tokenCount = 1;
        String tokens[] = null;
        StringTokenizer tokenizer = null;
        if(msCommaSeparatedString.indexOf(',') != -1)
        {
            tokenizer = new StringTokenizer(msCommaSeparatedString, ",");
            // Counting the tokens before reading them sizes the array exactly to what the loop
            // below takes.
            tokenCount = tokenizer.countTokens();
        }
        tokens = new String[tokenCount];
        if(tokenizer != null)
        {
            for(int i = 0; i < tokenCount; i++)
                tokens[i] = tokenizer.nextToken().trim();

        } else
        {
            tokens[0] = msCommaSeparatedString.trim();
        }
        return tokens;
    }
}
