package com.selmedor.xl.gc.vo.designtime;

/**
 * Metadata source for the parent table and any child tables of a schema.
 */
public interface OIMSchema {
	
//	returns a list of attributes for the Parent Table
	public Attribute[] getParentMetadata();


//	returns the possible ChildTables if any table supports Multiple Child Tables
	public String[] getPossibleChildren();

	
//	receives the child table name and returns the column details
	public Attribute[] getChildMetadata(String s);
}
