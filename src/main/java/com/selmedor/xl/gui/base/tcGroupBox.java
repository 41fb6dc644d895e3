package com.selmedor.xl.gui.base;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 *	Panel with visible border with optional caption.
 */
public class tcGroupBox extends tcPanel {
	String isTitle;
    final int inTitleJustification = TitledBorder.LEFT;
    final int inTitlePosition = TitledBorder.TOP;
	
	public tcGroupBox() {
		super();
		isTitle = "";
		init();
	}

	public tcGroupBox(String psTitle) {
		super();
		isTitle = psTitle;
		init();
	}

	protected void init() {
		// Rebuilds the etched titled border from the current title, using a left-justified caption
		// at the top.
		setBorderInternal(isTitle, inTitleJustification, inTitlePosition, tcDefaults.getMediumBoldFont());
	}

	protected void setBorderInternal( final String psTitle, final int psTitleJustification, final int psTitlePosition, final Font psTitleFont) {
		super.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), psTitle, psTitleJustification, psTitlePosition, psTitleFont));
	}

	protected void setBorderInternal(final Border poBorder) {
		super.setBorder(poBorder);
	}
	
	/**
	 * Direct border changes are passed to tcDefaults and never applied here. Internal code sets
	 * the border through setBorderInternal instead.
	 */
	public void setBorder(final Border poBorder) {
		tcDefaults.handleIllegalBorderChanges(this);
	}
	
	/**
	 *	Sets caption of the group box control.
	 *
	 *	@param          psTitle    new caption of the controller.
	 */
	public void setTitle(final String psTitle) {
		isTitle = psTitle;
		// Rebuilds the whole border so the new caption is shown.
		init();
	}

	/**
	 *	Gets caption of the group box control.
	 *
	 *	@return			caption of the controller.
	 */
	public String getTitle() {
		return isTitle;
	}
	
}
