/*
 * Extends tcLabel with constructors that all end in init, which applies tcDefaults with the first
 * flag true; the forms without text use empty text, and those without alignment use 0.
 */
package com.selmedor.xl.gui.base;

import javax.swing.Icon;

public class tcBoldLabel extends tcLabel {
    public tcBoldLabel() {
	this("", 0);
    }

    public tcBoldLabel(final String text) {
	this(text, 0);
    }

    public tcBoldLabel(final String text, final int alignment) {
	super(text, alignment);
	init();
    }

    public tcBoldLabel(final Icon icon) {
	this("", icon, 0);
    }

    public tcBoldLabel(final Icon icon, final int alignment) {
	this("", icon, alignment);
    }

    public tcBoldLabel(final String text, final Icon icon, final int alignment) {
	super(text, icon, alignment);
	init();
    }

    /**
     * Runs from the constructors, so an override executes before any subclass field initializers
     * have run.
     */
    protected void init() {
	tcDefaults.initialize(this, true, false);
    }
}
