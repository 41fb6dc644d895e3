package com.selmedor.xl.util.metadata;

/*
* This class stores information on the list of values for an attribute. 
* Each value has a label and a value.
*
*/
public class AttributeValue extends MetaData
{
	//XML tags as constants
	static final String LABEL = "label";
	/**
	 * Property keys; VALUE_TAG and VALID_VALUES_TAG are element names, not keys.
	 */
	static final String VALUE = "value";
	static final String VALUE_TAG = "Value";
	static final String LOOKUP_CODE = "lookupCode";
	static final String LOOKUP_QUERY = "lookupQuery";
	static final String LOOKUP_METHOD = "lookupMethod";
	static final String SELECTION_COLUMN = "selectionColumn";
	static final String COLUMN_CAPTIONS = "columnCaptions";
	static final String COLUMN_WIDTHS = "columnWidths";
	static final String COLUMN_NAMES = "columnNames";
	static final String VALID_VALUES_TAG = "ValidValues";	
	
	/** Class Constructor
	 */
	public AttributeValue()
	{
		//Set default values
		setProperty(LABEL, "");
		setProperty(VALUE, "");
	}

	/** Constructor.
	 * @param label the label for the valid value
	 */
	public AttributeValue(String label)
	{
		//Set default values
		setProperty(LABEL, label);
		// With a single argument the label doubles as the value, so "Red" gives label "Red" and
		// value "Red".
		setProperty(VALUE, label);
	}
	
	/** Constructor.
	* @param label the label for the valid value
	* @param value the value for the valid value
	*/
	public AttributeValue(String label, String value)
	{
		//Set default values
		setProperty(LABEL, label);
		// A null label or value makes Properties.setProperty throw NullPointerException.
		setProperty(VALUE, value);
	}
	
	/** Returns the label for the valid value.
	  *
	  * @return label
	  */
	public String getLabel()
	{
		return getProperty(LABEL);
	}

	/** Return the value for the valid value.
	  *
	  * @return value
	  */
	public String getValue()
	{
		return getProperty(VALUE);
	}

	/** Sets the lable for the valid value.
	  *
	  * @param label  the label for the valid value
	  */
	void setLabel(String label)
	{
		setProperty(LABEL,label);
	}
	
	/** Sets the value for the valid value.
	  *
	  * @param value  the value for the valid value
	  */
	void setValue(String value)
	{
		setProperty(VALUE,value);
	}	
	
	/** String value of this attribute value
	 * @return this object as a string
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		
		buff.append("LABEL: ").append(getLabel());
		buff.append(" ");
		buff.append("VALUE: ").append(getValue());
		return buff.toString();
	}
	
	public boolean equals(Object object)
	{
		boolean equals = false;

		// Equality compares only the value, so entries with different labels but the same value
		// are equal; hashCode is overridden to match.
		if ((object instanceof AttributeValue) &&
			(getValue().equals(((AttributeValue)object).getValue())))
			equals = true;
			
		return equals;
	}
	
	public int hashCode()
	{
		String value = getValue();
		return (value == null) ? 0 : value.hashCode();
	}
	
}
