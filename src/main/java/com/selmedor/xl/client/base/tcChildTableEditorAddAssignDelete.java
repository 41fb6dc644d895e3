package com.selmedor.xl.client.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;

/**
 * The editor of a child table that, besides adding, editing and deleting rows, assigns existing
 * entries to the parent record.
 */
public interface tcChildTableEditorAddAssignDelete extends tcChildTableEditor
{
	/**
	 * psParentKey is the key of the parent record the entries are assigned to.
	 */
	public void OnAssign(tcBaseForm poParent, tcDataSet qds, String psParentKey);
}
