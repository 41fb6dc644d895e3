package com.selmedor.xl.util.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* This class is used to store the meta data information for attributes on 
* Xellerate forms or for account and entitlement attributes
* 
*/
public class Attribute extends MetaData
{
	//XML tags as constants
	static final String NAME = "name";
	/**
	 * Each constant is both the XML attribute name and the property key used by getProperty, so
	 * renaming one changes what the parser stores and what the getters read.
	 */
	static final String LABEL = "label";
	static final String MAP = "map";
	static final String DISPLAY_COMPONENT_TYPE = "displayComponentType";
	static final String ENCRYPT = "encrypt";
	static final String ON_DISPLAY_DECRYPT = "onDisplayDecrypt";
	static final String USE_IN_RULE = "useInRule";
	static final String LOOKUP_CODE = "lookupCode";
	static final String LOOKUP_QUERY = "lookupQuery";
	static final String SELECTION_COLUMN = "selectionColumn";
	static final String LOOKUP_METHOD = "lookupMethod";
	static final String DISPLAY_COLUMNS = "displayColumns";
	static final String OPERATION_CLASS = "operationClass";
	static final String COLUMN_CAPTIONS = "columnCaptions";
	static final String COLUMN_WIDTHS = "columnWidths";
	static final String COLUMN_NAMES = "columnNames";
	static final String DATA_LENGTH = "dataLength";
	/**
	 * Tag names for elements, not property keys; they are never passed to setProperty here.
	 */
	static final String ATTRIBUE = "Attribute";
	static final String PASSWORD_FIELD = "PasswordField";
	static final String VARIANT_TYPE = "variantType";
	static final String PERMISSION = "permission";
	
	//List of valid values
	List fValidValues = null;
	
	/** Class Constructor
	 */
	public Attribute()
	{
		//Set default values
		setProperty(NAME, "");
		// Every property gets a non-null default so getters such as getMap can be trimmed or
		// compared without a null check.
		setProperty(LABEL, "");
		setProperty(MAP, "");
		setProperty(DISPLAY_COMPONENT_TYPE, "");
		setProperty(ENCRYPT, "false");
		setProperty(ON_DISPLAY_DECRYPT, "false");
		setProperty(USE_IN_RULE, "false");
		setProperty(LOOKUP_CODE, "");
		setProperty(LOOKUP_QUERY, "");
		setProperty(LOOKUP_METHOD, "");
		setProperty(DISPLAY_COLUMNS, "");
		setProperty(OPERATION_CLASS, "");
		// Defaults to "0" so getDataLength can parse it when the XML leaves the length out.
		setProperty(DATA_LENGTH, "0");		
		setProperty(SELECTION_COLUMN, "");
		setProperty(COLUMN_CAPTIONS, "");		
		setProperty(COLUMN_WIDTHS, "");		
		setProperty(COLUMN_NAMES, "");		
		setProperty(VARIANT_TYPE, ""); ;			
		setProperty(PERMISSION, "");	
	}
	
	/**
	* Gets the data type for the attribute.
	* 
	* @return attribute data type
	*/
	public String getVariantType()
	{
		// Empty string, never null, when the XML gave no variant type, because the constructor
		// sets a default.
		return getProperty(VARIANT_TYPE);
	}
	
	/** Returns the name of the attribute.
	  * 
	  * @return attribute name
	  */
	public String getName()
	{
		return getProperty(NAME);
	}
	
	/**
	 * Returns the label of the attribute.
	 * 
	 * @return label of the attribute
	 */
	public String getLabel()
	{
		return getProperty(LABEL);
	}
	
	/**
	 * Returns the map string for the attribute.
	 * 
	 * @return map string for the attribute
	 */
	public String getMap()
	{
		return getProperty(MAP);		
	}	
	
	 /**
	 * Returns the specified display component type for the attribute.
	 * 
	 * @return the specific data type for the attribute
	 */
	public String getDisplayComponentType()
	{
		return getProperty(DISPLAY_COMPONENT_TYPE);
	}
	
	/**
	 * Returns <B>true</B>if the attribute is encrypted, else returns <B>false</B>. 
	 * 
	 * @return if the attribute is encrypted
	 */
	public boolean isEncrypted()
	{
		boolean encrypt = false;
		
		String encryptProperty = getProperty(ENCRYPT);
		
		// Case-insensitive match: "TRUE" and "True" count as true, while any other text, including
		// "yes" or "1", counts as false.
		if ((encryptProperty != null) &&
			(encryptProperty.compareToIgnoreCase("true") == 0))
			encrypt = true;
		
		return encrypt;
	}
	
	/**
	 * Returns <B>true</B>if the encrypted attribute is to be decrypted when it is 
	 * displayed to the user; else returns <B>false</B>.
	 * 
	 * @return if the attribute is decrypted
	 */
	public boolean isDecryptedOnDisplay()
	{
		// An attribute that is not encrypted is always shown in plain form, so the decrypt flag is
		// only read when encryption is on.
		boolean decrypt = true;
		
		if (isEncrypted())
		{
			String decryptProperty = getProperty(ON_DISPLAY_DECRYPT);
			
			// A missing or non-"true" flag on an encrypted attribute means it stays hidden on
			// display.
			if ((decryptProperty != null) &&
				(decryptProperty.compareToIgnoreCase("true") == 0))
				decrypt = true;
			else
				decrypt = false;
		}
		return decrypt;
	}
	
