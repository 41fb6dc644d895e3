package com.selmedor.xl.gui.base;

import com.selmedor.xl.client.dataobj.tcDataObjClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/** tcDualList 
Dialog that lets users move items between two lists: the unassigned items on the
left and the assigned items on the right, with two buttons for moving the selected
rows between the tables.

To use it, you have to:

<OL>
<LI>Instantiate this object and set the parent form, the queries, the editor class name (or a child table panel) and the referenced key</LI>
<LI>Set the column names that will be displayed in the dual list</LI>
<LI>Call createDualList() to populate the lists</LI>
</OL>

On OK, removed assignments are deleted first and new assignments are saved afterwards,
either through the child table panel's data object or through the editor class.
*/
public class tcDualList extends tcDialog implements ActionListener 
{
	/** Determines whether debugging messages should be printed on the console or not */
	protected final static boolean cbDebug		=	false;
	

	/** Tracks unassigned IDs and their description (shown in the left window) */
	protected tcDataSet ioUnassigned			=	new tcDataSet();
	/** Tracks assigned IDs for this gui and their description (shown in the right window) */
	protected tcDataSet ioAssigned				=	new tcDataSet();
	/** Tracks deleted IDs for this gui */
	protected tcDataSet ioDeleted				=	new tcDataSet();
	/** Tracks added IDs for this gui */
	protected tcDataSet ioAdded					=	new tcDataSet();
	protected tcDataSet ioUnassignedWhere		=	null;
	protected tcDataSet ioAssignedWhere			=	null;
	/** Store the last row selected */
	protected int inLastRowSelected				= -1;
	/** Store the last row clicked */
	protected int inLastRowClicked				= -1;

	protected tcBaseForm ioParent					=	null;
	protected String isEditorClassName				=	null;
	protected String isReferencedKey				=	null;
	protected String isUnassignedQuery				=	null;
	protected String isAssignedQuery				=	null;

	
	/** Tables showing the assigned (right) and unassigned (left) elements */
	protected tcTable ioScreenAssigned				=	new tcTable();
	protected tcTable ioScreenUnassigned			=	new tcTable();
	
	/** Moves the selected items to the left (unassigned) list */  
	protected tcButton ioBtnToLeft = new tcButton();
	/** Moves the selected items to the right (assigned) list */  
	protected tcButton ioBtnToRight = new tcButton();
	
	/** Standard OK button */
	protected tcButton pbOK = new tcButton();
	/** Standard Cancel button */
	protected tcButton pbCancel	= new tcButton();


	protected tcChildTablePanelDualList ioChildTablePanel	=	null;
	protected boolean ibDeletionAllowed;
	// Set when OK's save or delete fails, so that the dialog stays open with the user's changes.
	protected boolean ibSaveFailed = false;
	
	/**
	Converts the multiple selection into single.

	*/
	protected boolean ibSingleSelection=false;
	/**
	 * Passing false only clears the flag; the unassigned table keeps whatever selection mode it
	 * already had.
	 */
	public void setSingleSelectionMode(boolean p)
	{	if (p)
			ioScreenUnassigned.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ibSingleSelection=p;
	}
	public boolean isSingleSelection()
	{	return ibSingleSelection;
	}

	/**
	Handles clicks and double-clicks on rows of the left (unassigned) table.
	*/
	protected tcRowSelectionListener ioLeftListener=new tcRowSelectionListener()
	{	public void rowClicked(int pnRow)
		{	// Only one list may have a selection at a time
			((DefaultListSelectionModel)ioScreenAssigned.getSelectionModel()).clearSelection();

			ioBtnToRight.setEnabled(true);
			ioBtnToLeft.setEnabled(false);
			

			// In single selection mode, assigning is blocked while the right table holds any row,
			// so at most one element can be assigned.
			if (isSingleSelection())
				if (ioScreenAssigned.getRowCount() > 0)
				{	ioBtnToRight.setEnabled(false);				
					return;
				}
		}
		public void rowSelected(int pnRow)
		{	// Assign on double-click; in single selection mode only one element may be assigned
			if (isSingleSelection())
			{	if (ioScreenAssigned.getRowCount() > 0)
				{	// If there are already elements assigned. 
					ioBtnToRight.setEnabled(false);				
					return;
				}
			}
			ioBtnToRight.doClick();
		}
	};


