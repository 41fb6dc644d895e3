/*
 * Extends tcToolBarUser with start and stop callbacks and a getter for a notes text component.
 */
package com.selmedor.xl.gui.base;

import javax.swing.text.JTextComponent;

public interface tcMilestoneToolBarUser extends tcToolBarUser
{
	public abstract void OnStart();

	public abstract void OnStop();

	public abstract JTextComponent getNotesField();
}
