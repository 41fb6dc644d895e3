/*
 * A scroll pane that shows the data set of a wrapped tcForm in an editable tcSuperTable and also
 * acts as a tcForm, passing nearly every property, action and toolbar call on to the wrapped form.
 * The constructor stores the form and calls jbInit, which builds the table from the form's data
 * set and column settings and hooks this window in as row selection listener, form holder child
 * and component listener. Action handlers first end any cell edit, then call the form, then move
 * the table to the data set's current row. Save, refresh and the close check walk the rows by
 * their row flags, and row events are handled with the selection listener detached. After destroy
 * the form reference is null, and null-guarded methods return null, false or true defaults.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
* Shows the data set of a tcForm in a table and passes the
* form actions on to that form.
*/
public class tcTableWindow extends tcScrollPane implements tcForm
{
	/**
	 * The wrapped form that most methods delegate to; destroy sets it to null, so only the methods
	 * that check it stay usable afterwards.
	 */
	tcForm ioForm;
	/**
	 * Created on the first jbInit call only; a second call reuses it but adds it and the listeners
	 * again.
	 */
	tcSuperTable ioTable;
	/**
	 * Keeps the table in step with the form when this window is shown or hidden.
	 */
	ComponentAdapter ioComponentListener = new ComponentAdapter() {
		public void componentShown(ComponentEvent e) {
			tableShown();
		}

		public void componentHidden(ComponentEvent e) {
			tableHidden();
		}
	};
/**
* Constructor for creating the TableWindow
*/
	public tcTableWindow(tcForm poBaseForm)
	{
		super();
		// Must be set before jbInit, which reads the data set, column settings and form holder
		// through the form; any exception from jbInit is printed and swallowed, which can leave
		// the window without a table.
		ioForm = poBaseForm;
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void destroy() {
		// A NullPointerException while detaching is ignored so the rest of the teardown still
		// runs; the form reference is dropped only after the listeners are removed.
		if (ioTable!=null) {
			try {
				ioTable.removeRowSelectionListener(this);
			}
			catch (NullPointerException npe) { }
		}
		removeComponentListener(ioComponentListener);
		ioComponentListener=null;
		ioForm=null;
		super.destroy();
	}

	/**
	 * Requires the form to have a form holder, because getFormHolder() is used here without a null
	 * check.
	 */
	public void jbInit() throws Exception {
		if (ioTable==null) {
			ioTable = new tcSuperTable (ioForm);
			ioTable.setEditable(true);
			ioTable.setGridDataSet(getDataSet());
			ioTable.addRowSelectionListener(this);
			ioTable.setSortFlag(false);
			ioTable.setMarkRowUpdatedFlag(true);
			// Each column setting is passed to the table only when the form supplies one;
			// otherwise the table keeps its own.
			if (getColumnCaptions()!=null)
				ioTable.setColumnCaptions(getColumnCaptions());
			if (getColumnNames()!=null)
				ioTable.setColumnNames(getColumnNames());
			if (getColumnWidths()!=null)
				ioTable.setColumnWidths(getColumnWidths());
		}
		add(ioTable);
		getFormHolder().addChildWindow(this);
		addComponentListener(ioComponentListener);
	}

	public tcTable getTable() {
		return ioTable;
	}


    public void setInitComplete(boolean pbComplete)
    {
		ioForm.setInitComplete(pbComplete);
    }

    public boolean isInitComplete()
    {
        return(ioForm.isInitComplete());
    }

	public void setExecutionEnabled(boolean pbEnabled)
	{
		// Execution, table window enabling and the query string belong to the wrapped form, so
		// these setters throw and the getters return fixed values (true, true and an empty
		// string).
		throw (new UnsupportedOperationException("Execution cannot be changed on table window"));
	}

	public boolean isExecutionEnabled()
	{
		return(true);
	}

	public void setTableWindowEnabled(boolean pbEnabled)
	{
		throw (new UnsupportedOperationException("Enable/Disable table window from form, not from table window"));
	}

	public boolean isTableWindowEnabled()
	{
		return(true);
	}

	public void setQueryString(String psQuery)
	{
		throw (new UnsupportedOperationException("Cannot set query string on table window"));
	}

	public String getQueryString()
	{
		return("");
	}

	public void setColumnCaptions(String moCaptions[])
	{
		ioForm.setColumnCaptions(moCaptions);
	}

	public String[] getColumnCaptions()
	{
		return(ioForm.getColumnCaptions());
	}

	public void setColumnNames(String moNames[])
	{
		ioForm.setColumnNames(moNames);
	}

	public String[] getColumnNames()
	{
		return(ioForm.getColumnNames());
	}

	public void setColumnWidths(int moWidths[])
	{
		ioForm.setColumnWidths(moWidths);
	}

	public int[] getColumnWidths()
	{
		return(ioForm.getColumnWidths());
	}


	public void setKeyName(String psKeyName)
	{
		ioForm.setKeyName(psKeyName);
	}

	public void setTableName(String psTableName)
	{
		ioForm.setTableName(psTableName);
	}

	public String getKeyName()
	{
		return(ioForm.getKeyName());
	}

	public String getTableName()
	{
		return(ioForm.getTableName());
	}

	public void OnFirst()
	{
		// Stopping the editor hands a pending cell edit to the table before the form moves the
		// data set; goToCurrentRow then moves the table to the row the form moved to.
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		ioForm.OnFirst();
		ioTable.goToCurrentRow();
	}

	public void OnPrevious()
	{
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		ioForm.OnPrevious();
		ioTable.goToCurrentRow();
	}

	public void OnNext()
	{
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		ioForm.OnNext();
		ioTable.goToCurrentRow();
	}

	public void OnLast()
	{
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		ioForm.OnLast();
		ioTable.goToCurrentRow();
	}

	public void OnNew()
	{
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		ioForm.OnNew();
		ioTable.goToCurrentRow();
	}

	public void OnSave()
	{
		// The sort flag is switched off during the walk and restored afterwards, so row numbers
		// given to goToRow and rowClicked are data set rows.
		boolean mbSortFlag = ioTable.getSortFlag();
		if(ioTable.isEditing())
			ioTable.editingStopped(new ChangeEvent(this));
		try
		{
			int mnOldRow = getDataSet().getRow();
			int mnRowCount = getDataSet().getRowCount();
			ioTable.setSortFlag(false);
			for(int mnIdx = 0; mnIdx < mnRowCount; mnIdx++)
			{

				// Listeners are off only while moving to the row, so the move itself sends no
				// notifications, but the form's own handling of the row does.
				getDataSet().setListenersEnabled(false);
				getDataSet().goToRow(mnIdx);
				getDataSet().setListenersEnabled(true);
				// Only rows carrying flag 2 or 4 are saved; e.g. with three rows where only row 1
				// has flag 4, the form gets rowClicked(1), then OnSave, then flag 2 is cleared on
				// that row.
				if(getDataSet().hasRowFlag(2) || getDataSet().hasRowFlag(4))
				{
					ioForm.rowClicked(mnIdx);
					//	Wait until the events already queued have been handled
					if(!SwingUtilities.isEventDispatchThread())
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
						}
					});
					ioForm.OnSave();
					getDataSet().removeRowFlag(2);
				}
			}
			ioTable.setSortFlag(mbSortFlag);
			getDataSet().goToRow(mnOldRow);
			// Passing the table its own grid data set again makes it take up the data set after
			// the saves and the return to the old row.
			ioTable.setGridDataSet( ioTable.getGridDataSet() ) ;

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void OnDelete()
	{
		boolean mbSortFlag = ioTable.getSortFlag();
		if(ioTable.isEditing())
			ioTable.editingStopped(new ChangeEvent(this));

		int manSelRows[] = ioTable.getSelectedRows();
		// Selected rows are visited from last to first, so if the form's delete removes a row, the
		// lower indices still to be visited keep pointing at the same rows; e.g. selection [1, 3]
		// goes to row 3 and then to row 1.
		for(int mnIdx = manSelRows.length - 1; mnIdx >= 0; mnIdx--)
		{
			try
			{
				getDataSet().goToRow(manSelRows[mnIdx]);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			ioForm.OnDelete();
		}
		ioTable.clearSelection();
		ioTable.goToCurrentRow();
	}

	public void OnQuery()
	{
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		ioForm.OnQuery();
		ioTable.goToCurrentRow();
	}

	public void OnRefresh()
	{
		boolean mbWarned = false;
		boolean mbSortFlag = ioTable.getSortFlag();
		if(ioTable.isEditing())
			ioTable.editingStopped(new ChangeEvent(this));

		try
		{
			int mnOldRow = getDataSet().getRow();
			int mnRowCount = getDataSet().getRowCount();
			ioTable.setSortFlag(false);
			// Both the form's data set and the table's grid data set are kept silent during each
			// move, so scanning the rows does not drive the table.
			for(int mnIdx = 0; mnIdx < mnRowCount; mnIdx++)
			{
				getDataSet().setListenersEnabled(false);
				ioTable.getGridDataSet().setListenersEnabled(false);
				getDataSet().goToRow(mnIdx);
				getDataSet().setListenersEnabled(true);
				ioTable.getGridDataSet().setListenersEnabled(true);
				if(getDataSet().hasRowFlag(2) || getDataSet().hasRowFlag(4))
				{
					// The prompt is shown at the first row with flag 2 or 4; choosing No returns
					// without refreshing. Yes clears flag 2 and stops further prompts only when
					// that row has flag 2, so with flag 4 on row 0 and flag 2 on row 2 the user is
					// asked twice.
					if(!mbWarned)
					{
                                                int option = JOptionPane.showOptionDialog(getFrame(),
                                                                "Are you sure that you want to close without saving your work?",
                                                                "Closing Form",
                                                                JOptionPane.YES_NO_OPTION,
                                                                JOptionPane.QUESTION_MESSAGE,
                                                                null, null,null);
						if( option == JOptionPane.YES_OPTION )
						{
							if(getDataSet().hasRowFlag(2))
							{
								getDataSet().setListenersEnabled(false);
								getDataSet().removeRowFlag(2);
								getDataSet().setListenersEnabled(true);
								mbWarned = true;
							}

						}
						else
							return;
					}
				}
			}
			// The refresh runs only after every row has been scanned and confirmed; then the sort
			// flag, the old row and the table binding are restored as in OnSave.
			getDataSet().refresh();
			ioTable.setSortFlag(mbSortFlag);
			getDataSet().goToRow(mnOldRow);
			ioTable.setGridDataSet( ioTable.getGridDataSet() ) ;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void OnNotes()
	{
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		ioForm.OnNotes();
	}

	public void OnClose()
	{
		// The form is closed before this window is torn down, because destroy drops the form
		// reference.
		ioForm.OnClose();
		destroy();
	}

	public void OnProperties()
	{
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		ioForm.OnProperties();
	}

	public void setNotesColumnName(String psNotesField)
	{
		throw (new UnsupportedOperationException("Set the notes column name on the form, not on the table window"));
	}

	public String getNotesColumnName()
	{
		return("");
	}

	public void rowSelected(int pnRow)
	{
		// The listener is detached while the event is handled, so the selectRow below cannot call
		// back into this method.
		ioTable.removeRowSelectionListener(this);
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		// If the form does not allow leaving its current row, the table selection goes back to the
		// data set's current row, in the column that was selected.
		if(ioForm.okayToClose())
			ioForm.rowSelected(pnRow);
		else
		{
			try
			{
				ioTable.selectRow(getDataSet().getRow(), ioTable.getSelectedColumn());
			}
			catch(tcDataSetException e)
			{
				e.printStackTrace();
			}
		}
		ioTable.addRowSelectionListener(this);
	}

	public void rowClicked(int pnRow)
	{
		ioTable.removeRowSelectionListener(this);
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		ioForm.rowClicked(pnRow);
		ioTable.addRowSelectionListener(this);
	}

	public void setDataObjName(String psDataObjName)
	{
		if(ioForm != null)
			ioForm.setDataObjName(psDataObjName);
	}

	public String getDataObjName()
	{
		if(ioForm != null)
			return(ioForm.getDataObjName());
		else
			return(null);
	}

	public void setKeyNames(String psKeyNames[])
	{
		if(ioForm != null)
			ioForm.setKeyNames(psKeyNames);
	}

	public String[] getKeyNames()
	{
		if(ioForm != null)
			return(ioForm.getKeyNames());
		else
			return(null);
	}

	public void setRowverNames(String psRowverNames[])
	{
		if(ioForm != null)
			ioForm.setRowverNames(psRowverNames);
	}

	public String[] getRowverNames()
	{
		if(ioForm != null)
			return(ioForm.getRowverNames());
		else
			return(null);
	}

	/**
	 * Saving and deleting are done by the wrapped form through OnSave and OnDelete, so these hooks
	 * are empty and the okayTo checks always return true.
	 */
	public void saveImplementation()
	{
		/** This method is intentionally left blank... */
	}

	public void deleteImplementation()
	{
		/** This method is intentionally left blank... */
	}

	public boolean okayToSave()
	{
		return(true);
	}

	public boolean okayToDelete()
	{
		return(true);
	}

	public void setCheckChildTableEntries(boolean pbCTPCheck)
	{
		if(ioForm != null)
			ioForm.setCheckChildTableEntries(pbCTPCheck);
	}

	public boolean isCheckChildTableEntries()
	{
		if(ioForm != null)
			return(ioForm.isCheckChildTableEntries());
		else
			return(false);
	}

	public tcSuperTable getTableWindowTable()
	{
		return(ioTable);
    }

    public void updateToolBar()
	{
		if(ioForm != null)
			ioForm.updateToolBar();
    }

	public boolean postAll(boolean pbValidate)
	{
		// With no form left there is nothing to post, so this reports success.
		if(ioForm != null)
			return(ioForm.postAll(pbValidate));
		return true;
	}

	public tcBaseForm getParentWindow()
	{
		if(ioForm != null)
			return(ioForm.getParentWindow());
		else
			return(null);
	}

	public tcDataProvider getDatabase()
	{
		if(ioForm != null)
			return(ioForm.getDatabase());
		else
			return(null);
	}

	public tcDataSet getDataSet()
	{
		if(ioForm != null)
			return(ioForm.getDataSet());
		else
			return(null);
	}

	public void setDataSet(tcDataSet qds)
	{
		if(ioForm != null)
			ioForm.setDataSet(qds);
	}


	/**
	 * Ignored, so attach below only returns true.
	 */
	public void setParentWindow(tcBaseForm parent)
	{
		//		Not used in TableWindow
	}

	public tcFormHolder getFormHolder()
	{
		if(ioForm != null)
			return(ioForm.getFormHolder());
		else
			return(null);
	}

	public tcFormApplication getApplication()
	{
		if(ioForm != null)
			return(ioForm.getApplication());
		else
			return(null);
	}

	public void setWaitCursor(boolean pbShow)
	{
		if(ioForm != null)
			ioForm.setWaitCursor(pbShow);
	}

	public void addListener(Object listener, String className)
	{
		//	Table window doesn't keep track of listeners
	}

	public void removeAllListeners()
	{
		//	Table window doesn't keep track of listeners
	}

	public void removeListener(Object listener, String className)
	{
		//	Table window doesn't keep track of listeners
	}

	/**
	 * Walks the table's grid data set with its listeners off and asks once, at the first row with
	 * flag 2. The row and listeners are restored before the answer is returned; with no flagged
	 * row the result is true, and on an exception it is printed and the result is also true.
	 */
	public boolean okayToClose()
	{
		if(ioTable.isEditing())
			ioTable.editingStopped(new ChangeEvent(this));
		boolean mbWarned = false;
		try
		{
			int oldRow;
			ioTable.getGridDataSet().setListenersEnabled(false);
			oldRow = ioTable.getGridDataSet().getRow();
			for(int i = 0; i < ioTable.getGridDataSet().getRowCount(); i++)
			{
				ioTable.getGridDataSet().goToRow(i);
				if(ioTable.getGridDataSet().hasRowFlag(2))
				{
                    int option = JOptionPane.showOptionDialog(getFrame(),
                                    "Are you sure that you want to close without saving your work?",
                                    "Closing Form",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    null, null,null);
					ioTable.getGridDataSet().goToRow(oldRow);
					ioTable.getGridDataSet().setListenersEnabled(true);
					if( option == JOptionPane.YES_OPTION )
						return(true);
					else return false;
				}
			}

			ioTable.getGridDataSet().goToRow(oldRow);
			ioTable.getGridDataSet().setListenersEnabled(true);
			return(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return(true);
	}

	public String generateQueryWhere(String psQuery) throws tcDataSetException
	{
		return ioForm.generateQueryWhere(psQuery);
	}

	public boolean attach( tcDataProvider db , tcFormHolder formHolder  )
	{
		this.setParentWindow( formHolder );
		return true;
	}

	/**
	 * Notification that the form is now in the new state.
	 */
	public void stateChangedToNew()
	{
		if( ioForm != null )
			ioForm.stateChangedToNew();
	}

	/**
	 * Notification that the form is now in the existing state (rather than new).
	 */
	public void stateChangedToExisting()
	{
		if( ioForm != null )
			ioForm.stateChangedToExisting();
	}

	public Frame getFrame()
	{
		// Returns null when the form has no holder; JOptionPane then uses its default frame as the
		// dialog parent.
		if( getFormHolder() == null )
		{
			return null;
		}
		else
		{
			return getFormHolder().getFrame() ;
		}
	}

    public tcDataSet getPropertyDataSet()
    {
		return(ioForm.getPropertyDataSet());
	}

    /**
     * Ignored; property data sets are read from the wrapped form.
     */
    public void setPropertyDataSet(tcDataSet poSet)
    {
       /** This method is intentionally left blank */
    }

	/**
	 * enableVCR the First and Previous Buttons, both at once
	 */
    public void enableVCRFirstPrev(int pnEnabled)
    {
		if (ioForm!=null)
			ioForm.enableVCRFirstPrev( pnEnabled ) ;
	}

	/**
	 * enableVCR the Next and Last Buttons, both at once
	 */
    public void enableVCRNextLast(int pnEnabled)
    {
		if (ioForm!=null)
			ioForm.enableVCRNextLast( pnEnabled ) ;
	}

	/**
	 * enable the New Button
	 */
    public void enableNew(int pnEnabled)
    {
		if (ioForm!=null)
			ioForm.enableNew( pnEnabled ) ;
	}

	/**
	 * enable the Save Button
	 */
    public void enableSave(int pnEnabled)
    {
		if (ioForm!=null)
			ioForm.enableSave( pnEnabled ) ;
	}

	/**
	 * enable the Query Button
	 */
    public void enableQuery(int pnEnabled)
    {
		if (ioForm!=null)
			ioForm.enableQuery( pnEnabled ) ;
	}

	/**
	 * enable the Notes Button
	 */
    public void enableNotes(int pnEnabled)
    {
		if (ioForm!=null)
			ioForm.enableNotes( pnEnabled ) ;
	}

	/**
	 * enable the Refresh Button
	 */
    public void enableRefresh(int pnEnabled)
    {
		if (ioForm!=null)
			ioForm.enableRefresh( pnEnabled ) ;
	}

	/**
	 * enable the Close Button
	 */
    public void enableClose(int pnEnabled)
    {
		if (ioForm!=null)
			ioForm.enableClose( pnEnabled ) ;
	}

	/**
	 * enable the Delete Button
	 */
    public void enableDelete(int pnEnabled)
    {
		if (ioForm!=null)
			ioForm.enableDelete( pnEnabled ) ;
	}

	/**
	 * enable the Properties Button
	 */
    public void enableProperties(int pnEnabled)
    {
		if (ioForm!=null)
			ioForm.enableProperties( pnEnabled ) ;
	}

	/**
	 * is form edited?
	 *
	 */
    public boolean isEdited()
    {
		if (ioForm!=null)
			return ioForm.isEdited() ;
		return false ;
	}

	protected void tableShown() {
		if (ioTable==null)
			return;
		try {
			// Pending edits are posted without validation before the table is rebound to the
			// form's current data set, with the selection listener detached so the rebind and row
			// move send no row events.
			postAll(false);
			ioTable.removeRowSelectionListener(this);
			if (getDataSet()!=null) {
				ioTable.setGridDataSet(getDataSet());
				ioTable.goToCurrentRow();
			}
			// The shown and hidden handlers pass 0 and 1 to enableQuery and then refresh the
			// toolbar; any NullPointerException during the show handling is ignored.
			enableQuery(0);
			updateToolBar();
			ioTable.addRowSelectionListener(this);
		}
		catch (NullPointerException npe) {}
	}

	protected void tableHidden() {
		if (ioTable==null)
			return;
		ioTable.removeRowSelectionListener(this);
		if(ioTable.isEditing())
			ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
		enableQuery(1);
		updateToolBar();
		ioTable.addRowSelectionListener(this);
	}

}
