package com.selmedor.xl.gui.base;

/**
 * Coordinates a group of tcToggleControl instances and decides whether one may be deselected.
 */
public interface tcToggleControlManager
{
	
	/**
	 * Notifies the ToggleManager when one of the ToggleControls under its control
	 * is selected.
	 */
	void notifySelectionMade( tcToggleControl pToggleControl );
	
	
	/**
	 * Asks the ToggleManager if a deselection is allowed.
	 */
	boolean checkDeSelectionAllowed( tcToggleControl pToggleControl );

}
