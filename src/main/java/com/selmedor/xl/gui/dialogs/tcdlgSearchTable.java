/*
 * A modal Find dialog that searches one model column of a table for the typed text and selects and
 * scrolls to the first matching row. Three shared row indexes set the window of the next scan:
 * resetRowIndex rebuilds them from the table selection whenever the text or an option changes.
 * Find Next runs executeFind from the current row to the ending row. When nothing turns up and the
 * scan began below row 0, it offers to wrap and scans from row 0 up to the old start.
 * Case-insensitive search upper-cases both sides, and whole-word search pads the cell text with
 * spaces.
 */
package com.selmedor.xl.gui.dialogs;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcTextField;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

public class tcdlgSearchTable extends tcDialog implements ActionListener {

  
  /**
   * Model column index that is searched; selectRow converts it to a view index only for selection.
   */
  int inColumnIndex = 0;

  /**
   * Row where the current pass began; zero means the pass started at the top, and that decides
   * between reporting "not found" and offering to wrap.
   */
  int inStartingRow;

  /**
   * Exclusive upper bound of the next scan, normally the model's row count.
   */
  int inEndingRow;

  /**
   * Next row to examine; after a hit it sits one past the matched row, so the next Find Next
   * continues below it.
   */
  int inCurrentRow;

  tcTable ioTable;

  XYLayout xYLayout1 = new XYLayout();
  tcTextField dfsSearch = new tcTextField();
  tcCheckBox cbCase = new tcCheckBox();
  tcCheckBox cbWhole = new tcCheckBox();
  tcButton pbFindNext = new tcButton();
  tcButton pbClose = new tcButton();
  JLabel lbFind = new JLabel();

  private tcdlgSearchTable() {
    super(null);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

 
  /**
   * The table must be assigned before jbInit, because resetRowIndex reads its selection and model.
   */
  public tcdlgSearchTable(tcTable poTable, String psTitle, int pnColumnIndex) {
    super(null);
    setTitle(psTitle);
    setModal(true);
    ioTable = poTable;
    inColumnIndex = pnColumnIndex;
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void jbInit() throws Exception {
    getContentPane().setLayout(xYLayout1);
    lbFind.setText("Find what:");
    lbFind.setLabelFor(dfsSearch);
    lbFind.setDisplayedMnemonic('n');
    // Sets the start row from the table selection when the dialog opens; later resets move it
    // along with the current and ending rows.
    resetRowIndex();
    inStartingRow = inCurrentRow;
    cbCase.setText("Match Case");
    cbCase.setMnemonic('m');
    cbCase.setActionCommand("case");
    cbCase.addActionListener(this);
    cbWhole.setText("Match Whole Words only");
    cbWhole.setMnemonic('w');
    cbWhole.setActionCommand("whole");
    cbWhole.addActionListener(this);
    pbFindNext.setText("Find Next");
    pbFindNext.setMnemonic('f');
    pbFindNext.setActionCommand("findnext");
    pbFindNext.addActionListener(this);
    // Find Next stays disabled until the field holds text; the document listener below turns it on
    // and off.
    setButtonsEnabled(false);
    pbFindNext.setDefaultFont(false);
    getRootPane().setDefaultButton(pbFindNext);
    pbClose.setText("Close");
    // Escape anywhere in the window sends the "close" command through actionPerformed.
    pbClose.registerKeyboardAction(this, "close", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    pbClose.setActionCommand("close");
    pbClose.addActionListener(this);
    pbClose.setDefaultFont(false);
    // Enter in the field clicks Find Next on key release when Find Next is not the default button.
    dfsSearch.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_ENTER && getRootPane().getDefaultButton() != pbFindNext) {
          pbFindNext.doClick();
        }

      }

    });
    // Every edit restarts the scan window from the current selection, enables Find Next only for
    // non-empty text, and restores it as the default button.
    dfsSearch.getDocument().addDocumentListener(
    new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        resetRowIndex();
        if(e.getDocument().getLength() > 0) {
          setButtonsEnabled(true);
        } else {
          setButtonsEnabled(false);
        }
        getRootPane().setDefaultButton(pbFindNext);
      }

      public void removeUpdate(DocumentEvent e) {
        resetRowIndex();
        if(e.getDocument().getLength() > 0) {
          setButtonsEnabled(true);
        } else {
          setButtonsEnabled(false);
        }
        getRootPane().setDefaultButton(pbFindNext);
      }

