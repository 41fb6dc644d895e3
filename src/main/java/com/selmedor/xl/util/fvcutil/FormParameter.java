/*
 * Holds one field name and the value to set for it.
 */
package com.selmedor.xl.util.fvcutil;

/**
 * A form field of the form version tool's properties file and the value to set in it on every
 * converted form instance; ParentFormParameter and ChildFormParameter say which form it goes to.
 */
public class FormParameter
{
	private String name;
	private String value;

	/**
	 * Leaves name and value null. The class has no setters, so only the two-argument constructor
	 * fills them.
	 */
	public FormParameter()
	{
	}

	public FormParameter(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