	/**
	Handles clicks and double-clicks on rows of the right (assigned) table.
	*/
	protected tcRowSelectionListener ioRightListener=new tcRowSelectionListener()
	{	public void rowClicked(int pnRow)
		{	((DefaultListSelectionModel)ioScreenUnassigned.getSelectionModel()).clearSelection();
			ioBtnToRight.setEnabled(false);

			// The left arrow is enabled only when deletion is allowed; moveToLeft(int) checks this
			// button state before moving anything.
			if (isDeletionAllowed())
				ioBtnToLeft.setEnabled(true);
		}
		public void rowSelected(int pnRow)
		{	// Unassign on double-click
			ioBtnToLeft.doClick();
		}
	};


	/**
	 * Builds the dialog modal over the parent's frame. When pbJbInit is false the layout and
	 * listeners are not set up, so the subclass has to call jbInit itself. Exceptions are printed
	 * and the dialog is still constructed.
	 */
	public tcDualList(tcBaseForm poParent,
					  String psTitle,
					  boolean pbJbInit)
	{	super(poParent.getFrame(), true);
		try 
		{	if (pbJbInit)
				jbInit();
			setParentForm(poParent);
			setTitle(psTitle);
		}
		catch(Exception loEx) 
		{	loEx.printStackTrace();
		}
	}

	public tcDualList(tcBaseForm poParent,
					  String psTitle)
	{	super(poParent.getFrame(), true);
		try 
		{	jbInit();
			setParentForm(poParent);
			setTitle(psTitle);
		}
		catch(Exception loEx) 
		{	loEx.printStackTrace();
		}
	}

	/**
	 * The child table panel is stored before jbInit, and its parent window becomes the parent
	 * form. With a panel set, createDualList no longer requires an editor class name.
	 */
	public tcDualList(tcChildTablePanelDualList poChildTablePanel,
					  String psTitle)
	{	super(poChildTablePanel.getParentWindow().getFrame(), true);
		try 
		{	ioChildTablePanel=poChildTablePanel;
			jbInit();
			setParentForm(ioChildTablePanel.getParentWindow());
			setTitle(psTitle);
		}
		catch(Exception loEx) 
		{	loEx.printStackTrace();
		}
	}

	/**
	 * Any exception during setup is only printed, so a half-initialised dialog can still be
	 * returned; createDualList reports fields that are still null.
	 */
	public tcDualList(tcBaseForm poParent,		// tcBaseForm used to populate the query.
					  String psTitle,			// Title of the Dialog box
					  String psUnassignedQuery, // Query to populate the left table
					  String psAssignedQuery,	// Query to populate the right table
					  String psEditorClassName, // Editor class used to add (OnAssign or OnAdd) and delete (OnDelete) assignments
					  String psReferencedKey) // Key passed to the editor class when adding assignments
					  throws IllegalArgumentException
	{	super(poParent.getFrame(), psTitle, true);
		try 
		{	
			jbInit();
			setParentForm(poParent);
			setTitle(psTitle);
			setUnassignedQuery(psUnassignedQuery);
			setAssignedQuery(psAssignedQuery);	
			setEditorClassName(psEditorClassName);
			setReferencedKey(psReferencedKey);
		}
		catch(Exception loEx) 
		{	loEx.printStackTrace();
		}
	}


	/**
	 * Listeners are removed before the references are nulled, so the tables and buttons keep no
	 * link back to this dialog.
	 */
	public void destroy()
	{	ioUnassigned					=	null;
		ioAssigned						=	null;
		ioDeleted					=	null;
		ioAdded							=	null;
		ioParent								=	null;


		if(ioScreenAssigned != null)
		{	ioScreenAssigned.removeRowSelectionListener(ioRightListener);
			ioScreenAssigned.destroy();
			ioScreenAssigned							=	null;
			ioRightListener												=	null;
		}
		if(ioScreenUnassigned!=null)
		{	ioScreenUnassigned.removeRowSelectionListener(ioLeftListener);
			ioScreenUnassigned.destroy();
			ioScreenUnassigned							=	null;
			ioLeftListener												=	null;
		}
		if(ioBtnToLeft != null)
		{	ioBtnToLeft.removeActionListener(this);
			ioBtnToLeft												=	null;
		}
		if(ioBtnToRight != null)
		{	ioBtnToRight.removeActionListener(this);
			ioBtnToRight												=	null;
		}
		if(pbOK != null)
		{	pbOK.removeActionListener(this);
			pbOK												=	null;
		}
		if(pbCancel != null)
		{	pbCancel.removeActionListener(this);
			pbCancel												=	null;
		}	

		super.destroy();
	}


