package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataSetException;

public interface tcPane extends tcBaseForm, tcFormStateChangeDependent
{
	public abstract String generateQueryWhere(String s) throws tcDataSetException;

	public abstract tcBaseForm getParentWindow();

	public abstract boolean postAll(boolean flag);

	public abstract boolean isEdited();
}
