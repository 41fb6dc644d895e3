package com.selmedor.xl.gc.vo.designtime;

import java.io.Serializable;

/**
 *This class is to store the source information of target field.
 *The source may be a source data column, Endpoint, or direct constant value or Lookup table.
 *
 */
public class SourceValue implements Serializable{

	/**
	 * All four source forms start null; nothing stops more than one being set at once.
	 */
	String strValue = null;
	String fieldName =null; 
	String sourceData =null;
	String sourceChDataSetName = null;

	//	This will return the value of constant value source needs to be mapped to the target.
	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}
	public String getStrValue() {
		return strValue;
	}
	
//	This will return the name of source data column to be mapped to the target
	public String getFieldName() {
		return fieldName;
	}
	
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
//	This will return the name of endpoint to be mapped to the target
	public String getSourceData() {
		return sourceData;
	}
	
	public void setSourceData(String sourceData) {
		this.sourceData = sourceData;
	}
	
//	This will return the name of Lookup Table to be mapped to the target
	public String getSourceChDataSetName() {
		return sourceChDataSetName;
	}
	
	public void setSourceChDataSetName(String sourceChDataSetName) {
		this.sourceChDataSetName = sourceChDataSetName;
	}

}