	/**
	 * Case-insensitive check that " WHERE " comes after " FROM ". Both keywords need a blank on
	 * each side, so keywords next to a newline or tab are not seen. Example: "select a from t
	 * where b=1" returns true, and "select a from t" returns false.
	 */
	public static boolean hasWhereClause(String psQuery)
	{	int selectFrom = psQuery.toUpperCase().indexOf(" FROM ");
		int selectWhere = psQuery.toUpperCase().indexOf(" WHERE ");

		if(selectWhere > selectFrom && selectFrom != -1)
			return(true);
		else
			return(false);
	}

	/**
	 * Fails with NullPointerException-style messages, which are printed and not thrown, when the
	 * parent, either query, the referenced key, or both the editor class and the child panel are
	 * unset. It reloads both lists from the database each time it is called.
	 */
	public void createDualList()
		throws NullPointerException
	{	try
		{	if (ioParent==null) throw new NullPointerException("Parent Form uninitialized!");
			if (isUnassignedQuery==null) throw new NullPointerException("UnassignedQuery uninitialized!");
			if (isAssignedQuery==null) throw new NullPointerException("AssignedQuery uninitialized!");
			if (isEditorClassName==null && ioChildTablePanel==null) 
				throw new NullPointerException("EditorClassName uninitialized!");
			if (isReferencedKey==null) throw new NullPointerException("ReferencedKey uninitialized!");

			ioUnassigned		=	new tcDataSet();
			ioAssigned			=	new tcDataSet();
			ioUnassigned.setQuery(ioParent.getDatabase(),isUnassignedQuery, ioUnassignedWhere);
			ioAssigned.setQuery(ioParent.getDatabase(),isAssignedQuery, ioAssignedWhere);

			ioUnassigned.executeQuery();
			ioAssigned.executeQuery();

			// Appending a false condition gives an empty data set with the same columns as the
			// query. Added rows are collected into it later.
			if(tcDataSet.hasWhereClause(isUnassignedQuery))
				ioAdded.setQuery(ioParent.getDatabase(),isUnassignedQuery + " and 1=2");
			else
				ioAdded.setQuery(ioParent.getDatabase(), isUnassignedQuery + " where 1=2");

			// This always appends " and ", so the assigned query must already contain a WHERE
			// clause.
			ioDeleted.setQuery(ioParent.getDatabase(),isAssignedQuery + " and 1=2");

			ioAdded.executeQuery();
			ioDeleted.executeQuery();


			// Remove already assigned rows from the unassigned list
			int mnNumRowsDeleted=ioAssigned.getRowCount();
			// A query that already contains "not exists" is taken to exclude assigned rows itself,
			// so the client-side filtering is skipped.
			if (isUnassignedQuery.toLowerCase().indexOf("not exists")==-1)
			{	int mnUnassignedCount=ioUnassigned.getRowCount();
				int mnAssignedCount=ioAssigned.getRowCount();		

				// Walks the unassigned rows from the end so that deleting a row does not shift the
				// rows still to be visited.
				for(int i=mnUnassignedCount-1;i>=0;i--)
				{	int mnDeleteRow=i;
					ioUnassigned.goToRow(mnDeleteRow);
			
					for(int j=0; j<mnAssignedCount;j++)
					{	ioAssigned.goToRow(j);

						if(areRowsEqual(ioUnassigned, ioAssigned))
						{	ioUnassigned.deleteRow();
							mnNumRowsDeleted--;
							// Stops once every assigned row has been matched, or once the first
							// row has been handled.
							if (mnNumRowsDeleted==0 || i==0) break;
							
							// rows below this index are not shifted by the deletion
							break;
						}
					}
				}
			}
			ioScreenUnassigned.setGridDataSet(ioUnassigned);
			// Both tables are sorted ascending on their first column, so column names must be set
			// before this call.
			ioScreenUnassigned.sort(ioScreenUnassigned.getColumnNames()[0],true);

			ioScreenAssigned.setGridDataSet(ioAssigned);
			ioScreenAssigned.sort(ioScreenAssigned.getColumnNames()[0],true);
		}
		catch(Exception ex) 
		{	ex.printStackTrace();
		}
	}
	public Dimension getPreferredSize() 
	{	return new Dimension(625, 325);
	}

