/*
 * Lets the logged-in user change their password in a modal dialog. jbInit loads the user's usr row
 * into a tcDataSet through the parent form's database and lays out the login name, two password
 * fields and the buttons. OK runs save, which validates the fields, writes the new password into
 * the data set, stores it through tcUSRClient and tcDataObjectHandler, then reports the outcome;
 * the dialog closes only when that save succeeds or on Cancel. When constructed with pbCancel
 * false, no Cancel button is offered and a successful save also sets usr_pwd_must_change to 0.
 * Constructors never show the dialog, so the caller must make it visible.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcPasswordField;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Dialog that lets the current user change their password.
 */

public class tcdlgPassword
    extends tcDialog
    implements ActionListener
{
    private tcGroupBox ioPanel = new tcGroupBox();
    private tcDisplayOnlyField dfsUsrKey = new tcDisplayOnlyField();
    private tcLabel lbUsrKey = new tcLabel();
    private tcPasswordField dfsUsrNewPassword = new tcPasswordField();
    private tcLabel lbUsrNewPassword = new tcLabel();
    private tcPasswordField dfsUsrConfirmPassword = new tcPasswordField();
    private tcLabel lbUsrConfirmPassword = new tcLabel();
    private tcButton pbOk = new tcButton();
    private tcButton pbCancel = new tcButton();
    private tcDataSet ioDataSet = new tcDataSet();
    private tcBaseForm ioParent;
    private tcPanel ioButtonPanel = new tcPanel();
    private boolean ibCancel = true;

    public tcdlgPassword(tcBaseForm poParent)
    {
        super(poParent.getFrame(), "Change Password", true);
        try
        {
            // ioParent is assigned before jbInit because the query and field setup read the
            // parent's database.
            ioParent = poParent;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passing false builds the forced-change variant: no Cancel button, and the must-change flag
     * is cleared on save.
     */
    public tcdlgPassword(tcBaseForm poParent, boolean pbCancel)
    {
        super(poParent.getFrame(), "Change Password", true);
        try
        {
            ioParent = poParent;
            ibCancel = pbCancel;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void jbInit() throws Exception
    {
        // The query must run before the next line reads usr_login; usr_key and usr_rowver are read
        // back later by save.
        setQuery("select usr_key, usr_password, usr_pwd_must_change, usr_login, usr_rowver from usr where usr_key=" + ioParent.getDatabase().getUser());
        dfsUsrKey.setTextValue(getDataSet().getString("usr_login"));
        lbUsrKey.setText("User Name");
        lbUsrKey.setHorizontalAlignment(JLabel.RIGHT);
        lbUsrNewPassword.setText("New Password");
        lbUsrNewPassword.setHorizontalAlignment(JLabel.RIGHT);
        lbUsrConfirmPassword.setText("Confirm New Password");
        lbUsrConfirmPassword.setHorizontalAlignment(JLabel.RIGHT);
        dfsUsrKey.setEditable(false);

        // Four rows of two cells with 15-pixel gaps; only six components are added, so the last
        // row stays empty.
        ioPanel.setLayout(new GridLayout(4, 2, 15, 15));
        ioPanel.add(lbUsrKey);
        ioPanel.add(dfsUsrKey);
        ioPanel.add(lbUsrNewPassword);
        ioPanel.add(dfsUsrNewPassword);
        ioPanel.add(lbUsrConfirmPassword);
        ioPanel.add(dfsUsrConfirmPassword);

        // Ctrl+Alt+Enter anywhere in the window fires the same OK command as the button.
        ioPanel.registerKeyboardAction(this, "OK",
                                       KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK),
                                       JComponent.WHEN_IN_FOCUSED_WINDOW);

        pbOk.addActionListener(this);
        pbOk.setActionCommand("OK");
        pbOk.setDefaultCapable(true);
        pbOk.setText("OK");
        pbOk.setDefaultFont(false);
        pbOk.setPreferredSize(new Dimension(75, 25));
        // As the root pane's default button, OK also answers a plain Enter.
        getRootPane().setDefaultButton(pbOk);

        pbCancel.addActionListener(this);
        pbCancel.setActionCommand("Cancel");
        pbCancel.setText("Cancel");
        pbCancel.setDefaultFont(false);
        pbCancel.setPreferredSize(new Dimension(75, 25));

        ioButtonPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.BOTH;

        // OK sits in column 1 and Cancel, when present, in column 2 to its right.
        gbc.gridx = 1;
        gbc.gridy = 0;
        ioButtonPanel.add(pbOk, gbc);

        gbc.gridx = 2;
        if (ibCancel)
            ioButtonPanel.add(pbCancel, gbc);
        else
            // Without a cancel option the dialog must not be closed another way
            disableEvents(AWTEvent.ACTION_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK
                          | AWTEvent.KEY_EVENT_MASK | AWTEvent.CONTAINER_EVENT_MASK);

        this.getContentPane().setLayout(new BorderLayout());

        this.getContentPane().add(ioPanel, BorderLayout.CENTER);
        this.getContentPane().add(ioButtonPanel, BorderLayout.SOUTH);
        this.setResizable(false);
        // A fixed size is set instead of pack, so new rows in ioPanel would need this size raised.
        this.setSize(300, 180);
    }

    /**
     * Maps the ENTER key to OK and the ESCAPE key to Cancel.
     * @param e
     */
    protected void processKeyEvent(KeyEvent e)
    {
        // Enter clicks OK and Escape clicks Cancel, both routing through actionPerformed; other
        // keys go to the normal handling.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            pbOk.doClick();
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            pbCancel.doClick();
        }
        else
            super.processKeyEvent(e);
    }

    /**
     * ActionListener method to capture the event of button or groupbox click.
     * @param e
     */
    public void actionPerformed(ActionEvent e)
    {
        // Commands compare without case; a failed save returns early so the dialog stays open for
        // correction.
        if (e.getActionCommand().equalsIgnoreCase("OK"))
        {
            if (save() == false)
                return;
            exit();
        }
        else if (e.getActionCommand().equalsIgnoreCase("Cancel"))
            exit();
    }

    /**
     * Disposes of the DataSet and closes the dialog
     */
    public void exit()
    {
        // After exit, getDataSet returns null, so the dialog's data must not be touched again.
        ioDataSet = null;
        this.hide();
        dispose();
    }

    /**
     * Set query for component
     * @param - psQueryString - The SQL statement
     */
    protected void setQuery(String psQueryString) throws Exception
    {
        // The query runs right away, so the row is readable as soon as setQuery returns.
        ioDataSet.setQuery(ioParent.getDatabase(), psQueryString);
        ioDataSet.executeQuery();
    }

    /**
     * Get DataSet handle
     * @return The tcDataSet used in the query method
     */
    public tcDataSet getDataSet()
    {
        return this.ioDataSet;
    }

    public boolean okayToSave()
    {
        // Blank is checked before mismatch: new "abc" with an empty confirm reports a blank
        // password, while "abc" and "abd" report a mismatch. Each failure shows its own message
        // and returns false.
        if (dfsUsrNewPassword.getTextValue().equals("") ||
            dfsUsrConfirmPassword.getTextValue().equals(""))
        {
            JOptionPane.showMessageDialog(ioParent.getFrame(),
                                          "Password may not be blank.",
                                          "Invalid Password",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else if (!dfsUsrNewPassword.getTextValue().equals(dfsUsrConfirmPassword.getTextValue()))
        {
            JOptionPane.showMessageDialog(ioParent.getFrame(),
                                          "The passwords entered do not match.",
                                          "Invalid Password",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else
            return true;
    }

    /**
     * Saves the data
     */
    public boolean save()
    {
        boolean retval = true;

        // Validation failures return here without the Save Failed box, since okayToSave already
        // showed a message.
        if (!okayToSave())
            return false;

        try
        {
            // The new password is only set in the data set here; nothing is stored until the
            // handler save below.
            getDataSet().setString("usr_password", dfsUsrNewPassword.getTextValue());
            if (!ibCancel)
                getDataSet().setString("usr_pwd_must_change", "0");

            // The client is built from the key and row version read by the jbInit query.
            tcUSRClient moClient = new tcUSRClient(getDataSet(), getDataSet().getString("usr_key"), getDataSet().getByteArray("usr_rowver"));
            retval = tcDataObjectHandler.save(ioParent, moClient);
        }
        catch (Exception e)
        {
            // An exception is printed and the save is reported as failed.
            e.printStackTrace();
            retval = false;
        }

        // The result is reported either way, and the returned flag decides in actionPerformed
        // whether the dialog closes.
        if (!retval)
            JOptionPane.showMessageDialog(ioParent.getFrame(), "Save Failed.", "Error", JOptionPane.ERROR_MESSAGE);
        else
            JOptionPane.showMessageDialog(ioParent.getFrame(), "Password saved successfully.", "Save succeeded", JOptionPane.INFORMATION_MESSAGE);

        return retval;
    }
}
