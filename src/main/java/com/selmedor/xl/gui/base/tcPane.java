/*
 * Declares a pane that combines tcBaseForm with tcFormStateChangeDependent and adds where-clause
 * generation, a parent-window getter, an edited check and postAll.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataSetException;

public interface tcPane extends tcBaseForm, tcFormStateChangeDependent
{
	/**
	 * Building the where clause can fail with tcDataSetException.
	 */
	public abstract String generateQueryWhere(String psQuery) throws tcDataSetException;

	public abstract tcBaseForm getParentWindow();

	public abstract boolean postAll(boolean pbValidate);

	public abstract boolean isEdited();
}