	public void setColumnNamesUnassigned(String[] pasColNames)
	{	ioScreenUnassigned.setColumnNames(pasColNames);
	}

	public void setColumnNamesAssigned(String[] pasColNames)
	{	ioScreenAssigned.setColumnNames(pasColNames);
	}

	public void setColumnCaptionsUnassigned(String[] pasColCaptions)
	{	ioScreenUnassigned.setColumnCaptions(pasColCaptions);
	}

	public void setColumnCaptionsAssigned(String[] pasColCaptions)
	{	ioScreenAssigned.setColumnCaptions(pasColCaptions);
	}

	public void setColumnWidthsUnassigned(int[] panColWidths)
	{	ioScreenUnassigned.setColumnWidths(panColWidths);
	}

	public void setColumnWidthsAssigned(int[] panColWidths)
	{	ioScreenAssigned.setColumnWidths(panColWidths);
	}

	public void setParentForm(tcBaseForm poParent)
	{	ioParent=poParent;
	}

	public void setEditorClassName(String psEditorClassName)
	{	isEditorClassName=psEditorClassName;
	}

	public void setUnassignedQuery(String psUnassignedQuery)
	{	setUnassignedQuery(psUnassignedQuery, null);
	}

	public void setUnassignedQuery(String psUnassignedQuery, tcDataSet poData)
	{	isUnassignedQuery=psUnassignedQuery;
		ioUnassignedWhere = poData;
	}

	public void setAssignedQuery(String psAssignedQuery)
	{	setAssignedQuery(psAssignedQuery, null);
	}

	public void setAssignedQuery(String psAssignedQuery, tcDataSet poData)
	{	isAssignedQuery=psAssignedQuery;
		ioAssignedWhere = poData;

	}

	public void setReferencedKey(String psReferencedKey)
	{	isReferencedKey=psReferencedKey;
	}

	public tcBaseForm getParentForm()
	{	return ioParent;
	}

	public String getEditorClassName()
	{	return isEditorClassName;
	}

	public String getUnassignedQuery()
	{	return isUnassignedQuery;
	}

	public String getAssignedQuery()
	{	return isAssignedQuery;
	}

	public String getReferencedKey()
	{	return isReferencedKey;
	}
	
	// Two rows are considered equal iff ALL common column values are equal
	protected boolean areRowsEqual(tcDataSet loDataSet1,
								   tcDataSet loDataSet2)
	{	try 
		{	int mnColumnCount=loDataSet1.getColumnCount();
			String msCurrentCol = "";

			for(int i=0; i<mnColumnCount; i++)
			{	msCurrentCol = loDataSet1.getColumnName(i);
			
				if(loDataSet2.hasColumn(msCurrentCol))
					if(!(loDataSet1.getDisplayText(msCurrentCol).equals(loDataSet2.getDisplayText(msCurrentCol))))
						return false; // Rows differ

			}
			
			return true; // if we came this far the rows are equal
		}
		catch(Exception ex) 
		{	ex.printStackTrace();
		}

		return true;
	}

	public tcDataSet getAssignedElements()
	{	return ioAssigned;
	}

	public tcDataSet getUnassignedElements()
	{	return ioUnassigned;
	}

	public tcDataSet getAddedElements()
	{	return ioAdded;
	}

	public tcDataSet getDeletedElements()
	{	return ioDeleted;
	}

	public void setDeletionAllowed(boolean pbDeletionAllowed)
	{	ibDeletionAllowed=pbDeletionAllowed;
	}

	public boolean isDeletionAllowed()
	{	return ibDeletionAllowed;
	}

