/*
 * Declares a contract extending tcDataSetReader for components that hold a string value, a caption
 * and a required flag, and post values to a data set.
 */
package com.selmedor.xl.gui.base;

public interface tcDataAware extends tcDataSetReader
{
	public void setTextFromLookup(String value);
	public boolean postToDataSet(boolean isVisible);
	public String getQueryValue();
	public void setRequired(boolean required);
	public boolean isRequired();
	public void setCaption(String caption);
	public String getCaption();
	public boolean isTextValueChanged();
	public void setValue(String value);
	public String getValue();
	/**
	 * Returns a tcDataAware; what the result holds depends on each implementing class.
	 */
	public tcDataAware dupe();
}
