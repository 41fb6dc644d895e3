/*
 * Keeps the settings for a table-style lookup control: the query and key column, the captions,
 * names and widths of the columns shown, behaviour flags, and the dependent fields that a chosen
 * row fills in. Unlike the list lookup core, setting the query or column does not run anything.
 * Only setting the parent window triggers populate. Dependent fields are filled from parallel name
 * and value arrays through the shared helper, and clearFields blanks them all.
 */
package com.selmedor.xl.gui.core;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcAdditionalLookupList;
import com.selmedor.xl.gui.base.tcAdditionalLookupStruct;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataAwareUtil;
import com.selmedor.xl.gui.base.tcDataLookupTable;

public class tcDataLookupTableCore extends tcDataAwareCore
{
	private tcDataLookupTable 		ioDataLookupTable;


	protected transient tcDataSet 	ioLookupDataSet;
	protected String 				isLookupQuery;
	protected String 				isLookupColumnName;
	protected String 				isCode;
	/**
	 * This class's own parent form reference, which setParentWindow stores and getParentWindow
	 * returns.
	 */
	protected tcBaseForm 				ioParentForm;
	protected boolean 				ibAddBlankEntry;
	protected tcAdditionalLookupList 	ioDatafields;
	/**
	 * The three column arrays are parallel by index: the caption, column name and width of each
	 * displayed column.
	 */
	protected String[] 				iasColumnCaptions;
	protected String[] 				iasColumnNames;
	protected int[] 				ianColumnWidths;

	private int 					inCurrentSelection;
	private boolean 				ibLookupEnabled;
	private boolean 				ibExistingOnly;
	private boolean 				ibAutoComplete;
	private boolean 				ibFocusListener;



	/**
	 * By default the lookup is enabled, limited to existing entries, auto-completing, listening
	 * for focus and led by a blank entry.
	 */
	public tcDataLookupTableCore(tcDataLookupTable poDataLookupTable)
	{

		super(poDataLookupTable);
		ibAddBlankEntry = true;
		inCurrentSelection = -1;
		ibLookupEnabled = true;
		ibExistingOnly = true;
		ibAutoComplete = true;
		ibFocusListener = true;
		ioDataLookupTable = poDataLookupTable;
		ioLookupDataSet = new tcDataSet();
	}

	public void destroy()
	{
		ioDataLookupTable = null;
		ioLookupDataSet = null;
		ioParentForm = null;
		if (ioDatafields != null)
		{
			ioDatafields.clear();
			ioDatafields = null;
		}
		super.destroy();

	}

	public void setLookupColumnName(String psColumnName)
	{
		isLookupColumnName = psColumnName;
	}

	public String getLookupColumnName()
	{
		return isLookupColumnName;
	}

	public void setLookupQuery(String psLookupQuery)
	{
		isLookupQuery = psLookupQuery;
	}

	public String getLookupQuery()
	{
		return isLookupQuery;
	}

	public String[] getColumnCaptions()
	{
		return iasColumnCaptions;
	}

	public void setColumnCaptions(String[] pasColumnCaptions)
	{
		// A null argument is ignored and the previous captions stay. Otherwise the array itself is
		// copied, while the strings are shared.
		if (pasColumnCaptions == null)
			return;
		int mnMax = pasColumnCaptions.length;
		iasColumnCaptions = new String[mnMax];
		for (int mnIdx = 0; mnIdx < mnMax; mnIdx++)
			iasColumnCaptions[mnIdx] = pasColumnCaptions[mnIdx];
	}

	public String[] getColumnNames()
	{
		// Returns the stored array itself, so changes made by the caller show through.
		return iasColumnNames;
	}

	public void setColumnNames(String[] pasColumnNames)
	{
		if (pasColumnNames == null)
			return;
		int mnMax = pasColumnNames.length;
		iasColumnNames = new String[mnMax];
		for (int mnIdx = 0; mnIdx < mnMax; mnIdx++)
			iasColumnNames[mnIdx] = pasColumnNames[mnIdx];
	}

	public int[] getColumnWidths()
	{
		return ianColumnWidths;
	}

	/**
	 * As with the other column arrays, null keeps the old widths and otherwise a new array is
	 * filled in.
	 */
	public void setColumnWidths(int[] panColumnWidths)
	{
		if (panColumnWidths == null)
			return;
		int mnMax = panColumnWidths.length;
		ianColumnWidths = new int[mnMax];
		for (int mnIdx = 0; mnIdx < mnMax; mnIdx++)
			ianColumnWidths[mnIdx] = panColumnWidths[mnIdx];
	}

	public void setLookupEnabled(boolean pbEnabled)
	{
		ibLookupEnabled = pbEnabled;
	}

	public boolean isLookupEnabled()
	{
		return ibLookupEnabled;
	}

	public void setExistingOnly(boolean pbExistingOnly)
	{
		ibExistingOnly = pbExistingOnly;
	}

	public boolean isExistingOnly()
	{
		return ibExistingOnly;
	}

	public tcDataSet getLookupDataSet()
	{
		return ioLookupDataSet;
	}

	public void setParentWindow(tcBaseForm poParent)
	{
		// The form is stored in this class's own field, and the component is then populated again.
		ioParentForm = poParent;
		populate();
	}

	public tcBaseForm getParentWindow()
	{
		return ioParentForm;
	}

	public void addDataField(tcDataAware poField, String psColumnName)
	{
		// Both the field and its column must be present; the list is created on first use.
		if (psColumnName == null || poField == null)
			return;
		if (ioDatafields == null)
		   ioDatafields = new tcAdditionalLookupList();
		ioDatafields.AddLookup(poField, psColumnName);
	}

	public tcAdditionalLookupList getDataFields()
	{
		return ioDatafields;
	}

	public void setDataFields(String[] pasColumnNames, String[] pasColumnValues)
	{
		// Names and values are matched by position; the helper applies them to the registered
		// fields.
		tcDataAwareUtil.SetDataFields(pasColumnNames, pasColumnValues, ioDatafields);
	}

	public void clearFields()
	{
		int mnSize = 0;
		if (ioDatafields == null)
			return;
		mnSize = ioDatafields.size();
		// Sets every registered dependent field's text to empty; with no fields registered,
		// nothing happens.
		for (int mnIdx = 0; mnIdx < mnSize; mnIdx++)
			((tcAdditionalLookupStruct)ioDatafields.elementAt(mnIdx)).getField().setTextValue("");
	}


	public void setAutoComplete(boolean pbAutoComplete)
	{
		// A real change in auto-complete also sets the focus-listener flag to the same value.
		// setFocusListenerEnabled can still change that flag separately afterward.
		if (ibAutoComplete != pbAutoComplete)
		{
			ibAutoComplete = pbAutoComplete;
			if ( ibAutoComplete )
				ibFocusListener = true;
			else
				ibFocusListener = false;
		}
	}

	public boolean isAutoComplete()
	{
		return ibAutoComplete;
	}

	public void setFocusListenerEnabled(boolean pbFocusListenerEnabled)
	{
		ibFocusListener = pbFocusListenerEnabled;
	}

	public boolean isFocusListenerEnabled()
	{
		return ibFocusListener;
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
