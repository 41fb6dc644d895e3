/*
 * Describes a field by name, type, size, default, order and flags, and can hold child attributes
 * when marked multi-valued. Children go in through add, which only takes effect once the
 * multi-valued flag is on. copyBasicAttributes copies the scalar settings from another attribute.
 */
package com.selmedor.xl.gc.vo.designtime;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data structure describing a single attribute, optionally multi-valued with child attributes.
 *
 */
public class Attribute implements Serializable {
	
	private String strName;
	/**
	 * The type defaults to "String" and the size to 100 until a setter overrides them.
	 */
	private String strType = "String";
	private int strSize = 100;
	private String strDefaultValue;
	private String strOrder;
	private boolean blRequired = false;
	private boolean blEncrypted = false;
	private boolean blPassword = false;
	
	private boolean isMultiValued = false;
	
	private ArrayList childDataFields;
	private String formName;
	/**
	 * Starts as an empty list so addValidation works without a prior setter. If setValidationList
	 * replaces it with null, addValidation throws NullPointerException.
	 */
	private ArrayList validationList = new ArrayList();
	
	public void setStrSize(int _strSize) {
		strSize = _strSize;	
	}

	public int getStrSize() {
		return strSize;
	}

	public void setRequired(boolean _blRequired)	{
		blRequired = _blRequired;
	}

	public boolean getRequired()	{
		return blRequired;
	}

	public void setEncrypted(boolean _blEncrypted)	{
		blEncrypted = _blEncrypted;
	}

	public boolean getEncrypted()	{
		return blEncrypted;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrDefaultValue() {
		return strDefaultValue;
	}

	public void setStrDefaultValue(String strDefaultValue) {
		this.strDefaultValue = strDefaultValue;
	}

	public String getStrType() {
		return strType;
	}

	public void setStrType(String strType) {
		this.strType = strType;
	}
	public String getStrOrder() {
		return strOrder;
	}

	public void setStrOrder(String strOrder) {
		this.strOrder = strOrder;
	}

	public ArrayList getValidationList() {
		return validationList;
	}

	public void setValidationList(ArrayList validationList) {
		this.validationList = validationList;
	}

	public void addValidation(Validation val){
		
		validationList.add(val);
	}
	
	public ArrayList getChildDataFields() {
		return childDataFields;
	}

	public void setChildDataFields(ArrayList childDataFields) {
		this.childDataFields = childDataFields;
	}
	
	public boolean isMultiValued() {
		return isMultiValued;
	}

	public void setMultiValued(boolean isMultiValued) {
		this.isMultiValued = isMultiValued;
	}
	
	public void setMultiValued(){
		isMultiValued = true;
	}
	/**
	 * Call setMultiValued first, or the child is silently dropped. The child list is created on
	 * the first accepted add, so getChildDataFields returns null until then.
	 */
	public void add(Attribute attr) {
		if (isMultiValued){
			if (childDataFields == null){
				childDataFields = new ArrayList();
			}
			childDataFields.add(attr);
		}
	}
	
	/**
	 * Copies the name, type, size, default and order, plus the required, encrypted, multi-valued
	 * and password flags. Child fields, form name and validations keep the values they already had
	 * on this object.
	 */
	public void copyBasicAttributes(Attribute other){
		blEncrypted = other.blRequired;
		strName = other.strName;
		strType = other.strType;
		strSize = other.strSize;
		strDefaultValue = other.strDefaultValue;
		strOrder = other.strOrder;
		blRequired = other.blRequired  ;
		blEncrypted = other.blEncrypted;
		isMultiValued = other.isMultiValued; 
		blPassword = other.blPassword;
	}
	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public boolean isBlPassword() {
		return blPassword;
	}

	public void setBlPassword(boolean blPassword) {
		this.blPassword = blPassword;
	}
	

}
