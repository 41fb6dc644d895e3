package com.selmedor.xl.gui.dialogs;

import com.selmedor.xl.client.dataobj.tcDataBaseClient;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.forms.tcfrmJavaHelp;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 *
 * The tcdlgError dialog box is the standard way to display error messages.
 */
public class tcdlgError extends tcDialog
implements ActionListener
{
   /**
    * Standard error dialog: shows description and remedy, and offers Close, Log and Help, plus
    * Details and Copy when extended error options are enabled.
    */
   tcJTextArea ioTextArea = new tcJTextArea();
   tcPanel ioButtonPanel = new tcPanel();
   tcPanel ioIconPanel = new tcPanel();
   BorderLayout ioBorderLayout1 = new BorderLayout(8, 8);

   tcButton pbClose = new tcButton("Close");
   tcButton pbDetails = new tcButton("Details");
   tcButton pbLog = new tcButton("Log");
   tcButton pbCopy = new tcButton("Copy");
   tcButton pbHelp = new tcButton("Help");

   tcError ioError;
   tcBaseForm ioBaseForm;
   boolean ibExtError = false;

   /**
    * Initializes the dialog with a tcError object.
    * @param<code> tcBaseForm</code>
    * @param<code> tcError</code>
    */
   public tcdlgError(tcBaseForm poBaseForm,
                      tcError poError)
   {
      // Modal, owned by the form's frame.
      super(poBaseForm.getFrame(), true);
      ioBaseForm = poBaseForm;
      ioError = poError;
      jbInit();
   }

   /**
    * Initializes the dialog with an error code.  The error
    * data will be looked up using the outer scope data source.
    * @param<code> tcBaseForm</code>
    * @param<code> String</code>
    * @exception  tcDataAccessException
    */
   public tcdlgError(tcBaseForm poBaseForm,
                      String psCode)
      throws tcDataAccessException,
               tcClientDataAccessException
   {
      // The other constructors only look up a tcError in the form's database and delegate here, so
      // every variant ends up in jbInit().
      this(poBaseForm, poBaseForm.getDatabase().getError(psCode));
   }

   /**
    * Initializes the dialog with an error code.  The error
    * data will be looked up using the outer scope data source.
    * Detailed information is concatenated onto the error
    * description and remedy.
    * @param<code> tcBaseForm</code>
    * @param<code> String</code>
    * @exception  tcDataAccessException
    */
   public tcdlgError(tcBaseForm poBaseForm,
                      String psCode, String psDetail)
      throws tcDataAccessException,
               tcClientDataAccessException
   {
      this(poBaseForm, poBaseForm.getDatabase().getError(psCode, psDetail));
   }

   /**
    * Initializes the dialog with an error code.  The error
    * data will be looked up using the outer scope data source. After
    * the error code is looked up parameters provided are replaced
    * into the description and remedy.
    * @param<code> tcBaseForm</code>
    * @param<code> String psCode</code>
    * @param<code> String[] pasDescriptionParams</code>
    * @param<code> String[] pasRemedyParams</code>
    * @exception  tcDataAccessException
    */
   public tcdlgError(tcBaseForm poBaseForm,
                      String psCode,
                      String[] pasDescriptionParams,
                      String[] pasRemedyParams)
      throws tcDataAccessException,
               tcClientDataAccessException
   {
      this(poBaseForm, poBaseForm.getDatabase().getError(psCode, pasDescriptionParams, pasRemedyParams));
   }
   /**
    * Initializes the dialog with an error code.  The error
    * data will be looked up using the outer scope data source. After
    * the error code is looked up parameters provided are replaced
    * into the description and remedy.  Then detail information is
    * concatenated onto the description and remedy.
    * @param<code> tcBaseForm</code>
    * @param<code> String psCode</code>
    * @param<code> String[] pasDescriptionParams</code>
    * @param<code> String[] pasRemedyParams</code>
    * @param<code> String psDetail</code>
    * @exception  tcDataAccessException
    */
   public tcdlgError(tcBaseForm poBaseForm,
                      String psCode,
                      String[] pasDescriptionParams,
                      String[] pasRemedyParams,
                      String psDetail)
      throws tcDataAccessException,
               tcClientDataAccessException
   {
      this(poBaseForm, poBaseForm.getDatabase().getError(psCode, pasDescriptionParams, pasRemedyParams, psDetail));
   }


   protected void jbInit()
   {
      // Title and text come from ioError, so ioError must be set before jbInit() runs.
      setupTitle();
      setupText();
      // Read once at build time; changing the setting later does not affect an open dialog.
      ibExtError = getExtError();
      ioTextArea.setEditable(false);
      ioTextArea.setMargin(new Insets(3, 3, 3, 3));
      pbClose.setDefaultFont(false);
      pbClose.addActionListener(this);
      pbClose.setActionCommand("close");
      pbClose.setToolTipText("Close dialog");
      // Escape closes the dialog wherever focus is in the window, and Enter does too through the
      // default button.
      pbClose.registerKeyboardAction(this, "close",
                                     KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                     JComponent.WHEN_IN_FOCUSED_WINDOW);
      getRootPane().setDefaultButton(pbClose);
      pbDetails.setDefaultFont(false);
      pbDetails.addActionListener(this);
      pbDetails.setActionCommand("details");
      pbDetails.setMnemonic('d');
      pbDetails.setToolTipText("Display detailed information");
      pbLog.setDefaultFont(false);
      pbLog.addActionListener(this);
      pbLog.setActionCommand("log");
      pbLog.setMnemonic('l');
      pbLog.setToolTipText("Log error to file");
      pbCopy.setDefaultFont(false);
      pbCopy.addActionListener(this);
      pbCopy.setActionCommand("copy");
      pbCopy.setMnemonic('c');
      pbCopy.setToolTipText("Copy error message to clipboard");
      pbHelp.setDefaultFont(false);
      pbHelp.addActionListener(this);
      pbHelp.setActionCommand("help");
      pbHelp.setMnemonic('h');
      pbHelp.setToolTipText("Display Help");
      ioButtonPanel.setLayout(new GridBagLayout());
      GridBagConstraints grd = new GridBagConstraints();
      grd.anchor = GridBagConstraints.CENTER;
      grd.gridx = 0;
      grd.gridy = 0;
      grd.weightx = 0;
      grd.weighty = 0;
      grd.fill = GridBagConstraints.NONE;
      grd.insets = new Insets(0, 3, 3, 3);
      ioButtonPanel.add(pbClose, grd);
      grd.gridx = 1;
      // Column numbers: with extended options Close 0, Details 1, Log 2, Copy 3, Help 4. Without
      // them Close 0, Log 1, Help 3. Column 2 then has no component, so GridBagLayout gives it no
      // width.
      if (ibExtError)
      {
        ioButtonPanel.add(pbDetails, grd);
        grd.gridx = 2;
      }
      ioButtonPanel.add(pbLog, grd);
      grd.gridx = 3;
      if (ibExtError)
      {
        ioButtonPanel.add(pbCopy, grd);
        grd.gridx = 4;
      }
      ioButtonPanel.add(pbHelp, grd);
      ioIconPanel.setLayout(new GridBagLayout());
      // The icon panel holds only this label, so the gridx left over from the button row has no
      // visible effect.
      ioIconPanel.add(new JLabel(UIManager.getIcon("OptionPane.errorIcon")),
                      grd);
      getContentPane().setLayout(ioBorderLayout1);
      getContentPane().add(ioIconPanel, "West");
      getContentPane().add(new tcScrollPane(ioTextArea), "Center");
      getContentPane().add(ioButtonPanel, "South");
      // Fixed size of 400 by 200; long text scrolls inside the text area.
      setSize(400, 200);
   }

   protected void setupTitle()
   {
      // Only action code "E" counts as an internal error; any other code is shown as a validation
      // error. isAction must not be null.
      if (ioError.isAction.equals("E"))
      {
         setTitle("Internal Application Error");
      }
      else
      {
         setTitle("Validation Error");
      }
   }

   protected void setupText()
   {
      StringBuffer msText = new StringBuffer(50);

      msText.append("Description: ").append(ioError.isDescription);

      // The Remedy line is added only when the remedy is not blank. isRemedy must not be null.
      if (!ioError.isRemedy.trim().equals(""))
      {
         msText.append(System.getProperty("line.separator")).append
         ("Remedy: ").append(ioError.isRemedy);
      }

      ioTextArea.setText(msText.toString());
   }

   protected boolean getExtError()
   {
     ConfigurationClient config = ConfigurationClient.getConfigurationClient();
     // The "ExtendedErrorOptions" key defaults to false, which hides Details and Copy.
     return config.getBoolean("ExtendedErrorOptions", false);
   }

/**
 * The <code>actionPerformed</code> method handles the pushbutton actions
 * @param    <code>ActionEvent</code>
 */
   public void actionPerformed(ActionEvent e)
   {
      String msCommand = e.getActionCommand();
      if (msCommand.equals("close"))
      {
         close();
      }
      else if (msCommand.equals("details"))
      {
         details();
      }
      else if (msCommand.equals("log"))
      {
         log();
      }
      else if (msCommand.equals("copy"))
      {
         copy();
      }
      else if (msCommand.equals("help"))
      {
         help();
      }
   }

   protected void close()
   {
      dispose();
   }

   protected void details()
   {
      String msDetails = tcDataBaseClient.errorToString(ioError);
      tcJTextArea moArea = new tcJTextArea();
      moArea.setEditable(false);
      moArea.setText(msDetails);
      // Moves the caret to the start so the scroll pane opens at the top of the details.
      moArea.setCaretPosition(0);
      tcScrollPane moScrollPane = new tcScrollPane(moArea);
      moScrollPane.setPreferredSize(new Dimension(500, 200));
      JOptionPane.showMessageDialog(ioBaseForm.getFrame(), moScrollPane,
                                    "Details",
                                    JOptionPane.INFORMATION_MESSAGE);
   }

   protected void log()
   {
      tcDataBaseClient.logError(ioError);
   }

   protected void copy()
   {
      Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
      StringSelection contents =
            new StringSelection(tcDataBaseClient.errorToString(ioError));

      // No clipboard owner is passed, so nothing is notified when other content replaces this
      // text.
      cb.setContents(contents, null);
   }

   protected void help()
   {
      String msBaseHelpUrl = "//docs.example/html/";
      String msHelpUrl = ioError.isHelpUrl;

      // A null or empty help URL shows a message and opens no help tab.
      if ((msHelpUrl == null) || (msHelpUrl.equals("")))
      {
         JOptionPane.showMessageDialog(ioBaseForm.getFrame(),
                                       "No Help Url Defined",
                                       "Information",
                                       JOptionPane.INFORMATION_MESSAGE);
         return;
      }
      msHelpUrl = msBaseHelpUrl + msHelpUrl;

      // The wait cursor covers creating the help browser and adding its tab.
      ioBaseForm.getFormHolder().setWaitCursor(true);

      tcfrmJavaHelp moHelpBrowser = new tcfrmJavaHelp(ioBaseForm,
            msBaseHelpUrl);

      if (msHelpUrl.indexOf("http://") == 0)
      {
         moHelpBrowser.setDocumentURL(msHelpUrl);
      }
      else
      {
         moHelpBrowser.setDocumentURL("http://" + msHelpUrl);
      }

      ioBaseForm.getFormHolder().addTab(moHelpBrowser,
            "Oracle Identity Manager 6.5 Help");

      ioBaseForm.getFormHolder().setWaitCursor(false);
   }
}
