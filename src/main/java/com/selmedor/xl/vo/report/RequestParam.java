package com.selmedor.xl.vo.report;

import java.io.Serializable;

/**
 * Serializable name, value and column triple for one request parameter of a clickable return
 * column's link.
 */
public class RequestParam implements Serializable{
	
	private String paramName;
	private String value;
	private String column;

	/**
	 * The no-arg constructor starts all fields empty, not null; the three-argument one stores
	 * whatever it is given.
	 */
	public RequestParam() {
		super();
		this.paramName = new String();
		this.value = new String();
		this.column = new String();
	}

	public RequestParam(String paramName, String value, String column) {
		super();
		this.paramName = paramName;
		this.value = value;
		this.column = column;
	}
	
	/**
	 * @return Returns the paramName.
	 */
	public String getParamName() {
		return paramName;
	}
	/**
	 * @param paramName The paramName to set.
	 */
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	/**
	 * @return Returns the column.
	 */
	public String getColumn() {
		return column;
	}
	/**
	 * @param column The column to set.
	 */
	public void setColumn(String column) {
		this.column = column;
	}
	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
