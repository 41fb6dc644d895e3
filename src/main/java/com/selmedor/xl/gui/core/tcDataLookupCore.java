/*
 * Adds a pick list to the data-aware core for combo boxes and lists: the items come from running a
 * lookup query and reading one column of each result row. The query runs again whenever the query,
 * the lookup column or the parent form is set, once all three are present. A selection event
 * becomes a row index in the lookup data set. That row's column names and values are then pushed
 * to the dependent fields registered with addDataField, or blanks are pushed when nothing or the
 * blank entry is chosen.
 */
package com.selmedor.xl.gui.core;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcAdditionalLookupList;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataAwareUtil;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDataList;
import com.selmedor.xl.gui.base.tcDataLookup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class tcDataLookupCore extends tcDataAwareCore
{
	private tcDataLookup 		ioDataLookup;


	/**
	 * Holds the rows of the last lookup query; list positions map onto its row numbers, offset by
	 * one when a blank entry leads the list.
	 */
	protected transient tcDataSet 	ioLookupDataSet;
	protected String 				isLookupQuery;
	protected String 				isLookupColumnName;
	protected boolean 				ibAddBlankEntry;
	protected String 				isCode;
	protected tcAdditionalLookupList 	ioDatafields;

	/**
	 * The selected row in the lookup data set, with -1 meaning no row. SendSelected sets it to 0
	 * when it finds it negative.
	 */
	private int 					inCurrentSelection;
	/**
	 * Tracks the enabled state set by this class's own stateChangedToNew and
	 * stateChangedToExisting.
	 */
	private boolean ibNewState;



	public tcDataLookupCore(tcDataLookup poDataLookup)
	{
		super(poDataLookup);
		ibAddBlankEntry = true;
		inCurrentSelection = -1;
		ioDataLookup = (tcDataLookup)ioDataAware;
		ioLookupDataSet = new tcDataSet();
		if (poDataLookup instanceof tcDataComboBox)
		{
			 ((tcDataComboBox)poDataLookup).addItemListener(new ItemListener()
			 {
				public void itemStateChanged(ItemEvent e)
				{
					// Combo boxes fire events for deselection too; only selections are acted on.
					if (e.getStateChange() == ItemEvent.SELECTED)
						itemSelected();
				}
			 });
		}
		else if (poDataLookup instanceof tcDataList)
			((tcDataList)poDataLookup).addListSelectionListener(new ListSelectionListener()
			{

				public void valueChanged(ListSelectionEvent event)
				{
					itemSelected();
				}
			});
		// The superclass constructor already called this class's override before the subclass
		// fields were set; resetting the flag makes this second call run again and enable the
		// component.
		if (ioDataLookup instanceof com.selmedor.xl.gui.base.tcFormStateChangeDependent)
		{
			ibNewState = false;
			stateChangedToNew();
		}
	}

	public void destroy()
	{
		ioDataLookup = null;
		if (ioDatafields != null)
		{
			ioDatafields.clear();
			ioDatafields = null;
		}
		ioLookupDataSet = null;
		super.destroy();
	}

	/**
	 * Each setter that update depends on reloads the items, so the three can be set in any order.
	 */
	public void setLookupColumnName(String psColumnName)
	{
		isLookupColumnName = psColumnName;
		update();
	}

	public String getLookupColumnName()
	{
		return isLookupColumnName;
	}

	public void setLookupQuery(String psLookupQuery)
	{
		isLookupQuery = psLookupQuery;
		update();
	}

	public String getLookupQuery()
	{
		return isLookupQuery;
	}

	public tcDataSet getLookupDataSet()
	{
		return ioLookupDataSet;
	}

	public void setParentWindow(tcBaseForm poParent)
	{
		super.setParentWindow(poParent);
		update();
	}

	public void update()
	{
		int i = 0;
		// All three of query, parent form and lookup column must be set before a query can run.
		if (getLookupQuery() == null || ioParentForm == null ||
			isLookupColumnName == null)
			return;
		ioLookupDataSet.setQuery(ioParentForm.getDatabase(), getLookupQuery());
		try
		{
			ioLookupDataSet.executeQuery();
			if (!ioLookupDataSet.isOpen())
				return;
			// An empty or failed result leaves the previous items in place rather than clearing
			// them; a box asked for a blank entry has it even then.
			if (ioLookupDataSet.isEmpty())
			{
				if (ibAddBlankEntry && ioDataLookup.getItemCount() == 0)
					ioDataLookup.addItem("");
				return;
			}
			ioDataLookup.removeAllItems();
			if (ibAddBlankEntry)
				ioDataLookup.addItem("");

			// The loop adds each row before the last one, and the line after it adds the last.
			// With 3 rows, rows 0 and 1 are added in the loop and row 2 after it, so the list gets
			// "" plus three items when a blank entry is on.
			for (ioLookupDataSet.goToRow(i);
				 !ioLookupDataSet.atLast();
				 ioLookupDataSet.goToRow(++i))
			{
				String msText = ioLookupDataSet.getDisplayText(isLookupColumnName);
				ioDataLookup.addItem(msText != null ? msText : "");
			}
			String msText = ioLookupDataSet.getDisplayText(isLookupColumnName);
			ioDataLookup.addItem(msText != null ? msText : "");
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the index of the first item that matches, ignoring case, or -1. Items are cast to
	 * String, so only string items are expected.
	 */
	public int findItem(String psItemToFind)
	{
		if (ioDataLookup == null || psItemToFind == null)
			return -1;
		int mnMax = ioDataLookup.getItemCount();
		for (int mnIdx = 0; mnIdx < mnMax; mnIdx++)
		{
			if (((String)ioDataLookup.getItemAt(mnIdx)).equalsIgnoreCase(psItemToFind))
				return mnIdx;
		}

		return -1;
	}


	public void setAddBlankEntry(boolean pbAddBlankEntry)
	{
		ibAddBlankEntry = pbAddBlankEntry;
	}

	public boolean isAddBlankEntry()
	{
		return ibAddBlankEntry;
	}

	public void addDataField(tcDataAware poField, String psColumnName)
	{
		// A field with no column name is ignored; the list is created on first use.
		if (psColumnName == null)
			return;
		if (ioDatafields == null)
		   ioDatafields = new tcAdditionalLookupList();
		ioDatafields.AddLookup(poField, psColumnName);
	}

	private void SendSelected()
	{
		String[] 	msColumnNames = null;
		String[] 	msColumnValues = null;
		boolean	 	mbEmpty = false;
		// A negative selection still reads row 0 for column names but sends empty values, which
		// blanks every dependent field.
		if (inCurrentSelection < 0)
		{
			inCurrentSelection = 0;
			mbEmpty = true; //need to set all fields to blank
		}
		// A lookup that was never loaded is loaded here once. If it still is not open, the
		// dependent fields are left as they are.
		if (!ioLookupDataSet.isOpen())
			update();
		if (!ioLookupDataSet.isOpen())
		{
			return;
		}

		try
		{
			int mnMax = ioLookupDataSet.getColumnCount();

			if (ioDatafields != null)
			{

				ioLookupDataSet.goToRow(inCurrentSelection);
				msColumnNames = new String[mnMax];
				msColumnValues = new String[mnMax];
				for (int mnIdx = 0; mnIdx < mnMax; mnIdx++)
				{
					// Values are taken by column position, and each name is paired with the value
					// at the same position, for the helper to match against each field's column.
					msColumnNames[mnIdx] = new String(ioLookupDataSet.getColumnName(mnIdx));
					if (!mbEmpty)
						msColumnValues[mnIdx] = new String(ioLookupDataSet.getString(mnIdx));

					else
						msColumnValues[mnIdx] = new String("");
				}
				setDataFields(msColumnNames, msColumnValues);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public tcAdditionalLookupList getDataFields()
	{
		return ioDatafields;
	}

	public void stateChangedToNew()
	{
		if (!ibNewState)
		{
			((javax.swing.JComponent)ioDataAware).setEnabled(true);
			ibNewState = true;
		}

	}

	public void stateChangedToExisting()
	{
		if (ibNewState)
		{
			((javax.swing.JComponent)ioDataAware).setEnabled(false);
			ibNewState = false;
		}

	}

	private void setDataFields(String[] pasColumnNames, String[] pasColumnValues)
	{
		tcDataAwareUtil.SetDataFields(pasColumnNames, pasColumnValues, ioDatafields);
	}

	private void itemSelected()
	{
		if (!(ioDataLookup instanceof tcDataComboBox) &&
			!(ioDataLookup instanceof tcDataList))
			return;
		if (ioDataLookup instanceof tcDataComboBox)
			inCurrentSelection = ((tcDataComboBox)ioDataLookup).getSelectedIndex();
		else if (ioDataLookup instanceof tcDataList)
			inCurrentSelection =
				((tcDataList)ioDataLookup).getMinSelectionIndex();
		// The leading blank entry shifts positions by one. With a blank entry, list index 3 is row
		// 2, and index 0, the blank, becomes -1.
		if (ibAddBlankEntry)
			inCurrentSelection--;

		if(ioDatafields != null)
			SendSelected();
	}
	public void setCode(String psCode)
	{
		isCode = psCode;
	}

	public String getCode()
	{
		return isCode;
	}

}
