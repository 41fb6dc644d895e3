package com.selmedor.xl.gui.dialogs;

import com.selmedor.xl.dataaccess.tcVariantTypes;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.text.tcVariantDocument;
import com.selmedor.xl.gui.core.tcFormCore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Creates, populates, and then saves UDP data to the form core's property data set.
 */
public class tcdlgProperties extends tcDialog implements ActionListener {

    /** Data set containing UDP information */
    private tcDataSet ioDataSet;

    /** Parent base form */
    tcBaseForm ioParent;

    /** Parent form's FormCore */
    tcFormCore ioCore;

    /** Center of dialog, where the fields are located */
    tcGroupBox ioPanel1 = new tcGroupBox();
    tcPanel left = new tcPanel();
    tcPanel right = new tcPanel();

    /** Bottom of dialog, where the buttons are located */
    tcPanel ioPanel2 = new tcPanel();
    JButton ioOKButton = new JButton();
    JButton ioCancelButton = new JButton();

    /** Constraints for the buttons layout */
    GridBagConstraints grid = new GridBagConstraints();

    /** Save and close dialog */
    ActionListener pressedOk = new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
            pressedOk();
        }
    };

    /** Close dialog without saving */
    ActionListener pressedCancel = new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
            justClose();
        }
    };

    public tcdlgProperties(tcBaseForm poParent, tcFormCore poCore)
    {
        super(poParent.getFrame(), "User Defined Fields", true);
        ioDataSet = poCore.getPropertyDataSet();
        ioParent = poParent;
        ioCore = poCore;

        // With no property data set the dialog is left unbuilt, and showing it gives an empty
        // window.
        if(ioDataSet == null)
        {
            return;
        }

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Initialize all components for dialog box and then call method to populate dialog.
     *
     * @exception Exception
     */
    public void jbInit() throws Exception
    {
        setSize(470, 350);

        // Main Layout:  fields panel in the center, buttons below it
        getContentPane().setLayout(new BorderLayout());
        // The fields panel is wrapped in a scroll pane, which is why post() descends into
        // JScrollPane viewports to find the fields.
        getContentPane().add(new JScrollPane(ioPanel1), "Center");
        getContentPane().add(ioPanel2, "South");

        // One half of dialog, where the fields are placed
        ioPanel1.registerKeyboardAction(this, "OK",
                KeyStroke.getKeyStroke("ENTER"),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        ioPanel1.registerKeyboardAction(this, "Cancel",
                KeyStroke.getKeyStroke("ESCAPE"),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        ioPanel1.setLayout(new XYLayout());
        constructPanel();

        // Second half of dialog, where the buttons are located
        ioPanel2.setLayout(new GridBagLayout());
        grid.anchor = GridBagConstraints.CENTER;
        grid.gridx = 0;
        grid.gridy = 0;
        grid.weightx = 0;
        grid.weighty = 0;
        grid.fill = GridBagConstraints.NONE;
        grid.insets = new Insets(0, 0, 0, 10);
        ioPanel2.add(ioOKButton, grid);
        grid.gridx = 1;
        grid.insets = new Insets(0, 10, 0, 0);
        ioPanel2.add(ioCancelButton, grid);

        ioPanel1.setTitle("User Defined Fields");
        ioCancelButton.setFont(tcDefaults.getMediumBoldFont());
        ioOKButton.setFont(tcDefaults.getMediumBoldFont());
        ioOKButton.addActionListener(pressedOk);
        ioOKButton.setDefaultCapable(true);
        ioOKButton.setText("OK");
        ioOKButton.setPreferredSize(new Dimension(75, 25));
        ioCancelButton.setText("Cancel");
        ioCancelButton.addActionListener(pressedCancel);
        ioCancelButton.setPreferredSize(new Dimension(75, 25));

        getRootPane().setDefaultButton(ioOKButton);
    }

    /**
     * For each UDP row in the data set, determine the data type,
     * create and initialize the correct field type(s) and add them
     * to the ioPanel1.
     *
     * @exception Exception
     */
    private void constructPanel() throws Exception
    {
        int mnX = 0;
        int mnY = 0;
        if(ioDataSet == null)
        {
            return;
        }

        if(ioDataSet.getRowCount() == 0)
        {
            return;
        }

        // The rows are sorted before the fields are built, so the index i stored in each field
        // refers to this sorted order. post() relies on the data set staying in the same order
        // until OK is pressed.
        ioDataSet.sort("upt_sequence", true);

        for (int i = 0; i < ioDataSet.getRowCount(); i++)
        {
            ioDataSet.goToRow(i);
            int mnDataType = ioDataSet.getInt("upt_datatype");
            // Data type codes outside 0 to 7 get no field but still advance the layout, which
            // leaves a blank row.
            switch(mnDataType)
            {
                case 0: // string
                    constructString(mnX, mnY, i);
                    break;
                case 1: // integer
                    addInt(mnX, mnY, i);
                    break;
                case 2: // float
                    addFloat(mnX, mnY, i);
                    break;
                case 3: // lookup
                    addLookup(mnX, mnY, i);
                    break;
                case 4: // date
                    addDate(mnX, mnY, i);
                    break;
                case 5: // checkbox
                    addCheckBox(mnX, mnY, i);
                    break;
                case 6: // large text
                    addTextArea(mnX, mnY, i);
                    // A large text area is 200 pixels high. It takes this extra space on top of
                    // the 25-pixel row step added below, for 225 in total.
                    mnY += 200;
                    break;
                case 7: // group header
                    // A group header adds no data-aware field, so post() never visits it.
                    tcUDFSeperator moSep = new tcUDFSeperator(ioDataSet.getDisplayText("upt_property_name"));
                    ioPanel1.add(moSep, new XYConstraints(mnX, mnY, 450, 20));
                    mnY += 20;
                    break;
            }
            // Each row moves down by 25 pixels. For example, string, integer and header rows start
            // at y=0, 25 and 50, and the row after the header starts at 95.
            mnY += 25;
        }
    }

    /**
     * Method to respond to the keyboard hotkeys (ENTER and ESCAPE)
     * preformed when the respective definitions are hit.
     * @param e - keyboard action
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getActionCommand().equalsIgnoreCase("OK"))
        {
            ioOKButton.doClick();
        }
        else if(e.getActionCommand().equalsIgnoreCase("Cancel"))
        {
            ioCancelButton.doClick();
        }
    }

    /**
     * After the user presses OK, pass any changes to the data set
     * and then close the dialog.
     */
    protected void pressedOk()
    {
        try
        {
            // A failure while posting is printed and the dialog stays open, so the entry can be
            // corrected before pressing OK again.
            post(ioPanel1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        ioCore.setPropertyDataSet(ioDataSet);
        justClose();
    }

    /**
     * Releases the parent references and closes the dialog.
     */
    protected void justClose()
    {
        // The references are cleared before dispose, so any later use of ioParent or ioCore on
        // this dialog fails.
        ioCore = null;
        ioParent = null;
        dispose();
    }

    /**
     * After the data is entered into the dialog, it is no longer
     * linked with the data set.  This places all of the data in the fields
     * in the UDP data set.
     *
     * @param pcComp JScrollPane or other container from which we obtain the fields.
     *                  Used to loop through any internal components
     *
     * @throws Exception
     */
    protected void post(Container pcComp) throws Exception
    {
        if(ioDataSet == null)
        {
            return;
        }

        if(ioDataSet.getRowCount() == 0)
        {
            return;
        }

        for (int i = 0; i < pcComp.getComponentCount(); i++)
        {
            Component mcC = pcComp.getComponent(i);
            if(mcC instanceof JScrollPane)
            {
                // The recursion reaches nested containers only through scroll panes. Data-aware
                // fields placed inside other kinds of panels are not posted.
                post(((JScrollPane)mcC).getViewport());
            }
            else if(mcC instanceof tcDataAware)
            {
                // Each data-aware field carries its data set row index as its column name, set
                // when the field is built. That is how a field is matched back to its row here, so
                // a field with a non-numeric column name makes Integer.valueOf throw and aborts
                // the whole post.
                int msRow = Integer.valueOf(((tcDataAware)mcC).getColumnName()).intValue();
                ioDataSet.goToRow(msRow);
                int msDataType = ioDataSet.getInt("upt_datatype");
                switch(msDataType)
                {
                    case 0: // string
                        // The text is compared against the stored value, and "changed" is set to 1
                        // only when they differ.
                        if(!((tcDataAware)mcC).getTextValue().equals(ioDataSet.getString("udp_string")))
                        {
                            ioDataSet.setString("udp_string", ((tcDataAware)mcC).getTextValue());
                            ioDataSet.setInt("changed", 1);
                        }
                        else if(!ioDataSet.hasRowFlag(2))
                        {
                            ioDataSet.setInt("changed", 0);
                        }
                        // "value" is written for every field, whether it changed or not, so it
                        // always holds the text shown in the dialog after OK.
                        ioDataSet.setString("value", ((tcDataAware)mcC).getTextValue());
                        break;
                    case 1: // integer
                        // Numbers are compared against the display text, so the same value written
                        // in a different format counts as a change.
                        if(!((tcDataAware)mcC).getTextValue().equals(ioDataSet.getDisplayText("udp_int")))
                        {
                            ioDataSet.setString("udp_int", ((tcDataAware)mcC).getTextValue());
                            ioDataSet.setInt("changed", 1);
                        }
                        else if(!ioDataSet.hasRowFlag(2))
                        {
                            ioDataSet.setInt("changed", 0);
                        }
                        ioDataSet.setString("value", ((tcDataAware)mcC).getTextValue());
                        break;
                    case 2: // float
                        if(!((tcDataAware)mcC).getTextValue().equals(ioDataSet.getDisplayText("udp_float")))
                        {
                            ioDataSet.setString("udp_float", ((tcDataAware)mcC).getTextValue());
                            ioDataSet.setInt("changed", 1);
                        }
                        else if(!ioDataSet.hasRowFlag(2))
                        {
                            ioDataSet.setInt("changed", 0);
                        }
                        ioDataSet.setString("value", ((tcDataAware)mcC).getTextValue());
                        break;
                    case 3: // lookup
                        if(!((tcDataAware)mcC).getTextValue().equals(ioDataSet.getString("udp_string")))
                        {
                            ioDataSet.setString("udp_string", ((tcDataAware)mcC).getTextValue());
                            ioDataSet.setInt("changed", 1);
                        }
                        else if(!ioDataSet.hasRowFlag(2))
                        {
                            ioDataSet.setInt("changed", 0);
                        }
                        ioDataSet.setString("value", ((tcDataAware)mcC).getTextValue());
                        break;
                    case 4: // date
                        // Dates are compared by their calendar fields rather than as text, because
                        // the formatted text and the stored value need not match character for
                        // character.
                        if(isDateFieldUpdated(((tcDataAware)mcC).getTextValue()))
                        {
                            dateFieldPost(((tcDataAware)mcC).getTextValue());
                            ioDataSet.setInt("changed", 1);
                        }
                        else if(!ioDataSet.hasRowFlag(2))
                        {
                            ioDataSet.setInt("changed", 0);
                        }
                        ioDataSet.setString("value", ((tcDataAware)mcC).getTextValue());
                        break;
                    case 5: // checkbox
                        if(!((tcDataAware)mcC).getTextValue().equals(ioDataSet.getDisplayText("udp_boolean")))
                        {
                            ioDataSet.setString("udp_boolean", ((tcDataAware)mcC).getTextValue());
                            ioDataSet.setInt("changed", 1);
                        }
                        else if(!ioDataSet.hasRowFlag(2))
                        {
                            ioDataSet.setInt("changed", 0);
                        }
                        ioDataSet.setString("value", ((tcDataAware)mcC).getTextValue());
                        break;
                    case 6: // large text
                        if(!((tcDataAware)mcC).getTextValue().equals(ioDataSet.getDisplayText("udp_note")))
                        {
                            ioDataSet.setString("udp_note", ((tcDataAware)mcC).getTextValue());
                            ioDataSet.setInt("changed", 1);
                        }
                        else if(!ioDataSet.hasRowFlag(2))
                        {
                            ioDataSet.setInt("changed", 0);
                        }
                        ioDataSet.setString("value", ((tcDataAware)mcC).getTextValue());
                        break;
                }
            }
        }
    }

    /**
     * A method to determine if a date field has been updated.
     * @param poTextValue Current date field
     * @return boolean - true if field has been updated
     * @throws Exception - if entered text value is not a valid date
     */
    private boolean isDateFieldUpdated(String poTextValue)
            throws Exception
    {
        // One side is empty and the other is not, so the value counts as changed. This check also
        // keeps an empty string or a null date from reaching unformat and getTimestamp below.
        if(poTextValue.equals("") != ioDataSet.isNull("udp_date"))
        {
            return true;
        }
        if(poTextValue.equals("") && ioDataSet.isNull("udp_date"))
        {
            return false;
        }
        Calendar textValue = Calendar.getInstance();
        Calendar dsValue = Calendar.getInstance();
        textValue.setTime(tcDateFormatter.unformat(poTextValue, ioParent.getDatabase()));
        dsValue.setTime(ioDataSet.getTimestamp("udp_date"));

        // Only year, month, day, hour and minute are compared. The field shows a short time
        // format, so any difference in seconds or milliseconds is ignored.
        if(textValue.get(Calendar.YEAR) != dsValue.get(Calendar.YEAR))
        {
            return true;
        }
        if(textValue.get(Calendar.MONTH) != dsValue.get(Calendar.MONTH))
        {
            return true;
        }
        if(textValue.get(Calendar.DAY_OF_MONTH) != dsValue.get(Calendar.DAY_OF_MONTH))
        {
            return true;
        }
        if(textValue.get(Calendar.HOUR_OF_DAY) != dsValue.get(Calendar.HOUR_OF_DAY))
        {
            return true;
        }
        if(textValue.get(Calendar.MINUTE) != dsValue.get(Calendar.MINUTE))
        {
            return true;
        }
        return false;
    }

    /**
     * Puts the formatted value into the data set. If the value is empty,
     * it makes the row cell go null and empty.
     *
     * @param poTextValue - the date field string
     */
    private void dateFieldPost(String poTextValue)
    {
        String msS = poTextValue;

        try
        {
            if(msS.trim().equals(""))
            {
                // If the cell is already empty and null, the row is left untouched so it is not
                // marked dirty again.
                if((ioDataSet.getLong("udp_date") == 0 && ioDataSet.isNull("udp_date")))
                {
                    return;
                }
                // The cell is set to 0 and then flagged null, which matches the "empty" state
                // checked just above.
                ioDataSet.setLong("udp_date", 0);
                ioDataSet.setNull("udp_date", true);
                return;
            }

            java.util.Date mdDate =
                    tcDateFormatter.unformat(msS, 
                            ioParent.getDatabase());

            // Text that cannot be turned into a date clears the cell, the same as empty text.
            if(mdDate == null) {
                if((ioDataSet.getLong("udp_date") == 0 && ioDataSet.isNull("udp_date")))
                {
                    return;
                }
                ioDataSet.setLong("udp_date", 0);
                ioDataSet.setNull("udp_date", true);
                return;
            }
            int mnType = ioDataSet.getDataType("udp_date");

            // The value is written with the setter that matches the column's variant type, 4 for
            // date, 11 for time and 12 for timestamp. Any other type writes nothing.
            if(mnType == 4) // date
            {
                ioDataSet.setDate("udp_date", new java.sql.Date(mdDate.getTime()));
            }
            else if(mnType == 11) // time
            {
                ioDataSet.setTime("udp_date", new java.sql.Time(mdDate.getTime()));
            }
            else if(mnType == 12) // timestamp
            {
                // drop sub-second precision
                java.sql.Timestamp t=(new java.sql.Timestamp(mdDate.getTime()));
                t.setNanos(0);
             
                ioDataSet.setTimestamp("udp_date",t);
            }
            else
            {
                System.err.println("tcDateField does not know how to format type " +
                        tcVariantTypes.getVariantTypeName(mnType));
                return;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates a label and a checkbox for the checkbox UDP type
     * and adds them to the dialog.
     *
     * @param pnX X coordinate of the label on the dialog.
     * @param pnY Y coordinate of the label and field on the dialog.
     * @param i Row of this UDP in the data set, kept as the field's column name.
     *
     * @throws Exception
     */
    private void addCheckBox(int pnX, int pnY, int i) throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(JLabel.RIGHT);
        moLabel.setText(ioDataSet.getString("upt_property_name"));
        ioPanel1.add(moLabel, new XYConstraints(pnX, pnY, 150, -1));

        tcCheckBox moCheck = new tcCheckBox();
        moCheck.setColumnName(String.valueOf(i));
        moCheck.setTextValue(ioDataSet.getDisplayText("udp_boolean"));
        ioPanel1.add(moCheck, new XYConstraints(pnX + 170, pnY, 200, -1));
    }

    /**
     * Creates a label and a date field for the Date UDP type
     * and adds them to the dialog.
     *
     * @param pnX X coordinate of the label on the dialog.
     * @param pnY Y coordinate of the label and field on the dialog.
     * @param i Row of this UDP in the data set, kept as the field's column name.
     *
     * @throws Exception
     */
    private void addDate(int pnX, int pnY, int i) throws Exception
    {
        tcLookupLabel moLookupLabel = new tcLookupLabel();
        moLookupLabel.setHorizontalAlignment(JLabel.RIGHT);
        moLookupLabel.setText(ioDataSet.getString("upt_property_name"));
        ioPanel1.add(moLookupLabel, new XYConstraints(pnX, pnY, 150, -1));

        tcDateFieldWithDialog moDate = new tcDateFieldWithDialog();
        moDate.setParentWindow(ioParent);
        moDate.setTimeFormat(tcDateFormatter.SHORT);
        moDate.setColumnName(String.valueOf(i));
        moDate.setTextValue(datePopulate());
        ioPanel1.add(moDate, new XYConstraints(pnX + 170, pnY, 200, -1));
    }

    /**
     * Using the date data in the data set, populate the date field.
     *
     * @return String - populated date or empty String
     */
    protected String datePopulate()
    {
        Date mdDate = null;
        String msS = "";
        try
        {
            int mnType = ioDataSet.getDataType("udp_date");

            if(mnType == 4) // date
            {
                mdDate = ioDataSet.getDate("udp_date");
            }
            else if(mnType == 11) // time
            {
                mdDate = ioDataSet.getTime("udp_date");
            }
            else if(mnType == 12) // timestamp
            {
                mdDate = ioDataSet.getTimestamp("udp_date");
            }
            else
            {
                System.err.println(" does not know how to format type " +
                        tcVariantTypes.getVariantTypeName(mnType));
                return "";
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return "";
        }

        // A null or epoch-or-earlier value gives an empty field. mdDate must be non-null here,
        // because a null cell read as null would throw at this line.
        if(mdDate.getTime() > 0)
        {
            msS = tcDateFormatter.format(mdDate, tcDateFormatter.MEDIUM,
                    tcDateFormatter.SHORT, ioParent.getDatabase());
        }
        return msS;
    }

    /**
     * Creates a label and a scrollable text area for the large text
     * UDP type and adds them to the dialog.
     *
     * @param pnX X coordinate of the label on the dialog.
     * @param pnY Y coordinate of the label and field on the dialog.
     * @param i Row of this UDP in the data set, kept as the field's column name.
     *
     * @throws Exception
     */
    private void addTextArea(int pnX, int pnY, int i) throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(JLabel.RIGHT);
        moLabel.setText(ioDataSet.getString("upt_property_name"));
        ioPanel1.add(moLabel, new XYConstraints(pnX, pnY, 150, -1));

        tcJTextArea moTextArea = new tcJTextArea();
        moTextArea.setColumnName(String.valueOf(i));
        moTextArea.setTextValue(ioDataSet.getDisplayText("udp_note"));
        ioPanel1.add(new tcScrollPane(moTextArea), new XYConstraints(pnX+170, pnY, 200, 200));
    }

    /**
     * Creates a label and a lookup field for the Lookup UDP type
     * and adds them to the dialog.
     *
     * @param pnX X coordinate of the label on the dialog.
     * @param pnY Y coordinate of the label and field on the dialog.
     * @param i Row of this UDP in the data set, kept as the field's column name.
     *
     * @throws Exception
     */
    private void addLookup(int pnX, int pnY, int i) throws Exception
    {
        tcLookupLabel moLookupLabel = new tcLookupLabel();
        moLookupLabel.setHorizontalAlignment(JLabel.RIGHT);
        moLookupLabel.setText(ioDataSet.getString("upt_property_name"));
        ioPanel1.add(moLookupLabel, new XYConstraints(pnX, pnY, 150, -1));

        tcLookupField moLookup = new tcLookupField();
        moLookup.setParentWindow(ioParent);
        moLookup.setLookupColumnName("upl_value");
        moLookup.setColumnNames(new String[]{"upl_value"});
        moLookup.setColumnWidths(new int[]{300});
        moLookup.setColumnCaptions(new String[]{"Value"});
        moLookup.setColumnName("udp_string");
        // The upt_key value is inserted into the query as SQL text, so each lookup lists only the
        // values for its own property.
        moLookup.setLookupQuery("select upl_value" +
                " from upl where upt_key = " +
                ioDataSet.getSqlText("upt_key"));
        // This replaces the "udp_string" column name set above with the row index, because post()
        // only reads the column name as a row number. The lookup query and columns are already
        // fixed at this point.
        moLookup.setColumnName(String.valueOf(i));
        moLookup.setTextValue(ioDataSet.getString("udp_string"));
        ioPanel1.add(moLookup, new XYConstraints(pnX + 170, pnY, 200, -1));
    }

    /**
     * Creates a label and a numeric text field for the Float UDP type
     * and adds them to the dialog.
     *
     * @param pnX X coordinate of the label on the dialog.
     * @param pnY Y coordinate of the label and field on the dialog.
     * @param i Row of this UDP in the data set, kept as the field's column name.
     *
     * @throws Exception
     */
    private void addFloat(int pnX, int pnY, int i) throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(JLabel.RIGHT);
        moLabel.setText(ioDataSet.getString("upt_property_name"));
        ioPanel1.add(moLabel, new XYConstraints(pnX, pnY, 150, -1));

        tcTextField moTempField = new tcTextField();
        ((tcVariantDocument)moTempField.getDocument()).setCheckNumber(true);
        ((tcVariantDocument)moTempField.getDocument()).setNumberType(6);
        ((tcVariantDocument)moTempField.getDocument()).setMinimum(-Float.MAX_VALUE);
        // When the size is empty or null, the type's largest value is used as the upper limit.
        // Otherwise upt_size is taken as the maximum numeric value.
        if(ioDataSet.getString("upt_size").equals("") || ioDataSet.isNull("upt_size"))
        {
            ((tcVariantDocument)moTempField.getDocument()).setMaximum(Float.MAX_VALUE);
        }
        else
        {
            ((tcVariantDocument)moTempField.getDocument()).setMaximum(ioDataSet.getDouble("upt_size"));
        }
        moTempField.setColumnName(String.valueOf(i));
        moTempField.setTextValue(ioDataSet.getDisplayText("udp_float"));
        ioPanel1.add(moTempField, new XYConstraints(pnX + 170, pnY, 200, -1));
    }

    /**
     * Creates a label and a numeric text field for the Int UDP type
     * and adds them to the dialog.
     *
     * @param pnX X coordinate of the label on the dialog.
     * @param pnY Y coordinate of the label and field on the dialog.
     * @param i Row of this UDP in the data set, kept as the field's column name.
     *
     * @throws Exception
     */
    private void addInt(int pnX, int pnY, int i) throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(JLabel.RIGHT);
        moLabel.setText(ioDataSet.getString("upt_property_name"));
        ioPanel1.add(moLabel, new XYConstraints(pnX, pnY, 150, -1));

        tcTextField moTempField = new tcTextField();
        ((tcVariantDocument)moTempField.getDocument()).setCheckNumber(true);
        ((tcVariantDocument)moTempField.getDocument()).setNumberType(ioDataSet.getDataType("udp_int"));
        ((tcVariantDocument)moTempField.getDocument()).setMinimum(Integer.MIN_VALUE);
        if(ioDataSet.getString("upt_size").equals("") || ioDataSet.isNull("upt_size"))
        {
            ((tcVariantDocument)moTempField.getDocument()).setMaximum(Integer.MAX_VALUE);
        }
        else
        {
            ((tcVariantDocument)moTempField.getDocument()).setMaximum(ioDataSet.getDouble("upt_size"));
        }
        moTempField.setColumnName(String.valueOf(i));
        moTempField.setTextValue(ioDataSet.getDisplayText("udp_int"));
        ioPanel1.add(moTempField, new XYConstraints(pnX + 170, pnY, 200, -1));
    }

    /**
     * Creates a label and a length-checked text field for the String
     * UDP type and adds them to the dialog.
     *
     * @param pnX X coordinate of the label on the dialog.
     * @param pnY Y coordinate of the label and field on the dialog.
     * @param i Row of this UDP in the data set, kept as the field's column name.
     *
     * @throws Exception
     */
    private void constructString(int pnX, int pnY, int i) throws Exception
    {
        tcLabel moLabel = new tcLabel();
        moLabel.setHorizontalAlignment(JLabel.RIGHT);
        moLabel.setText(ioDataSet.getString("upt_property_name"));
        ioPanel1.add(moLabel, new XYConstraints(pnX, pnY, 150, -1));

        tcTextField moTempField = new tcTextField();
        // With no size given, input is limited to 255 characters. Otherwise upt_size is the
        // maximum length.
        if(ioDataSet.getString("upt_size").equals("") || ioDataSet.isNull("upt_size"))
        {
            ((tcVariantDocument)moTempField.getDocument()).setMaxLength(255);
        }
        else
        {
            ((tcVariantDocument)moTempField.getDocument()).setMaxLength(ioDataSet.getInt("upt_size"));
        }
        ((tcVariantDocument)moTempField.getDocument()).setCheckLength(true);
        moTempField.setColumnName(String.valueOf(i));
        moTempField.setTextValue(ioDataSet.getString("udp_string"));
        ioPanel1.add(moTempField, new XYConstraints(pnX + 170, pnY, 200, -1));
    }

    /**
     * Separator between field groups on the dialog.  Displays the
     * group header in the center of the line.
     */
    class tcUDFSeperator extends JComponent
    {
        private String isTitle;

        public tcUDFSeperator(String poTitle)
        {
            isTitle = poTitle;
        }

        public void paint(Graphics g)
        {
            super.paint(g);
            Dimension d = getSize();
            // A fresh JLabel is used only to borrow the default label font and color for each
            // paint.
            JLabel moLabel = new JLabel();
            g.setFont(moLabel.getFont());
            FontMetrics f = g.getFontMetrics();
            int offset = f.stringWidth(isTitle);
            g.setColor(moLabel.getForeground());
            // The text is centered horizontally. The baseline is placed at (height + font height)
            // / 2 so the text sits roughly in the middle vertically.
            g.drawString(isTitle, d.width / 2 - offset / 2, (d.height + f.getHeight()) / 2);
            g.setColor(new Color(140, 140, 140));
            // A grey line with a white line one pixel below it forms an etched rule. The rule
            // stops short of the title so the text stays readable.
            g.drawLine(0, d.height / 2, d.width / 2 - offset / 2 - 2, d.height / 2);
            g.drawLine(d.width / 2 + offset / 2, d.height / 2, d.width - 2, d.height / 2);
            g.setColor(Color.white);
            g.drawLine(0, d.height / 2 + 1, d.width / 2 - offset / 2 - 2, d.height / 2 + 1);
            g.drawLine(d.width / 2 + offset / 2, d.height / 2 + 1, d.width - 2, d.height / 2 + 1);
        }
    }
}
