package com.selmedor.xl.util.metadata;

/*
 * This class stores meta data information on attributes that are displayed
 * to the user. The attribute properties, specific to its use on the form,
 * such as whether its read only or whether its optional are stored instances
 * of this class. 
 * 
 */
public class AttributeReference extends MetaData
{
	//XML tags as constants
	static final String OPTIONAL = "optional";
	static final String RECURSIVE = "recursive";
	static final String EDITABLE = "editable";
	static final String ATTRIBUTE_REFERENCE_TAG = "AttributeReference";

	/**
	 * Shared, not copied: references made by the copy constructor point at the same Attribute
	 * instance.
	 */
	Attribute fAttribute = null;
	
	/**
	 * Class constructor
	 */
	public AttributeReference()
	{
		//Initialize defaults
		setProperty(OPTIONAL, "false");
		setProperty(EDITABLE, "false");
		setProperty(RECURSIVE, "false");
	}
	
	/**
	 * Class constructor for the attribute meta data which can be used for
	 * registration meta data
	 * 
	 * @param editableTag   the value for the editable tag for the individual attributes
	 */
	public AttributeReference(String editableTag)
	{
		//Intialize defaults
		setProperty(OPTIONAL, "false");
		// The editable flag comes from the caller; null or any text other than a case-insensitive
		// "true" reads as not editable.
		setProperty(EDITABLE, editableTag);
		setProperty(RECURSIVE, "false");
	}
	
	/**
	 * Class constructor used for form meta data objects
	 * 
	 * @param attributeReference     the attribute meta data for the instance
	 */
	public AttributeReference(AttributeReference attributeReference)
	{
		// The copy shares the Attribute object but gets its own flag values, so changing a copy's
		// flags leaves the source unchanged.
		this.fAttribute = attributeReference.getAttribute();
		setProperty(OPTIONAL, attributeReference.getProperty(OPTIONAL));
		setProperty(EDITABLE, attributeReference.getProperty(EDITABLE));
		setProperty(RECURSIVE, attributeReference.getProperty(RECURSIVE));
	}
	
	/**
	 * Returns <B>true</B> if the attribute is optional; returns <B>false</B> if the
	 * attribute is required.
	 * 
	 * @return if the attribute is optional
	 */
	public boolean isOptional()
	{
		boolean optional = false;
		
		String optionalProperty = super.getProperty(OPTIONAL);
		
		if ((optionalProperty != null) &&
			(optionalProperty.compareToIgnoreCase("true") == 0))
			optional = true;
		
		return optional;
	}
	
	/**
	 * Returns <B>true</B>if the attribute in editable; else returns <B>false</B> 
	 * if the attribute is read only.
	 * 
	 * @return if the attribute is editable
	 */
	public boolean isEditable()
	{
		boolean editable = false;
		
		String editableProperty = super.getProperty(EDITABLE);
		
		if ((editableProperty != null) &&
			(editableProperty.compareToIgnoreCase("true") == 0))
			editable = true;
		
		return editable;
	}

	/**
	 * Returns <B>true</B>if the attribute is marked as recursive; else will return <B>false</B> .
	 * 
	 * @return if the attribute is recursive
	 */
	public boolean isRecursive()
	{
		boolean recursive = false;
		
		String recursiveProperty = super.getProperty(RECURSIVE);
		
		if ((recursiveProperty != null) &&
			(recursiveProperty.compareToIgnoreCase("true") == 0))
			recursive = true;
		
		return recursive;
	}
	
	/**
	 * Returns the attribute meta data attribute.
	 * 
	 * @return meta data for the attribute
	 */
	public Attribute getAttribute()
	{
		return fAttribute;
	}
	
	/**
	 * Method sets the meta data for the attribute
	 * 
	 * @param attribute  the meta data for the individual attribute
	 */
	void setAttribute(Attribute attribute)
	{
		this.fAttribute = attribute;
	}
	
	/**
	 * Equals is based on the attribute name, so references that differ only
	 * in their properties, such as readonly, are equal.
	 */
	public boolean equals(Object object)
	{
		boolean equals = false;
		
		// A reference without an attribute never equals anything, including itself.
		if (fAttribute != null)
		{
			if (object instanceof AttributeReference)
			{
				AttributeReference attributeReference = (AttributeReference)object;
				
				// Throws NullPointerException if the other reference has no attribute set;
				// hashCode is not overridden to match.
				if (attributeReference.getAttribute().getName().equals(this.getAttribute().getName()))
					equals = true;
			}
		}
		return equals;
	}
		
	/**
	 * Returns a string representation of the meta data for the attribute.
	 * 
	 * @return string representation of the metadata for the attribute.
	 */
	public String toString()
	{
		String label = "";
		
		// Throws NullPointerException when no attribute has been set.
		return fAttribute.toString() + " " + super.toString();
	}
}