	/**
	 * Lays out one grid row with the left table, the arrow box and the right table. The arrow box
	 * has zero horizontal weight, so the two tables share the extra width. OK sits under the left
	 * table (column 0) and Cancel under the right table (column 2).
	 */
	protected void jbInit() throws Exception 
	{	tcPanel ioTopTablePanel = new tcPanel();
		tcButton btnAdd			=	new tcButton(); 
		tcButton btnDelete		=	new tcButton();


		Box ioMiddleBox					=	new Box(BoxLayout.Y_AXIS	);


		ioBtnToLeft.setIcon(tcImageLoader.getIcon("ar-bl-lt.gif"));
		ioBtnToLeft.setPreferredSize(new Dimension(30, 25));
		ioBtnToLeft.setActionCommand("left");
		ioBtnToLeft.setToolTipText("Unassign selected item.");
		ioBtnToLeft.setMnemonic('l');
		ioBtnToLeft.setEnabled(false);

		ioBtnToRight.setIcon(tcImageLoader.getIcon("ar-bl-rt.gif"));
		ioBtnToRight.setPreferredSize(new Dimension(30, 25));
		ioBtnToRight.setActionCommand("right");
		ioBtnToRight.setToolTipText("Assign selected item.");
		ioBtnToRight.setMnemonic('r');
		ioBtnToRight.setEnabled(false);

		ioMiddleBox.add(ioBtnToLeft);
		ioMiddleBox.add(ioBtnToRight);


		pbOK.setText("OK");
		pbOK.setActionCommand("ok");
		pbOK.setPreferredSize(new Dimension(75, 25));
		pbOK.setMnemonic('o');
		pbOK.setToolTipText("Saves changes to database.");
		pbOK.setDefaultFont(false);

		pbCancel.setText("Cancel");
		pbCancel.setActionCommand("cancel");
		pbCancel.setPreferredSize(new Dimension(75, 25));
		pbCancel.setToolTipText("Cancel any changes.");
		pbCancel.setDefaultFont(false);
		pbCancel.setMnemonic('c');
		// Escape triggers "cancel" anywhere in the focused window, not only when Cancel has focus.
		pbCancel.registerKeyboardAction(this, "cancel", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 
										JComponent.WHEN_IN_FOCUSED_WINDOW);  //Setting Escape as cancel
		
		// Add everything to a panel
		ioTopTablePanel.setLayout(new GridBagLayout());		

		GridBagConstraints loGbc = new GridBagConstraints();

		loGbc.insets = new Insets(4, 4, 4, 4);
		loGbc.anchor = GridBagConstraints.CENTER;
		loGbc.gridx = GridBagConstraints.RELATIVE;
		loGbc.weightx = 1.0;
		loGbc.weighty = 1.0;
		loGbc.fill = GridBagConstraints.BOTH;
		ioTopTablePanel.add(new tcScrollPane(ioScreenUnassigned), loGbc);	

		loGbc.fill = GridBagConstraints.NONE;	
		loGbc.weightx = 0.0;
		ioTopTablePanel.add(ioMiddleBox, loGbc);
		
		loGbc.weightx = 1.0;
		loGbc.fill = GridBagConstraints.BOTH;	
		ioTopTablePanel.add(new tcScrollPane(ioScreenAssigned), loGbc);	

		loGbc.weightx = 0.0;
		loGbc.weighty=0.0;	
		loGbc.gridy = 1;
		loGbc.gridx = 0;
		loGbc.fill = GridBagConstraints.NONE;
		ioTopTablePanel.add(pbOK, loGbc);
		
		
		loGbc.gridx = 2;
		ioTopTablePanel.add(pbCancel, loGbc);

		ioBtnToLeft.addActionListener(this);
		ioBtnToRight.addActionListener(this);

		pbOK.addActionListener(this);
		pbCancel.addActionListener(this);

		ioScreenAssigned.addRowSelectionListener(ioRightListener);
		ioScreenUnassigned.addRowSelectionListener(ioLeftListener);

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(ioTopTablePanel, BorderLayout.CENTER);
		
		ioTopTablePanel.setPreferredSize(new Dimension(400 , 300));
		this.pack();
	}


	/**
	 * Because OnDelete and OnSave print their exceptions and do not throw them, the dialog closes
	 * even when saving fails.
	 */
	public void actionPerformed(ActionEvent e) 
	{	String msAction = e.getActionCommand();

		if(msAction.equals("ok"))
		{	// Delete removed assignments first, then save the new ones; a failed one, shown to the
			// user, leaves the dialog open
			ibSaveFailed = false;
			OnDelete();
			OnSave();
			if(!ibSaveFailed)
				OnClose();
			
		}
		else if(msAction.equals("cancel"))
		{	OnClose();
		}
		else if (msAction.equals("left"))
		{	moveToLeft();
		}
		else if(msAction.equals("right"))
		{	moveToRight();
		}
	}



