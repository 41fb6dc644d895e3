/*
 * Button that starts disabled and is enabled or disabled as the form moves between existing-record
 * and new-record states; ibNewState makes each state change act only once. It also holds a data
 * set reference that destroy clears.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;

import javax.swing.Icon;

/**
 * Button that is disabled while the form is in new-record state.
 */
public class tcStateDependentButton extends tcButton implements
		tcFormStateChangeDependent {
	tcDataSet ioDataSet;
	/**
	 * Starts false so that the constructor's call to stateChangedToNew actually disables the
	 * button.
	 */
	private boolean ibNewState = false;

	public tcStateDependentButton() {
		this(null, null);
	}

	public tcStateDependentButton(String text) {
		this(text, null);
	}

	public tcStateDependentButton(Icon icon) {
		this(null, icon);
	}

	public tcStateDependentButton(String text, Icon icon) {
		super(text, icon);
		stateChangedToNew();
	}

	public void stateChangedToNew() {
		if (ibNewState == false) {
			this.setEnabled(false);
			ibNewState = true;
		}
	}

	public void stateChangedToExisting() {
		if (ibNewState == true) {
			this.setEnabled(true);
			ibNewState = false;
		}
	}

	public void destroy() {
		ioDataSet = null;
	}

	public void setDataSet(tcDataSet poDataSet) {
		ioDataSet = poDataSet;
	}

	public tcDataSet getDataSet() {
		return ioDataSet;
	}
}
