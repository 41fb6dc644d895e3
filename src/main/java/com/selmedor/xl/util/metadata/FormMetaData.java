package com.selmedor.xl.util.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
* This class is the container class to store the Registration and Update profile form
* meta data information.
*
*/
public class FormMetaData extends MetaData
{
	//XML tag as constant
	static final String NAME = "name";

	/**
	 * Holds AttributeReference objects; null until attributes are set or copied.
	 */
	private List fFormAttributes = null;
	private Attribute fEmailAttribute = null;
	private PasswordMetaData fPasswordMetaData = null;
	
	/**
	 * Class constructor
	 * 
	 */
	FormMetaData()
	{
		//Set defaults for attributew
		setProperty(NAME, "");
	}

	/**
	* Class constructor that creates a copy of the given form meta data.
	* 
	* @param formMetaData   the form meta data to copy
	*/
	FormMetaData(FormMetaData formMetaData)
	{
		//Set the mame of the form
		this.setName(formMetaData.getName());
		
		//Add all the AttributeReferences from the parameter form into this object.
		if (formMetaData.getAttributes() != null)
		{
			// The copy gets its own list and its own AttributeReference objects, while the
			// referenced Attribute objects stay shared.
			if (fFormAttributes == null)
				fFormAttributes = new ArrayList();
			
			Iterator attributesIterator = formMetaData.getAttributes().iterator();
			
			while (attributesIterator.hasNext())
			{
				AttributeReference attributReference = (AttributeReference)attributesIterator.next();
				//Create a new Attribute Reference object and popultate it with data from the parameter object.
				AttributeReference attributeReferenceCopy = new AttributeReference(attributReference); 
				fFormAttributes.add(attributeReferenceCopy);
			}
		}

		if (formMetaData.getPasswordMetaData() != null)
		{
			//Create a new copy of the password meta object
			this.fPasswordMetaData = new PasswordMetaData(formMetaData.getPasswordMetaData());
		}
		
		if (formMetaData.getEmailAttribute() != null)
		{
			// The email attribute is shared, not copied.
			this.fEmailAttribute = formMetaData.getEmailAttribute();
		}
	}	
	
	/**
	 * Returns the name of the form for the registration and/or profile update
	 * form meta data.
	 *
	 * @return  name of the form
	 */
	public String getName()
	{
		return getProperty(NAME);
	}
	
	/**
	* Returns the meta data for the password attributes.
	*
	* @return password meta data or null if password meta was not defined
	*         for this form
	*/
	public PasswordMetaData getPasswordMetaData()
	{
		return fPasswordMetaData;
	}

	/**
	* Returns the meta data for the email attribute
	*
	* @return email meta data or null if email attribute was not defined
	*         for this form
	*/
	public Attribute getEmailAttribute()
	{
		return fEmailAttribute;
	}
	
	/**
	* Returns a list of attributes that are part of this form.
	*
	* @return list of attributes for the form
	*/
	public List getAttributes()
	{
		return fFormAttributes;
	}

	/**
	* Sets the attribute meta data.
	*
	* @param emailAttribute  meta data for the attribute
	*/
	void setEmailAttribute(Attribute emailAttribute)
	{
		fEmailAttribute = emailAttribute;
	}

	/**
	* Sets password meta data for the password attributes.
	*
	* @param passwordMetaData  meta data for password fields
	*/
	void setPasswordMetaData(PasswordMetaData passwordMetaData)
	{
		fPasswordMetaData = passwordMetaData; 
	}
	
	/**
	 * Sets the name of the form.
	 *
	 * @param name  name of the form
	 */
	void setName(String name)
	{
		setProperty(NAME,name);
	}	
	
	/**
	* Method to set the attributes property of the form.
	*
	* @param attributeReferences   list of attributes used on the form
	*/
	void setAttributes(List attributeReferences)
	{
		if (attributeReferences != null)
		{
			if (fFormAttributes == null)
				fFormAttributes = new ArrayList();
			
			// Appends to any existing list, so resetFormAttributes must run first when a form name
			// repeats, or the attributes double up.
			fFormAttributes.addAll(attributeReferences);
		}
	}
	
	/**
	* Method to reset the form attributes variable if there multiple forms by the
	* same name. The repeated forms will reset the attributes.
	*/
	void resetFormAttributes()
	{
		if (fFormAttributes != null)
		{
			// Clears in place, so every holder of the list returned by getAttributes sees it
			// empty.
			fFormAttributes.clear();
		}
	}
	
	/** String value of this object in the format: FORM: NAME: xxxx
	 * @return this object as a string
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		
		buff.append("FORM: ");
		buff.append("NAME: ").append(this.getName());
	
		return buff.toString();
	}
	
	/** String value of this form meta data  in the format:
	 *
	 * FORM: 
	 *		NAME: 
	 *		FORM_ATTRIBUTES:
	 *			LIST OF FORM_ATTRIBUTES( NAME=
	 *		[if PASSWORD META DATA EXISTS]
	 *		PASSWORD META DATA: passwordName= confirmName=
	 *		[if EMAIL_ATTRIBUTE exists]
	 *		EMAIL:
	 *			ATTRIBUTES_TAG( NAME= LABEL= VALUE=
	 *				VALID_VALUES_TAG
	 *					VALUE_TAG( LABEL= VALUE=
	 *
	 *
	 * @return this object as a string
	 */
	public String toStringDetails(String indent)
	{
		String newIndent = indent + "\t\t";
		String retStr = "FORM : \n";	
		
		retStr = retStr + indent + "\t" + super.toString() + "\n";
		retStr = retStr + indent + "\t" + "FORM ATTRIBUTES: " + "\n";
		// Throws NullPointerException when the form has no attributes, since the list is still
		// null.
		retStr = retStr + toStringAttrReferences(fFormAttributes, indent + newIndent);
		
		if (getPasswordMetaData() != null)
		{
			retStr = retStr + indent + "\t" + "PASSWORD META DATA: " + "\n";
			// Prints "null" when only one of the two password attributes is set.
			retStr = retStr + indent + newIndent + getPasswordMetaData().toString() + "\n";
		}

		if (getEmailAttribute() != null)
		{
			retStr = retStr + indent + "\t" + "EMAIL " + "\n";
			retStr = retStr + indent + newIndent + getEmailAttribute().toStringDetails() + "\n";
		}
		
		return retStr;
	}
	
	private String toStringAttrReferences(List attributeReferences, String indent)
	{
		Iterator references_iterator = attributeReferences.iterator();
		String temp = new String("");
		AttributeReference attributeReference;
			
		while (references_iterator.hasNext())
		{
			attributeReference = (AttributeReference)references_iterator.next();
			temp = temp + indent + attributeReference.toString() + "\n";
		}			

		return temp;
	}
}
