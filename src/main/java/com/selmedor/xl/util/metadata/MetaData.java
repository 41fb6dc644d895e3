package com.selmedor.xl.util.metadata;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

/*
 * Base class for all meta data classes to store properties.
 * 
 *
 */
public class MetaData implements Serializable
{
	/**
	 * Properties rejects null keys and values, so setProperty with null throws
	 * NullPointerException.
	 */
	private Properties fMetaDataProperties = null;
	
	/**
	 * Class constructor
	 */
	public MetaData()
	{
		 fMetaDataProperties = new Properties();
	}

	/**
	* Returns the value of the attribute requested.
	*
	* @param tagName    the name of the XML tag whose vallue is being requested.
	* @return           the value of the meta data property for this object. If no such value exists, null is returned.
	*/
	public String getProperty(String tagName)
	{
		return fMetaDataProperties.getProperty(tagName);
	}
	
	/**
	* Sets the value of the attribute and returns its previous value.
	*
	* @param tagName    	the name of the XML tag whose vallue is being set.
	* @param value      	the new value of the meta data property
	* @return           	the previous value of the meta data property. If no such value existed, null is returned.
	*/
	public String setProperty(String tagName, String value)
	{
		// The cast holds because only strings are stored through this method.
		return (String)fMetaDataProperties.setProperty(tagName, value);
	}

	/**
	* Returns an enumeration of the keys within object.
	*
	* @return enumeration of keys.
	*/	
	Enumeration getPropertyNames()
	{
		// Includes only keys set on this object; Properties iteration order is unspecified, so
		// toString output order can vary.
		return fMetaDataProperties.propertyNames();
	}	
	
	/**
	 * Returns a string representation of this object in the format:
	 *
	 * name: value  label: value  map: value  . . .
	 * 
	 * @return string representation of this meta data object.
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		Enumeration propertyNames = getPropertyNames();
		
		while(propertyNames.hasMoreElements())
		{
			String key = (String)propertyNames.nextElement();
			
			buff.append(key).append(": ");
			// Key and value are separated by ": " and entries by two spaces, as in "name: x
			// label: y  ".
			buff.append(getProperty(key)).append("  ");
		}
		
		return buff.toString();
	}

}
