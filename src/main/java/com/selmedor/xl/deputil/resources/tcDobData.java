/*
 * Holds a key array and a row-version array, stored as given by the constructor and returned by
 * the same references from the getters.
 */
package com.selmedor.xl.deputil.resources;

public class tcDobData {
	private String[] iasDobKeys;
	private String[] iasDobRowvers;
	
	public tcDobData(String[] iasDobKeys,String[] iasDobRowvers)
	{
		this.iasDobKeys=iasDobKeys;
		this.iasDobRowvers=iasDobRowvers;
	}
	
	public String[] getKeys()
	{
		return iasDobKeys;
	}
	
	public String[] getRowvers()
	{
		return iasDobRowvers;
	}
}
