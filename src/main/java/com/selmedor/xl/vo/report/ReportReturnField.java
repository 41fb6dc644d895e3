package com.selmedor.xl.vo.report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable description of one report return column: placement, visibility, sorting, filtering
 * and optional link with request parameters.
 */
public class ReportReturnField implements Serializable{

	private String fieldCode = new String();
	private String fieldLabel = new String();
	/**
	 * columnName, filterColumnName, filterType, filterLookupKey and userType start as null, unlike
	 * the string fields above, which start empty.
	 */
	private String columnName;
	/**
	 * Fields are visible by default; the parser changes this only when a display attribute is
	 * present.
	 */
	private boolean display = true;
	private String position = new String();
	private boolean clickable = false;
	private String targetLink = new String();
	private boolean primarySort = false;
	private boolean filterColumn;
	private String filterColumnName;
	private boolean staticColumn = false;
	private String staticValue = new String();
	/**
	 * Package-private, unlike the other fields, so classes in this package can reach the list
	 * directly.
	 */
	ArrayList requestParams = new ArrayList();
	private String filterType;
	private String filterLookupKey;
	/**
	 * Starts null and has no adder, so callers must null-check getUserType().
	 */
	private ArrayList userType;

	public ReportReturnField() {
		super();
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * @return Returns the fieldCode.
	 */
	public String getFieldCode() {
		return fieldCode;
	}

	/**
	 * @param fieldCode
	 *            The fieldCode to set.
	 */
	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	/**
	 * @return Returns the fieldLabel.
	 */
	public String getFieldLabel() {
		return fieldLabel;
	}

	/**
	 * @param fieldLabel
	 *            The fieldLabel to set.
	 */
	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	/**
	 * @return Returns the position.
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * @param position
	 *            The position to set.
	 */
	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * @return Returns the targetLink.
	 */
	public String getTargetLink() {
		return targetLink;
	}

	/**
	 * @param targetLink
	 *            The targetLink to set.
	 */
	public void setTargetLink(String targetLink) {
		this.targetLink = targetLink;
	}

	/**
	 * @return Returns the primarySort.
	 */
	public boolean isPrimarySort() {
		return primarySort;
	}

	/**
	 * @param primarySort
	 *            The primarySort to set.
	 */
	public void setPrimarySort(boolean primarySort) {
		this.primarySort = primarySort;
	}

	/**
	 * @return Returns the requestParams.
	 */
	public ArrayList getRequestParams() {
		return requestParams;
	}

	/**
	 * @param requestParams
	 *            The requestParams to set.
	 */
	public void setRequestParams(ArrayList requestParams) {
		this.requestParams = requestParams;
	}

	/**
	 * Despite the set prefix this appends, so calling it n times leaves n entries; it throws if
	 * setRequestParams was given null.
	 */
	public void setRequestParam(RequestParam rp) {
		requestParams.add(rp);
	}

	/**
	 * @return Returns the staticColumn.
	 */
	public boolean isStaticColumn() {
		return staticColumn;
	}

	/**
	 * @param staticColumn
	 *            The staticColumn to set.
	 */
	public void setStaticColumn(boolean staticColumn) {
		this.staticColumn = staticColumn;
	}

	/**
	 * @return Returns the staticValue.
	 */
	public String getStaticValue() {
		return staticValue;
	}

	/**
	 * @param staticValue
	 *            The staticValue to set.
	 */
	public void setStaticValue(String staticValue) {
		this.staticValue = staticValue;
	}

	/**
	 * @return Returns the filterColumn.
	 */
	public boolean isFilterColumn() {
		return filterColumn;
	}

	/**
	 * @param filterColumn
	 *            The filterColumn to set.
	 */
	public void setFilterColumn(boolean filterColumn) {
		this.filterColumn = filterColumn;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * @return Returns the filterColumnName.
	 */
	public String getFilterColumnName() {
		return filterColumnName;
	}

	/**
	 * @param filterColumnName
	 *            The filterColumnName to set.
	 */
	public void setFilterColumnName(String filterColumnName) {
		this.filterColumnName = filterColumnName;
	}

	/**
	 * @return Returns the display.
	 */
	public boolean isDisplay() {
		return display;
	}

	/**
	 * @param display
	 *            The display to set.
	 */
	public void setDisplay(boolean display) {
		this.display = display;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public void setFilterLookupKey(String filterLookupKey) {
		this.filterLookupKey = filterLookupKey;
	}

	public String getFilterLookupKey() {
		return filterLookupKey;
	}

	/**
	 * @return the userType
	 */
	public ArrayList getUserType() {
		return userType;
	}

	/**
	 * @param userType
	 *            the userType to set
	 */
	public void setUserType(ArrayList userType) {
		this.userType = userType;
	}

}
