package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.base.tcVersion;
import com.selmedor.xl.client.util.tcProductProperties;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBoldLabel;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.util.tcImageLoader;
import com.selmedor.xl.dataaccess.tcDataBaseClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class tcdlgAbout extends tcDialog
        implements ActionListener
{

    public tcdlgAbout(tcFormHolder poformHolder, String psServerName, boolean pbModal)
    {
        // The superclass is built non-modal; the caller's choice is applied by setModal before the
        // dialog is shown.
        super(poformHolder.getFrame(), (new StringBuilder()).append("About ").append(tcProductProperties.getProductName()).toString(), false);
        tcPanelAbout = new tcPanel();
        tcGroupBox1 = new tcGroupBox();
        xYLayout1 = new XYLayout();
        xYLayout2 = new XYLayout();
        xYLayout3 = new XYLayout();
        tcLabel1 = new tcLabel("Version");
        tcLabel2 = new tcLabel("Build");
        tcLabel3 = new tcLabel("Current User");
        tcLabel5 = new tcLabel("Warning: This Computer program is protected by");
        tcLabel6 = new tcLabel("copyright laws and international treaties. Unauthorized");
        tcLabel7 = new tcLabel("use, duplication or distribution of this program or any");
        tcLabel8 = new tcLabel("portion of it without the express written consent of");
        tcLabel9 = new tcLabel("Acme Software Inc. is strictly prohibited.");
        tcLabel10 = new tcLabel("ALL RIGHTS RESERVED");
        tcLabel11 = new tcLabel();
        tcLabel12 = new tcLabel();
        dfsUser = new tcDisplayOnlyField();
        dfsDatabase = new tcDisplayOnlyField();
        tcButton1 = new tcButton("OK");
        tcBoldLabel1 = new tcBoldLabel("Acme Software Inc.", tcImageLoader.getIcon("copyright.gif"), 2);
        ioImage = tcProductProperties.getProductLogoImage();
        formHolder = poformHolder;
        isServerName = psServerName;
        setModal(pbModal);
        // Any exception from jbInit, including a failed database cast, is only printed, and the
        // dialog is still shown with whatever was built.
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only the "ok" command, which jbInit gives the button, closes the dialog.
        if(e.getActionCommand().equals("ok"))
            pbOK_OnClick();
    }

    private void jbInit()
            throws Exception
    {
        tcButton1.setDefaultFont(false);
        setResizable(false);
        getContentPane().setLayout(xYLayout3);
        tcPanelAbout.setLayout(xYLayout1);
        tcGroupBox1.setLayout(xYLayout2);
        // The user login comes from the holder's database, which must be a tcDataBaseClient or the
        // cast throws.
        dfsUser.setText(((tcDataBaseClient)formHolder.getDatabase()).getUserLogin());
        dfsDatabase.setText(isServerName);
        dfsUser.setEditable(false);
        dfsDatabase.setEditable(false);
        // The version and build strings come from static tcVersion fields.
        tcLabel11.setText(tcVersion.versionClient);
        tcLabel12.setText(tcVersion.build);
        // Fixes the main panel at 510 by 251; pack below sizes the dialog around it.
        xYLayout1.setHeight(251);
        xYLayout1.setWidth(510);
        tcButton1.setActionCommand("ok");
        tcButton1.requestFocus();
        tcButton1.addActionListener(this);
        // Enter key closes the dialog
        addKeyListener(new KeyAdapter() {

            // Listens on the dialog itself and clicks the button on key code 10,
            // KeyEvent.VK_ENTER, so the key takes the same action path as a mouse click.
            public void keyReleased(KeyEvent e)
            {
                if(e.getKeyCode() == 10)
                    tcButton1.doClick();
            }

        });
        // The logo is added first with no constraints; the version and build labels sit below it
        // at y 140 and 154, with their values at x 55.
        tcGroupBox1.add(new JLabel(ioImage));
        tcPanelAbout.add(tcGroupBox1, new XYConstraints(2, 1, 186, -1));
        tcGroupBox1.add(tcLabel1, new XYConstraints(0, 140, -1, -1));
        tcGroupBox1.add(tcLabel2, new XYConstraints(0, 154, -1, -1));
        tcGroupBox1.add(tcLabel11, new XYConstraints(55, 140, -1, -1));
        tcGroupBox1.add(tcLabel12, new XYConstraints(55, 154, -1, -1));
        tcPanelAbout.add(tcLabel3, new XYConstraints(322, 11, -1, -1));
        tcPanelAbout.add(dfsUser, new XYConstraints(398, 9, 83, -1));
        tcPanelAbout.add(tcBoldLabel1, new XYConstraints(200, 58, -1, -1));
        tcPanelAbout.add(tcButton1, new XYConstraints(213, 218, -1, -1));
        tcPanelAbout.add(tcLabel5, new XYConstraints(200, 74, -1, -1));
        tcPanelAbout.add(tcLabel6, new XYConstraints(200, 88, -1, -1));
        tcPanelAbout.add(tcLabel7, new XYConstraints(200, 102, -1, -1));
        tcPanelAbout.add(tcLabel8, new XYConstraints(200, 115, -1, -1));
        tcPanelAbout.add(tcLabel9, new XYConstraints(200, 129, -1, -1));
        tcPanelAbout.add(tcLabel10, new XYConstraints(265, 153, -1, -1));
        getContentPane().add(tcPanelAbout);
        // pack must come after all components are added so the dialog takes their layout size.
        pack();
    }

    protected void pbOK_OnClick()
    {
        // Once a modal dialog is disposed, the constructor that showed it returns.
        dispose();
    }

    tcPanel tcPanelAbout;
    tcGroupBox tcGroupBox1;
    XYLayout xYLayout1;
    XYLayout xYLayout2;
    XYLayout xYLayout3;
    tcLabel tcLabel1;
    tcLabel tcLabel2;
    tcLabel tcLabel3;
    tcLabel tcLabel5;
    tcLabel tcLabel6;
    tcLabel tcLabel7;
    tcLabel tcLabel8;
    tcLabel tcLabel9;
    tcLabel tcLabel10;
    tcLabel tcLabel11;
    tcLabel tcLabel12;
    tcDisplayOnlyField dfsUser;
    tcDisplayOnlyField dfsDatabase;
    tcButton tcButton1;
    tcBoldLabel tcBoldLabel1;
    /**
     * Logo image, read once in the constructor and shown in the group box.
     */
    ImageIcon ioImage;
    /**
     * Copied into dfsDatabase by jbInit.
     */
    String isServerName;
    /**
     * Supplies the dialog's parent frame and the database queried for the user login.
     */
    private tcFormHolder formHolder;
}
