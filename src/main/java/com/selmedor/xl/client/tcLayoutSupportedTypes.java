/*
 * String labels for recognised column types, covering dates, integers, floats, plain strings,
 * regular expressions and literals.
 */
package com.selmedor.xl.client;

public interface tcLayoutSupportedTypes {

	//set column type for recognised types
	public static final String DATE = "Date";
	public static final String INTEGER = "Integer";
	public static final String REG_EX = "RegEx";
	public static final String STRING = "String";
	public static final String FLOAT="Float";
    public static final String LITERAL = "Literal"; 
	

}
