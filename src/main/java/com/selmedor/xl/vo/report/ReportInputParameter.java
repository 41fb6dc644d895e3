package com.selmedor.xl.vo.report;

import java.io.Serializable;

/**
 * Describes one report input field: its metadata, its value, and its optional date-range children.
 */
public class ReportInputParameter implements Serializable {
    private String paramName;
    private String paramType;
    private int order;
    private String fieldType;
    private String fieldLabelCode;
    /**
     * Held as Object, so its actual type depends on fieldType and callers must cast it.
     */
    private Object value;
    private String [] allowedValues;
    private boolean required;
    private boolean udf;
    private String lookupType;
    private String lookupString;
	private String selectionColumn;
    private String operationClass;
    private String displayColumns;

    private ReportInputParameterChild startDate;

    private ReportInputParameterChild endDate;

    /**
     * Starts with empty strings and date children, while allowedValues, value and the lookup
     * fields stay null.
     */
    public ReportInputParameter(){
        this.paramName = new String();
        this.paramType = new String();
        this.order = 0;
        this.fieldType = new String();
        this.fieldLabelCode = new String();
        this.startDate = new ReportInputParameterChild();
        this.endDate = new ReportInputParameterChild();

    }

    /**
     * Date children are always created, so getStartDate and getEndDate return non-null unless they
     * are later set to null.
     */
    public ReportInputParameter(String paramName,
                                String paramType,
                                int order,
                                String fieldType,
                                String fieldLabelCode,
                                String[] allowedValues) {
        this.paramName = paramName;
        this.paramType = paramType;
        this.order = order;
        this.fieldType = fieldType;
        this.fieldLabelCode = fieldLabelCode;
        this.allowedValues = allowedValues;
        this.startDate = new ReportInputParameterChild();
        this.endDate = new ReportInputParameterChild();
    }


    /**
     * Returns the fieldLabelCode.
     * @return String
     */
    public String getFieldLabelCode() {
        return fieldLabelCode;
    }

    /**
     * Sets the fieldLabelCode.
     * @param fieldLabelCode The fieldLabelCode to set
     */
    public void setFieldLabelCode(String fieldLabelCode) {
        this.fieldLabelCode = fieldLabelCode;
    }

    /**
     * Returns the fieldType.
     * @return String
     */
    public String getFieldType() {
        return fieldType;
    }

    /**
     * Sets the fieldType.
     * @param fieldType The fieldType to set
     */
    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * Returns the order.
     * @return int
     */
    public int getOrder() {
        return order;
    }

    /**
     * Sets the order.
     * @param order The order to set
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Returns the paramName.
     * @return String
     */
    public String getParamName() {
        return paramName;
    }

    /**
     * Sets the paramName.
     * @param paramName The paramName to set
     */
    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    /**
     * Returns the paramType.
     * @return String
     */
    public String getParamType() {
        return paramType;
    }

    /**
     * Sets the paramType.
     * @param paramType The paramType to set
     */
    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    /**
     * Returns the value.
     * @return Object
     */
    public Object getValue() {
        return value;
    }

    /**
     * Sets the value.
     * @param value The value to set
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Returns the allowedValues.
     * @return String[]
     */
    public String[] getAllowedValues() {
        return allowedValues;
    }

    /**
     * Sets the allowedValues.
     * @param allowedValues The allowedValues to set
     */
    public void setAllowedValues(String[] allowedValues) {
        this.allowedValues = allowedValues;
    }

    /**
     * Returns the required.
     * @return boolean
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Sets the required.
     * @param required The required to set
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Returns the udf.
     * @return boolean
     */
    public boolean isUdf() {
        return udf;
    }

    /**
     * Sets the udf.
     * @param udf The udf to set
     */
    public void setUdf(boolean udf) {
        this.udf = udf;
    }

    /**
     * Prints name=value only; a null value appears as "null".
     */
    public String toString(){
        StringBuffer b = new StringBuffer();
        b.append(this.paramName);
        b.append("=");
        b.append(this.value);
        return b.toString();
    }
				
    /**
     * Returns the endDate.
     * @return ReportInputParameterChild
     */
    public ReportInputParameterChild getEndDate() {
        return endDate;
    }

    /**
     * Sets the endDate.
     * @param endDate The endDate to set
     */
    public void setEndDate(ReportInputParameterChild endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the startDate.
     * @return ReportInputParameterChild
     */
    public ReportInputParameterChild getStartDate() {
        return startDate;
    }

    /**
     * Sets the startDate.
     * @param startDate The startDate to set
     */
    public void setStartDate(ReportInputParameterChild startDate) {
        this.startDate = startDate;
    }

    /**
     * Returns the lookupType.
     * @return String
     */
    public String getLookupType() {
        return lookupType;
    }

    /**
     * Sets the lookupType.
     * @param lookupType The lookupType to set
     */
    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    /**
     * Returns the lookupString.
     * @return String
     */
    public String getLookupString() {
        return lookupString;
    }

    /**
     * Sets the lookupString.
     * @param lookupString The lookupString to set
     */
    public void setLookupString(String lookupString) {
        this.lookupString = lookupString;
    }

    /**
     * Returns the operationClass.
     * @return String
     */
    public String getOperationClass() {
        return operationClass;
    }

    /**
     * Sets the operationClass.
     * @param operationClass The operationClass to set
     */
    public void setOperationClass(String operationClass) {
        this.operationClass = operationClass;
    }

    /**
     * Returns the selectionColumn.
     * @return String
     */
    public String getSelectionColumn() {
        return selectionColumn;
    }

    /**
     * Sets the selectionColumn.
     * @param selectionColumn The selectionColumn to set
     */
    public void setSelectionColumn(String selectionColumn) {
        this.selectionColumn = selectionColumn;
    }

    /**
     * Returns the displayColumns.
     * @return String
     */
    public String getDisplayColumns() {
        return displayColumns;
    }

    /**
     * Sets the displayColumns.
     * @param displayColumns The displayColumns to set
     */
    public void setDisplayColumns(String displayColumns) {
        this.displayColumns = displayColumns;
    }

}
