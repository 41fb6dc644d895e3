package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;

/**
 * A data-bound form contract. It combines pane behaviour, row-selection callbacks and toolbar
 * control with dataset key, row-version and column metadata.
 */
public interface tcForm extends tcPane, tcRowSelectionListener, tcToolBarUser
{
	
	public void setQueryString(String query);
	/**
	 * Connects the form to a data provider and its holding window. The boolean result reports
	 * whether attaching succeeded.
	 */
	boolean attach(tcDataProvider pobjDbCon, tcFormHolder pobjMain);
	
	boolean isInitComplete();
	void setInitComplete(boolean pbInit);
	
	void setDataObjName(String pisName);
	void setKeyNames(String[] pisNames);
	/**
	 * Row-version column names are set separately from the key names. The two arrays are
	 * independent and need not match in length.
	 */
	void setRowverNames(String[] pisNames);
	
	String getDataObjName();
	String[] getKeyNames();
	String[] getRowverNames();
	
	void setColumnNames(String[] pisColumnNames);
	void setColumnCaptions(String[] pisColumnCaptions);
	/**
	 * The widths are expected to line up by index with setColumnNames and setColumnCaptions.
	 */
	void setColumnWidths(int[] pinColumnWidths);
	
	String[] getColumnNames();
	String[] getColumnCaptions();
	int[] getColumnWidths();
	
	
	/**
	 * These are the form-specific save and delete steps. The okayToSave and okayToDelete checks
	 * are declared alongside them to gate these actions.
	 */
	void saveImplementation();
	void deleteImplementation();
	
	boolean okayToSave();
	boolean okayToDelete();
	
	
	/**
	* Sets the key column name of the main table in the dataset.
	* @param psKeyName
	*/
	public void setKeyName(String psKeyName);

	/**
	* Sets the table name of the main table in the dataset.
	*/
	public void setTableName(String psTableName);

	/**
	* gets the key column name of the main table in the dataset.
	*/
	public String getKeyName();

	
	/**
	* Gets the table name of the main table in the dataset.
	*/
	public String getTableName();

    
    
    public void setCheckChildTableEntries(boolean pbCheckChildTableEntries);
    
	public boolean isCheckChildTableEntries();
    
    
    public void updateToolBar();
    
    public tcDataSet getPropertyDataSet();
    
    public void setPropertyDataSet(tcDataSet dsPropertyDataSet);
    
	/**
	 * These take an int flag, while tcFormHolder's matching methods take a boolean. The meaning of
	 * each int value is set by implementers.
	 */
	public void enableVCRFirstPrev(int pnEnable);
	
	public void enableVCRNextLast(int pnEnable);
	
    
	public void enableNew(int pnEnable);
	
    
	public void enableSave(int pnEnable);
    
    
	public void enableQuery(int pnEnable);
    
    
	public void enableNotes(int pnEnable);
    
    
	public void enableRefresh(int pnEnable);
    
    
	public void enableClose(int pnEnable);

    
	public void enableDelete(int pnEnable);

    
	public void enableProperties(int pnEnable);



}
