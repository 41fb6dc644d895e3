/*
 * Opens a modal notes window in one of two modes, fixed by the constructor. In edit mode, the
 * existing text of a dataset field is shown read-only in one pane of a split pane, and new text is
 * typed in the other. On exit, the new text gets a timestamp and is written in front of the old
 * text back to that field. In text mode, the given text is only displayed and exiting just closes.
 * jbInit() reads ibTextMode and the stored fields, so each constructor sets them first.
 * isChanged() then shows the dialog and, after it closes, reports whether a write took place.
 */
package com.selmedor.xl.gui.dialogs;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcSplitPane;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 *
 * The tcdlgNotes dialog allows for notes to be entered or displayed.
 */

public class tcdlgNotes extends tcDialog
   implements ActionListener
{
   tcGroupBox ioNotes = new tcGroupBox();
   tcJTextArea dfdNote = new tcJTextArea();
   /**
    * Stays null in text mode; in edit mode jbInit() fills it with the field's current text, and
    * exit() appends that text after the new entry.
    */
   tcJTextArea dfdOldNote = null;
   tcFormHolder ioFormHolder;
   tcDataProvider ioDatabase;
   tcDataSet ioDataSet;
   /**
    * Name of the dataset field that jbInit() reads and exit() writes.
    */
   String isNotesField;

   JToolBar ioNotesToolbar = new JToolBar();
   tcPanel  ioToolbarPanel = new tcPanel();
   GridLayout gridLayout2 = new GridLayout();
   tcButton pbCancel = new tcButton();
   tcButton pbTimestamp = new tcButton();
   tcButton pbExit = new tcButton();
   BorderLayout borderLayout1 = new BorderLayout();
   /**
    * Becomes true only after an edit-mode exit whose write succeeds.
    */
   private boolean ibChanged  = false;
   private boolean ibTextMode = false;
   private String  isText;

   /**
    * Create a note dialog.
    * @param poFormHolder - the form holder
    * @param poDatabase   - the database
    * @param poDataSet    - the dataset
    * @param psNotesField - the notes field
    */
   public tcdlgNotes(tcFormHolder poFormHolder, tcDataProvider poDatabase, tcDataSet poDataSet, String psNotesField)
   {
      super(poFormHolder.getFrame(), "Notes", true);

      ibTextMode  = false;
      ioFormHolder = poFormHolder;
      ioDatabase   = poDatabase;
      ioDataSet    = poDataSet;
      isNotesField = psNotesField;

      // A failure while building is printed and swallowed, so the dialog object still exists,
      // possibly with only part of its layout.
      try
      {
         jbInit();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Create a dialog to display some text
    * @param poFormHolder
    * @param poDatabase
    * @param psText
    */
   public tcdlgNotes(tcFormHolder poFormHolder, tcDataProvider poDatabase, String psText)
   {
      super(poFormHolder.getFrame(),"Notes", true);

      ioFormHolder = poFormHolder;
      ioDatabase   = poDatabase;
      // ioDataSet and isNotesField stay null here; text mode never uses them, because both
      // jbInit() and exit() check ibTextMode first.
      ibTextMode   = true;
      isText       = psText;

      try
      {
         jbInit();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Shows the dialog and determines if notes were changed.
    * @return true if notes are changed
    */
   public boolean isChanged()
   {
      // The dialog is modal, so setVisible blocks until dispose() runs; only then is the flag
      // read.
      setVisible(true);
      return ibChanged;
   }

   /**
    * The <code>actionPerformed</code> method handles the pushbutton actions
    * @param    <code>ActionEvent</code>
    */
   public void actionPerformed(ActionEvent e)
   {
      String msCommand = e.getActionCommand();

      if (msCommand.equals("cancel"))
      {
         cancel();
      }
      else if (msCommand.equals("timestamp"))
      {
         timestamp();
      }
      else if (msCommand.equals("exit"))
      {
         exit();
      }
   }

   /**
    * Cancels when the window is closing and focuses the note field when it opens.
    * @param e - the window event
    */
   protected void processWindowEvent(WindowEvent e)
   {
      // Closing the window is treated as Cancel: nothing is written and ibChanged keeps its value.
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
        cancel();
      }
      else if (e.getID() == WindowEvent.WINDOW_OPENED)
      {
         dfdNote.requestFocus();
      }

      // Called after the custom handling, so the default window behaviour still runs for every
      // event.
      super.processWindowEvent(e);
  }

   /**
    * Process cancel.
    */
   protected void cancel()
   {
      dispose();
   }

   /**
    * Appends a timestamp to the note being edited.
    */
   protected void timestamp()
   {
      try
      {
         // The timestamp is formatted through the data provider and appended right after the typed
         // text with no separator. If it fails, the trace is printed and the note stays as it was,
         // so exit() still writes.
         dfdNote.append(tcDateFormatter.getTimestamp(ioDatabase));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Process exit.
    */
   protected void exit()
   {
      // A blank or whitespace-only entry, or text mode, skips the write and only closes; for
      // example, typing "   " leaves the field and ibChanged untouched.
      if (!dfdNote.getText().trim().equals("") && !ibTextMode)
      {
         // Set before the write and cleared again if setString fails.
         ibChanged = true;
         String msNote;
         try
         {
            if(dfdOldNote==null)
            {
               timestamp();
               msNote = dfdNote.getText();
               ioDataSet.setString(isNotesField,msNote);
            }
            else
            {
               timestamp();
               msNote = dfdNote.getText();
               // The new entry goes first, then a line separator, then the old text. For example,
               // old "A", typed "B" and timestamp T give "BT", a line separator, and "A".
               msNote += System.getProperty("line.separator") + dfdOldNote.getText();
               ioDataSet.setString(isNotesField,msNote);
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
            // Keep the dialog open so the typed note is not lost.
            ibChanged = false;
            return;
         }
      }
      // Every exit path except a failed write disposes the dialog, which ends the modal isChanged() call.
      cancel();
   }
/**
 * jbInit - builds the dialog's components
 * @exception Exception
 */
private void jbInit() throws Exception
{
   setSize(500,400);
   getContentPane().setLayout(new BorderLayout());
   ioNotes.setLayout(borderLayout1);

   gridLayout2.setColumns(2);
   ioToolbarPanel.setLayout(gridLayout2);

   ioNotesToolbar.setFloatable(false);

   setupCancelButton();
   setupExitButton();

   ioNotes.add(ioToolbarPanel, BorderLayout.NORTH);
   ioToolbarPanel.add(ioNotesToolbar, null);

   ioNotesToolbar.add(pbExit, null);
   ioNotesToolbar.add(pbCancel, null);

   // Text mode shows the given text read-only in a single pane; edit mode builds the two-pane
   // editor.
   if (ibTextMode)
   {
      dfdNote.setText(isText);
      ioNotes.add(new tcScrollPane(dfdNote), BorderLayout.CENTER);
      // Moves the caret to the start so the view opens at the top of the text.
      dfdNote.setCaretPosition(0);
      dfdNote.setEditable(false);
      dfdNote.setBackground(Color.lightGray);
   }
   else
   {
      tcSplitPane moPane = new tcSplitPane();
      dfdOldNote = new tcJTextArea();
      dfdOldNote.setEditable(false);
      dfdOldNote.setBackground(Color.lightGray);
      // The old note is read once, when the dialog is built.
      dfdOldNote.setText(ioDataSet.getString(isNotesField));
      moPane.add(new tcScrollPane(dfdOldNote));
      moPane.add(new tcScrollPane(dfdNote));
      // Places the divider 230 pixels from the split pane's edge.
      moPane.setDividerLocation(230);
      ioNotes.add(moPane, BorderLayout.CENTER);
      // Focus is asked for again on WINDOW_OPENED in processWindowEvent().
      dfdNote.requestFocus();
   }

   getContentPane().add(ioNotes, BorderLayout.CENTER);
   }

   private void setupCancelButton()
   {
      int ctrl = InputEvent.CTRL_MASK;

      pbCancel.setIcon(tcImageLoader.getIcon("redxtrans.gif"));
      pbCancel.setActionCommand("cancel");
      pbCancel.addActionListener(this);
      pbCancel.setToolTipText("Cancel the current operation");
      pbCancel.setMaximumSize(new Dimension(27, 30));
      pbCancel.setPreferredSize(new Dimension(27, 30));
      // Ctrl+W fires Cancel from anywhere in the window, not only when the button has focus.
      pbCancel.registerKeyboardAction(this, "cancel",
                                   KeyStroke.getKeyStroke(KeyEvent.VK_W, ctrl),
                                   JComponent.WHEN_IN_FOCUSED_WINDOW);
   }

   private void setupTimestampButton()
   {
      pbTimestamp.setIcon(tcImageLoader.getIcon("attach.gif"));
      pbTimestamp.setActionCommand("timestamp");
      pbTimestamp.addActionListener(this);
      pbTimestamp.setToolTipText("Add a timestamp");
      pbTimestamp.setMaximumSize(new Dimension(27, 30));
      pbTimestamp.setPreferredSize(new Dimension(27, 30));
      pbTimestamp.registerKeyboardAction(this, "timestamp",
                                   KeyStroke.getKeyStroke(KeyEvent.VK_T,
                                                          KeyEvent.CTRL_MASK),
                                   JComponent.WHEN_IN_FOCUSED_WINDOW);
   }

   private void setupExitButton()
   {
      int ctrl = InputEvent.CTRL_MASK;

      pbExit.setIcon(tcImageLoader.getIcon("exit.gif"));
      pbExit.setActionCommand("exit");
      pbExit.addActionListener(this);
      pbExit.setToolTipText("Close notes editor");
      pbExit.setMaximumSize(new Dimension(27, 30));
      pbExit.setPreferredSize(new Dimension(27, 30));
      // Ctrl+S fires Exit, which saves a non-blank entry and closes.
      pbExit.registerKeyboardAction(this, "exit",
                                   KeyStroke.getKeyStroke(KeyEvent.VK_S, ctrl),
                                   JComponent.WHEN_IN_FOCUSED_WINDOW);
   }
}
