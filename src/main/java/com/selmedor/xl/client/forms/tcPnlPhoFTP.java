package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcFormHolderUser;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcPasswordField;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;

public class tcPnlPhoFTP extends tcPanel
    implements tcFormHolderUser
{

    XYLayout xYLayout1;
    /**
     * Alternative captions for the address row; setHTTP and setFTP each make exactly one of them
     * visible.
     */
    tcLabel lbPhoAddress1;
    tcLabel lbPhoAddress2;
    tcTextField dfsPhoAddress;
    tcLabel lbPhoUserName;
    tcTextField dfsPhoUserName;
    tcLabel lbPhoPassword;
    tcPasswordField dfsPhoPassword;
    tcLabel lbPhoNotes;
    tcLabel lbPhoDirectory;
    tcTextField dfsPhoDirectory;
    tcJTextArea dfsPhoNotes;

    public tcPnlPhoFTP()
    {
        xYLayout1 = new XYLayout();
        lbPhoAddress1 = new tcLabel();
        lbPhoAddress2 = new tcLabel();
        dfsPhoAddress = new tcTextField();
        lbPhoUserName = new tcLabel();
        dfsPhoUserName = new tcTextField();
        lbPhoPassword = new tcLabel();
        dfsPhoPassword = new tcPasswordField();
        lbPhoNotes = new tcLabel();
        lbPhoDirectory = new tcLabel();
        dfsPhoDirectory = new tcTextField();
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
        dfsPhoPassword.setText("");
        dfsPhoUserName.setText("");
        dfsPhoDirectory.setText("");
        dfsPhoNotes.setText("");
    }

    public void jbInit()
        throws Exception
    {
        setLayout(xYLayout1);
        lbPhoAddress1.setText("Machine Name");
        lbPhoAddress2.setText("Address");
        lbPhoUserName.setText("User Name");
        lbPhoDirectory.setText("Directory");
        lbPhoPassword.setText("Password");
        lbPhoNotes.setText("Notes");
        dfsPhoAddress.setColumnName("pho_address");
        dfsPhoAddress.setRequired(true);
        dfsPhoPassword.setColumnName("pho_password");
        dfsPhoUserName.setColumnName("pho_username");
        // The directory entry is stored in pho_dataset_attribute.
        dfsPhoDirectory.setColumnName("pho_dataset_attribute");
        dfsPhoNotes.setColumnName("pho_note");
        // Both address labels are placed on row y 5, at x 20 and x 48.
        add(lbPhoAddress1, new XYConstraints(20, 5, -1, -1));
        add(lbPhoAddress2, new XYConstraints(48, 5, -1, -1));
        add(dfsPhoAddress, new XYConstraints(100, 3, 150, -1));
        // Components are added out of screen order; by y position the rows are address 3, user
        // name 27, password 51, directory 74 and notes 99.
        add(lbPhoPassword, new XYConstraints(40, 53, -1, -1));
        add(dfsPhoPassword, new XYConstraints(100, 51, 150, -1));
        add(lbPhoUserName, new XYConstraints(37, 29, -1, -1));
        add(dfsPhoUserName, new XYConstraints(100, 27, 150, -1));
        add(lbPhoDirectory, new XYConstraints(46, 76, -1, -1));
        add(dfsPhoDirectory, new XYConstraints(100, 74, 150, -1));
        add(lbPhoNotes, new XYConstraints(62, 100, -1, -1));
        add(new tcScrollPane(dfsPhoNotes), new XYConstraints(100, 99, 250, -1));
    }

    /**
     * Enabling sets the same five column names jbInit used; disabling hides the panel and sets all
     * five to null.
     */
    void setPanel(boolean pbEnabled)
    {
        if (pbEnabled)
        {
            setVisible(true);
            dfsPhoAddress.setColumnName("pho_address");
            dfsPhoPassword.setColumnName("pho_password");
            dfsPhoUserName.setColumnName("pho_username");
            dfsPhoDirectory.setColumnName("pho_dataset_attribute");
            dfsPhoNotes.setColumnName("pho_note");
        } else
        {
            setVisible(false);
            dfsPhoAddress.setColumnName(null);
            dfsPhoPassword.setColumnName(null);
            dfsPhoUserName.setColumnName(null);
            dfsPhoDirectory.setColumnName(null);
            dfsPhoNotes.setColumnName(null);
        }
    }

    /**
     * Matching is case-insensitive, so "http" also selects the HTTP layout, and every other value,
     * FTP included, selects the FTP layout; a null psType throws NullPointerException.
     */
    void setType(String psType)
    {
        if (psType.equalsIgnoreCase("HTTP"))
            setHTTP();
        else
            setFTP();
    }

    void setHTTP()
    {
        lbPhoAddress1.setVisible(false);
        lbPhoAddress2.setVisible(true);
        // The directory label is greyed out, and its field is both disabled and made non-editable.
        lbPhoDirectory.setEnabled(false);
        dfsPhoDirectory.setEnabled(false);
        dfsPhoDirectory.setEditable(false);
        dfsPhoAddress.setCaption("HTTP Address");
        // Replaces whatever address text was present each time the HTTP layout is chosen.
        dfsPhoAddress.setText("http://");
    }

    void setFTP()
    {
        lbPhoAddress2.setVisible(false);
        lbPhoAddress1.setVisible(true);
        lbPhoDirectory.setEnabled(true);
        dfsPhoDirectory.setEnabled(true);
        dfsPhoDirectory.setEditable(true);
        dfsPhoAddress.setCaption("Machine Name");
    }
}
