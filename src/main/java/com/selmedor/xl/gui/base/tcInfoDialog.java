package com.selmedor.xl.gui.base;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 *	Use as a mechanism to display information to end users.
 */
public class tcInfoDialog {
	/**
	 *	Information dialog constructor.  Pops up an information dialog with the given message
	 *
	 *@param  poOwner	Frame that will own this dialog
	 *@param  psTitle		Title used for the window
	 *@param  psMessage	Message text displayed in the body of the dialog
	 */
	public tcInfoDialog(Frame poOwner, String psTitle, String psMessage) {
        // Both constructors show an information-type message with the look and feel's standard
        // information icon.
        showMessageDialog(poOwner, psTitle, psMessage, JOptionPane.INFORMATION_MESSAGE, UIManager.getIcon("OptionPane.informationIcon"));
	}

	/**
	 *	Information dialog constructor.  Pops up an information dialog with the given message
	 *
	 *@param  poOwner	Frame that will own this dialog
	 *@param  psTitle		Title used for the window
	 *@param  poMessage	Message displayed in the body of the dialog
	 */
	public tcInfoDialog(Frame poOwner, String psTitle, Object poMessage) {
        showMessageDialog(poOwner, psTitle, poMessage, JOptionPane.INFORMATION_MESSAGE, UIManager.getIcon("OptionPane.informationIcon"));
	}

    private void showMessageDialog(final Frame poOwner, final String psTitle, final Object poMessage, final int pnMessageType, final Icon poIcon) {
        // The dialog is queued on the event dispatch thread, so the constructor returns at once,
        // before the user closes the message.
        SwingUtilities.invokeLater(
          new Runnable() {
            public void run() {
              JOptionPane.showMessageDialog(poOwner, poMessage, psTitle, pnMessageType, poIcon);
            }
          });
    }
}
