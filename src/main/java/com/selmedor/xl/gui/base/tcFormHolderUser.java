/*
 * A disposable component that is handed the base form hosting it.
 */
package com.selmedor.xl.gui.base;

public interface tcFormHolderUser extends tcDisposable
{
	public void setParentWindow(tcBaseForm pofForm);
}