	//!************************************************************************
	// *				moveToRight
	// *************************************************************************
	//!Moves the selected entries from the left (unassigned) window to the right one
	protected void moveToRight()
	{	if (isSingleSelection())
		{	if (ioScreenAssigned.getRowCount()>0)
				return;
		}

		// Selected rows are handled from the highest index down, because each move deletes a row
		// from ioUnassigned and would shift the lower indexes otherwise.
		int[] manSelRows = ioScreenUnassigned.getSelectedRows();
		int mnIdx = 0;
		
		for(mnIdx = manSelRows.length-1; mnIdx >= 0; mnIdx--)
		{	moveToRight(manSelRows[mnIdx]);	
		}

		ioScreenUnassigned.clearSelection();
		// The grids are given their data sets again so the moved rows appear.
		ioScreenUnassigned.setGridDataSet(ioUnassigned);
		ioScreenAssigned.setGridDataSet(ioAssigned);
		
		ioBtnToRight.setEnabled(false);
		ioBtnToLeft.setEnabled(false);
	}

	//!************************************************************************
	// *				moveToRight - int
	// *************************************************************************
	//!Moves one entry from the left (unassigned) window to the right one
	protected void moveToRight(int pnRow)
	{	if(pnRow < 0)
			return;

		// The value stays -2 when the search loop does not run at all; any negative value means no
		// match was found.
		int mnDeleteRow = -2;	//placeholder for the row to be deleted in ioDeleted

		try 
		{	ioUnassigned.goToRow(pnRow);

			//***************************
			// Look for this in deleted
			//***************************
			for(int i=1; i < ioDeleted.getRowCount(); i++)
			{	mnDeleteRow = i;

				ioDeleted.goToRow(mnDeleteRow);

				if(areRowsEqual(ioUnassigned, ioDeleted))
					break;
				else
					mnDeleteRow = -1;	// If not found delete set -1
			}
			
			
			// Did we never find matching record?
			if(mnDeleteRow < 0)
			{	//***************************
				// Add to added list
				//***************************
				ioAdded.setListenersEnabled(false);
				ioAdded.insertRow();
				ioAdded.setListenersEnabled(true);
				ioAdded.copyCommonColumns(ioUnassigned);

				//***************************
				// Add to ioAssigned
				//***************************
				if(ioAssigned.getRowCount() > 0)
				{	ioAssigned.goToRow(ioAssigned.getRowCount()-1);
					ioAssigned.setListenersEnabled(false);
					ioAssigned.insertRow();
					ioAssigned.setListenersEnabled(true);
				}
				else
				{	ioAssigned.getDataSetData().ibEmpty = false;
				}
				ioAssigned.copyCommonColumns(ioAdded);
			}
			else
			{	//***************************
				// Restore from deleted list
				//***************************
				if(ioAssigned.getRowCount() > 0)
				{	ioAssigned.setListenersEnabled(false);
					ioAssigned.insertRow();
					ioAssigned.setListenersEnabled(true);
				}
				else
				{	ioAssigned.getDataSetData().ibEmpty = false;
				}

				ioAssigned.copyCommonColumns(ioDeleted);
				
				ioDeleted.deleteRow();
			}

			//*******************
			// Delete the record
			//*******************
			ioUnassigned.goToRow(pnRow);
			ioUnassigned.deleteRow();
		}
		catch (Exception ex) 
		{	ex.printStackTrace();
		}
	}

	//*************************																					
	// *		moveToLeft
	// *************************
	//Moves the selected entries from the right (assigned) window to the left one
	protected void moveToLeft()
	{	if (!isDeletionAllowed()) return;

		// As in moveToRight, rows are processed in descending order so that each deletion leaves
		// the remaining selected indexes valid.
		int[] manSelRows = ioScreenAssigned.getSelectedRows();
		int mnIdx = 0;
		
		// Walk the rows in descending order so the remaining indexes stay valid
		for(mnIdx = manSelRows.length-1; mnIdx >= 0; mnIdx--)
		{	moveToLeft(manSelRows[mnIdx]);	
		}

		ioScreenAssigned.clearSelection();
		ioScreenUnassigned.setGridDataSet(ioUnassigned);
		ioScreenAssigned.setGridDataSet(ioAssigned);

		ioBtnToLeft.setEnabled(false);
		ioBtnToRight.setEnabled(false);
	}

