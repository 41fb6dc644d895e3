package com.selmedor.xl.util.metadata;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*
 * This class stores information for for Form Management based on the xml meta data.
 * How the metadata is acquired is independent of this class.
 *
 */
public class FormManagementMetaData extends MetaData
{
	//Logger
	private static Logger logger = Logger.getLogger("Xellerate.Database");

	//Single instance of this object
	private static FormManagementMetaData fgInstance = null;
	
	//Map of all attributes with key the name of the attribute
	private HashMap fAttributesMap = null;

	//Map of all forms with the key being the name of the form
	private HashMap fFormsMap = null;

	//Map of each registration meta data object with the key as the organization
	private HashMap fRegistrationMetaDataMap = null;
	
	//Map of each profile meta data object with the key as the organization
	private HashMap fProfileMetaDataMap = null;
	
	//The default registration form meta data
	private RegistrationMetaData fDefaultRegistrationMetaData = null;
	
	//The default profile meta data
	private ProfileMetaData fDefaultProfileMetaData = null;
		

	/**
	  * Class constructor; the XML manager populates this object from the meta data string.
	  */
	public FormManagementMetaData(String xmlString)
	{
		// The manager fills this object through the package-private add and set methods during
		// construction; the reference itself is not kept.
		XMLMetaDataManager xmlManager = new XMLMetaDataManager(this, xmlString);
	}

	/**
	  * Returns a single instance of this class.
	  *
	  * @return instance of this class.
	  */
	public synchronized static FormManagementMetaData getInstance()
	{
		// Synchronized so only one thread reads and parses the meta data; the first result, even
		// one built from a null string, is kept for the life of the class.
		if (fgInstance == null)
		{
			String metaDataContent = FormManagementMetaData.getMetaDataAsString();
			fgInstance = new FormManagementMetaData(metaDataContent);
		}
		
		return fgInstance;
	}
	
