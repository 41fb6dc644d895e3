/*
 * A label whose foreground colour shows a task state given as one of the constants below. States
 * without a colour of their own, NONE and any unknown value, restore the default look through
 * tcDefaults.
 */
package com.selmedor.xl.gui.base;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class tcColorLabel extends tcLabel {
	public static final int COMPLETED = 1;
	public static final int PENDING = 2;
	public static final int PENDING_PAST_DUE = 3;
	public static final int REJECTED = 4;
	public static final int REJECTED_PAST_DUE = 5;
	public static final int CANCELLED = 6;
	public static final int WAITING = 7;
	public static final int SUSPENDED = 8;
	public static final int NONE = 9;
	/**
	 * Holds whatever value was last set, known or not; the no-argument constructor leaves it 0,
	 * which matches no constant.
	 */
	private int inState;

	public tcColorLabel() {
		super();
	}

	public tcColorLabel(int pnState) {
		super();
		setState(pnState);
	}

	public tcColorLabel(String text, int pnState) {
		super(text, SwingConstants.CENTER);
		setState(pnState);
	}

	public tcColorLabel(String text, int alignment, int pnState) {
		super(text, alignment);
		setState(pnState);
	}

	public tcColorLabel(Icon icon, int pnState) {
		super("", icon, SwingConstants.CENTER);
		setState(pnState);
	}

	public tcColorLabel(Icon icon, int alignment, int pnState) {
		super("", icon, alignment);
		setState(pnState);
	}

	public tcColorLabel(String text, Icon icon, int alignment, int pnState) {
		super(text, icon, alignment);
		setState(pnState);
	}

	public void setState(int pnState) {
		inState = pnState;

		if(pnState == COMPLETED) {
			setForegroundInternal(Color.blue);
		} else if(pnState == PENDING) {
			// Pending is green darkened three times, so it is darker than the past-due shade,
			// which is darkened once.
			setForegroundInternal(Color.green.darker().darker().darker());
		} else if(pnState == PENDING_PAST_DUE) {
			setForegroundInternal(Color.green.darker());
		} else if(pnState == REJECTED) {
			// Rejected is darkened red, and past-due rejected is plain red.
			setForegroundInternal(Color.red.darker());
		} else if(pnState == REJECTED_PAST_DUE) {
			setForegroundInternal(Color.red);
		} else if(pnState == CANCELLED) {
			setForegroundInternal(Color.black);
		} else if(pnState == WAITING) {
			// WAITING and SUSPENDED share one colour and cannot be told apart by colour alone.
			setForegroundInternal(Color.darkGray);
		} else if(pnState == SUSPENDED) {
			setForegroundInternal(Color.darkGray);
		} else if(pnState == NONE) {
			tcDefaults.initialize(this, false, false);
		} else {
			tcDefaults.initialize(this, false, false);
		}
	}

	public int getState() {
		return inState;
	}
}
