/*
 * A dataset user with callbacks for switching to a new or an existing record.
 */
package com.selmedor.xl.gui.base;

public interface tcFormStateChangeDependent extends tcDataSetUser
{
	public void stateChangedToNew();
	public void stateChangedToExisting();	
}
