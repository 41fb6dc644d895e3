/*
 * Listens to row events on one table of a dual list. A single click clears the table's selection
 * and enables or disables the move buttons based on the enable flag. A selected row triggers the
 * matching move button. With enable true the right button is on, and the left button and, in
 * sequence mode, up and down are off; false reverses this.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcTable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;

public class tcDualListMouseListener implements tcRowSelectionListener
{
    public tcDualListMouseListener(tcTable ioScreen, tcButton ioBtnToRight, tcButton ioBtnToLeft, boolean ibSequence, JButton ioBtnUp, JButton ioBtnDown, boolean enable)
    {
        this.ioScreen = ioScreen;
        this.ioBtnToRight = ioBtnToRight;
        this.ioBtnToLeft = ioBtnToLeft;
        this.ibSequence = ibSequence;
        this.ioBtnUp = ioBtnUp;
        this.ioBtnDown = ioBtnDown;
        this.enable = enable;
    }

    public void rowClicked(int row)
    {
        // The cast needs the table to use a DefaultListSelectionModel; any other model throws
        // ClassCastException.
        DefaultListSelectionModel selectionModel = (DefaultListSelectionModel)ioScreen.getSelectionModel();
        selectionModel.clearSelection();
        ioBtnToRight.setEnabled(enable);
        ioBtnToLeft.setEnabled(!enable);
        if(ibSequence)
        {
            ioBtnUp.setEnabled(!enable);
            ioBtnDown.setEnabled(!enable);
        }
    }

    public void rowSelected(int row)
    {
        // doClick runs the button's action listeners, so selecting a row moves it as if that
        // direction's button were pressed.
        if(enable)
            ioBtnToRight.doClick();
        else
            ioBtnToLeft.doClick();
    }

    private tcTable ioScreen;
    private tcButton ioBtnToRight;
    private tcButton ioBtnToLeft;
    private boolean ibSequence;
    private JButton ioBtnUp;
    private JButton ioBtnDown;
    private boolean enable;
}