	//!************************************************************************
	// *				moveToLeft - int
	// *************************************************************************
	//!Moves one entry from the right (assigned) window to the left one
	protected void moveToLeft(int pnRow)
	{	if(!ioBtnToLeft.isEnabled()) return;
		
		if (pnRow==-1) return;
		int mnDeleteRow = -2;	//placeholder for the row to be deleted in ioAdded

		try 
		{	ioAssigned.goToRow(pnRow);

			//***************************
			// Look for this in added
			//***************************
			for(int i=0; i < ioAdded.getRowCount(); i++)
			{	mnDeleteRow = i;
				ioAdded.goToRow(i);

				if(areRowsEqual(ioAssigned, ioAdded))
					break;
				else
					mnDeleteRow = -1;	// If not found delete set -1
			}
			
			// Did we never find matching record?
			if((mnDeleteRow == -1) || (mnDeleteRow == -2))
			{	//***************************
				// Add to deleted list
				//***************************
				ioDeleted.goToRow(ioDeleted.getRowCount()-1);
				ioDeleted.setListenersEnabled(false);
				ioDeleted.insertRow();
				ioDeleted.setListenersEnabled(true);
				ioDeleted.copyCommonColumns(ioAssigned);

				//***************************
				// Add to ioUnassigned
				//***************************
				if(ioUnassigned.getRowCount() > 0)
				{	ioUnassigned.goToRow(ioUnassigned.getRowCount()-1);
					ioUnassigned.setListenersEnabled(false);
					ioUnassigned.insertRow();
					ioUnassigned.setListenersEnabled(true);
				}
				else
				{	ioUnassigned.getDataSetData().ibEmpty = false;
				}
				ioUnassigned.copyCommonColumns(ioDeleted);
			}
			else
			{	//***************************
				// Add to unassigned list
				//***************************
				if(ioUnassigned.getRowCount() > 0)
				{	ioUnassigned.goToRow(ioUnassigned.getRowCount()-1);	
					ioUnassigned.setListenersEnabled(false);
					ioUnassigned.insertRow();
					ioUnassigned.setListenersEnabled(true);
				}
				else
				{	ioUnassigned.getDataSetData().ibEmpty = false;
				}
				ioUnassigned.copyCommonColumns(ioAdded);

				//***************************
				// Delete from added
				//***************************
				ioAdded.deleteRow();
			}

			//*******************
			// Delete the record
			//*******************
			ioAssigned.goToRow(pnRow);
			ioAssigned.deleteRow();
		}
		catch (Exception ex) 
		{	ex.printStackTrace();
		}
	}

	public void OnClose()
	{	dispose();
	}

