/*
 * Declares add, edit and delete handlers, each given a parent form and a where-clause data set.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;

public interface tcChildTableEditor
{
	/**
	 * Only adding also takes a group name.
	 */
	public void OnAdd(tcBaseForm aoParent, tcDataSet aoWhereClause, String asGroupName);
	
	public void OnEdit(tcBaseForm aoParent, tcDataSet aoWhereClause);
	
	public void OnDelete(tcBaseForm aoParent, tcDataSet aoWhereClause);
}
