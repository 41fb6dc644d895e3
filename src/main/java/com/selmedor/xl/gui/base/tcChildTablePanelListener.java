/*
 * Add, edit and delete notifications with no arguments, typed as a standard event listener.
 */
package com.selmedor.xl.gui.base;

import java.util.EventListener;

public interface tcChildTablePanelListener extends EventListener
{
	public void onAdd();
	public void onEdit();
	public void onDelete();
}