	/**
	 * Returns <B>true</B>if the attribute can only be used in rules; else returns
	 * <B>false</B>
	 * 
	 * @return if the attribute is used in rules only
	 */
	public boolean isUsedInRule()
	{
		boolean affectRuleOnly = false;
		
		String affectRuleOnlyProperty = getProperty(USE_IN_RULE);
		
		// Same parsing rule as the encrypt flag: only a case-insensitive "true" enables it.
		if ((affectRuleOnlyProperty != null) &&
			(affectRuleOnlyProperty.compareToIgnoreCase("true") == 0))
			affectRuleOnly = true;
			
		return affectRuleOnly;
	}
	
	/** Returns the maximum expected data length for the attribute.
	  * 
	  * @return data length
	  */
	public int getDataLength()
	{
		String dataLengthProperty = getProperty(DATA_LENGTH);
		// Throws NumberFormatException if the stored length is empty or not an integer, for
		// example "" or "20 ".
		return Integer.parseInt(dataLengthProperty);
		
	}

	/**
	 * Returns all valid values for the attribute.
	 * 
	 * @return collection of valid values for the attribute.
	 */
	public List getValidValues()
	{
		// Null until addValidValues has been called with a non-null list; callers must handle null
		// rather than an empty list.
		return this.fValidValues;
	}
	
	/**
	 * Returns the specified lookup code for the attribute. 
	 * 
	 * @return value for lookup code
	 */
	public String getLookupCode()
	{
		return getProperty(LOOKUP_CODE);
	}
	
	/**
	 * Returns the SQL query used with the lookup filed.
	 *
	 * @return SQL query
	 */
	public String getLookupQuery()
	{
		return getProperty(LOOKUP_QUERY);
	}
	
	/**
	 * Returns the lookup method name.
	 * 
	 * @return lookup method name
	 */
	public String getLookupMethod()
	{
		return getProperty(LOOKUP_METHOD);
	}
	
	/**
	 * Returns the operation class for the attribute property.
	 * 
	 * @return operation class
	 */
	public String getOperationClass()
	{
		return getProperty(OPERATION_CLASS);
	}

	/**
	 * Returns the permission constraint for the attribute.
	 * 
	 * @return permission constraint
	 */
	public String getPermission()
	{
		return getProperty(PERMISSION);
	}
	
	/**
	 * Returns the display columns for the attribute. Display columns indicate 
	 * the column names of the lookup table that should be displayed when the 
	 * lookup table values are displayed to the user.
	 * 
	 * @return the value for display columns
	 */
	public String getDisplayColumns()
	{
		return getProperty(DISPLAY_COLUMNS);
	}
	
	/**
	 * Returns the column name for the display value for a lookup field.
	 * 
	 * @return name of the column whose values should be displayed in the lookup field.
	 */
	public String getSelectionColumn()
	{
		return getProperty(SELECTION_COLUMN);
	}
	
	/**
	 * Returns the column names for a lookup field.
	 * 
	* @return comma-seperated list of the columns names displayed in a lookup field.
	 */
	public String getColumnNames()
	{
		return getProperty(COLUMN_NAMES);
	}
	
	/**
	 * Returns the column captions for a look up field. 
	 * Example:
	 * 
	 * columnNames="O_Name,O_DisplayName"
	 * columnCaptions="Organization,Description"
	 *
	 * @return comma-delimited list of caption for a lookup field.
	 */
	public String getColumnCaptions()
	{
		return getProperty(COLUMN_CAPTIONS);
	}
	
	/**
	 * Returns the width of the column for the attribute.
	 *
	 * @return value for the width of the column of a lookup field.
	 */
	public String getColumnWidths()
	{
		return getProperty(COLUMN_WIDTHS);
	}
		
	/** Method to add a list of valid values for an attribute.
	  * 
	  * @param validValues     the list of valid values for the attribute
	  */
	public void addValidValues(List validValues)
	{
		if (validValues != null)
		{
			// Created lazily, so an attribute with no valid values keeps a null list.
			if (fValidValues == null)
				fValidValues = new ArrayList();
			
			// Appends rather than replaces, so repeated calls accumulate values and may add
			// duplicates.
			fValidValues.addAll(validValues);
		}
	}
	
	/**
	 * String value of this attribute in the format: Attribute name: xxxx
	 * @return this object as a string
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		
		buff.append("Attribute name: ").append(getName());

		return buff.toString();
	}

	/**
	 * Detailed String value of this attribute: its properties followed by
	 * one line for each valid value.
	 * 
	 * @return this object as a detailed string
	 */
	public String toStringDetails()
	{
		String initial_indent = "";
		String indent = "\t\t";
		// Starts empty and grows by concatenation; the result begins with "Attribute " followed by
		// every property.
		String temp = new java.lang.String();
		
		temp = initial_indent;
		temp = temp + "Attribute " + super.toString();
		
		if (fValidValues != null)
		{
			Iterator valid_values_iterator = getValidValues().iterator();
			
			while (valid_values_iterator.hasNext())
			{
				// Each valid value must be an AttributeValue, or the cast throws
				// ClassCastException.
				temp = temp + "\n" + indent + ((AttributeValue)valid_values_iterator.next()).toString();
			}			
		}

		return temp;
	}	

	/**
	 * Equality uses only the name, so two attributes with different labels or flags but the same
	 * name are equal; hashCode is not overridden to match.
	 */
	public boolean equals(Object object)
	{
		boolean equals = false;
		
		if ((object instanceof Attribute) &&
			((Attribute)object).getName().equals(getName()))
		{
			equals = true;
		}
		
		return equals;
	}
}
