package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcPanel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
* Shows the contents of a text file in a read-only popup.
*/
public class tcdlgNotePad extends tcDialog implements ActionListener
{
    /** This is common to basicly every form that inherits from this class */
    private tcFormHolder ioParentWindow;
    private tcPanel tcPanel1 = new tcPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton pbOK = new JButton();
    private JButton pbRecord = new JButton();
    private XYLayout xYLayout2 = new XYLayout();
    private JTextArea ioText = new JTextArea();
    private String isFileName = null;

    /**
    * Class constructor.
    */
    public tcdlgNotePad()
    {
        // The no-argument form has no owner and no file name, so the read in jbInit fails and the
        // error is only printed.
        super(null);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
    * Class constructor.
    * @param poParent - The owning form holder
    * @param psTitle - The dialog title
    * @param psFileName - The file whose contents are shown
    */
    public tcdlgNotePad(tcFormHolder poParent, String psTitle, String psFileName)
    {
        // Modal: setVisible(true) below blocks the caller until the dialog is closed.
        super(poParent.getFrame(), psTitle, true);
        ioParentWindow = poParent;
        isFileName = psFileName;
        try
        {
            jbInit();
            // The cursor is reset only when jbInit succeeds; a failed file read skips pack and
            // setVisible, and the dialog is never shown.
            setWaitCursor(false);
            pack();
            setVisible(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
    * This performs all the initial gui initialization.
    */
    void jbInit() throws Exception
    {
        tcPanel1.setLayout(xYLayout1);

        pbOK.setText("Close");
        pbOK.setFont(tcDefaults.getMediumBoldFont());
        pbOK.setActionCommand("ok");
        pbOK.addActionListener(this);
        pbOK.setMnemonic('o');
        // Enter fires the button on key release only while the button has focus; the
        // default-button setting covers Enter when another component has focus.
        pbOK.addKeyListener(new KeyAdapter()
        {
            /**
            * Sets the default action of the button to activate on the ENTER key
            * only if the button has focus.
            */
            public void keyReleased(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    pbOK.doClick();
                }
            }
        });
        getRootPane().setDefaultButton(pbOK);

        // Window events must be enabled for processWindowEvent to receive WINDOW_CLOSING.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        getContentPane().add(tcPanel1, BorderLayout.CENTER);

        // A missing or unreadable file throws out of jbInit; try-with-resources closes the reader
        // either way.
        try (FileReader moReader = new FileReader(isFileName))
        {
            ioText.read(moReader, null);
        }

        // XYConstraints are absolute x, y, width, height; the text pane starts at x 85, just right
        // of the 75-wide button at x 5.
        tcPanel1.add(new JScrollPane(ioText), new XYConstraints(85, 10, 600, 400));
        tcPanel1.add(pbOK, new XYConstraints(5, 10, 75, 25));

        pack();
        setResizable(false);
    }

    /**
    * This is called when a button is pressed.
    * @param e - ActionEvent object
    */
    public void actionPerformed(ActionEvent e)
    {
        String msCommand;      //Button Press identifier

        //Determine which button was pressed
        msCommand = e.getActionCommand();

        //Determine which button was pressed and execute the specified command
        if (msCommand.equals("ok"))
            pbOK_actionPerformed(e);
    }

    /**
    * Just closes the window
    */
    public void OnClose()
    {
        dispose();
    }

    public void setWaitCursor(boolean show)
    {
        if (show)
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
        else
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
    * Overriding the event so the form will close on the closing window event.
    */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            OnClose();

        super.processWindowEvent(e);
    }

    /**
    * Closes the window.
    */
    void pbOK_actionPerformed(ActionEvent e)
    {
        OnClose();
    }

    public void OnSave()
    {
    }

    void pbCancel_actionPerformed(ActionEvent e)
    {
        OnClose();
    }
}
