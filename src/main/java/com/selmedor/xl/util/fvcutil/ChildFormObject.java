package com.selmedor.xl.util.fvcutil;

/**
 * Holds one child-form column value, keyed by its child table definition key and the data key of
 * its row.
 */
public class ChildFormObject
{
	public ChildFormObject(int definitionKey, String columnName,
			String dataValue,int dataKey) {
		super();
		this.definitionKey = definitionKey;
		this.columnName = columnName;
		this.dataValue = dataValue;
		this.dataKey = dataKey;
	}
	private int definitionKey; 
	private String columnName;
	private String dataValue;
	private int dataKey;
	
	/**
	 * @return the definitionKey
	 */
	public int getDefinitionKey() {
		return definitionKey;
	}
	/**
	 * @param definitionKey the definitionKey to set
	 */
	public void setDefinitionKey(int definitionKey) {
		this.definitionKey = definitionKey;
	}
	/**
	 * @return the columnName
	 */
	public String getColumnName() {
		return columnName;
	}
	/**
	 * @param columnName the columnName to set
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	/**
	 * @return the dataValue
	 */
	public String getDataValue() {
		return dataValue;
	}
	/**
	 * @param dataValue the dataValue to set
	 */
	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}
	



	/**
	 * @return the dataKey
	 */
	public int getDataKey() {
		return dataKey;
	}
	/**
	 * @param dataKey the dataKey to set
	 */
	public void setDataKeyList(int dataKey) {
		this.dataKey = dataKey;
	}
	
	
	
	/**
	 * Renders the column name, both keys and the value on one line, intended for logging.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("Column Name : "+columnName+", ");
		buffer.append("Child Table Def. Key : "+definitionKey+", ");
		buffer.append("Child Table Data Key : "+dataKey+", ");
		buffer.append("Data Value : "+dataValue);
		return new String(buffer);
	}
	
	
	
	
	
	
}