	/**
	  * Returns form managment meta data as a string.
	  *
	  * @return meta data as a string, or null if it could not be read
	  */
	public static String getMetaDataAsString()
	{
		String metaDataContent = null;
		
		try
		{
			// Any failure, including Errors, is logged and turned into a null return instead of
			// being thrown.
			metaDataContent = XMLMetaDataManager.readMetaData();
		}
		catch(Throwable throwable)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"FormManagementMetaData/getMetaDataAsString",
				throwable.getMessage()), throwable);
			metaDataContent = null;
		}

		return metaDataContent;
	}
	
	/**
	* Returns all the attributes from the metadata.
	*
	* @return meta data for all defined attributes
	*/
	public List getAttributes()
	{
		// Returns a fresh list each call, so callers can modify it without touching the map; null
		// if no attribute was ever added.
		if (fAttributesMap != null)
			return (new ArrayList(fAttributesMap.values()));
		else
			return null;
	}
					
	/**
	* Returns all the attributes from the metadata that are mapped to a Xellerate field.
	*
	* @return meta data for all mapped attributes
	*/
	public List getMappedAttributes()
	{
		ArrayList filteredMap = null;
		
		if (fAttributesMap != null)
		{
			filteredMap = new ArrayList();
			Collection availableAttributes = fAttributesMap.values();
			
			for (Iterator i=availableAttributes.iterator(); i.hasNext();)
			{
				Attribute attr = (Attribute)i.next();
				
				// An attribute counts as mapped when its map string is not blank after trimming; "
				// " is treated as unmapped.
				if (attr.getMap().trim().length() != 0)
					filteredMap.add(attr);
			}
		}
		
		// Null, not an empty list, when no attributes are loaded.
		return filteredMap;
	}

	/**
	* Returns the attribute meta data for the defined attribute name.
	*
	* @return meta data for the attribute
	*/
	public Attribute getAttribute(String name)
	{
		if (fAttributesMap != null)
			return (Attribute)fAttributesMap.get(name);
		else
			return null;
	}

	/**
	* Returns the form meta data for the defined form name.
	*
	* @return meta data for the form
	*/
	public FormMetaData getForm(String name)
	{
		if (fFormsMap != null)
			return (FormMetaData)fFormsMap.get(name);
		else
			return null;
	}

	/**
	* Returns all meta data for the forms defined.
	*
	* @return meta data for the form
	*/
	public List getForms()
	{
		if (fFormsMap != null)
			return (new ArrayList(fFormsMap.values()));
		else
			return null;
	}


	/**
	* Returns the registration meta data for the defined organization name.
	*
	* @return meta data for the registration form
	*/
	public RegistrationMetaData getRegistrationMetaData(String organizationName)
	{
		if (fRegistrationMetaDataMap != null)
			return (RegistrationMetaData)fRegistrationMetaDataMap.get(organizationName);
		else
			return null;
	}	
	
	/**
	* Returns the default registration meta data.
	*
	* @return meta data for the registration form
	*/
	public RegistrationMetaData getDefaultRegistrationMetaData()
	{
		// Null unless the loader set a default; callers fall back to this when
		// getRegistrationMetaData returns null for an organization.
		return this.fDefaultRegistrationMetaData;
	}

	/**
	* Returns all the registration meta data.
	*
	* @return meta data for all the regisistration forms
	*/
	private List getAllRegistrationMetaData()
	{
		if (fRegistrationMetaDataMap != null)	
			return new ArrayList(fRegistrationMetaDataMap.values());
		else
			return null;
	}	
	
	/**
	* Returns the profile update meta data for the defined organization name.
	* 
	* @param organizationName  the name of the organization
	*
	* @return meta data for the profile update form
	*/
	public ProfileMetaData getProfileMetaData(String organizationName)
	{
		if (fProfileMetaDataMap != null)
			return (ProfileMetaData)fProfileMetaDataMap.get(organizationName);
		else
			return null;
	}
	
	/**
	* Returns the default profile update meta data for organizations that do not have
	* a specific profile meta data defined.
	*
	* @return meta data for the default profile meta data
	*/
	public ProfileMetaData getDefaultProfileMetaData()
	{
		return this.fDefaultProfileMetaData;
	}	
		
	/**
	* Returns all the profile update data.
	*
	* @return meta data for all the profile update forms
	*/
	private List getAllProfileMetaData()
	{
		if (fProfileMetaDataMap != null)
			return new ArrayList(fProfileMetaDataMap.values());
		else
			return null;
	}	
	
	/**
	* Sets the default profile meta data.
	*
	* @param profileMetaData the default meta data thats applied if a specific profile meta data is not provided
	*/
	void setDefaultProfileMetaData(ProfileMetaData profileMetaData)
	{
		this.fDefaultProfileMetaData = profileMetaData;
	}

	/**
	* Sets the default registration meta data.
	*
	* @param registrationMetaData the default meta data thats applied if a specific registration meta data is not provided
	*/
	void setDefaultRegistrationMetaData(RegistrationMetaData registrationMetaData)
	{
		this.fDefaultRegistrationMetaData = registrationMetaData;
	}
	
	/**
	* Method to add an registration form meta data obgject to the variable holding all registration meta data.
	* 
	* 
	* @param registrationMetaData     meta data for the registration form
	*/
	void addRegistrationMetaData(RegistrationMetaData registrationMetaData)
	{
		if (registrationMetaData != null)
		{
			if (fRegistrationMetaDataMap == null)
				fRegistrationMetaDataMap = new HashMap();
			
			// Keyed by organization, so a later entry for the same organization replaces an
			// earlier one.
			fRegistrationMetaDataMap.put(registrationMetaData.getOrganization(), registrationMetaData);
		}
	}

	/**
	* Method to add an profile form meta data obgject to the variable holding all profile form meta data.
	* 
	* 
	* @param profileMetaData     meta data for the profile form
	*/
	void addProfileMetaData(ProfileMetaData profileMetaData)
	{
		if (profileMetaData != null)
		{
			if (fProfileMetaDataMap == null)
				fProfileMetaDataMap = new HashMap();
			
			fProfileMetaDataMap.put(profileMetaData.getOrganization(), profileMetaData);
		}
	}

	/**
	* Method to add an individual attribute to the map of all attributes.
	* 
	* @param attribute     meta data for the attribute
	*/
	void addAttribute(Attribute attribute)
	{
		if (attribute != null)
		{
			if (fAttributesMap == null)
				fAttributesMap = new HashMap();
			
			// Keyed by name; a second attribute with the same name replaces the first.
			fAttributesMap.put(attribute.getName(), attribute);
		}
	}

	/**
	* Method to add a form meta data object to the map of all forms.
	* 
	* @param formMetaData     meta data for the from
	*/
	void addForm(FormMetaData formMetaData)
	{
		if (formMetaData != null)
		{
			if (fFormsMap == null)
				fFormsMap = new HashMap();
			
			// A repeated form name replaces the earlier form object in the map.
			fFormsMap.put(formMetaData.getName(), formMetaData);
		}
	}

	/**
	* Method to add a map of attributes to the map of all attributes.
	* 
	* @param attributesMap     meta data for the attributes
	*/
	void addAttributes(HashMap attributesMap)
	{
		if (attributesMap != null)
		{
			if (fAttributesMap == null)
				fAttributesMap = new HashMap();
			
			// putAll overwrites existing entries that have the same keys.
			fAttributesMap.putAll(attributesMap);
		}
	}

	/**
	* Method to add a form meta data object to the map of all registration forms.
	* 
	* @param registrationMetaDataMap     meta data for the from
	*/
	void addRegistrationMetaData(HashMap registrationMetaDataMap)
	{
		if (registrationMetaDataMap != null)
		{
			if (fRegistrationMetaDataMap == null)
				fRegistrationMetaDataMap = new HashMap();
			
			fRegistrationMetaDataMap.putAll(registrationMetaDataMap);
		}
	}

	/**
	* Method to add a form meta data object to the map of all profile forms.
	* 
	* @param profileMetaDataMap     meta data for the profile form
	*/
	void addProfileMetaData(HashMap profileMetaDataMap)
	{
		if (profileMetaDataMap != null)
		{
			if (fProfileMetaDataMap == null)
				fProfileMetaDataMap = new HashMap();
			
			fProfileMetaDataMap.putAll(profileMetaDataMap);
		}
	}

	/**
	* Method to add a form meta data object to the map of all forms.
	* 
	* @param formsMetaDataMap     meta data for the forms
	*/
	void addFormsMetaData(HashMap formsMetaDataMap)
	{
		if (formsMetaDataMap != null)
		{
			if (fFormsMap == null)
				fFormsMap = new HashMap();
			
			fFormsMap.putAll(formsMetaDataMap);
		}
	}
	
	/**
	 * String value of this object in the format:
	 * 
	 * FORM MANAEGEMENT META DATA:
	 *      LIST OF ATTRIBUES USED ACROSS ALL FORMS
	 * 		LIST OF FORMS
	 *      LIST OF REGISTRATION DATA
	 *      LIST OF PROFILE DATA
	 *
	 * @return this object as a string
	 */
	public String toStringDetails()
	{
		StringBuffer buff = new StringBuffer(2048);
		
		List attributes = getAttributes();
				
		buff.append("FORM MANAGEMENT META DATA:\n");
		buff.append("ATTRIBUTES:\n");
		
		// Throws NullPointerException when no attributes, forms, registrations or profiles were
		// loaded, because the getters return null for empty maps.
		Iterator attribute_iterator = attributes.iterator();
			
		while (attribute_iterator.hasNext())
		{
			buff.append("\t").append(((Attribute)attribute_iterator.next()).toStringDetails());
		}			
		
		buff.append("\n");
		
		List formList = getForms();
		Iterator forms_iterator = formList.iterator();

		while (forms_iterator.hasNext())
		{
			buff.append(((FormMetaData)forms_iterator.next()).toStringDetails(""));
			buff.append("\n");
			
		}

		List registrationList = getAllRegistrationMetaData();
		Iterator registration_iterator = registrationList.iterator();

		while (registration_iterator.hasNext())
		{
			buff.append(((RegistrationMetaData)registration_iterator.next()).toStringDetails());
			buff.append("\n");
		}			
		
		List profileList = getAllProfileMetaData();
		Iterator profile_iterator = profileList.iterator();

		while (profile_iterator.hasNext())
		{
			buff.append(((ProfileMetaData)profile_iterator.next()).toStringDetails());
			buff.append("\n");
		}							
			
		return buff.toString();
	}
	
	// Prints the loaded meta data.
	public static void main(String[] args)
	{
		FormManagementMetaData metaData;
		
		try
		{
			// getInstance does not throw MetaDataParseException for a read failure; a null meta
			// data string reaches the constructor instead.
			metaData = FormManagementMetaData.getInstance();
			List attributes = metaData.getAttributes();
			
			System.out.println("FORM MANAGEMENT META DATA:\n");
			System.out.println("ATTRIBUTES:\n");
			
			// A null attribute list here ends in NullPointerException, which this catch does not
			// handle.
			Iterator attribute_iterator = attributes.iterator();
			
			while (attribute_iterator.hasNext())
			{
				System.out.println("\t" + ((Attribute)attribute_iterator.next()).toStringDetails());
			}			
			
			System.out.println("");
			
			List formList = metaData.getForms();
			Iterator forms_iterator = formList.iterator();

			while (forms_iterator.hasNext())
			{
				System.out.println(((FormMetaData)forms_iterator.next()).toStringDetails(""));
				
			}

			List registrationList = metaData.getAllRegistrationMetaData();
			Iterator registration_iterator = registrationList.iterator();

			while (registration_iterator.hasNext())
			{
				System.out.println(((RegistrationMetaData)registration_iterator.next()).toStringDetails());
			}			

			List profileList = metaData.getAllProfileMetaData();
			Iterator profile_iterator = profileList.iterator();

			while (profile_iterator.hasNext())
			{
				System.out.println(((ProfileMetaData)profile_iterator.next()).toStringDetails());
			}							
		}
		catch(MetaDataParseException mdpe)
		{
			System.out.println(mdpe.getMessage());
			mdpe.printStackTrace();		
		}
	}
}
