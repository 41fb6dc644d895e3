package com.selmedor.xl.vo.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Carries one report request: paging, sorting and parameter values.
 */
public class ReportInput implements Serializable {

	//The report id from the report request
	private long reportKey;

	//The stored procedure name used by this report
	private String storedProcedureName;

	//The userId from the report request
	private long userKey;

	//The columns over which to sort the results set
	private String[] sortColumns;

	//The order of sorting ASC/DESC
	private String sortOrder;

	//For Page control, where to start from
	private int startRow;

	//For page control, the # of rows per page
	private int pageSize;

	//Input Parameters
	private ArrayList inputParameters;

	private HashMap filterParameters;

	private HashMap udfInputParameters;

	//Constructors

	public ReportInput(){
		inputParameters  = new ArrayList();
		filterParameters = new HashMap();
		udfInputParameters = new HashMap();

		// -1 marks reportKey and userKey as not yet set.
		reportKey = -1;
		storedProcedureName = new String();
		userKey = -1;
		sortColumns = null;
		sortOrder = new String();
		startRow = 0;
		// The default page starts at row 0 with 10 rows.
		pageSize = 10;

	}

	/**
	 * Leaves reportKey at 0 and storedProcedureName null, unlike the no-arg constructor; the
	 * collections are stored as passed, not copied.
	 */
	public ReportInput(long userKey,
	 		   String[] sortColumns,
			   String sortOrder,
			   int startRow,
		           int pageSize,
		           ArrayList inputParameters,
                           HashMap filterParameters,
                           HashMap udfInputParameters){

		this.userKey = userKey;
		this.sortColumns = sortColumns;
		this.sortOrder = sortOrder;
		this.startRow = startRow;
		this.pageSize = pageSize;
		this.inputParameters = inputParameters;
                this.filterParameters = filterParameters;
                this.udfInputParameters = udfInputParameters;
	}

        /**
         * Omits paging, sorting and keys; note the udf label lacks an '=' separator.
         */
        public String toString(){
            StringBuffer buffer = new StringBuffer();

            buffer.append("userKey=");
            buffer.append(this.userKey);


            buffer.append(";inputParameters=");
            buffer.append(this.inputParameters);

            buffer.append(";filterParameters=");
            buffer.append(this.filterParameters);

            buffer.append(";udfInputParameters");
            buffer.append(this.udfInputParameters);

            return buffer.toString();
        }


        /**
         * Returns the filterParameters.
         * @return HashMap
         */
        public HashMap getFilterParameters() {
            return filterParameters;
        }

        /**
         * Sets the filterParameters.
         * @param filterParameters The filterParameters to set
         */
        public void setFilterParameters(HashMap filterParameters) {
            this.filterParameters = filterParameters;
        }

        /**
         * Returns the pageSize.
         * @return int
         */
        public int getPageSize() {
            return pageSize;
        }

        /**
         * Sets the pageSize.
         * @param pageSize The pageSize to set
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Returns the sortColumns.
         * @return String[]
         */
        public String[] getSortColumns() {
            // Returns the array itself, so a caller can change its elements in place.
            return sortColumns;
        }

        /**
         * Sets the sortColumns.
         * @param sortColumns The sortColumns to set
         */
        public void setSortColumns(String[] sortColumns) {
            this.sortColumns = sortColumns;
        }

        /**
         * Returns the sortOrder.
         * @return String
         */
        public String getSortOrder() {
            return sortOrder;
        }

        /**
         * Sets the sortOrder.
         * @param sortOrder The sortOrder to set
         */
        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }

        /**
         * Returns the startRow.
         * @return int
         */
        public int getStartRow() {
            return startRow;
        }

        /**
         * Sets the startRow.
         * @param startRow The startRow to set
         */
        public void setStartRow(int startRow) {
            this.startRow = startRow;
        }

        /**
         * Returns the userKey.
         * @return long
         */
        public long getUserKey() {
            return userKey;
        }

        /**
         * Sets the userKey.
         * @param userKey The userKey to set
         */
        public void setUserKey(long userKey) {
            this.userKey = userKey;
        }

        /**
         * Returns the reportKey.
         * @return long
         */
        public long getReportKey() {
            return reportKey;
        }

        /**
         * Sets the reportKey.
         * @param reportKey The reportKey to set
         */
        public void setReportKey(long reportKey) {
            this.reportKey = reportKey;
        }

        /**
         * Returns the storedProcedureName.
         * @return String
         */
        public String getStoredProcedureName() {
            return storedProcedureName;
        }

        /**
         * Sets the storedProcedureName.
         * @param storedProcedureName The storedProcedureName to set
         */
        public void setStoredProcedureName(String storedProcedureName) {
            this.storedProcedureName = storedProcedureName;
        }

        /**
         * Returns the inputParameters.
         * @return ArrayList
         */
        public ArrayList getInputParameters() {
            return inputParameters;
        }

        /**
         * Sets the inputParameters.
         * @param inputParameters The inputParameters to set
         */
        public void setInputParameters(ArrayList inputParameters) {
            this.inputParameters = inputParameters;
        }

        /**
         * Returns the udfInputParameters.
         * @return HashMap
         */
        public HashMap getUdfInputParameters() {
            return udfInputParameters;
        }

        /**
         * Sets the udfInputParameters.
         * @param udfInputParameters The udfInputParameters to set
         */
        public void setUdfInputParameters(HashMap udfInputParameters) {
            this.udfInputParameters = udfInputParameters;
        }

}
