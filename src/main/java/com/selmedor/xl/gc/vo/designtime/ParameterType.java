/*
 * Describes one provider parameter: name, type, datatype, label, size, description, current value,
 * display settings, flags, and an optional list of allowed values. Several getters declare
 * ProviderRegistrationException even though they only return a field, so callers must still catch
 * or rethrow it. Fields are declared between methods, but all are ordinary instance fields with
 * their initial values.
 */
package com.selmedor.xl.gc.vo.designtime;

import com.selmedor.xl.gc.exception.ProviderRegistrationException;

import java.io.Serializable;
import java.util.ArrayList;

public class ParameterType implements Serializable{
	private String datatype;
	
	private String name;
	private String type;
	private String strValue;
	private String description;

	public String getDatatype() throws ProviderRegistrationException {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() throws ProviderRegistrationException {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() throws ProviderRegistrationException {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public ArrayList getValidValueList() throws ProviderRegistrationException {
		return validValueList;
	}

	
	public void setValidValueList(ArrayList validValueList) {
		this.validValueList = validValueList;
	}
	
	/**
	 * Creates the list on first use, so getValidValueList returns null until a value is added or
	 * set. Duplicates are kept.
	 */
	public void addValidValuesToParameter(String value){
		if (validValueList==null)
			validValueList = new ArrayList();
		validValueList.add(value);
	}

	

	/**
	 * Covers only name, datatype, encrypted and type. For example, a parameter named host with
	 * datatype String and no type gives "name: host, datatype: String, encrypted: false, type:
	 * null. \n ".
	 */
	public String toString(){
		return "name: "+name+
						", datatype: "+datatype+
						", encrypted: "+encrypted+
						", type: "+type+". \n ";
	}
	
//Method associated with the Adapter Parameter being Encrypted or Not
	public boolean getEncrypted () throws ProviderRegistrationException {
		return encrypted;
	}
	public void setEncrypted (boolean encrypted) {
		this.encrypted = encrypted;
	}
	
//	Method associated with the Adapter Parameter being Required or Not
	public boolean getRequired () throws ProviderRegistrationException {
		return required;
	}
	public void setRequired (boolean required) {
		this.required = required;
	}
	public String getLabel()
	{
		return label;
	}
	public void setLabel(String label)
	{
		this.label = label;
	}
	public String getSize() throws ProviderRegistrationException {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getStrValue() {
		return strValue;
	}
	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}
	
	/**
	 * Both flags default to false, and size stays null until set.
	 */
	private boolean required = false;
	private String label;
	
	private String size;
	private boolean encrypted =false;
	private ArrayList validValueList;
	
	public String getDataLength() {
		return dataLength;
	}
	public void setDataLength(String dataLength) {
		this.dataLength = dataLength;
	}
	public String getDisplayComponentType() {
		return displayComponentType;
	}
	public void setDisplayComponentType(String displayComponentType) {
		this.displayComponentType = displayComponentType;
	}
	/**
	 * The display type defaults to "TextField" and the data length to "200", which is kept as a
	 * string, not a number.
	 */
	private String  displayComponentType = "TextField";
	private String dataLength = "200";
	
}
