/*
 * Callback contract whose implementers are handed a tcParameterTreeEvent through
 * parameterTreeAction.
 */
package com.selmedor.xl.adapterfactory.guibase;

public abstract interface tcParameterTreeListener {
	public abstract void parameterTreeAction(tcParameterTreeEvent e);
}
