/*
 * Extends the table search dialog with a replace field and with Replace and Replace All buttons,
 * which act on one column of a tcSuperTable. Replace runs the inherited find-next, moves the grid
 * dataset to the row that was found, and refuses tables, cells or date editors that cannot take
 * the edit. It then puts the changed text through the table's own cell editor. The new text
 * replaces the first occurrence of the search text in the cell, located case-insensitively unless
 * the case box is ticked. Replace All restarts from row 0 and repeats Replace until a find fails
 * or a cell is refused. The search position inCurrentRow is shared with the base class; it is
 * reset whenever the replacement text changes.
 */
package com.selmedor.xl.gui.dialogs;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDateField;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcFrame;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcSuperTable;
import com.selmedor.xl.gui.base.tcTextField;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class tcdlgReplaceTable extends tcdlgSearchTable
{
	tcTextField dfsReplace;
	tcButton pbReplace;
	tcButton pbReplaceAll;
	JLabel lbReplace;
	/**
	 * Window that owns the table; its frame becomes the parent of error dialogs when it has one.
	 */
	tcBaseForm ioBaseForm;

	public tcdlgReplaceTable(tcSuperTable poTable, String psTitle, int pnColumnIndex)
	{
		super(poTable, psTitle, pnColumnIndex);
		ioBaseForm = poTable.getParentWindow();
	}

	protected void jbInit()
		throws Exception
	{
		// The base dialog creates the search field, check boxes, Find Next and Close buttons,
		// which are then placed again below next to the replace controls.
		super.jbInit();
		pbReplace = new tcButton();
		pbReplace.setText("Replace");
		pbReplace.setMnemonic('r');
		pbReplace.setActionCommand("replace");
		pbReplace.addActionListener(this);
		pbReplace.setDefaultFont(false);
		pbReplaceAll = new tcButton();
		pbReplaceAll.setText("Replace All");
		pbReplaceAll.setMnemonic('a');
		pbReplaceAll.setActionCommand("replaceall");
		pbReplaceAll.addActionListener(this);
		pbReplaceAll.setDefaultFont(false);
		pbReplaceAll.setEnabled(false);
		dfsReplace = new tcTextField();
		// Changing the replacement text resets the search position and makes Replace the Enter
		// target, so the next Replace starts the search again.
		dfsReplace.getDocument().addDocumentListener(new DocumentListener() {
			
			public void insertUpdate(DocumentEvent e)
			{
				resetRowIndex();
				getRootPane().setDefaultButton(pbReplace);
			}

			public void removeUpdate(DocumentEvent e)
			{
				resetRowIndex();
				getRootPane().setDefaultButton(pbReplace);
			}

			public void changedUpdate(DocumentEvent e)
			{
				resetRowIndex();
				getRootPane().setDefaultButton(pbReplace);
			}

		});
		dfsReplace.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent ke)
			{
				// Key code 10 is Enter. Replace is also clicked on key release unless it is
				// already the default button.
				if(ke.getKeyCode() == 10 && getRootPane().getDefaultButton() != pbReplace)
					pbReplace.doClick();
			}

		});
		lbReplace = new JLabel();
		lbReplace.setText("Replace with:");
		lbReplace.setLabelFor(dfsReplace);
		lbReplace.setDisplayedMnemonic('p');
		// Sets the Tab order: search field, replace field, case and whole-word boxes, then the
		// buttons from Find Next to Close.
		dfsSearch.setNextFocusableComponent(dfsReplace);
		dfsReplace.setNextFocusableComponent(cbCase);
		cbCase.setNextFocusableComponent(cbWhole);
		cbWhole.setNextFocusableComponent(pbFindNext);
		pbFindNext.setNextFocusableComponent(pbReplace);
		pbReplace.setNextFocusableComponent(pbReplaceAll);
		pbReplaceAll.setNextFocusableComponent(pbClose);
		// The buttons start disabled here; the base class is expected to enable them again, which
		// also covers the Replace and Replace All buttons through the override below.
		setButtonsEnabled(false);
		getContentPane().add(dfsSearch, new XYConstraints(95, 18, 175, -1));
		getContentPane().add(dfsReplace, new XYConstraints(95, 48, 175, -1));
		getContentPane().add(cbWhole, new XYConstraints(15, 105, -1, -1));
		getContentPane().add(cbCase, new XYConstraints(15, 80, -1, -1));
		getContentPane().add(pbFindNext, new XYConstraints(280, 15, 100, -1));
		getContentPane().add(pbReplace, new XYConstraints(280, 45, 100, -1));
		getContentPane().add(pbReplaceAll, new XYConstraints(280, 75, 100, -1));
		getContentPane().add(pbClose, new XYConstraints(280, 105, 100, -1));
		getContentPane().add(lbFind, new XYConstraints(15, 19, -1, -1));
		getContentPane().add(lbReplace, new XYConstraints(15, 49, -1, -1));
		pack();
	}

	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		String msCommand = e.getActionCommand();
		if(msCommand.equals("replace"))
		{
			// The base handler has already run for this event; the current row is selected only
			// while the position is still inside the table.
			if(inCurrentRow < ioTable.getRowCount())
				selectRow(inCurrentRow, inColumnIndex);
			replaceRow(inCurrentRow, inColumnIndex);
		} else
		if(msCommand.equals("replaceall"))
		{
			if(inCurrentRow < ioTable.getRowCount())
				selectRow(inCurrentRow, inColumnIndex);
			replaceAll();
		}
	}

	protected void setButtonsEnabled(boolean pbEnabled)
	{
		super.setButtonsEnabled(pbEnabled);
		// Both buttons are null until this class's jbInit creates them, so any earlier call is
		// skipped for them.
		if(pbReplace != null)
			pbReplace.setEnabled(pbEnabled);
		if(pbReplaceAll != null)
			pbReplaceAll.setEnabled(pbEnabled);
	}

	/**
	 * Finds the next match, checks that its cell can be edited, then replaces it.
	 * Returns false on any refusal or when nothing more is found, which ends Replace All.
	 */
	protected boolean replaceRow(int pnRow, int pnCol)
	{
		String msText = "";
		String msTextU = "";
		String msSearch = "";
		String msSearchU = "";
		int mnViewCol = ioTable.convertColumnIndexToView(pnCol);
		Frame moFrame = null;
		// Error dialogs need a parent frame, so a new tcFrame is used when the owning window or
		// its frame is missing.
		if(ioBaseForm != null)
		{
			moFrame = ioBaseForm.getFrame();
			if(moFrame == null)
				moFrame = new tcFrame();
		} else
		{
			moFrame = new tcFrame();
		}
		// The find must succeed first; when it finds nothing, false is returned, and that ends
		// Replace All.
		if(!pbFindNext_actionPerformed())
			return false;
		// After a successful find, the row of the match is taken as one before inCurrentRow, and
		// the pnRow argument is overwritten.
		pnRow = inCurrentRow - 1;
		try
		{
			ioTable.getGridDataSet().goToRow(pnRow);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Each check below shows its own message and returns false, so one refused cell stops
		// Replace All as well.
		if(!((tcSuperTable)ioTable).isEditable())
		{
			tcErrorDialog.createErrorDialog(moFrame, "This table cannot be edited");
			return false;
		}
		if(!ioTable.isCellEditable(pnRow, mnViewCol))
		{
			tcErrorDialog.createErrorDialog(moFrame, "This cell is not editable");
			return false;
		}
		if(!ioTable.getCellEditor(pnRow, mnViewCol).isCellEditable(null))
		{
			tcErrorDialog.createErrorDialog(moFrame, "This cell is not editable");
			return false;
		}
		if(ioTable.getCellEditor(pnRow, mnViewCol) instanceof tcDateField)
		{
			tcErrorDialog.createErrorDialog(moFrame, "Cannot replace text on date fields");
			return false;
		}
		msText = ioTable.getGridDataSet().getDisplayText(inColumnIndex);
		msTextU = msText;
		msSearch = dfsSearch.getText();
		msSearchU = msSearch;
		if(!cbCase.isSelected())
		{
			msSearchU = msSearch.toUpperCase();
			msTextU = msText.toUpperCase();
		}
		if(!replaceText(pnRow, pnCol))
			return false;
		return true;
	}

	/**
	 * Returns true both when a replacement succeeded and when the search text is not found in the
	 * cell; returns false only when the stored text differs from the expected result.
	 */
	protected boolean replaceText(int pnRow, int pnCol)
	{
		String msText = "";
		String msTextU = "";
		String msSearch = "";
		String msSearchU = "";
		String msReplace = "";
		StringBuffer moText = null;
		try
		{
			// Listeners are switched off while moving the dataset to the row and switched back on
			// afterwards.
			ioTable.getGridDataSet().setListenersEnabled(false);
			ioTable.getGridDataSet().goToRow(pnRow);
			ioTable.getGridDataSet().setListenersEnabled(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		msText = ioTable.getGridDataSet().getDisplayText(inColumnIndex);
		msTextU = msText;
		msSearch = dfsSearch.getText();
		msSearchU = msSearch;
		msReplace = dfsReplace.getText();
		String msColumn = "";
		Component comp = null;
		boolean mbLookupComp = false;
		int type = -1;
		try
		{
			type = ioTable.getGridDataSet().getDataType(inColumnIndex);
			// For these data types the text is taken from the table's displayed value instead of
			// the dataset's display text.
			if(type == 4 || type == 11 || type == 12)
			{
				msText = ioTable.getValueAt(pnRow, ioTable.convertColumnIndexToView(pnCol)).toString();
				msTextU = msText;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if(!cbCase.isSelected())
		{
			msSearchU = msSearch.toUpperCase();
			msTextU = msText.toUpperCase();
		}
		// When the case box is not ticked, both strings are upper-cased only to find the match
		// position; the splice below uses the original text, so the rest of the cell keeps its
		// case.
		if(msTextU.indexOf(msSearchU) != -1)
		{
			moText = new StringBuffer(msText);
			int mnViewCol = ioTable.convertColumnIndexToView(pnCol);
			msColumn = (String)ioTable.getColumnModel().getColumn(mnViewCol).getIdentifier();
			// Only the first occurrence is replaced: with "Red box", search "BOX", case ignored
			// and replacement "bag", the index is 4, the end is 7, and the result is "Red bag".
			moText = moText.replace(msTextU.indexOf(msSearchU), msTextU.indexOf(msSearchU) + msSearchU.length(), msReplace);
			// The value is written through the cell editor rather than straight into the dataset,
			// so the editor's own handling and validation apply.
			ioTable.editCellAt(pnRow, mnViewCol);
			if(ioTable.isEditing())
			{
				((tcDataAware)ioTable.getEditorComponent()).setTextValue(moText.toString());
				if(ioTable.getEditorComponent() instanceof tcLookupField)
				{
					((tcLookupField)ioTable.getEditorComponent()).validateInput();
					mbLookupComp = true;
				}
				ioTable.getCellEditor().stopCellEditing();
			}
			// For non-lookup editors, the stored display text is read back by column name; if it
			// differs from the expected text, the editor is taken to have rejected the value.
			if(!mbLookupComp && 
				!ioTable.getGridDataSet().getDisplayText(msColumn).equals(moText.toString()))
			{
				tcErrorDialog.createErrorDialog(new tcFrame(), "Replacement text is invalid");
				return false;
			}
		}
		return true;
	}

	protected void replaceAll()
	{
		boolean mbContinue = true;
		int mnRow = 0;
		// Replace All always starts again from the top of the table, whatever the current search
		// position.
		selectRow(0, inColumnIndex);
		resetRowIndex();
		// The loop has no other exit: it ends only when replaceRow returns false.
		do
		{
			if(!mbContinue)
				break;
			mbContinue = replaceRow(inCurrentRow, inColumnIndex);
			mnRow++;
		} while(true);
	}
}