      public void changedUpdate(DocumentEvent e) {
        resetRowIndex();
        if(e.getDocument().getLength() > 0) {
          setButtonsEnabled(true);
        } else {
          setButtonsEnabled(false);
        }
        getRootPane().setDefaultButton(pbFindNext);
      }

    });
    getContentPane().add(dfsSearch, new XYConstraints(95, 18, 175, -1));
    getContentPane().add(cbWhole, new XYConstraints(15, 60, -1, -1));
    getContentPane().add(cbCase, new XYConstraints(15, 40, -1, -1));
    getContentPane().add(pbFindNext, new XYConstraints(280, 15, 100, -1));
    getContentPane().add(pbClose, new XYConstraints(280, 50, 100, -1));
    getContentPane().add(lbFind, new XYConstraints(15, 19, -1, -1));
    pack();
    setResizable(false);
  }

  public void setWaitCursor(boolean pbShow)
  {
    if(pbShow)
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    else
      setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Commands are matched by their action-command strings; the wait cursor is shown only for the
   * duration of a search.
   */
  public void actionPerformed(ActionEvent e) {
    String msCommand = e.getActionCommand();
    if (msCommand.equals("close")) {
      pbClose_actionPerformed();
    } else if (msCommand.equals("findnext")) {
		setWaitCursor(true);
      pbFindNext_actionPerformed();
		setWaitCursor(false);
    } else if (msCommand.equals("case")) {
      cbCase_actionPerformed();
    } else if (msCommand.equals("whole")) {
      cbWhole_actionPerformed();
    }
  }

  //
  // OVERRIDABLE EVENT METHODS
  //

  boolean pbFindNext_actionPerformed() {
    if(!executeFind(inCurrentRow, inEndingRow))
      return false;
    return true;
  }

  void pbClose_actionPerformed() {
    dispose();
  }

  /**
   * Changing an option restarts the scan from the selected row rather than continuing the old
   * pass.
   */
  void cbCase_actionPerformed() {
    resetRowIndex();
  }

  void cbWhole_actionPerformed() {
    resetRowIndex();
  }

  protected void setButtonsEnabled(boolean pbEnabled) {
    pbFindNext.setEnabled(pbEnabled);
  }

  /**
   * Checks rows in [pnStart, pnEnd) and stops at the first match, which it selects. The column
   * must hold non-null String values, because each one is cast and may be upper-cased.
   */
  protected boolean executeFind(int pnStart, int pnEnd) {
    String msText;
    String msSearch = dfsSearch.getText();
    AbstractTableModel moModel =
    (AbstractTableModel) ioTable.getModel();
    boolean mbFound;
    inCurrentRow = pnStart;
    mbFound = false;
    // Upper-casing both the search text and each cell gives a case-insensitive comparison.
    if(!cbCase.isSelected())
      msSearch = msSearch.toUpperCase();
    while(!mbFound && inCurrentRow < pnEnd) {
      msText = (String) moModel.getValueAt(inCurrentRow, inColumnIndex);
      if(!cbCase.isSelected())
        msText = msText.toUpperCase();
      if(!cbWhole.isSelected()) {
        if(msText.indexOf(msSearch) != -1) {
          mbFound = true;
          selectRow(inCurrentRow, inColumnIndex);
        }
      } else {
        // Padding lets a word at either end match " word ": "FOO BAR" becomes " FOO BAR ", which
        // contains " BAR ". Only spaces count as separators, so "BAR," would not match.
        msText = " " + msText + " ";
        if((msText.indexOf(" " + msSearch + " ") != -1) || msText.startsWith(msSearch + " ") || msText.endsWith(
        " " + msSearch)) {
          mbFound = true;
          selectRow(inCurrentRow, inColumnIndex);
        }
      }
      inCurrentRow++;
    }
    // With 10 rows and row 5 selected, rows 5..9 fail, and the user accepts the wrap. The
    // recursive pass scans rows 0..4 with a start of 0. If that also fails, this branch shows the
    // message, sets the start to 5 and sets the end back to 10.
    if(!mbFound && inStartingRow == 0) {
      JOptionPane.showConfirmDialog(null, "Cannot find '" + dfsSearch.getText() + "'", "Search Table", -1,
      1);
      inStartingRow = inCurrentRow;
      inEndingRow = ((AbstractTableModel) ioTable.getModel()).getRowCount();
      return false;
    }
    if(!mbFound && inStartingRow != 0) {
      if(JOptionPane.showConfirmDialog(null,
         " Search has reached the bottom.\n Would you like to continue from the top?",
         "Find Result", JOptionPane.YES_NO_OPTION)  != JOptionPane.YES_OPTION)
        return false;
      inEndingRow = inStartingRow;
      inStartingRow = 0;
      inCurrentRow = 0;
      // The recursive pass has a start of 0, so it cannot offer to wrap again; the recursion goes
      // at most one level deep.
      if(!executeFind(0, inEndingRow))
        return false;
    }
    return true;
  }

  // Select a row for the given column index
  protected void selectRow(int pnRow, int pnCol) {
    Rectangle moRectangle;

    // A negative row or column index is ignored.
    if((pnRow < 0) || (pnCol < 0))
      return;
    // The table's selection and cell rectangles use view columns, so the model index is converted
    // first.
    pnCol = ioTable.convertColumnIndexToView(pnCol);
    // This replaces the selection with the single matched row, scrolls it into view, and then adds
    // the column so that the matched cell is highlighted.
    ioTable.setRowSelectionInterval(pnRow, pnRow);
    moRectangle = ioTable.getCellRect(pnRow, pnCol, true);
    ioTable.scrollRectToVisible(moRectangle);
    ioTable.addRowSelectionInterval(pnRow, pnRow);
    ioTable.addColumnSelectionInterval(pnCol, pnCol);
    ioTable.requestFocus();
  }

  // Try to guess where to start and stop search
  // next time we call Find Next:  Since there
  // is a user factor (They can select w/the
  // mouse), we need to reset the starting
  // row and ending row whenever things change.
  protected void resetRowIndex() {
    // When no row is selected, getSelectedRow returns -1, and the scan then starts at row 0.
    inCurrentRow = ioTable.getSelectedRow();
    if(inCurrentRow == -1)
      inCurrentRow = 0;
    inStartingRow = inCurrentRow;
    inEndingRow = ((AbstractTableModel) ioTable.getModel()).getRowCount();
  }
}
