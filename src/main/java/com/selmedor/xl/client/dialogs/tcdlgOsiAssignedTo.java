/*
 * Shows a modal dialog titled Assign User To Task for one or more keys, hosting a
 * tcfrmOsiAssignedTo panel and acting as that panel's own tcFormHolder. The constructor loads the
 * panel with the keys, lays out OK and Cancel, calls the panel's OnQuery and then blocks in
 * setVisible until the dialog is disposed. OK saves the panel and closes, while Cancel, Escape and
 * the window's close box close without saving. Database, application, frame, note state and the
 * wait cursor are passed through to the parent holder, and the other holder callbacks do nothing.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.forms.tcfrmOsiAssignedTo;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcFormApplication;
import com.selmedor.xl.gui.base.tcFormHolder;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class tcdlgOsiAssignedTo
    extends tcDialog
    implements ActionListener, tcFormHolder
{

    tcFormHolder ioParentForm;
    tcfrmOsiAssignedTo pnlAssignment = new tcfrmOsiAssignedTo();
    JButton pbOk = new JButton();
    JButton pbCancel = new JButton();


    public tcdlgOsiAssignedTo(tcFormHolder poFormHolder, String psSchKey)
    {
        // A single key is wrapped in a one-element array so both modes share the multi-select
        // path.
        this(poFormHolder, new String[]{psSchKey});
    }

    //multi select mode
    public tcdlgOsiAssignedTo(tcFormHolder poFormHolder, String[] paSchKeys)
    {
        super(poFormHolder.getFrame(), "Assign User To Task", true);
        // Set before loadFor so that holder calls the panel makes while loading can reach the
        // parent through this dialog.
        ioParentForm = poFormHolder;

        getContentPane().setLayout(new XYLayout());

        // Passing this, not the parent, makes the dialog the panel's form holder.
        pnlAssignment.loadFor(this, paSchKeys);

        pbOk.setText("OK");
        pbOk.setFont(tcDefaults.getMediumBoldFont());
        pbOk.setActionCommand("ok");
        pbOk.addActionListener(this);
        getRootPane().setDefaultButton(pbOk);

        pbCancel.setText("Cancel");
        pbCancel.setFont(tcDefaults.getMediumBoldFont());
        // Escape anywhere in the window sends the cancel command to actionPerformed.
        pbCancel.registerKeyboardAction(this, "cancel", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        pbCancel.addActionListener(this);
        pbCancel.setActionCommand("cancel");

        setSize(new Dimension(250,200));
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        getContentPane().add(pbOk, new XYConstraints(15, 125, 80, -1));
        getContentPane().add(pbCancel, new XYConstraints(115, 125, 80, -1));
        getContentPane().add(pnlAssignment, new XYConstraints(5, 0, -1, -1));
        // Called once the panel is in place and before the modal setVisible call, which blocks
        // until dispose.
        pnlAssignment.OnQuery();

        setVisible(true);
    }

    private void OnOk()
    {
        // The dialog is disposed after OnSave returns, whatever OnSave did, unless OnSave throws.
        pnlAssignment.OnSave();
        dispose();
    }

    private void OnCancel()
    {
        dispose();
    }

    /**
     * Left empty; closing is done by dispose in OnOk, OnCancel and processWindowEvent.
     */
    public void OnClose()
    {
    }

    /**
      * Overriding the event so the form will close on the closing window event.
      */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            dispose();

        super.processWindowEvent(e);
    }

    public void actionPerformed(ActionEvent e)
    {
        String msCommand;      //Button Press identifier

        //Determine which button was pressed
        msCommand = e.getActionCommand();

        //Determine which button was pressed and exec the proper command
        if (msCommand.equals("ok"))
            OnOk();
        else if (msCommand.equals("cancel"))
            OnCancel();
    }

    /**
     * These pass straight to the parent holder, so the panel sees the parent's database,
     * application and frame.
     */
    public tcDataProvider getDatabase()
    {
        return ioParentForm.getDatabase();
    }

    public void OnQuery()
    {
    }

    public void enableClose(boolean pbEnabled)
    {
    }

    public tcFormHolder getFormHolder()
    {
        return this;
    }

    public void OnNotes()
    {
    }

    public tcFormApplication getApplication()
    {
        return ioParentForm.getApplication();
    }

    public void enableDelete(boolean pbEnabled)
    {
    }

    public void OnProperties()
    {
    }

    public void addTab(Component poToAdd, String psLabel)
    {
    }

    public void OnNew()
    {
    }

    /**
     * Note state falls back to false when there is no parent holder.
     */
    public boolean isNoteExists()
    {
        if (ioParentForm != null)
            return ioParentForm.isNoteExists();
        else
            return false;
    }

    public void enableVCRNextLast(boolean pbEnable)
    {
    }

    public void addChildWindow(Component toAdd)
    {
    }

    public Frame getFrame()
    {
        return ioParentForm.getFrame();
    }

    public void setNoteExists(boolean pbExists)
    {
        if (ioParentForm != null)
            ioParentForm.setNoteExists(pbExists);
    }

    public void enableVCRFirstPrev(boolean pbEnabled)
    {
    }

    public void OnSave()
    {
    }

    public void setParentWindow(tcBaseForm poForm)
    {
    }

    public void enableProperties(boolean pbEnabled)
    {
    }

    public void enableNotes(boolean pbEnabled)
    {
    }

    public void OnFirst()
    {
    }

    public void setWaitCursor(boolean show)
    {
        ioParentForm.setWaitCursor(show);
    }

    public void OnLast()
    {
    }

    public void enableQuery(boolean pbEnabled)
    {
    }

    public void removePeer()
    {
    }

    public void OnPrevious()
    {
    }

    public void OnNext()
    {
    }

    /**
     * Any setTitle call on this dialog, including one made through its holder role, does nothing.
     */
    public void setTitle(String s)
    {
    }

    /**
     * Never blocks closing.
     */
    public boolean okayToClose()
    {
        return true;
    }

    public void enableSave(boolean pbEnabled)
    {
    }

    public void enableRefresh(boolean pbEnabled)
    {
    }

    public void enableNew(boolean pbEnabled)
    {
    }

    public void OnRefresh()
    {
    }

    public void OnDelete()
    {
    }

    public void showPeer()
    {
    }
}