	// Saves the added rows, either through the child table panel's data object
	// or through the editor class's OnAssign (or OnAdd) method.
	protected void OnSave()
	{	try
		{	if(ioChildTablePanel!=null)
			{	// Save all added rows through the child table panel's data object
				// Without a data object name, key names and row-version names the panel cannot
				// build data objects, so nothing is saved.
				if (ioChildTablePanel.getDataObjName()==null ||
					ioChildTablePanel.getKeyNames()==null ||
					ioChildTablePanel.getRowverNames()==null)
				{	return;
				}

				// Get key names and values
				String[] masKeyNames=ioChildTablePanel.getKeyNames();
				// An entry stays null when the panel's data set lacks that key column.
				String[] masKeyValues=new String[masKeyNames.length]; 
				for(int j=0;j<masKeyNames.length;j++)
				{	if (ioChildTablePanel.getDataSet().hasColumn(masKeyNames[j]))
					{	masKeyValues[j]=ioChildTablePanel.getDataSet().
								getString(masKeyNames[j]);
					}
				}

				ioAssigned.goToRow(0);
				// Setup the save data
				tcDataSet moSaveData = new tcDataSet();

				// Same empty-result trick as in createDualList: the assigned query's columns with
				// no rows. It serves as a one-row buffer for each save.
				if(tcDataSet.hasWhereClause(isAssignedQuery))
					moSaveData.setQuery(ioParent.getDatabase(),isAssignedQuery + " and 1=2");
				else
					moSaveData.setQuery(ioParent.getDatabase(), isAssignedQuery + " where 1=2");
				
				moSaveData.executeQuery();

				for(int i=1; i<ioAdded.getRowCount(); i++)
				{	ioAdded.goToRow(i);
					moSaveData.copyCommonColumns(ioAdded);
					
					tcDataObjectHandler.save(ioParent,tcDataObjClient.constructDataObject(moSaveData,ioChildTablePanel.getDataObjName(),ioChildTablePanel.getKeyNames(),masKeyValues,ioChildTablePanel.getRowverNames()));
					// The buffer row is dropped and recreated after each save, so every data
					// object is built from exactly one added row.
					moSaveData.deleteRow();
					moSaveData.insertRow();
				}
			}
			else // Use the editor class via reflection
			{	Class[] loParams = {	Class.forName("com.selmedor.xl.gui.base.tcBaseForm"), 
										Class.forName("com.selmedor.xl.dataobj.tcDataSet"),
										Class.forName("java.lang.String") };
			
				// Only load the editor if there are rows to add
				if(ioAdded.getRowCount() > 0)
				{	Method loMethod;
					Class loClass							=	Class.forName(isEditorClassName);
					tcChildTableEditor loClassEditor	=	(tcChildTableEditor)loClass.newInstance();
					// Prefer OnAssign, fall back to OnAdd
					try
					{	loMethod=loClass.getMethod("OnAssign", loParams);
					}
					catch(Exception loEx)
					{	loMethod=loClass.getMethod("OnAdd", loParams);
					}
					for(int i=1; i<ioAdded.getRowCount(); i++)
					{	ioAdded.goToRow(i);
						// The editor reads the current row of ioAdded, so goToRow must come before
						// each call.
						loMethod.invoke(loClassEditor, new Object[] {ioParent, ioAdded, isReferencedKey});
					}
				}
			}
		}
		catch(Exception ex) 
		{	ex.printStackTrace();
			ibSaveFailed = true;
			// An editor's own failure comes wrapped by the reflective call: its cause is shown.
			tcErrorDialog.createErrorDialog(ioParent.getFrame(), String.valueOf(ex.getCause() != null ? ex.getCause() : ex));
		}
	}

	/** Prints the contents of the tcDataSet, just as a debugging aid */
	protected void printDataSet(tcDataSet qds)
	{	try
		{	for(int i=0; i<qds.getRowCount(); i++)
			{	qds.goToRow(i);

				for(int j=0; j<qds.getColumnCount();j++)
				{	System.out.println("Row [" + i + "] | Column [" + j + "]=" + qds.getString(j));
				}
			}

			System.out.println();
		}
		catch(Exception ex) 
		{	ex.printStackTrace();
		}
	}

	// Deletes the removed assignments, either through the child table panel's data object
	// or through the editor class's OnDelete method.
	protected void OnDelete()
	{	try
		{	if(ioDeleted.getRowCount() > 1)
			{	int mnDeletedRowCount = ioDeleted.getRowCount()-1;
				ioDeleted.goToRow(mnDeletedRowCount);

				if (ioChildTablePanel!=null)
				{	// *** Now need to check for DataObjName and required attributes ***
					// Without the data object name, key names and row-version names nothing is
					// deleted; OK then goes on to save and close.
					if (ioChildTablePanel.getDataObjName()==null ||
						ioChildTablePanel.getKeyNames()==null ||
						ioChildTablePanel.getRowverNames()==null)
					{	return;
					}
					for(int i=0; i<mnDeletedRowCount; i++)
					{	ioDeleted.goToRow(i+1);
						tcDataObjectHandler.delete(ioParent,tcDataObjClient.constructDataObject(ioDeleted,ioChildTablePanel.getDataObjName(),ioChildTablePanel.getKeyNames(),ioChildTablePanel.getRowverNames()));
					}
				}
				else // Use the editor class
				{	// Load class for editor
					Class loClass							=	Class.forName(isEditorClassName);
					tcChildTableEditor loClassEditor	=	(tcChildTableEditor)loClass.newInstance();

					for(int i=0; i<mnDeletedRowCount; i++)
					{	ioDeleted.goToRow(i+1);
						loClassEditor.OnDelete(ioParent, ioDeleted);
					}
				}
			}
		}
		catch(Exception ex) 
		{	ex.printStackTrace();
			ibSaveFailed = true;
			tcErrorDialog.createErrorDialog(ioParent.getFrame(), ex.toString());
		}
	}
			
}
