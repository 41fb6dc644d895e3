/*
 * Holds one adapter variable's mapping configuration for workflow tasks. Each list-valued field
 * such as mapTo, itemType, qualifier, ITAssetType and ITAssetProperty has a matching selected
 * string field. Nothing in this class ties a selected value to its list, so callers must keep the
 * pair consistent. All state is plain fields read and written through getters and setters, with no
 * validation and no required call order.
 */
package com.selmedor.xl.vo.workflow;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterMappingDefinition implements java.io.Serializable{
	private String variableKey;
	private String variableName;
	private String variableDataType;
	/**
	 * The five list fields start as empty lists, so their getters never return null unless a
	 * setter has stored null. Each getter hands back the stored list itself, so a caller's changes
	 * to the returned list show up in this object.
	 */
	private ArrayList mapTo = new ArrayList();
	private String selectedMapTo;
	private ArrayList itemType = new ArrayList();
	private String  selectedItemType;
	private ArrayList qualifier = new ArrayList();
	private String selectedQualifier;
	/**
	 * Both flags default to false. No code here makes oldValue depend on enableOldValue, so a
	 * caller can set oldValue true while enableOldValue stays false.
	 */
	private boolean oldValue;
	private boolean enableOldValue;
	private ArrayList ITAssetType = new ArrayList();
	private String selectedITAssetType;
	private ArrayList ITAssetProperty = new ArrayList();
	private String selectedITAssetProperty;
	
	private String literalValue;
	private String ITResourceDefinitionKey;
	
	private String advITResourceDefinitionKey;
	/**
	 * Unlike the list fields, mapValue has no initial value, so getMapValue returns null until
	 * setMapValue is called.
	 */
	private HashMap mapValue;
	
	public AdapterMappingDefinition()  {
	}
	
	public ArrayList getITAssetProperty() {
		return ITAssetProperty;
	}

	/**
	 * The caller's list is stored by reference, so later changes the caller makes to that list are
	 * seen here. The same holds for every list setter in this class.
	 */
	public void setITAssetProperty(ArrayList array) {
		ITAssetProperty = array;
	}

	public ArrayList getITAssetType() {
		return ITAssetType;
	}

	public void setITAssetType(ArrayList array) {
		ITAssetType = array;
	}
	
	public ArrayList getItemType() {
		return itemType;
	}

	public void setItemType(ArrayList array) {
		itemType = array;
	}	

	public String getLiteralValue() {
		return literalValue;
	}

	public void setLiteralValue(String string) {
		literalValue = string;
	}

	public ArrayList getMapTo() {
		return mapTo;
	}

	public void setMapTo(ArrayList array) {
		this.mapTo = array;
	}

	
	public boolean isOldValue() {
		return oldValue;
	}

	
	public void setOldValue(boolean oldValue) {
		this.oldValue = oldValue;
	}

	public ArrayList getQualifier() {
		return qualifier;
	}

	
	public void setQualifier(ArrayList array) {
		qualifier = array;
	}

	public String getVariableDataType() {
		return variableDataType;
	}

	public void setVariableDataType(String variableDataType) {
		this.variableDataType = variableDataType;
	}

	public String getVariableKey() {
		return variableKey;
	}

	public void setVariableKey(String variableKey) {
		this.variableKey = variableKey;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}
	
	public String getSelectedITAssetProperty() {
		return selectedITAssetProperty;
	}

	public String getSelectedITAssetType() {
		return selectedITAssetType;
	}

	public String getSelectedItemType() {
		return selectedItemType;
	}

	public String getSelectedMapTo() {
		return selectedMapTo;
	}

	public String getSelectedQualifier() {
		return selectedQualifier;
	}

	public void setSelectedITAssetProperty(String string) {
		selectedITAssetProperty = string;
	}

	public void setSelectedITAssetType(String string) {
		selectedITAssetType = string;
	}

	public void setSelectedItemType(String string) {
		selectedItemType = string;
	}

	public void setSelectedMapTo(String string) {
		selectedMapTo = string;
	}

	public void setSelectedQualifier(String string) {
		selectedQualifier = string;
	}

	public String getITResourceDefinitionKey() {
		return ITResourceDefinitionKey;
	}

	public void setITResourceDefinitionKey(String string) {
		ITResourceDefinitionKey = string;
	}

	public boolean isEnableOldValue() {
		return enableOldValue;
	}

	public void setEnableOldValue(boolean enableOldValue) {
		this.enableOldValue = enableOldValue;
	}

	public String getAdvITResourceDefinitionKey() {
		return advITResourceDefinitionKey;
	}

	public void setAdvITResourceDefinitionKey(String advITResourceDefinitionKey) {
		this.advITResourceDefinitionKey = advITResourceDefinitionKey;
	}

	public HashMap getMapValue() {
		return mapValue;
	}

	public void setMapValue(HashMap mapValue) {
		this.mapValue = mapValue;
	}

}
