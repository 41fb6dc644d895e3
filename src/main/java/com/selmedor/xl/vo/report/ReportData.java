package com.selmedor.xl.vo.report;

import java.io.Serializable;

/**
 * Serializable holder for one report's definition and limits.
 */
public class ReportData implements Serializable {
	/**
	 * Numeric fields default to 0, and object fields start null, until set.
	 */
	long key;
	String name=null;
	String code=null;
	String storedProcedureName=null;
	ReportMeta reportMeta=null;
	String type=null;
	String dataSource=null;


	/**
	 * Used only as a stored limit; nothing here enforces it.
	 */
	long maxReportSize;

	/**
	 * Stored count only; it is not derived from the filter data.
	 */
	int filterCount;

	/**
	 * Returns the code.
	 * @return String
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Sets the code.
	 * @param code The code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns the dataSource.
	 * @return String
	 */
	public String getDataSource() {
		return dataSource;
	}

	/**
	 * Sets the dataSource.
	 * @param dataSource The dataSource to set
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Returns the filterCount.
	 * @return int
	 */
	public int getFilterCount() {
		return filterCount;
	}

	/**
	 * Sets the filterCount.
	 * @param filterCount The filterCount to set
	 */
	public void setFilterCount(int filterCount) {
		this.filterCount = filterCount;
	}

	/**
	 * Returns the key.
	 * @return long
	 */
	public long getKey() {
		return key;
	}

	/**
	 * Sets the key.
	 * @param key The key to set
	 */
	public void setKey(long key) {
		this.key = key;
	}

	/**
	 * Returns the maxReportSize.
	 * @return long
	 */
	public long getMaxReportSize() {
		return maxReportSize;
	}

	/**
	 * Sets the maxReportSize.
	 * @param maxReportSize The maxReportSize to set
	 */
	public void setMaxReportSize(long maxReportSize) {
		this.maxReportSize = maxReportSize;
	}

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * @param name The name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the reportMeta.
	 * @return ReportMeta
	 */
	public ReportMeta getReportMeta() {
		return reportMeta;
	}

	/**
	 * Sets the reportMeta.
	 * @param reportMeta The reportMeta to set
	 */
	public void setReportMeta(ReportMeta reportMeta) {
		this.reportMeta = reportMeta;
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
	 * Returns the type.
	 * @return String
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the type.
	 * @param type The type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

}
