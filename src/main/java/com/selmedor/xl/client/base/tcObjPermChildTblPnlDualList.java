/*
 * Sets up a dual-list child table panel for editing sel rows, each linking a ugp row to a dob row
 * with insert, update and delete flags. The constructor's version string picks the view: the group
 * version lists the objects a group holds, and any other value lists the groups an object holds.
 * Both views share the join query that feeds the main table and the assigned list, plus the key
 * names, row-version column, data object class and column editors. Each view sets its own columns,
 * captions, unassigned-list query and link column.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcTextField;

public class tcObjPermChildTblPnlDualList extends tcChildTablePanelDualList
{
	/**
	 * Passing this value to the constructor selects the group-side view; every other value,
	 * including DATAOBJ_VERSION, selects the object-side view.
	 */
	public static String GROUP_VERSION	= "UGP";
	public static String DATAOBJ_VERSION = "DOB";
	/**
	 * The constructor always overwrites this default.
	 */
	private String isVersion						= "DOB";

	/**
	 * psVersion must not be null, because it is compared with equals before anything checks it.
	 */
	public tcObjPermChildTblPnlDualList(String psVersion)
	{
		isVersion = psVersion;
		String msQuery				= "select sel.sel_key, ugp.ugp_key, dob.dob_key, ugp.ugp_name, dob.dob_name, win_window_desc, sel.sel_insert_allow, sel.sel_update_allow, sel.sel_delete_allow, sel.sel_rowver from sel sel, ugp ugp, dob dob, win win where sel.ugp_key=ugp.ugp_key and sel.dob_key=dob.dob_key and dob.dob_key = win.dob_key";
		setQueryString(msQuery);
		setAssignedQuery(msQuery);
		// The four widths match the four main-table columns by position: the name column is 250
		// wide and each flag column is 75.
		setColumnWidths(new int[] 
											{250, 75, 75, 75});
		setColumnWidthsAssigned(new int[]
															{250});
		setColumnWidthsUnassigned(new int[]
																{250});
		setTitle("Modifying Object Permissions");
		if(isVersion.equals(GROUP_VERSION))
		{
			setColumnNames(new String[] 
											{"win_window_desc", "sel_insert_allow", "sel_update_allow", "sel_delete_allow"});
			setColumnCaptions(new String[] 
												{"Object Name", "Allow Insert", "Allow Update", "Allow Delete"});
 			setUnassignedQuery("select dob.dob_key, dob.dob_name, win_window_desc from dob dob, win win where dob.dob_key = win.dob_key");
			setColumnNamesAssigned(new String []
																{"win_window_desc"});
			setColumnNamesUnassigned(new String []
																{"win_window_desc"});
			setColumnCaptionsAssigned(new String []
																	{"Assigned Object"});
			setColumnCaptionsUnassigned(new String []
																		{"Unassigned Object"});
			// In the group view the link column is ugp_key; the object view uses dob_key.
			setColumnName("ugp_key");
		} 
		else
		{
			setColumnNames(new String[] 
											{"ugp_name", "sel_insert_allow", "sel_update_allow", "sel_delete_allow"});
			setColumnCaptions(new String[] 
												{"Group Name", "Allow Insert", "Allow Update", "Allow Delete"});
 			setUnassignedQuery("select ugp.ugp_key, ugp.ugp_name from ugp ugp");
			setColumnNamesAssigned(new String []
																{"ugp_name"});
			setColumnNamesUnassigned(new String []
																{"ugp_name"});
			setColumnCaptionsAssigned(new String []
																	{"Group Name"});
			setColumnCaptionsUnassigned(new String []
																			{"Group Name"});
			setColumnName("dob_key");
		}
		// Both views take the same data object class, key names and row-version column, so these
		// follow the if/else.
		setDataObjName("com.selmedor.xl.client.dataobj.tcSELClient");
		setKeyNames(new String[] 
											{"sel_key", "ugp_key", "dob_key"});
		setRowverNames(new String[] 
											{"sel_rowver"});
		setColumnEditors(getSelColumnEditors());
	}

	/**
	 * Builds one editor per editable or key column, each bound by column name: check boxes for the
	 * three flag columns and text fields for the three keys. The array lists the flags first, then
	 * sel_key, ugp_key and dob_key, the same key order as setKeyNames.
	 */
	protected tcDataAware[] getSelColumnEditors()
	{
		tcCheckBox cbSelInsertAllow			= new tcCheckBox();
		tcCheckBox cbSelUpdateAllow			= new tcCheckBox();
		tcCheckBox cbSelDeleteAllow			= new tcCheckBox();
		tcTextField dhfsUgpKey							= new tcTextField();
		tcTextField dhfsSelKey							= new tcTextField();
		tcTextField dhfsDobKey							= new tcTextField();

		cbSelInsertAllow.setColumnName("sel_insert_allow");
		cbSelUpdateAllow.setColumnName("sel_update_allow");
		cbSelDeleteAllow.setColumnName("sel_delete_allow");
		dhfsUgpKey.setColumnName("ugp_key");
		dhfsSelKey.setColumnName("sel_key");
		dhfsDobKey.setColumnName("dob_key");
		return (new tcDataAware[] 
										{	cbSelInsertAllow, cbSelUpdateAllow, cbSelDeleteAllow, dhfsSelKey, dhfsUgpKey, 
											dhfsDobKey});
	}

}
