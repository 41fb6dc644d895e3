package com.selmedor.xl.util.fvcutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds everything read from the properties file that the FVCConvertor needs for one run.
 */
public class FVCParams {
	/**
	 * This class contains the parameters necessary to do the copy of parent and
	 * chile form data between versions
	 * 
	 *  
	 */

	private String formName;

	private String fromVersion;

	private String toVersion;

	private String resourceObject;

	private String childTableName;

	/**
	 * Holds ParentFormParameter and ChildFormParameter entries in file order, and may include null
	 * entries for Child lines with an unknown operation.
	 */
	private List fvcParamList;

	// Field name maps for the different copy scenarios
	private Map PPHashMap = new HashMap(); // Parent to Parent
	// Hashmap;

	private Map PCHashMap = new HashMap(); // Parent to Child Hashmap;

	private Map CCHashMap = new HashMap(); // Child to Child Hashmap;

	/**
	 * Child-to-child maps here are keyed by old field name, with the new name as the value.
	 */
	private Map CDCHashMap = new HashMap(); // Child To Different Child Hashmap;

	private Map CPHashMap = new HashMap(); // Child to Parent Hashmap;

	// Parent to Parent lookup or combo to check box field name map
	private Map PPLookupCheckBoxNameMap = new HashMap();

	/**
	 * Map used to populate the checkBox field for the Child to Parent
	 * lookup or combo to check box scenario.
	 */
	private Map CPLookupCheckBoxNameMap = new HashMap();

	/**
	 * Child field name to constant value; only one child table name is kept, the last
	 * ChildConstant line read.
	 */
	private Map childConstantMap = new HashMap();


	/**
	 * Keyed by the new field name, with the old name as the value, like PPHashMap.
	 */
	private Map multipleParentChildMap = new HashMap();

	/**
	 * Constructor
	 */
	public FVCParams() {
		fvcParamList = new ArrayList();
	}

	/*
	 * @see java.lang.Object#toString
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("Resource Object Name => " + resourceObject + "\n");
		buffer.append("Process Form Name => " + formName + "\n");
		buffer.append("From Version => " + fromVersion + "\n");
		buffer.append("To Version => " + toVersion + "\n");
		return new String(buffer);
	}

	/**
	 * @return Returns the fvcParamList.
	 */
	public List getFvcParamList() {
		return fvcParamList;
	}

	/**
	 * The parameter is stored as given, so a null is kept.
	 */
	public void addToFvcParamList(FormParameter ffp) {
		this.fvcParamList.add(ffp);
	}

	/**
	 * @param fvcParamList
	 *            The fvcParamList to set.
	 */
	public void setFvcParamList(List fvcParamList) {
		this.fvcParamList = fvcParamList;
	}

	/**
	 * @return Returns the formName.
	 */
	public String getFormName() {
		return formName;
	}

	/**
	 * @param formName
	 *            The formName to set.
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}

	/**
	 * @return Returns the fromVersion.
	 */
	public String getFromVersion() {
		return fromVersion;
	}

	/**
	 * @param fromVersion
	 *            The fromVersion to set.
	 */
	public void setFromVersion(String fromVersion) {
		this.fromVersion = fromVersion;
	}

	/**
	 * @return Returns the resourceObject.
	 */
	public String getResourceObject() {
		return resourceObject;
	}

	/**
	 * @param resourceObject
	 *            The resourceObject to set.
	 */
	public void setResourceObject(String resourceObject) {
		this.resourceObject = resourceObject;
	}

	/**
	 * @return Returns the toVersion.
	 */
	public String getToVersion() {
		return toVersion;
	}

	/**
	 * @param toVersion
	 *            The toVersion to set.
	 */
	public void setToVersion(String toVersion) {
		this.toVersion = toVersion;
	}

	/**
	 * @return the PPHashMap
	 */
	public Map getPPHashMap() {
		return PPHashMap;
	}

	/**
	 * @param hashMap
	 *            the PPHashMap to set
	 */
	public void setPPHashMap(Map hashMap) {
		// The map is stored by reference; later puts made by the caller are visible here.
		PPHashMap = hashMap;
	}

	/**
	 * @return the PCHashMap
	 */
	public Map getPCHashMap() {
		return PCHashMap;
	}

	/**
	 * @param hashMap
	 *            the PCHashMap to set
	 */
	public void setPCHashMap(Map hashMap) {
		PCHashMap = hashMap;
	}

	/**
	 * @return the CCHashMap
	 */
	public Map getCCHashMap() {
		return CCHashMap;
	}

	/**
	 * @param hashMap
	 *            the CCHashMap to set
	 */
	public void setCCHashMap(Map hashMap) {
		CCHashMap = hashMap;
	}

	/**
	 * @return the CDCHashMap
	 */
	public Map getCDCHashMap() {
		return CDCHashMap;
	}

	/**
	 * @param hashMap
	 *            the CDCHashMap to set
	 */
	public void setCDCHashMap(Map hashMap) {
		CDCHashMap = hashMap;
	}

	/**
	 * @return the CPHashMap
	 */
	public Map getCPHashMap() {
		return CPHashMap;
	}

	/**
	 * @param hashMap
	 *            the CPHashMap to set
	 */
	public void setCPHashMap(Map hashMap) {
		CPHashMap = hashMap;
	}

	/**
	 * @return the PPLookupCheckBoxNameMap
	 */
	public Map getPPLookupCheckBoxNameMap() {
		return PPLookupCheckBoxNameMap;
	}

	/**
	 * @param hashMap
	 *            the PPLookupCheckBoxNameMap to set
	 */
	public void setPPLookupCheckBoxNameMap(Map hashMap) {
		PPLookupCheckBoxNameMap = hashMap;
	}

	/**
	 * @return the CPLookupCheckBoxNameMap
	 */
	public Map getCPLookupCheckBoxNameMap() {
		return CPLookupCheckBoxNameMap;
	}

	/**
	 * @param map
	 *            the CPLookupCheckBoxNameMap to set
	 */
	public void setCPLookupCheckBoxNameMap(Map map) {
		CPLookupCheckBoxNameMap = map;
	}

	/**
	 * @return the childConstantMap
	 */
	public Map getChildConstantMap() {
		return childConstantMap;
	}

	/**
	 * @param childConstantMap
	 *            the childConstantMap to set
	 */
	public void setChildConstantMap(Map childConstantMap) {
		this.childConstantMap = childConstantMap;
	}

	/**
	 * @return the multipleParentChildMap
	 */
	public Map getMultipleParentChildMap() {
		return multipleParentChildMap;
	}

	/**
	 * @param multipleParentChildMap
	 *            the multipleParentChildMap to set
	 */
	public void setMultipleParentChildMap(Map multipleParentChildMap) {
		this.multipleParentChildMap = multipleParentChildMap;
	}

	/**
	 * @return the childTableName
	 */
	public String getChildTableName() {
		return childTableName;
	}

	/**
	 * @param childTableName
	 *            the childTableName to set
	 */
	public void setChildTableName(String childTableName) {
		this.childTableName = childTableName;
	}

}
