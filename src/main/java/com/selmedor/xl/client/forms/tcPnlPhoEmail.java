/*
 * Panel for an email-type pho record: a required address bound to pho_address and scrollable notes
 * bound to pho_note, placed at fixed XY positions. setPanel either shows the panel and binds both
 * fields to their columns, or hides it and sets their column names to null. setTextFieldsBlank
 * empties both fields.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcFormHolderUser;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;

public class tcPnlPhoEmail extends tcPanel
    implements tcFormHolderUser
{

    XYLayout xYLayout1;
    tcLabel lbPhoAddress;
    tcTextField dfsPhoAddress;
    tcLabel lbPhoNotes;
    tcJTextArea dfsPhoNotes;

    public tcPnlPhoEmail()
    {
        xYLayout1 = new XYLayout();
        lbPhoAddress = new tcLabel();
        dfsPhoAddress = new tcTextField();
        lbPhoNotes = new tcLabel();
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
        dfsPhoNotes.setText("");
    }

    public void jbInit()
        throws Exception
    {
        setLayout(xYLayout1);
        lbPhoAddress.setText("Address");
        lbPhoNotes.setText("Notes");
        dfsPhoAddress.setColumnName("pho_address");
        // The field's caption is set apart from the label text "Address" beside it.
        dfsPhoAddress.setRequired(true);
        dfsPhoAddress.setCaption("Email Address");
        dfsPhoNotes.setColumnName("pho_note");
        // Labels sit left of x 100, where the fields start; the address row is at y 3 and the
        // notes row at y 27.
        add(lbPhoAddress, new XYConstraints(48, 5, -1, -1));
        add(dfsPhoAddress, new XYConstraints(100, 3, 150, -1));
        add(lbPhoNotes, new XYConstraints(62, 29, -1, -1));
        add(new tcScrollPane(dfsPhoNotes), new XYConstraints(100, 27, 250, -1));
    }

    /**
     * Enabling restores the exact column names jbInit assigned, so a panel disabled and then
     * enabled binds again to pho_address and pho_note.
     */
    void setPanel(boolean pbEnabled)
    {
        if (pbEnabled)
        {
            setVisible(true);
            dfsPhoAddress.setColumnName("pho_address");
            dfsPhoNotes.setColumnName("pho_note");
        } else
        {
            setVisible(false);
            dfsPhoAddress.setColumnName(null);
            dfsPhoNotes.setColumnName(null);
        }
    }
}
