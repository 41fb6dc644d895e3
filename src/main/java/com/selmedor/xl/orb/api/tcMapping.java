/*
 * Holds one name/value string pair in public mutable fields; clone returns a copy whose fields
 * refer to new String instances, with null fields kept null.
 */
package com.selmedor.xl.orb.api;

public final class tcMapping implements Cloneable
{


	public String	name;
	public String	value;


	public tcMapping()
	{
	}


	public tcMapping(String asName, String asValue)
	{
		name = asName;
		value = asValue;
	}


	public Object clone()
	{
		try
		{
			tcMapping newMapping = ((tcMapping) super.clone());

			if (name != null)
				newMapping.name = new String(name);
			if (value != null)
				newMapping.value = new String(value);
			return newMapping;
		}
		catch (CloneNotSupportedException e)
		{
			// this should never happen
			throw new Error(e.getMessage());
		}
	}
}
