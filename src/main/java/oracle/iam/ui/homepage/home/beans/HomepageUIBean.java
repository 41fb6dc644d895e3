/*
 * Puts the current page into edit mode through the page editor's ModeContext when switchToEditMode
 * is called.
 */
package oracle.iam.ui.homepage.home.beans;

import oracle.adf.view.page.editor.mode.ModeContext;
import oracle.iam.ui.platform.view.backing.BaseMB;

public class HomepageUIBean extends BaseMB {
	public HomepageUIBean() {
		super();
	}

	/**
	 * Switches the current page to edit mode.
	 */
	public void switchToEditMode() {
		ModeContext modeContext = ModeContext.getCurrent();
		modeContext.setEditMode();
	}
}
