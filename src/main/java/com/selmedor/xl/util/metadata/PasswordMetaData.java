package com.selmedor.xl.util.metadata;

/*
* This class is used to store information on password fields that appear 
* on the Xellerate forms. There are two attributes that stores the 
* password information- password and confirm passwrord.
* 
*/
public class PasswordMetaData extends MetaData
{
	//Tags defined in the XML file that are used for the password elements 
	static final String PASSWORD_NAME = "passwordName";
	static final String CONFIRM_NAME = "confirmName";

	/**
	 * Shared references: the copy constructor does not clone these attributes.
	 */
	Attribute fPasswordAttribute = null;
	Attribute fConfirmPasswordAttribute = null;
	
	/*
	 * Class constructor
	 */
	PasswordMetaData()
	{
		//No defaults
	}

	/**
	* Class constructor to be used to create a copy of the default password meta data
	* 
	* @param defaultPasswordMetaData   the password meta data to copy
	*/
	PasswordMetaData(PasswordMetaData defaultPasswordMetaData)
	{
		// Both fields are copied by reference, so the copy and the source share the same Attribute
		// objects.
		this.fPasswordAttribute = defaultPasswordMetaData.getPasswordAttribute();
		this.fConfirmPasswordAttribute = defaultPasswordMetaData.getConfirmPasswordAttribute();
	}
	
	/** 
	 * Returns the attribute for the password attribute in the form. 
	 * 
	 * @return  password attribute
	 */	
	public Attribute getPasswordAttribute()
	{
		return this.fPasswordAttribute;
	}

	/** 
	 * Returns the attribute for the confirm password attribute in the form. 
	 * 
	 * @return  confirm password attribute
	 */	
	public Attribute getConfirmPasswordAttribute()
	{
		return this.fConfirmPasswordAttribute;
	}
	
	/**
	 * Sets the attribute for the password attribute in the form. 
	 */
	void setPasswordAttribute(Attribute attribute)
	{
		this.fPasswordAttribute = attribute;
	}

	/** 
	 * Sets the attribute for the confirm password attribute in the form. 
	 */	
	void setConfirmPasswordAttribute(Attribute attribute)
	{
		this.fConfirmPasswordAttribute = attribute;
	}
	
	/** String value of this object in the format:
	 * passwordName xxxx   confirmName xxxx
	 * 
	 * @return this object as a string, or null if either attribute is missing
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		String retStr = null;
		
		// Both attributes are needed; if either is missing the result is null instead of a partial
		// string.
		if (this.fPasswordAttribute != null && this.fConfirmPasswordAttribute != null)
		{
			buff.append(PASSWORD_NAME).append(" ");
			buff.append(this.fPasswordAttribute.toString());
			buff.append("   ");
			buff.append(CONFIRM_NAME).append(" ");
			buff.append(this.fConfirmPasswordAttribute.toString());
			
			retStr = buff.toString();
		}
		
		return retStr;
	}
}
