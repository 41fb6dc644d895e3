package com.selmedor.xl.util.fvcutil;

/**
 * Class which represents a parent form parameter for a process definition
 *  
 */
public class ParentFormParameter extends FormParameter 
{
	/**
	 * Default Constructor
	 */
	public ParentFormParameter() 
	{
	}

	/**
	 * Only stores the name and value; FormParameter has no operation field of its own.
	 */
	public ParentFormParameter(String name, String value)
    {
		super(name, value);
	}
	
	/**
	 * Returns the String representation of the ParentFormParameter
	 * 
	 * @return String representation of the ParentFormParameter
	 */
	public String toString()
    {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("Parent Parameter: Name => "+ this.getName() + " , " 
							+ "Value => "+ this.getValue());
		return new String(buffer);
	}
}
