package com.selmedor.xl.gui.base;

/**
 * A control with a selected and a de-selected state.
 *
 */
public interface tcToggleControl
{

	/**
	 * Sets the value this component stands for
	 * when the tcToggleControl is selected.
	 */
	void setSelectedValue( String psValue );

	/**
	 * Returns the value this component stands for
	 * when the tcToggleControl is selected.
	 */
	String getSelectedValue();
	
	
	/**
	 * Sets the value this component stands for
	 * when the tcToggleControl is de-selected.
	 */	
	void setDeSelectedValue ( String psValue );

	/**
	 * Gets the value this component stands for
	 * when the tcToggleControl is de-selected.
	 */	
	String getDeSelectedValue();
	
	
	/**
	 * Gets the selected state of a tcToggleControl.
	 */
	boolean isSelected();
	
	/**
	 * Sets the selected state of a tcToggleControl.
	 */
	void setSelected( boolean pb );
	
	
	/**
	 * gets the text value of the widget
	 */
	String getTextValue();
	

}
