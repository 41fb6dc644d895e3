/*
 * Shows message boxes and error dialogs. The Frame constructors turn the text into a message,
 * wrapping multi-line text in a scroll pane, and queue a JOptionPane on the event thread. They
 * therefore return before the box appears and can be called from any thread. The static tcBaseForm
 * overloads instead build a tcdlgError and make it visible at once on the calling thread, printing
 * and swallowing any exception except in the tcError overload.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.dialogs.tcdlgError;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class tcErrorDialog {

    public tcErrorDialog(final Frame poOwner, final String psMessage) {
        // The title defaults to the word Error.
        this(poOwner, "Error", psMessage);
    }

    public tcErrorDialog(final Frame poOwner, final String psTitle, final String psMessage) {
        this(poOwner, psTitle, psMessage,
                JOptionPane.ERROR_MESSAGE, null);
    }

    public tcErrorDialog(final Frame poOwner, final String psTitle, final Object poMessage) {
        // Passes the object as it is, so it gets no scroll-pane wrapping even when it is
        // multi-line text.
        showMessageDialog(poOwner, psTitle, poMessage,
                JOptionPane.ERROR_MESSAGE, null);
    }

    public tcErrorDialog(final Frame poOwner, final String psTitle, final String psMessage,
            final int pnMessageType) {
        this(poOwner, psTitle, psMessage, pnMessageType, null);
    }

    public tcErrorDialog(final Frame poOwner, final String psTitle, final String psMessage,
            final int pnMessageType, final Icon poIcon) {
        Object moMessage;
        // Only a newline after the first character counts: "a\nb" (index 1) gets the text area,
        // while "\nabc" (index 0, no later newline) stays a plain string. A null message throws
        // NullPointerException.
        if (psMessage.indexOf('\n') > 0) {
            tcJTextArea moText = new tcJTextArea();
            moText.setSize(300, 300);
            moText.setEditable(false);
            moText.setText(psMessage);
            moText.setCaretPosition(0);
            // The transparent, borderless area and scroll pane let the option pane's background
            // show through.
            moText.setOpaque(false);
            moMessage = new tcScrollPane(moText);
            ((tcScrollPane) moMessage).setBorder(null);
            ((tcScrollPane) moMessage).setOpaque(false);
        } else {
            moMessage = psMessage;
        }
        showMessageDialog(poOwner, psTitle, moMessage, pnMessageType, poIcon);
    }

    public static void createErrorDialog(final Frame poOwner, final String psTitle,
            final String psMessage, final int pnMessageType, final Icon poIcon) {
        new tcErrorDialog(poOwner, psTitle, psMessage, pnMessageType, poIcon);
    }

    public static void createErrorDialog(final Frame poOwner, final String psTitle,
            final String psMessage, final int pnMessageType) {
        new tcErrorDialog(poOwner, psTitle, psMessage, pnMessageType);
    }

    public static void createErrorDialog(final tcBaseForm poBaseForm, final tcError poError) {
        // Unlike the overloads below, exceptions from building this dialog are not caught.
        tcdlgError modlgError = new tcdlgError(poBaseForm, poError);
        modlgError.setVisible(true);
    }

    public static void createErrorDialog(final tcBaseForm poBaseForm, final String psCode) {
        try {
            tcdlgError modlgError = new tcdlgError(poBaseForm, psCode);
            modlgError.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createErrorDialog(final tcBaseForm poBaseForm, final String psCode,
            final String psDetail) {
        try {
            tcdlgError modlgError = new tcdlgError(poBaseForm, psCode, psDetail);
            modlgError.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createErrorDialog(final tcBaseForm poBaseForm, final String psCode,
            final String[] pasDescriptionParams, final String[] pasRemedyParams) {
        try {
            tcdlgError modlgError = new tcdlgError(poBaseForm, psCode,
                    pasDescriptionParams, pasRemedyParams);
            modlgError.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createErrorDialog(final tcBaseForm poBaseForm, final String psCode,
            final String[] pasDescriptionParams, final String[] pasRemedyParams,
            final String psDetail) {
        try {
            tcdlgError modlgError = new tcdlgError(poBaseForm, psCode,
                    pasDescriptionParams, pasRemedyParams, psDetail);
            modlgError.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void createErrorDialog(final Frame poOwner, final String psTitle,
            final String psMessage) {
        new tcErrorDialog(poOwner, psTitle, psMessage);
    }

    public static void createErrorDialog(final Frame poOwner, final String psMessage) {
        new tcErrorDialog(poOwner, psMessage);
    }

    private void showMessageDialog(final Frame poOwner, final String psTitle,
            final Object poMessage, final int pnMessageType, final Icon poIcon) {

        final Frame pofFrame = poOwner;
        final String psfTitle = psTitle;
        final Object pofMessage = poMessage;
        final int pnfMessageType = pnMessageType;
        final Icon pofIcon = poIcon;

        // The dialog opens later on the event thread, and the anonymous Runnable reads the final
        // copies made above.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // showMessageDialog is modal, so this runnable blocks until the user closes the
                // box.
                JOptionPane.showMessageDialog(pofFrame, pofMessage, psfTitle,
                        pnfMessageType, pofIcon);
            }
        });
    }

}
