/*
 * Callback contract whose implementers are handed a tcSetParameterEvent through
 * adapterParameterSaved.
 */
package com.selmedor.xl.adapterfactory.guibase;

public abstract interface tcSetParameterListener {
	public abstract void adapterParameterSaved(tcSetParameterEvent e);
}
