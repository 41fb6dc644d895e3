package com.selmedor.xl.util.metadata;

/*
 * This class handles the meta data for the Update Profile forms.
 * 
 *
 */
public class ProfileMetaData extends MetaData
{
	//XML tags 
	static final String ORGANIZATION = "organization";
	/**
	 * Stored as text; ProfileMetaData has no getter that parses it.
	 */
	static final String DEFAULT = "default";
	static final String USER_FORM_TAG = "UserForm";
	static final String APPROVAL_FORM_TAG = "ApprovalForm";
	static final String INCLUDE_USER_FORM_FIELDS = "includeUserFormFields"; 
	
	private FormMetaData fUserForm = null;
	private FormMetaData fApprovalForm = null;
	
	/** Class constrcutor
	 */
	public ProfileMetaData()
	{
		//Set default values
		setProperty(ORGANIZATION, "");
		// Empty organization by default, so profiles added without one all go under the "" key and
		// replace each other.
		setProperty(DEFAULT, "false");
	}

	/**
	* Returns the name of the organization for this profile update meta data.
	*
	* @return  name of the organization
	*/
	public String getOrganization()
	{
		return getProperty(ORGANIZATION);
	}
	
	/**
	* Returns the meta data for the user form.
	*
	* @return user form meta data
	*/
	public FormMetaData getUserForm()
	{
		return this.fUserForm;
	}
	
	/**
	* Returns the meta data for the approval profile update form.
	*
	* @return approval form meta data
	*/
	public FormMetaData getApprovalForm()
	{
		return this.fApprovalForm;
	}
	
	/**
	 * Sets the name of the organization for this profile update meta data.
	 *
	 * @param organization  name of the organization
	 */
	public void setOrganization(String organization)
	{
		setProperty(ORGANIZATION,organization);
	}
		
	
	/**
	 * Sets the user's profile update meta data.
	 * 
	 *  
	 * @param userForm  the user form meta data
	 */
	public void setUserForm(FormMetaData userForm)
	{
		this.fUserForm = userForm;
	}
	
	/**
	 * Sets the approval's profile update meta data.
	 * 
	 *  
	 * @param approvalForm  the approval form meta data
	 */
	public void setApprovalForm(FormMetaData approvalForm)
	{
		this.fApprovalForm = approvalForm;
	}
	
	/**
	 * Sets the indication whether the object is used to create the
	 * profile meta data for all organizations that does not have
	 * a specific profile meta data.
	 * 
	 * @param value        <B>true</B> if is the meta data thats applied 
	 * 					  to all organizations that do not have a 
	 * 					  specific profile meta data.
	 */
	public void setDefault(String value)
	{
		setProperty(DEFAULT, value);
	}
	
	/** String value of this object in the format:
	 *  PROFILE META DATA: followed by the properties of this object
	 *
	 * @return this object as a string
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		
		buff.append("PROFILE META DATA: ").append(super.toString()).append("\n");
				
		return buff.toString();
	}
	
	/** String value of this object in the format:
	 *	PROFILE ATTRIBUTES:
	 * 		USER_FORM
	 *			FORM_ATTRIBUTES:
	 * 			LIST OF FORM_ATTRIBUTES( NAME=
	 *			EMAIL:
	 *				ATTRIBUTES_TAG( NAME= MAP= LABEL= VALUE=
	 *					VALID_VALUES_TAG
	 *						VALUE_TAG( LABEL= VALUE=
	 * 		APPROVAL_FORM
	 *			[SAME FORMAT AS ATTRIBUTES FOR FORM]
	 * @return this object as a string
	 */
	public String toStringDetails()
	{
		String indent = "\t\t";
		String retStr = this.toString() + "\n";	
		
		if (getUserForm() != null)
		{
			// The forms add their own indent to the "\t" passed here, so nested lines start two
			// levels deep.
			retStr = retStr + "\t" + "USER " + this.getUserForm().toStringDetails("\t") + "\n";	
		}

		if (getApprovalForm() != null)
		{
			retStr = retStr + "\t" + "APPROVAL " + this.getApprovalForm().toStringDetails("\t") + "\n";	
		}

		return retStr;
	}
}
