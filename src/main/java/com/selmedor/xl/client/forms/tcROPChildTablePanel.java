/*
 * Child table of rop rows pairing rul rules with pkg processes under a parent obj_key, ordered by
 * rop_priority. The constructor flag picks provisioning (rop_type 'P') or the other kind ('A'),
 * and that choice sets both the query and the rop_type written on add and edit. Deleting a row
 * refreshes the whole form holder.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.tcChildTablePanel;

public class tcROPChildTablePanel extends tcChildTablePanel
{
	boolean ibProvisioning;
	
	public tcROPChildTablePanel(boolean pbProvisioning)
	{
		ibProvisioning = false;
		try
		{
			// Must be assigned before jbInit, which picks the query from it.
			ibProvisioning = pbProvisioning;
			jbInit();
		}
		catch (Exception poException)
		{
			poException.printStackTrace();
		}
	}

	public void jbInit()
		throws Exception
	{
		try
		{
			setColumnName("obj_key");
            setColumnCaptions(new String[]{"Rules", "Processes", "Priority"});
            setColumnNames(new String[] { "rul_name", "pkg_name", "rop_priority" });
			setColumnWidths(new int[]{180, 200});
			setKeyNames(new String[] {"rul_key", "obj_key"});
			setRowverNames(new String[] {"rop_rowver"});
			setDataObjName("com.selmedor.xl.client.dataobj.tcROPClient");
			// The two queries differ only in the rop_type filter.
			if(ibProvisioning)
				setQueryString("select rul.rul_key,rul.rul_name, pkg.pkg_key, pkg.pkg_name,rop.rop_type,rop.obj_key,rop_priority,rop_rowver  from rul rul, rop rop, pkg pkg where pkg.pkg_key=rop.pkg_key and rul.rul_key=rop.rul_key and rop.rop_type='P' order by rop.rop_priority");
			else
				setQueryString("select rul.rul_key,rul.rul_name, pkg.pkg_key,pkg.pkg_name, rop.rop_type,rop.obj_key,rop_priority,rop_rowver  from rul rul, rop rop, pkg pkg where pkg.pkg_key=rop.pkg_key and rul.rul_key=rop.rul_key and rop.rop_type='A' order by rop.rop_priority");
		}
		catch (Exception poException)
		{
			poException.printStackTrace();
		}
	}

	public void OnAdd()
	{
		// After the base add, rop_type is written to the current table row with listeners switched
		// off, so the write does not trigger them.
		super.OnAdd();
		try
		{
			getTableDataSet().setListenersEnabled(false);
			if(ibProvisioning)
				getTableDataSet().setString("rop_type", "P");
			else
				getTableDataSet().setString("rop_type", "A");
			getTableDataSet().setListenersEnabled(true);
		}
		catch (Exception poException)
		{
			poException.printStackTrace();
		}
	}

	public void OnEdit()
	{
		// Rewrites rop_type on edit as well, so an edited row keeps the type matching this panel.
		super.OnEdit();
		try
		{
			getTableDataSet().setListenersEnabled(false);
			if(ibProvisioning)
				getTableDataSet().setString("rop_type", "P");
			else
				getTableDataSet().setString("rop_type", "A");
			getTableDataSet().setListenersEnabled(true);
		}
		catch (Exception poException)
		{
			poException.printStackTrace();
		}
	}

	public void OnDelete()
	{
		super.OnDelete();
        // parentWindow comes from the base class; after the base delete, its form holder is
        // refreshed.
        parentWindow.getFormHolder().OnRefresh();
	}
}
